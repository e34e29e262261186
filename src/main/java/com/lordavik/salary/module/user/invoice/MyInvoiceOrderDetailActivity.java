/*
 * Shows one invoice order fetched from the server by order number, and lets the user pay for it or
 * cancel it while it awaits payment. onCreate and onNewIntent read the launch extras, may start a
 * WeChat payment straight away, then let initData settle the order number. Every onResume calls
 * loadOrderDetail, whose reply reaches onDataRequestSucceed and is drawn by bindOrderDetail and
 * renderItems. The pay button goes through startUnifiedPay, and its reply feeds startWeixinPay,
 * which sends an SDK request or loads an H5 page; the result returns as an EventBus IntHolder. The
 * detail and cancel requests share the requesting flag, while resumeFromPay and paying track pay
 * round trips across pause and resume.
 */
package com.lordavik.salary.module.user.invoice;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.abase.baseact.BaseFragmentAct;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.bean.invoice.InvoiceOrderDetail;
import com.lordavik.salary.bean.life.ExpressInfo;
import com.lordavik.salary.bean.region.AddressInfo;
import com.lordavik.salary.holder.IntHolder;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.module.common.OrderStateAct;
import com.lordavik.salary.module.life.ExpressRecordAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserPayUnifier;
import com.lordavik.salary.parser.invoice.ParserInvoiceOrderCancel;
import com.lordavik.salary.parser.invoice.ParserInvoiceOrderDetail;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.WxPayHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.FormatUtil;
import com.lordavik.salary.view.IconFontView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInvoiceOrderDetailActivity extends BaseFragmentAct implements View.OnClickListener, DataRequestListener {

    /**
     * Tick interval of the pay countdown, so the remaining time on screen refreshes once a second.
     */
    private static final long ONE_SECOND_MILLIS = 1000;
    private Activity activity;

    private Bundle extras;
    /**
     * Order number sent with detail and cancel requests; it comes from the pay bean or from the
     * "order_no" extra.
     */
    private String orderNo;
    /**
     * Read from the "from_list" extra in initData; goBack uses it to choose between a plain finish
     * and reopening the invoice list.
     */
    private boolean fromList;
    /**
     * Last bean handed to startWeixinPay. openOrderState forwards it, and the web view client
     * reads its Referer for every page it loads.
     */
    private WeixinPayBaseBean payBean;
    private boolean startPay;
    private String extData;
    private View rootView;

    private RequestHelper requestTask;
    private String orderId;
    /**
     * Set while a detail or cancel request is outstanding, so loadOrderDetail and cancelOrder each
     * return early instead of stacking a second request; cleared on success of either and on any
     * request error.
     */
    private boolean requesting;


    private LinearLayout headLeftLayout;
    private TextView statusText;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private FrameLayout bottomControllerLayout;
    private RelativeLayout waitPayLayout;
    private TextView emptyText;

    private LinearLayout expressLayout;
    private TextView expressTimeText;
    private TextView expressContentText;
    private TextView payCancelText;
    private TextView payText;
    private TextView showTimeText;

    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private LinearLayout itemContainer;
    private TextView invoiceNoText;
    private TextView createTimeText;
    private TextView payTimeText;
    private TextView remarkText;
    private TextView statusTipText;
    /**
     * Latest detail from the server, null until the first successful load; the pay and express
     * click handlers check it before use.
     */
    private InvoiceOrderDetail orderDetail;
    private CountDownTimer countDownTimer;
    /**
     * Holds whichever dialog is showing now, either the no-WeChat hint or the cancel confirmation;
     * their button listeners cancel the dialog through this field.
     */
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        rootView = getLayoutInflater().inflate(R.layout.activity_my_invoice_order_detail, null);
        setContentView(rootView);
        // Registration is balanced by the unregister in onDestroy; it lets onEventMainThread
        // receive pay results.
        EventBus.getDefault().register(this);
        // Builds wxApi before any pay path below can use it.
        registerWxApp();
        initViews();

        startPay = false;
        extras = getIntent().getExtras();
        if (extras != null) {
            payBean = (WeixinPayBaseBean) extras.getSerializable("orderBean");
            extData = extras.getString("extData");
            startPay = extras.getBoolean("startpay", false);
            if (startPay) {
                DialogHelper.showLoadingDialog(activity);
                // Marks the onResume that follows creation as a return from a pay launch, so the
                // gesture check described in onResume can open.
                resumeFromPay = true;
                orderNo = payBean.getOrderNo();
                startWeixinPay(payBean);
            }
        }

        // initData replaces orderNo with the "order_no" extra when that extra is present. When it
        // is absent, the order number the pay bean supplied just above is kept.
        initData();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes initData and the extras read below see the new launch
        // data rather than the first one.
        setIntent(intent);
        LogUtil.prepareLogFile("onNewIntent");
        registerWxApp();
        extras = getIntent().getExtras();
        if (extras != null) {
            payBean = (WeixinPayBaseBean) extras.getSerializable("orderBean");
            extData = extras.getString("extData");
            startPay = extras.getBoolean("startpay", false);
            if (startPay) {
                DialogHelper.showLoadingDialog(activity);
                startWeixinPay(payBean);
                // Unlike onCreate, this sets paying, so the next onResume fails the gesture
                // condition, takes the else branch and clears paying again.
                paying = true;
                orderNo = payBean.getOrderNo();
            }
        }

        initData();

    }

    /**
     * Rebuilt by registerWxApp each time it runs, using the app id currently held by the
     * application.
     */
    private IWXAPI wxApi;

    /**
     * Looks up every view and wires its listeners; it runs before initData and any load, because
     * bindOrderDetail writes to these fields.
     */
    private void initViews() {
        bottomControllerLayout = (FrameLayout) findViewById(R.id.frame_bottom_order_controller);
        waitPayLayout = (RelativeLayout) findViewById(R.id.relative_style_waitpay);

        headLeftLayout = (LinearLayout) findViewById(R.id.head_left_lay);
        statusText = (TextView) findViewById(R.id.tv_status);
        statusTipText = (TextView) findViewById(R.id.tv_statusTip);

        emptyLayout = (LinearLayout) findViewById(R.id.emp_lay);
        // Kept hidden until showLoadError reveals it after a failed load.
        emptyLayout.setVisibility(View.GONE);
        emptyText = (TextView) emptyLayout.findViewById(R.id.emp_text);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.emp_img);

        expressLayout = (LinearLayout) findViewById(R.id.linear_express);
        expressContentText = (TextView) findViewById(R.id.tv_express_content);
        expressTimeText = (TextView) findViewById(R.id.tv_express_time);
        expressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record screen opens only when the detail has at least one express entry; the
                // invoice number, project id and project type go along as strings.
                if (orderDetail != null && orderDetail.getExpressInfos() != null && orderDetail.getExpressInfos().size() > 0) {
                    Intent intent = new Intent(activity, ExpressRecordAct.class);
                    intent.putExtra("express_recordno", orderDetail.getInvoiceNo());
                    intent.putExtra("express_recordid", "" + orderDetail.getProjectId());
                    intent.putExtra("express_recordtype", "" + orderDetail.getProjectType());
                    startActivity(intent);
                }
            }
        });


        payCancelText = (TextView) findViewById(R.id.tv_pay_cancel);
        payText = (TextView) findViewById(R.id.tv_pay);
        showTimeText = (TextView) findViewById(R.id.tv_show_time);

        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        addressText = (TextView) findViewById(R.id.tv_address);
        invoiceNoText = (TextView) findViewById(R.id.tv_ordernum);
        createTimeText = (TextView) findViewById(R.id.tv_createtime);
        payTimeText = (TextView) findViewById(R.id.tv_paytime);
        remarkText = (TextView) findViewById(R.id.tv_remark);


        // These four views route their clicks to this activity's onClick.
        headLeftLayout.setOnClickListener(this);
        payCancelText.setOnClickListener(this);
        payText.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);

        initWebView();
    }

    /**
     * Builds a white table with one row per item and appends it to the content container.
     */
    private void renderItems(List<InvoiceOrderDetail.InvoiceItem> items) {
        itemContainer = (LinearLayout) rootView.findViewById(R.id.linear_auto_content);
        // Old rows are cleared only when the new list has items; a null or empty list keeps the
        // previous rows and still appends an empty table.
        if (items != null && items.size() > 0) {
            itemContainer.removeAllViews();
        }
        float density = getDensity();
        TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top margin of 10 density-independent pixels; at density 2.0 this is 20 px.
        tableParams.setMargins(0, (int) (density * 10), 0, 0);
        TableLayout tableLayout = new TableLayout(this);
        tableLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        for (int k = 0; items != null && k < items.size(); k++) {
            final InvoiceOrderDetail.InvoiceItem item = items.get(k);
            LinearLayout rowLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_row_2, null);
            TextView keyText = (TextView) rowLayout.findViewById(R.id.tv_row_key);
            TextView valueText = (TextView) rowLayout.findViewById(R.id.tv_row_value);
            IconFontView infoText = (IconFontView) rowLayout.findViewById(R.id.ifv_row_info);
            // Only a row whose item has sub-details shows the info icon and opens
            // InvoiceInfoActivity with that item when tapped.
            if (item.itemDetails != null && item.itemDetails.size() > 0) {
                infoText.setVisibility(View.VISIBLE);
                rowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, InvoiceInfoActivity.class);
                        intent.putExtra("info", item);
                        startActivity(intent);
                    }
                });
            } else {
                infoText.setVisibility(View.GONE);
            }
            tableLayout.addView(rowLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The last row's value gets the highlight colour; with 3 items that is the row at k ==
            // 2, and every other row uses the regular text colour.
            if (k == items.size() - 1) {
                valueText.setTextColor(getResources().getColor(R.color.special_text_color));
            } else {
                valueText.setTextColor(getResources().getColor(R.color.tx_4a));
            }
            keyText.setText(item.title);
            valueText.setText(item.value);
        }
        itemContainer.addView(tableLayout, tableParams);
    }


    /**
     * Called from both onCreate and onNewIntent, so the order number and the from-list flag follow
     * the latest intent.
     */
    private void initData() {
        String extraOrderNo = getIntent().getStringExtra("order_no");
        if (extraOrderNo != null) {
            orderNo = extraOrderNo;
        }
        fromList = getIntent().getBooleanExtra("from_list", false);

        // The receiver finishes this screen when a broadcast with this action arrives; onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter("com.myinsurance.order.surrender.colosedetail");
        registerReceiver(closeReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening the gesture check needs three things at once: this resume follows a pay launch,
        // no payment or check is already marked in progress, and isNeedGesture() agrees. Setting
        // paying to true first keeps the next resume from opening the check again. Any other
        // resume clears paying.
        if (resumeFromPay != null && resumeFromPay && !paying && isNeedGesture()) {
            paying = true;
            requestGestureCheck();
        } else {
            paying = false;
        }
        // Cleared on each resume, so only a resume that comes right after a pause, or the first
        // resume after a pay launch in onCreate, counts as a return from pay.
        resumeFromPay = false;
        // The detail reloads on every resume, so coming back from the pay app, the item screen or
        // the express screen shows the current status.
        loadOrderDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause counts as a possible pay round trip; the pay app being in front is what pauses
        // this screen.
        resumeFromPay = true;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (created && hasFocus) {
            created = false;
        }
    }
    /**
     * Boxed, so it is null until onCreate or onPause sets it; onResume checks for null before
     * unboxing.
     */
    private Boolean resumeFromPay;
    @Override
    public void onClick(View v) {
        // Clicks take effect only when isClickAllowed returns true.
        if (isClickAllowed()) {
            switch (v.getId()) {
                case R.id.head_left_lay:
                    goBack();
                    break;
                // Tapping the error placeholder retries the detail load.
                case R.id.emp_lay:
                    loadOrderDetail();
                    break;
                case R.id.tv_pay_cancel:
                    showCancelDialog(orderNo);
                    break;
                case R.id.tv_pay:
                    // The pay button does nothing until a detail has loaded, because the project
                    // id, invoice number and project type come from it.
                    if(orderDetail!=null){
                        startUnifiedPay(orderDetail.getProjectId(),orderDetail.getInvoiceNo(),orderDetail.getProjectType());
                    }

                    break;
            }
        }

    }

    /**
     * Asks the server for pay parameters, and the reply is handled in the ParserPayUnifier branch
     * of onDataRequestSucceed. This request does not check or set requesting.
     */
    private void startUnifiedPay(int projectId,String orderNo,int orderType) {
        DialogHelper.showLoadingDialog(activity);
        LogUtil.prepareLogFile("id:" + projectId + "|orderNo:" + orderNo+"|type:"+orderType);
        ParserPayUnifier parserPayUnifier = new ParserPayUnifier(projectId+"",orderNo,orderType+"");
        requestTask = new RequestHelper(activity, parserPayUnifier, this);
        requestTask.request();
    }

    /**
     * The loading dialog and the flag are set only when no detail or cancel request is
     * outstanding.
     */
    private void loadOrderDetail() {
        if (requesting) {
            return;
        }
        DialogHelper.showLoadingDialog(activity);
        requesting = true;
        ParserInvoiceOrderDetail parserOrderDetail = new ParserInvoiceOrderDetail(orderNo);
        requestTask = new RequestHelper(this, parserOrderDetail, this);
        requestTask.request();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // The loading dialog closes for every reply type, including a pay reply that carries no
        // bean.
        DialogHelper.dismissLoadingDialog();
        if (parser instanceof ParserInvoiceOrderDetail) {
            requesting = false;
            ParserInvoiceOrderDetail parserOrderDetail = (ParserInvoiceOrderDetail) parser;
            orderDetail = parserOrderDetail.invoiceOrderDetail;
            bindOrderDetail();
        } else if (parser instanceof ParserInvoiceOrderCancel) {
            // The flag is cleared before the reload below; otherwise loadOrderDetail would see it
            // set and return without refreshing.
            requesting = false;
            ParserInvoiceOrderCancel parserOrderCancel = (ParserInvoiceOrderCancel) parser;
            // After a successful cancel, the countdown stops and the detail reloads so the screen
            // shows the closed status.
            if (parserOrderCancel.response) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                SalaryApplication.getInstance().setNeedSetJpush(true);
                loadOrderDetail();
                ToastUtil.showShortToastSafe(activity, "取消订单成功");
            } else {
                ToastUtil.showShortToastSafe(activity, "取消订单失败");
            }
        } else if (parser instanceof  ParserPayUnifier) {
            ParserPayUnifier parserPayUnifier = (ParserPayUnifier) parser;
            if(parserPayUnifier.weixinPayBaseBean!=null){
                // A positive cancel time means the order can still be paid, so payment starts;
                // otherwise the detail reloads to show its current state. A null bean leaves the
                // screen unchanged.
                if (parserPayUnifier.weixinPayBaseBean.getCancelTime()>0) {
                    startWeixinPay(parserPayUnifier.weixinPayBaseBean);
                } else {
                    loadOrderDetail();
                }
            }

        }
    }

    public boolean paying = false;

    @Override
    public void onDataRequestError(RequestError error) {
        // This runs for all three request types, so a failed pay request also clears the flag.
        requesting = false;
        requestTask.showError(error);
        showLoadError(error, null);
    }


    /**
     * Pay results arrive as an IntHolder posted on EventBus and are handled on the main thread;
     * the countdown stops after any result.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(IntHolder holder) {
        LogUtil.logError("lordavik", "MyInvoiceOrderDetailActivity onEventMainThread **************微信支付结果页面***************");
        LogUtil.logError("lordavik", "支付结果" + holder.getValue());
        onPayResult(holder.getValue());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void onPayResult(int payResult) {
        // A result of 0 opens the order-state screen; any other value reloads the detail so its
        // status can be checked.
        if (payResult == 0) {
            openOrderState();
        } else {
            loadOrderDetail();
        }
    }

    /**
     * Passes payBean to OrderStateAct and closes this screen. Without a bean nothing happens, so a
     * result of 0 with no bean leaves the screen as it is.
     */
    private void openOrderState() {
        if (payBean == null) {
            return;
        }

        Intent intent = new Intent(this, OrderStateAct.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderBean", payBean);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    public void showLoadError(RequestError error, String message) {
        DialogHelper.dismissLoadingDialog();
        if (error != null) {
            // Error states 0 and 7 leave the screen unchanged; any other state shows the
            // no-network image and the refresh text. A null error shows the no-data image with the
            // given message.
            switch (error.errorState) {
                case 0:
                    break;
                case 7:
                    break;
                default:
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyImage.setBackgroundResource(R.mipmap.no_net);
                    emptyText.setText(R.string.tx_no_net_refresh);
                    break;
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            emptyText.setText(message);
        }
    }


    /**
     * Redraws the whole screen from orderDetail, and a null detail changes nothing. The earlier
     * countdown is stopped first so that two timers never write to the time text.
     */
    private void bindOrderDetail() {
        if (orderDetail != null) {
            emptyLayout.setVisibility(View.GONE);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (orderDetail.getStatus() == 1) {//待支付
                bottomControllerLayout.setVisibility(View.VISIBLE);
                waitPayLayout.setVisibility(View.VISIBLE);
                // Cancel time is the remaining payment window in milliseconds. A negative value
                // shows the expired toast and starts no timer. A value of 0 starts a timer that
                // finishes at once and triggers a reload.
                if (orderDetail.getCancelTime() < 0) {
                    ToastUtil.showShortToastSafe(activity, "订单已过支付时间，已关闭");
                } else {
                    startCountDown(orderDetail.getCancelTime());
                }
            } else if (orderDetail.getStatus() == 3 || orderDetail.getStatus() == 4) {
                bottomControllerLayout.setVisibility(View.GONE);
                waitPayLayout.setVisibility(View.GONE);
            } else if (orderDetail.getStatus() != 2) {
                bottomControllerLayout.setVisibility(View.GONE);
            }


            AddressInfo addressInfo = orderDetail.getAdressInfo();
            if (addressInfo != null) {

                nameText.setText(addressInfo.getName());
                phoneText.setText(addressInfo.getMobile());
                addressText.setText(addressInfo.getProvince() + " " + addressInfo.getCity() + " " + addressInfo.getDistrict() + " " + addressInfo.getAddress());
            }


            if (orderDetail != null && orderDetail.getExpressInfos() != null && orderDetail.getExpressInfos().size() > 0) {
                expressLayout.setVisibility(View.VISIBLE);
                // The first express entry is the one shown in the summary row.
                ExpressInfo latestExpress = orderDetail.getExpressInfos().get(0);
                expressContentText.setText(latestExpress.getInfo());
                expressTimeText.setText(latestExpress.getDate());
            } else {
                expressLayout.setVisibility(View.GONE);
            }

            // Status 5 shows its tip in grey, and every other status uses the main colour.
            if (orderDetail.getStatus() == 5) {
                statusTipText.setTextColor(getResources().getColor(R.color.tx_9b));
            } else {
                statusTipText.setTextColor(getResources().getColor(R.color.main_color));
            }
            statusTipText.setText(orderDetail.getStatusTip());

            renderItems(orderDetail.getItems());

            // Pay time, invoice number and create time each hide when empty and otherwise show the
            // server's title followed by the value.
            if (TextUtils.isEmpty(orderDetail.getApplyTime())) {
                payTimeText.setVisibility(View.GONE);
            } else {
                payTimeText.setVisibility(View.VISIBLE);
                payTimeText.setText(orderDetail.getApplyTimeTitle() + orderDetail.getApplyTime());
            }

            if (TextUtils.isEmpty(orderDetail.getInvoiceNo())) {
                invoiceNoText.setVisibility(View.GONE);
            } else {
                invoiceNoText.setVisibility(View.VISIBLE);
                invoiceNoText.setText(orderDetail.getInvoiceNoTitle() + orderDetail.getInvoiceNo());
            }

            if (TextUtils.isEmpty(orderDetail.getCreateTime())) {
                createTimeText.setVisibility(View.GONE);
            } else {
                createTimeText.setVisibility(View.VISIBLE);
                createTimeText.setText(orderDetail.getCreateTimeTitle() + orderDetail.getCreateTime());
            }

        }
    }


    public float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    /**
     * The given time is the remaining milliseconds. Each tick writes the formatted remaining time,
     * and when the time runs out the detail reloads so the status changes from waiting to closed.
     */
    private void startCountDown(long time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time, ONE_SECOND_MILLIS) {
            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }

            @Override
            public void onTick(long time) {
                showTimeText.setText("" + FormatUtil.formatClock(time));
            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    loadOrderDetail();
                }
            }
        };
        countDownTimer.start();
    }

    private void startWeixinPay(WeixinPayBaseBean weixinPayBaseBean) {
        // The field is replaced before the checks below, so even a null or expired bean becomes
        // the current payBean.
        payBean = weixinPayBaseBean;

        // A missing bean or a negative cancel time starts no payment.
        if (weixinPayBaseBean == null || weixinPayBaseBean.getCancelTime() < 0) {
            return;
        }

        if (dialog != null) {
            dialog.cancel();
        }

        // When the bean carries no app id, a fixed id is used instead. The chosen id is stored in
        // the application and wxApi is rebuilt with it before the install check.
        String appid = weixinPayBaseBean.getAppid();
        if (TextUtils.isEmpty(appid)) {
            appid = "YOUR_WECHAT_APP_ID";
        }
        SalaryApplication.getInstance().setWxAppId(appid);
        registerWxApp();

        // Without WeChat installed, a hint dialog appears and no payment starts.
        if (!WxPayHelper.isWxInstalled(wxApi, appid)) {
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

        ((SalaryApplication) getApplication()).setPayBean(weixinPayBaseBean);
        // Pay type 1 sends a request through the WeChat SDK. Type 2 loads the H5 pay page in the
        // web view with a Referer header. Any other type does nothing.
        switch (weixinPayBaseBean.getPayType()) {
            case 1:
                WxPayHelper.getInstance().sendPayRequest(wxApi, weixinPayBaseBean, "");
                break;
            case 2:
                HashMap<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", weixinPayBaseBean.getReferer());
                payWebView.loadUrl(weixinPayBaseBean.getmWebUrl(), extraHeaders);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and this catch keeps that from ending destruction with a crash.
        try{
            if (closeReceiver != null) {
                activity.unregisterReceiver(closeReceiver);
            }
        }catch (Exception e){
            
        }
    }

    /**
     * When not opened from the list, this reopens MyInvoiceActivity with CLEAR_TOP, so the screens
     * above the list are cleared, and then finishes.
     */
    private void goBack() {
        if (fromList) {
            finish();
        } else {
            SalaryApplication.getInstance().setNeedSetJpush(true);
            Intent intent =new Intent(activity,MyInvoiceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goBack();
    }

    private void showCancelDialog(final String orderNo) {
        // Both buttons close the confirmation. Only the cancel-order button sends the cancel
        // request, for the order number captured when the dialog opened.
        dialog = DialogHelper.showConfirmDialog(activity, getString(R.string.tx_cancel_order), getString(R.string.tx_cancel_life_card_alert), getString(R.string.tx_return),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }

                }, getString(R.string.tx_cancel_order), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        cancelOrder(orderNo);
                    }
                });
    }

    /**
     * Shares the requesting guard with loadOrderDetail, so a cancel is dropped while a detail load
     * is still outstanding.
     */
    private void cancelOrder(String orderNo) {
        if (requesting) {
            return;
        }
        requesting = true;
        DialogHelper.showLoadingDialog(activity);
        ParserInvoiceOrderCancel parserOrderCancel = new ParserInvoiceOrderCancel(orderNo);
        requestTask = new RequestHelper(this, parserOrderCancel, this);
        requestTask.request();
    }


    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    private void registerWxApp() {
        // Uses the app id currently stored in the application; startWeixinPay updates that id
        // before calling here.
        wxApi = WXAPIFactory.createWXAPI(activity, SalaryApplication.getInstance().getWxAppId());
        wxApi.registerApp(SalaryApplication.getInstance().getWxAppId());
    }

    private WebView payWebView;

    /**
     * JavaScript is enabled for the H5 pay page, and payWebViewClient handles every navigation
     * inside it.
     */
    private void initWebView() {
        payWebView = (WebView) findViewById(R.id.wv_h5pay);
        payWebView.setWebViewClient(payWebViewClient);
        payWebView.getSettings().setJavaScriptEnabled(true);
    }

    private WebViewClient payWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Uri.parse(url);

            // the WeChat H5 pay scheme is handed to the WeChat app
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } else {
                // Every other URL is loaded again with the Referer from payBean, so each page of
                // the H5 flow carries the header.
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", payBean.getReferer());
                view.loadUrl(url, extraHeaders);
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    };
}
