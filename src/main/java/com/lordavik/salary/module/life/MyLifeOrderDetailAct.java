/*
 * Shows one life-product order and lets the user cancel or pay it while it is unpaid, fetching the
 * detail by orderNo and filling the status, receiver, item, order-info and express panels from it.
 * Detail and cancel requests both go through a RequestHelper that reports back to this activity's
 * onDataRequestSucceed and onDataRequestError, and they share the loading flag so only one runs at
 * a time. Payment uses a separate RequestHelper with an inline listener, which turns the unified
 * order reply into payBean and hands it to startWeixinPay for the SDK or H5 route. The pay result
 * comes back as an IntHolder over EventBus. On success onPayResult forwards to OrderStateAct;
 * otherwise it re-fetches the detail, and every onResume re-fetches it as well.
 */
package com.lordavik.salary.module.life;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.bean.life.LifeMyOrderDetail;
import com.lordavik.salary.bean.life.LifeProductBean;
import com.lordavik.salary.holder.IntHolder;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.module.common.OrderStateAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserPayUnifier;
import com.lordavik.salary.parser.life.ParserLifeMyOrderCancel;
import com.lordavik.salary.parser.life.ParserLifeMyOrderDetail;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.WxPayHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.FormatUtil;
import com.lordavik.salary.util.DialogHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class MyLifeOrderDetailAct extends BaseTitleAppAct implements View.OnClickListener, DataRequestListener {
    private RelativeLayout payLayout;
    private LinearLayout expressLayout;
    private LinearLayout bottomPayLayout;
    private FrameLayout contentFrame;
    private IWXAPI wxApi;
    private RequestHelper requester;
    private TextView orderPayView;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private String orderNo;
    private Dialog dialog;
    private LifeMyOrderDetail orderDetail;
    private LinearLayout projectDetailLayout;

    private TextView statusText;
    private TextView statusTipText;
    private TextView supportedTitleText;
    private TextView supportAmountText;
    private TextView receiverNameText;
    private TextView receiverPhoneText;
    private TextView addressText;
    private TextView projectNameText;
    private ImageView projectImage;
    private ImageView logoImage;
    private TextView amountText;
    private TextView quantityTitleText;
    private TextView deliverTipText;
    private TextView totalTitleText;
    private TextView totalAmountText;
    //订单信息面板
    private TextView orderTotalDescText;
    private TextView orderTotalValueText;
    private TextView orderFeeDescText;
    private TextView orderFeeValueText;
    private TextView orderTitleText;
    private TextView createTimeText;
    private TextView payTimeText;
    private TextView remarkPromptText;
    //物流信息
    private TextView expressLastText;
    private TextView expressTimeText;
    //底部支付按钮
    private TextView payCancelView;
    private TextView payView;
    private String cachedOrderNo;
    private TextView dotLineView;


    /**
     * Tick interval for the pay countdown, so onTick rewrites the remaining-time label once per
     * second.
     */
    private static final long tickIntervalMs = 1000L;
    private CountDownTimer countDownTimer;

    private WeixinPayBaseBean payBean;

    private String extData;
    /**
     * True when the launching intent asks to pay at once with the serialized "orderBean", instead
     * of waiting for a tap on the pay button.
     */
    private boolean startPay;
    private Bundle intentExtras;
    /**
     * Shared guard for requestOrderDetail and requestCancel: set when either starts and cleared in
     * both success branches and in the error callbacks, so a second request while one is pending
     * is dropped.
     */
    private boolean loading;
    /**
     * Set after a gesture check is requested, or when a new intent starts paying, so the next
     * onResume skips the gesture check; any resume that does not request the check resets it to
     * false.
     */
    public boolean payStarted = false;
    /**
     * Debounce for the pay button; set on a tap and cleared 3000 ms later by a posted runnable,
     * whatever the request outcome.
     */
    private boolean payClickLocked = false;
    /**
     * Boxed so onResume can tell "never paused" (null) from false; onPause sets it, onResume
     * clears it after reading it.
     */
    private Boolean pausedForPay;
    private WebView h5PayWebView;
    private Dialog alertDialog;

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_life_product_detail;
    }

    @Override
    protected void initViews() {
        // Registration is what lets onPayResult receive pay results; it must stay paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        initWxApi();
        // findViews runs before the extras are read because startWeixinPay, called just below for
        // pay type 2, loads into h5PayWebView, which initWebView assigns from inside findViews.
        findViews();
        startPay = false;
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            payBean = (WeixinPayBaseBean) intentExtras.getSerializable("orderBean");
            extData = intentExtras.getString("extData");
            startPay = intentExtras.getBoolean("startpay", false);
            // This path needs a non-null "orderBean" extra, because getOrderNo is called on it
            // unconditionally. pausedForPay is set so the following onResume treats the launch
            // like a return from a pause.
            if (startPay) {
                DialogHelper.showLoadingDialog(activity);
                pausedForPay = true;
                orderNo = payBean.getOrderNo();
                startWeixinPay(payBean);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // orderNo is the key sent by both the detail request and the cancel request.
        orderNo = getIntent().getStringExtra("order_no");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new extras read below rather than the ones the
        // activity was first started with.
        this.setIntent(intent);
        LogUtil.prepareLogFile("onNewIntent");
        initWxApi();
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            payBean = (WeixinPayBaseBean) intentExtras.getSerializable("orderBean");
            extData = intentExtras.getString("extData");
            startPay = intentExtras.getBoolean("startpay", false);
            if (startPay) {
                DialogHelper.showLoadingDialog(activity);
                startWeixinPay(payBean);
                // Unlike initViews, this path sets payStarted instead of pausedForPay, so the next
                // onResume skips the gesture check and only resets the flags.
                payStarted = true;
                orderNo = payBean.getOrderNo();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The order number is saved under the key "product_id".
        outState.putString("product_id", orderNo);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (created && hasFocus) {
            // Clears the inherited created flag on the first window focus after creation.
            created = false;
        }
    }

    @Override
    protected void onResume() {
        // pausedForPay is set in onPause. Coming back to the foreground after a pause past the
        // gesture timeout asks for the gesture once. payStarted stops that check from running
        // twice. Every other resume clears payStarted, so the next pause and resume can check
        // again.
        if (pausedForPay != null && pausedForPay && !payStarted && isNeedGesture()) {
            payStarted = true;
            requestGestureCheck();
        } else {
            payStarted = false;
        }
        // Cleared after the check, so a later resume with no pause in between cannot trigger it.
        pausedForPay = false;
        // Re-fetching on each resume refreshes the status after returning from the payment app;
        // the loading guard drops this call if a fetch is already pending.
        requestOrderDetail();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by the next onResume to decide whether a gesture check may be needed.
        pausedForPay = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its onTick and onFinish do not touch views or start a fetch after
        // the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        payClickLocked = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        if (isClickAllowed()) {
            switch (view.getId()) {
                case R.id.head_left_lay:
                    exitPage();
                    break;
                case R.id.emp_lay:
                    requestOrderDetail();
                    break;
                case R.id.tv_pay_cancel:
                    showCancelDialog(orderNo);
                    break;
                case R.id.tv_order_pay:
                    // Taps within 3000 ms of an accepted tap are ignored, so a double tap cannot
                    // place two unified-order requests.
                    if (!payClickLocked) {
                        payClickLocked = true;
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                payClickLocked = false;
                            }
                        }, 3000);
                        requestPayment();
                    }
                    break;
                case R.id.linear_project_detail:
                    openProjectDetail();
                    break;
                case R.id.linear_content_express:
                    Intent intentExpress = new Intent(activity, ExpressRecordAct.class);
                    // orderDetail is non-null here because bindOrderDetail makes the express
                    // layout visible only from a loaded detail that has express entries.
                    intentExpress.putExtra("express_recordno", orderDetail.getOrderNo());
                    // Numeric ids are concatenated with an empty string so they travel as string
                    // extras.
                    intentExpress.putExtra("express_recordid", orderDetail.getProjectId() + "");
                    intentExpress.putExtra("express_recordtype", orderDetail.getProjectType() + "");
                    startActivity(intentExpress);
                    break;
            }
        }
    }

    private LifeProductBean buildProductBean() {
        LifeProductBean newBean = new LifeProductBean();
        newBean.setId(orderDetail.getId());
        return newBean;
    }

    private void requestOrderDetail() {
        // Returns before the loading dialog is shown, so a dropped call leaves no dialog that no
        // callback would dismiss.
        if (loading) {
            return;
        }
        DialogHelper.showLoadingDialog(activity);
        loading = true;
        ParserLifeMyOrderDetail myCardParser = new ParserLifeMyOrderDetail(orderNo);
        // A new helper replaces requester on each call; the error paths call showError on
        // whichever helper was assigned last, including the one made by requestPayment.
        requester = new RequestHelper(this, myCardParser, this);
        requester.request();
    }

    /**
     * The parameter shadows the orderNo field and is the value captured by the cancel dialog. No
     * loading dialog is shown, and a pending detail fetch makes this call return without
     * cancelling.
     */
    private void requestCancel(String orderNo) {
        if (loading) {
            return;
        }
        loading = true;
        ParserLifeMyOrderCancel myCardParser = new ParserLifeMyOrderCancel(orderNo);
        requester = new RequestHelper(this, myCardParser, this);
        requester.request();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogHelper.dismissLoadingDialog();
        emptyLayout.setVisibility(View.GONE);
        if (parser instanceof ParserLifeMyOrderDetail) {
            loading = false;
            orderDetail = ((ParserLifeMyOrderDetail) parser).shbMyOrderDetail;
            bindOrderDetail();
        } else if (parser instanceof ParserLifeMyOrderCancel) {
            loading = false;
            // A true response means the server accepted the cancel: the countdown is stopped and
            // the page closes. A false response only shows a toast and leaves the page open.
            if (((ParserLifeMyOrderCancel) parser).response) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                SalaryApplication.getInstance().setNeedSetJpush(true);
                CustomToast.showIconToastDefault(activity, R.mipmap.toast_icon_right,"取消订单成功");
                finish();
            } else {
                ToastUtil.showShortToastSafe(activity,"取消订单失败");
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        // Resets the shared guard so a retry from the empty page or the error dialog can start a
        // new request.
        loading = false;
        showLoadError(error, null);
        requester.showError(error);
    }

    /**
     * With an error, only errorState 3 switches to the no-network empty page, whose tap re-fetches
     * the detail; other states get only the helper's error display. With a null error, the no-data
     * page shows tipText.
     */
    public void showLoadError(RequestError errorInfo, String tipText) {
        DialogHelper.dismissLoadingDialog();
        if (errorInfo != null) {
            requester.showError(errorInfo);
            if (errorInfo.errorState == 3) {
                ToastUtil.showShortToastSafe(activity, getString(R.string.no_network));
                emptyLayout.setVisibility(View.VISIBLE);
                emptyImage.setBackgroundResource(R.mipmap.no_net);
                emptyText.setText(R.string.tx_no_net_refresh);
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            emptyText.setText(tipText);
        }
    }

    private void findViews() {
        contentFrame = (FrameLayout) findViewById(R.id.frame_content);
        payLayout = (RelativeLayout) findViewById(R.id.relative_content_pay);
        expressLayout = (LinearLayout) findViewById(R.id.linear_content_express);
        dotLineView = (TextView) findViewById(R.id.tv_dotline);
        bottomPayLayout = (LinearLayout) findViewById(R.id.relative_bottom_pay);
        //空页面
        emptyLayout = (LinearLayout) findViewById(R.id.emp_lay);
        // The empty layout acts as a retry button: onClick maps emp_lay to requestOrderDetail.
        emptyLayout.setOnClickListener(this);
        emptyLayout.setVisibility(View.GONE);
        emptyText = (TextView) emptyLayout.findViewById(R.id.emp_text);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.emp_img);
        //订单状态
        statusText = (TextView) findViewById(R.id.tv_status);
        statusTipText = (TextView) findViewById(R.id.tv_statusTip);
        //收货信息面板

        supportedTitleText = (TextView) findViewById(R.id.tv_supportedTitle);
        supportAmountText = (TextView) findViewById(R.id.tv_supportAmount);
        receiverNameText = (TextView) findViewById(R.id.tv_name);
        receiverPhoneText = (TextView) findViewById(R.id.tv_phone);
        addressText = (TextView) findViewById(R.id.tv_address);
        //支持项目信息面板
        projectNameText = (TextView) findViewById(R.id.tv_projectName);
        projectImage = (ImageView) findViewById(R.id.iv_project_img);
        logoImage = (ImageView) findViewById(R.id.iv_logo);
        amountText = (TextView) findViewById(R.id.tv_aAmount);
        quantityTitleText = (TextView) findViewById(R.id.tv_quantityTitle);
        deliverTipText = (TextView) findViewById(R.id.tv_deliverTip);
        totalTitleText = (TextView) findViewById(R.id.tv_totalTitle);
        totalAmountText = (TextView) findViewById(R.id.tv_totalAmount);

        //订单信息
        orderTotalDescText = (TextView) findViewById(R.id.order_total_des_tv);
        orderTotalValueText = (TextView) findViewById(R.id.order_total_value_tv);
        orderFeeDescText = (TextView) findViewById(R.id.order_fee_des_tv);
        orderFeeValueText = (TextView) findViewById(R.id.order_fee_value_tv);
        orderTitleText = (TextView) findViewById(R.id.tv_orderTitle);
        createTimeText = (TextView) findViewById(R.id.tv_createTimeTitle);
        payTimeText = (TextView) findViewById(R.id.tv_payTimeTitle);
        remarkPromptText = (TextView) findViewById(R.id.tv_remarkPromptTitle);

        //物流信息
        expressLastText = (TextView) findViewById(R.id.tv_express_last);
        expressTimeText = (TextView) findViewById(R.id.tv_express_time);
        //底部支付
        payCancelView = (TextView) findViewById(R.id.tv_pay_cancel);
        payView = (TextView) findViewById(R.id.tv_pay);
        orderPayView = (TextView) findViewById(R.id.tv_order_pay);
        projectDetailLayout = (LinearLayout) findViewById(R.id.linear_project_detail);
        expressLayout.setOnClickListener(this);
        payCancelView.setOnClickListener(this);
        orderPayView.setOnClickListener(this);
        projectDetailLayout.setOnClickListener(this);
        // Called here so the pay WebView exists before initViews may start an H5 payment.
        initWebView();
    }

    /**
     * Does nothing while orderDetail is null. A non-empty express list shows the express panel and
     * hides all pay UI. Otherwise status 1 shows the pay panel with a countdown, and any other
     * status hides the pay panels.
     */
    private void bindOrderDetail() {
        if (orderDetail != null) {
            emptyLayout.setVisibility(View.GONE);
            // Cancelled first because each re-fetch binds again, and a running timer would
            // otherwise keep ticking next to a new one.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            //有物流显示物流
            if (orderDetail.getExpressInfos() != null && orderDetail.getExpressInfos().size() > 0) {
                contentFrame.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.GONE);
                bottomPayLayout.setVisibility(View.GONE);
                expressLayout.setVisibility(View.VISIBLE);
                dotLineView.setVisibility(View.VISIBLE);
                // Only the first express entry is shown here; the full list opens in
                // ExpressRecordAct.
                expressLastText.setText(orderDetail.getExpressInfos().get(0).getInfo());
                expressTimeText.setText(orderDetail.getExpressInfos().get(0).getDate());
            } else {
                if (orderDetail.getStatus() == 1) {
                    contentFrame.setVisibility(View.GONE);
                    payLayout.setVisibility(View.VISIBLE);
                    expressLayout.setVisibility(View.GONE);
                    dotLineView.setVisibility(View.GONE);
                    bottomPayLayout.setVisibility(View.VISIBLE);
                    supportedTitleText.setText(orderDetail.getSupportedTitle());
                    supportAmountText.setText(orderDetail.getTotalAmount());
                    // getCancelTime is the countdown length in milliseconds; a negative value
                    // means the pay window has closed, so no timer starts. Zero still goes to
                    // startCountDown.
                    if (orderDetail.getCancelTime() < 0) {
                        ToastUtil.showShortToastSafe(activity,"订单已过支付时间，已关闭");
                    } else {
                        startCountDown(orderDetail.getCancelTime());
                    }
                } else {
                    contentFrame.setVisibility(View.GONE);
                    bottomPayLayout.setVisibility(View.GONE);
                    dotLineView.setVisibility(View.GONE);
                }

            }

            Glide.with(activity).load(orderDetail.getImage()).placeholder(R.mipmap.default_img).into(projectImage);

            // Status 6 shows its tip in grey; every other status uses the main colour.
            if (orderDetail.getStatus() == 6) {
                statusTipText.setTextColor(getResources().getColor(R.color.tx_9b));
            } else {
                statusTipText.setTextColor(getResources().getColor(R.color.main_color));
            }
            statusText.setText("订单状态");
            statusTipText.setText(orderDetail.getStatusTip());
            // getAddressInfo is dereferenced without a null check, so the detail must carry
            // address info.
            receiverNameText.setText(orderDetail.getAddressInfo().getName());
            String mShowProvince = orderDetail.getAddressInfo().getProvince();
            String mShowCity = orderDetail.getAddressInfo().getCity();
            String mShowCounty = orderDetail.getAddressInfo().getDistrict();
            StringBuilder sb = new StringBuilder();
            // Each part is followed by a space even when it is empty: province "A", empty city and
            // district "C" give "A  C " before the street address.
            sb.append((TextUtils.isEmpty(mShowProvince) ? "" : mShowProvince) + " ")
                    .append((TextUtils.isEmpty(mShowCity) ? "" : mShowCity) + " ")
                    .append((TextUtils.isEmpty(mShowCounty) ? "" : mShowCounty) + " ");
            addressText.setText(sb.toString() + orderDetail.getAddressInfo().getAddress());
            receiverPhoneText.setText(orderDetail.getAddressInfo().getMobile());
            projectNameText.setText(orderDetail.getItemName());
            amountText.setText(orderDetail.getSupportAmount());
            quantityTitleText.setText(orderDetail.getQuantityTitle());
            deliverTipText.setText(orderDetail.getDeliverTip());
            totalTitleText.setText(orderDetail.getTotalTitle());
            totalAmountText.setText(orderDetail.getTotalAmount());
            totalAmountText.setTextColor(getResources().getColor(R.color.special_text_color));
            orderTotalDescText.setText(orderDetail.getPayableAmountTitle());
            orderTotalValueText.setText(orderDetail.getPayableAmount());
            orderFeeDescText.setText(orderDetail.getDeliverTipTitle());
            orderFeeValueText.setText(orderDetail.getDeliverTip());
            // Titles are joined to their values with no separator, so any spacing must come from
            // the title text.
            orderTitleText.setText(orderDetail.getOrderTitle() + orderDetail.getOrderNo());
            createTimeText.setText(orderDetail.getCreateTimeTitle() + orderDetail.getCreateTime());
            if (TextUtils.isEmpty(orderDetail.getPayTime())) {
                payTimeText.setVisibility(View.GONE);
            } else {
                payTimeText.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) createTimeText.getLayoutParams();
                // 4 dp turned into pixels and truncated by the int cast: density 2.0 gives 8 px,
                // density 2.625 gives 10.5, which becomes 10 px.
                params.setMargins(0, 0, 0, (int) (getDensity() * 4));
                createTimeText.setLayoutParams(params);
                payTimeText.setText(orderDetail.getPayTimeTitle() + orderDetail.getPayTime());
            }
            if (TextUtils.isEmpty(orderDetail.getRemarkPrompt())) {
                remarkPromptText.setVisibility(View.GONE);
            } else {
                remarkPromptText.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) createTimeText.getLayoutParams();
                params.setMargins(0, 0, 0, (int) (getDensity() * 4));
                createTimeText.setLayoutParams(params);
                if (orderDetail.getRemarkPrompt() != null) {
                    // Carriage returns and line feeds are stripped, so the prompt stays on the
                    // same line as its title.
                    String content = orderDetail.getRemarkPrompt().replaceAll("\r|\n", "");
                    remarkPromptText.setText(orderDetail.getRemarkPromptTitle() + content);
                }
            }
        }
    }

    private void setAmountSpan(String amount) {
        try {
            // 缩小首字符
            SpannableStringBuilder builder = new SpannableStringBuilder(amount);
            RelativeSizeSpan rel = new RelativeSizeSpan(0.7f);
            builder.setSpan(rel, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 给“数字”设置成粗体
            if (amount.contains(".")) {
                int index = amount.indexOf(".");
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                builder.setSpan(styleSpan, 1, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            totalAmountText.setText(builder);
        } catch (Exception e) {
            totalAmountText.setText(amount);
        }
    }

    public float getDensity() {
        // The display density is the dp-to-pixel factor used for the margins in bindOrderDetail.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return displayMetrics.density;
    }

    /**
     * Stores the dialog in the shared dialog field, so startWeixinPay can cancel it later. The
     * first button only dismisses it; the second dismisses it and cancels the order number
     * captured when the dialog was built.
     */
    private void showCancelDialog(final String orderNo) {
        dialog = DialogHelper.showConfirmDialog(activity, getString(R.string.tx_cancel_order), getString(R.string.tx_cancel_life_card_alert), getString(R.string.tx_return), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        }, getString(R.string.tx_cancel_order), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                requestCancel(orderNo);
            }
        });
    }

    //倒计时
    private void startCountDown(long millisInFuture) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks update payView with the remaining time each second. onFinish hides the pay panels
        // and re-fetches, so the page shows whatever status the server reports once the window
        // closes.
        countDownTimer = new CountDownTimer(millisInFuture, tickIntervalMs) {

            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                payView.setText(FormatUtil.formatClock(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    contentFrame.setVisibility(View.GONE);
                    bottomPayLayout.setVisibility(View.GONE);
                    dotLineView.setVisibility(View.GONE);
                    statusTipText.setTextColor(getResources().getColor(R.color.main_color));
                    requestOrderDetail();
                }
            }

        };
        countDownTimer.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // exitPage also runs on the system back key, so this path sets the application flag just
        // as the title back button does.
        exitPage();
    }

    /**
     * @Title: exitPage
     * @Description: 退出页面
     * @return: void
     */
    private void exitPage() {
        SalaryApplication.getInstance().setNeedSetJpush(true);
        finish();
    }

    /**
     * 微信支付结果回调
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPayResult(IntHolder payStatus) {
        LogUtil.logError("lordavik", "MyLifeOrderDetailAct StateonEventMainThread **************微信支付结果页面***************");
        LogUtil.logError("lordavik", "支付结果" + payStatus.getValue());
        Intent intent = null;
        switch (payStatus.getValue()) {
            case 0:// 支付成功
                if (payBean == null) {
                    return;
                }
                intent = new Intent(this, OrderStateAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderBean", payBean);
                intent.putExtras(bundle);
                break;
            case -1:
                requestOrderDetail();
                break;
            case -2: //失败按取消
                requestOrderDetail();
                break;
        }
        // Only the success case builds an intent, so only a successful payment leaves this page.
        if (intent != null) {
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    /**
     * 微信支付初始化
     */
    private void initWxApi() {
        // Reads the app id from the application each time, so calling it again after setWxAppId
        // creates the API with the pay bean's id.
        wxApi = WXAPIFactory.createWXAPI(this, SalaryApplication.getInstance().getWxAppId());
        wxApi.registerApp(SalaryApplication.getInstance().getWxAppId());
    }

    private void startWeixinPay(WeixinPayBaseBean info) {
        // A null bean or a negative cancelTime, meaning the pay window has closed, returns without
        // any payment request.
        if (info != null && info.getCancelTime() >= 0) {
            if (dialog != null) {
                dialog.cancel();
            }
            String appId = info.getAppid();
            if (TextUtils.isEmpty(appId)) {
                appId = "YOUR_WECHAT_APP_ID";
            }
            // Stored in the application before initWxApi, which reads the id back from there;
            // reversing these two lines would register the old id.
            SalaryApplication.getInstance().setWxAppId(appId);
            initWxApi();
            // Without the app installed, a hint dialog is shown and the method returns before the
            // bean is stored or any request is sent.
            if (!WxPayHelper.isWxInstalled(wxApi, appId)) {
                dialog = DialogHelper.showHintDialog(this, getString(R.string.app_name), getString(R.string.no_weixin), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    }
                });
                return;
            }
            ((SalaryApplication) getApplication()).setPayBean(info);
            // Type 1 sends a native SDK pay request; type 2 loads the H5 pay URL with a Referer
            // header. Other types do nothing.
            switch (info.getPayType()) {
                case 1: //微信支付
                    WxPayHelper.getInstance().sendPayRequest(wxApi, info, "");
                    break;
                case 2: //H5微信支付
                    HashMap<String, String> extraHeaderMap = new HashMap<String, String>();
                    extraHeaderMap.put("Referer", info.getReferer());
                    h5PayWebView.loadUrl(info.getmWebUrl(), extraHeaderMap);
                    break;
            }
        } else {
            return;
        }
    }

    /**
     * 请求支付下单
     */
    private void requestPayment() {
        // Payment needs the loaded detail because the unified order is built from its project id,
        // order number and project type.
        if (orderDetail == null) {
            ToastUtil.showShortToastSafe(activity, "重新获取订单详情");
            return;
        }
        ParserPayUnifier orderCancelParser = new ParserPayUnifier(orderDetail.getProjectId() + "", orderDetail.getOrderNo(), orderDetail.getProjectType() + "");
        // An inline listener keeps this reply out of onDataRequestSucceed; both callbacks still
        // clear the shared loading flag.
        requester = new RequestHelper(this, orderCancelParser, new DataRequestListener() {
            @Override
            public void onDataRequestSucceed(InterfaceParser parser) {
                loading = false;
                payBean = ((ParserPayUnifier) parser).weixinPayBaseBean;
                if (payBean != null) {
                    // orderNo takes the server's order number, so later detail and cancel requests
                    // use it.
                    orderNo = payBean.getOrderNo();
                }
                // A missing bean, or one whose pay window has closed, re-fetches the detail
                // instead of paying, so the page shows the current status.
                if (payBean != null && payBean.getCancelTime() >= 0) {
                    startWeixinPay(payBean);
                } else {
                    requestOrderDetail();
                }
            }

            @Override
            public void onDataRequestError(RequestError error) {
                loading = false;
                // error.exception is cast to ServerError. Null means no server error body, so only
                // the generic error display is used.
                ServerError serverError = (ServerError) error.exception;
                if (serverError == null) {
                    requester.showError(error);
                } else {
                    // For a login error code, the method returns without showing the message
                    // dialog.
                    if (requester.isLoginErrorCode(serverError.getCode())) {
                        return;
                    }
                    dismissAllDialogs();
                    // The dialog's OK button runs retryClickListener, which re-fetches the detail.
                    dialog = DialogHelper.showIconDialog(activity, R.mipmap.dialog_icon_hint, serverError.getMessage(), activity.getString(R.string.button_ok), retryClickListener);
                }
            }
        });
        requester.setTriggerView(payView);
        requester.request();
    }

    /**
     * 打开项目详情
     */
    private void openProjectDetail() {
        // Does nothing until a detail has been loaded.
        if (orderDetail != null) {
            Intent projectDetailIntent = new Intent(this, LifeDetailAct.class);
            projectDetailIntent.putExtra("productId", orderDetail.getProjectId());
            startActivity(projectDetailIntent);
        }
    }

    /**
     * 重试
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dismisses the message dialog, then re-fetches the detail.
            DialogHelper.dismissAlertDialog();
            requestOrderDetail();
        }
    };

    /**
     * 初始化h5选项
     */
    private void initWebView() {
        // The pay WebView routes every navigation through payWebViewClient; JavaScript is enabled
        // so the loaded pay page can run.
        h5PayWebView = (WebView) findViewById(R.id.wv_h5pay);
        h5PayWebView.setWebViewClient(payWebViewClient);
        h5PayWebView.getSettings().setJavaScriptEnabled(true);
    }

    private WebViewClient payWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            Map<String, String> extraHeaders = new HashMap<String, String>();
            // payBean is the bean startWeixinPay loaded in every caller, so the Referer here
            // matches the one sent with the first H5 request.
            extraHeaders.put("Referer", payBean.getReferer());
            view.loadUrl(url, extraHeaders);
            return true;
        }
    };
}
