/*
 * Shows one life-shopping order loaded from the server by its order number, and lets the user
 * cancel it, pay for it through the WeChat SDK, or open its logistics record and product page.
 * Each onResume calls loadOrderDetail. The parser result reaches onDataRequestSucceed and is drawn
 * by showOrderDetail. The cancel request shares that listener, while payOrder passes its own. The
 * requesting flag stops detail and cancel requests from overlapping, and cancelCountDown counts
 * down the pay window of a status-1 order, reloading the detail when it ends. Payment outcomes
 * arrive as PayResultEvent through EventBus, which is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.lordavik.salary.activity.life;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.FragmentContainerAct;
import com.lordavik.salary.activity.OrderStateAct;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.bean.life.LifeMyOrderDetail;
import com.lordavik.salary.bean.life.LifeProductBean;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.net.errors.ServerError;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.event.PayResultEvent;
import com.lordavik.salary.fragment.life.FragmentLifeProductDetail;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserPayUnifier;
import com.lordavik.salary.parser.life.ParserLifeMyOrderCancel;
import com.lordavik.salary.parser.life.ParserLifeMyOrderDetail;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.TimeFormat;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.WeixinUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * <p>
 * 生活购订单详细页面
 */
public class MyLifeOrderDetailAct extends BaseFragmentAct implements
        View.OnClickListener, DataRequestListener {
    /**
     * Holds this activity as the Context for dialogs, toasts and Glide, including inside anonymous
     * listeners.
     */
    private Activity activity;

    private LinearLayout headLeftLayout;// 标题控件
    private TextView statusView, statusTipView, supportedTitleView,
            supportAmountView, nameView, phoneView, addressView,
            projectNameView;
    private ImageView projectImageView, logoImage;
    private TextView aAmountView, quantityTitleView, deliverTipView,
            totalTitleView, totalAmountView;
    private TextView orderTitleView, createTimeView, payTimeView,
            remarkPromptView;
    private LinearLayout bottomPayLayout;
    private TextView cancelPayView, payView, orderPayView;

    //支付信息
    private TextView payableTotalTitleView, payableTotalValueView, deliverFeeTitleView, deliverFeeValueView;

    private LinearLayout emptyLayout; // not data
    private TextView emptyText;
    private ImageView emptyImage;

    private LinearLayout expressLayout;// 物流动态
    private TextView expressLastView, expressTimeView;

    private RelativeLayout payContentLayout; // 支付布局
    private FrameLayout contentFrame;
    private TextView dotLineView;

    private LinearLayout projectDetailLayout;

    /**
     * Set when a payment is started from onNewIntent or by onResume's gesture check. onResume
     * clears it whenever that check is not taken.
     */
    public boolean payLaunched = false;

    // bundle
    private String orderNo;
    private String extData;
    private WeixinPayBaseBean payBean;
    private Bundle intentExtras;

    // 微信
    private IWXAPI wxApi;

    private Dialog cancelDialog, alertDialog;
    /**
     * A nullable Boolean: it stays null until onCreate's startpay path or onPause sets it, and
     * onResume treats null as false.
     */
    private Boolean resumePayCheck;
    /**
     * True while a detail or cancel request is in flight. loadOrderDetail and cancelOrder do
     * nothing while it is set, and every success and error callback clears it.
     */
    private boolean requesting = false;
    /**
     * The request created last. showRequestError and the pay error callback call handleError on
     * it, so they act on whichever request was started most recently.
     */
    private DataRequest requestTask;

    /**
     * Null until the first detail response arrives. payOrder and openProjectDetail return early
     * while it is null.
     */
    private LifeMyOrderDetail orderDetail;
    /**
     * Passed to CountDownTimer, so onTick fires about once per second.
     */
    private static final long TICK_INTERVAL_MS = 1000;// 订单倒计时间隔
    private CountDownTimer cancelCountDown;// 订单倒计时
    private boolean payStartRequested;
    private String pendingOrderNo;

    /**
     * Registers for EventBus before anything else, so a pay result posted during this launch can
     * be delivered. Views are bound after the optional pay start, and the order number is read
     * last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_my_life_product_detail);
        EventBus.getDefault().register(this); //注册EventBus事件bus
        //微信注册
        initWxApi();

        payStartRequested = false;
        intentExtras = getIntent().getExtras();
        if (null != intentExtras) {
            payBean = (WeixinPayBaseBean) intentExtras
                    .getSerializable("orderBean");// 下单请求返回bean
            extData = intentExtras.getString("extData");
            // With startpay set, WeChat payment is launched straight from the order bean before
            // the page has loaded any detail.
            payStartRequested = intentExtras.getBoolean("startpay", false);
            if (payStartRequested) {
                DialogUtil.showLoading(activity);
                // Arms onResume's gesture check for the first resume after this launch.
                resumePayCheck = true;
                orderNo = payBean.getOrderNo();
                startWeixinPay(payBean);
            }
        }
        //绑定控件
        bindViews();
        //获取传过来的订单no
        readOrderNoFromIntent();
    }

    /**
     * Handles a relaunch of the existing instance with new extras, repeating onCreate's pay start
     * without re-binding views.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() would keep returning the original intent, and the extras
        // read below would be stale.
        setIntent(intent);
        LogUtil.d("onNewIntent");
        //微信注册
        initWxApi();
        intentExtras = getIntent().getExtras();
        if (null != intentExtras) {
            payBean = (WeixinPayBaseBean) intentExtras
                    .getSerializable("orderBean");// 下单请求返回bean
            extData = intentExtras.getString("extData");
            payStartRequested = intentExtras.getBoolean("startpay", false);
            if (payStartRequested) {
                DialogUtil.showLoading(activity);
                startWeixinPay(payBean);
                // Marks the payment as launched so the following onResume takes its else branch
                // instead of scheduling the gesture check.
                payLaunched = true;
                orderNo = payBean.getOrderNo();
            }
        }
        // Replaces orderNo with the order_no extra, which is null when absent. The onResume that
        // follows uses this value for its detail request.
        readOrderNoFromIntent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current order number under the key product_id.
        outState.putString("product_id", orderNo);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Clears the inherited created flag the first time the window gains focus after creation.
        if (created) {
            if (hasFocus) {
                created = false;
            }
        }
    }

    @Override
    protected void onResume() {
        // The gesture check runs only on a resume that follows a pause or the startpay launch,
        // when no payment is marked launched and isNeedGesture2() agrees. Every other resume
        // clears payLaunched.
        if (resumePayCheck != null && resumePayCheck && !payLaunched
                && isNeedGesture2()) {
            payLaunched = true;
            scheduleGestureCheck();
        } else {
            payLaunched = false;
        }
        resumePayCheck = false;
        // Reloads the order on every resume, so returning from the payment app or another page
        // shows the server's current status.
        loadOrderDetail();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes the next onResume consider the gesture check again.
        resumePayCheck = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running CountDownTimer keeps posting callbacks after the activity is gone, so it is
        // cancelled here to stop onTick and onFinish from touching dead views.
        if (cancelCountDown != null) {
            cancelCountDown.cancel();
            cancelCountDown = null;
        }
        EventBus.getDefault().unregister(this); // 解除注册事件
    }

    @Override
    public void onClick(View v) {
        if (!isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.head_left_lay:
                exitPage();
                break;

            case R.id.tv_pay_cancel:
                showCancelConfirm(orderNo);// 取消订单提示框
                break;

            case R.id.tv_order_pay:
                payOrder();
                break;
            case R.id.linear_content_express:
                // Opens the logistics record, passing the loaded order's number, project id and
                // project type, with the last two as strings.
                Intent expressIntent = new Intent(activity, ExpressRecordAct.class);
                expressIntent.putExtra("express_recordno", orderDetail.getOrderNo());
                expressIntent.putExtra("express_recordid", "" + orderDetail.getProjectId());
                expressIntent.putExtra("express_recordtype", "" + orderDetail.getProjectType());
                startActivity(expressIntent);
                break;

            case R.id.linear_project_detail:
                // 跳转到商品详细页面
                openProjectDetail();
                break;

            case R.id.emp_lay:
                loadOrderDetail();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a LifeProductBean carrying only the loaded order detail's id.
     */
    private LifeProductBean createProductBean() {
        LifeProductBean lifeProductBean = new LifeProductBean();
        lifeProductBean.setId(orderDetail.getId());
        return lifeProductBean;
    }

    /**
     * 请求服务器接口获取订单详情
     */
    private void loadOrderDetail() {
        // Shows the loading dialog and sends the detail query for the current orderNo. A call made
        // while another request is in flight is dropped.
        if (!requesting) {
            DialogUtil.showLoading(activity);
            requesting = true;
            //查询订单详情
            ParserLifeMyOrderDetail parser = new ParserLifeMyOrderDetail(orderNo);
            // This activity is the listener, so the response comes back through
            // onDataRequestSucceed or onDataRequestError.
            requestTask = new DataRequest(this, parser, this);
            requestTask.execute();
        }
    }

    /**
     * Sends the cancel request for the given order number under the same requesting guard. Unlike
     * loadOrderDetail, it shows no loading dialog.
     */
    private void cancelOrder(String orderNo) {
        if (!requesting) {
            requesting = true;
            // 取消订单
            ParserLifeMyOrderCancel parser = new ParserLifeMyOrderCancel(orderNo);
            requestTask = new DataRequest(this, parser, this);
            requestTask.execute();
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogUtil.hideLoading();
        emptyLayout.setVisibility(View.GONE);
        // Both requests created with this listener are told apart by parser type. Pay requests use
        // their own listener and never reach here.
        if (parser instanceof ParserLifeMyOrderDetail) {
            requesting = false;
            orderDetail = ((ParserLifeMyOrderDetail) parser).shbMyOrderDetail;
            showOrderDetail();
        } else if (parser instanceof ParserLifeMyOrderCancel) {
            requesting = false;
            // The cancel parser reports a boolean. On true the timer is stopped so it cannot
            // reload a finished page, the application's update-checked flag is set as exitPage
            // does, and the page closes. On false only a toast is shown.
            boolean success = ((ParserLifeMyOrderCancel) parser).response;
            if (success) {
                if (cancelCountDown != null) {
                    cancelCountDown.cancel();
                }
                SalaryApplication.getInstance().setUpdateChecked(true);
                ToastUtil.show((Context) activity, "取消订单成功");
                finish();
            } else {
                ToastUtil.show((Context) activity, "取消订单失败");
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        // Clears the guard before handling the error, so the empty-view retry can send a new
        // request.
        requesting = false;
        //错误处理
        showRequestError(error, null);
    }

    /**
     * With an error, handleError is called on the last request and one error code swaps in the
     * no-network empty view. With a null error, the no-data empty view shows the given message.
     */
    public void showRequestError(RequestError error, String msg) {
        DialogUtil.hideLoading();
        //错误处理
        if (error != null) {
            requestTask.handleError(error);
            switch (error.errorCode) {
                // 网络不可用
                case 3:
                    ToastUtil.show((Context) activity, getString(R.string.no_network));
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyImage.setBackgroundResource(R.mipmap.no_net);
                    emptyText.setText(R.string.tx_no_net_refresh);
                    break;
                default:
                    break;
            }
        } else {
            // Reached only when a caller passes a null error, so msg is the sole text shown.
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            emptyText.setText(msg);
        }
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // Looks up every view once and attaches this activity as click listener. It must run
        // before any response is drawn, because showOrderDetail and showRequestError use these
        // fields without null checks.
        contentFrame = (FrameLayout) findViewById(R.id.frame_content);
        payContentLayout = (RelativeLayout) findViewById(R.id.relative_content_pay);
        expressLayout = (LinearLayout) findViewById(R.id.linear_content_express);
        dotLineView = (TextView) findViewById(R.id.tv_dotline);
        bottomPayLayout = (LinearLayout) findViewById(R.id.relative_bottom_pay);

        emptyLayout = (LinearLayout) findViewById(R.id.emp_lay);
        // Hidden at start. Tapping it, once an error shows it, triggers loadOrderDetail again
        // through onClick.
        emptyLayout.setOnClickListener(this);
        emptyLayout.setVisibility(View.GONE);
        emptyText = (TextView) emptyLayout.findViewById(R.id.emp_text);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.emp_img);

        headLeftLayout = (LinearLayout) findViewById(R.id.head_left_lay);
        statusView = (TextView) findViewById(R.id.tv_status);
        statusTipView = (TextView) findViewById(R.id.tv_statusTip);
        supportedTitleView = (TextView) findViewById(R.id.tv_supportedTitle);
        supportAmountView = (TextView) findViewById(R.id.tv_supportAmount);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        addressView = (TextView) findViewById(R.id.tv_address);
        projectNameView = (TextView) findViewById(R.id.tv_projectName);
        projectImageView = (ImageView) findViewById(R.id.iv_project_img);
        logoImage = (ImageView) findViewById(R.id.iv_logo);

        aAmountView = (TextView) findViewById(R.id.tv_aAmount);
        quantityTitleView = (TextView) findViewById(R.id.tv_quantityTitle);
        deliverTipView = (TextView) findViewById(R.id.tv_deliverTip);
        totalTitleView = (TextView) findViewById(R.id.tv_totalTitle);
        totalAmountView = (TextView) findViewById(R.id.tv_totalAmount);
        //支付信息
        payableTotalTitleView = (TextView) findViewById(R.id.order_total_des_tv);
        payableTotalValueView = (TextView) findViewById(R.id.order_total_value_tv);
        deliverFeeTitleView = (TextView) findViewById(R.id.order_fee_des_tv);
        deliverFeeValueView = (TextView) findViewById(R.id.order_fee_value_tv);
        orderTitleView = (TextView) findViewById(R.id.tv_orderTitle);
        createTimeView = (TextView) findViewById(R.id.tv_createTimeTitle);
        payTimeView = (TextView) findViewById(R.id.tv_payTimeTitle);
        remarkPromptView = (TextView) findViewById(R.id.tv_remarkPromptTitle);
        // 物流动态
        expressLastView = (TextView) findViewById(R.id.tv_express_last);
        expressTimeView = (TextView) findViewById(R.id.tv_express_time);
        // 底部支付按钮
        cancelPayView = (TextView) findViewById(R.id.tv_pay_cancel);
        payView = (TextView) findViewById(R.id.tv_pay);
        orderPayView = (TextView) findViewById(R.id.tv_order_pay);
        // 商品详情入口
        projectDetailLayout = (LinearLayout) findViewById(R.id.linear_project_detail);

        // 设置点击监听事件
        headLeftLayout.setOnClickListener(this);
        expressLayout.setOnClickListener(this);
        cancelPayView.setOnClickListener(this);
        orderPayView.setOnClickListener(this);
        projectDetailLayout.setOnClickListener(this);
    }

    /**
     * 读取传递的参数
     */
    private void readOrderNoFromIntent() {

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing, and that null then becomes the
        // order number sent by loadOrderDetail.
        orderNo = intent.getStringExtra("order_no");
    }

    /**
     * 显示订单详细
     */
    private void showOrderDetail() {
        // Draws the loaded order. Any earlier countdown is stopped first, so repeated loads never
        // leave two timers writing to payView.
        if (orderDetail == null) {
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        if (cancelCountDown != null) {
            cancelCountDown.cancel();
        }
        // Picks one of three layouts: logistics info takes priority over status, status 1 shows
        // the pay panel, and every other case hides both.
        if (orderDetail.getExpressInfos() != null && orderDetail.getExpressInfos().size() > 0) {
            contentFrame.setVisibility(View.VISIBLE);
            payContentLayout.setVisibility(View.GONE);
            bottomPayLayout.setVisibility(View.GONE);
            expressLayout.setVisibility(View.VISIBLE);
            dotLineView.setVisibility(View.VISIBLE);
            // 显示物流动态
            expressLastView.setText(orderDetail.getExpressInfos().get(0).getInfo());
            expressTimeView.setText(orderDetail.getExpressInfos().get(0).getDate());
        } else if (orderDetail.getStatus() == 1) {
            contentFrame.setVisibility(View.GONE);
            payContentLayout.setVisibility(View.VISIBLE);
            expressLayout.setVisibility(View.GONE);
            dotLineView.setVisibility(View.GONE);
            // 显示支付布局
            bottomPayLayout.setVisibility(View.VISIBLE);
            supportedTitleView.setText(orderDetail.getSupportedTitle());
            supportAmountView.setText(orderDetail.getTotalAmount());
            // A negative cancel time means the pay window is over, so only a toast is shown and no
            // timer starts. The pay buttons stay visible.
            if (orderDetail.getCancelTime() < 0) {
                ToastUtil.show((Context) activity, "订单已过支付时间，已关闭");
            } else {
                // The cancel time is taken as milliseconds. For example, 90000 gives about 90
                // ticks one second apart, and onFinish fires after 90 seconds.
                startCountDown((orderDetail.getCancelTime()));
            }
        } else {
            contentFrame.setVisibility(View.GONE);
            bottomPayLayout.setVisibility(View.GONE);
            dotLineView.setVisibility(View.GONE);
        }
        // Glide loads the product image asynchronously, tied to this activity's lifecycle.
        Glide.with(activity)
                .load(orderDetail.getImage())
                .into(projectImageView);

        // Status 6 draws the status tip in tx_9b. All other statuses use main_color.
        if (orderDetail.getStatus() == 6) {
            statusTipView.setTextColor(getResources().getColor(R.color.tx_9b));
        } else {
            statusTipView.setTextColor(getResources().getColor(R.color.main_color));
        }
        statusView.setText("订单状态");// 订单状态
        statusTipView.setText(orderDetail.getStatusTip());
        nameView.setText(orderDetail.getAddressInfo().getName());
        String provinceName = orderDetail.getAddressInfo().getProvince();
        String cityName = orderDetail.getAddressInfo().getCity();
        String areaName = orderDetail.getAddressInfo().getDistrict();
        // Each address part is followed by a space even when empty. Province "A", an empty city,
        // district "C" and street "D" give "A  C D".
        StringBuilder buffer = new StringBuilder();
        buffer.append(TextUtils.isEmpty(provinceName) ? "" : provinceName).append(" ");
        buffer.append(TextUtils.isEmpty(cityName) ? "" : cityName).append(" ");
        buffer.append(TextUtils.isEmpty(areaName) ? "" : areaName).append(" ");
        addressView.setText(buffer.toString() + orderDetail.getAddressInfo().getAddress());
        phoneView.setText(orderDetail.getAddressInfo().getMobile());

        projectNameView.setText(orderDetail.getItemName());
        aAmountView.setText(orderDetail.getSupportAmount());
        quantityTitleView.setText(orderDetail.getQuantityTitle());
        deliverTipView.setText(orderDetail.getDeliverTip());
        totalTitleView.setText(orderDetail.getTotalTitle());
        totalAmountView.setText(orderDetail.getTotalAmount());
        totalAmountView.setTextColor(getResources().getColor(R.color.special_text_color));
        //显示支付详细信息
        // 应付款
        payableTotalTitleView.setText(orderDetail.getPayableAmountTitle());
        payableTotalValueView.setText(orderDetail.getPayableAmount());
        // 运费
        deliverFeeTitleView.setText(orderDetail.getDeliverTipTitle());
        deliverFeeValueView.setText(orderDetail.getDeliverTip());

        orderTitleView.setText(orderDetail.getOrderTitle() + orderDetail.getOrderNo());
        createTimeView.setText(orderDetail.getCreateTimeTitle() + orderDetail.getCreateTime());
        if (TextUtils.isEmpty(orderDetail.getPayTime())) {
            payTimeView.setVisibility(View.GONE);
        } else {
            payTimeView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) createTimeView.getLayoutParams();
            // The margin is 4 dp converted to pixels. At density 2.0 that is an 8 px bottom margin
            // on createTimeView, separating it from the line shown below.
            layoutParams.setMargins(0, 0, 0, (int) (4 * getDensity()));
            createTimeView.setLayoutParams(layoutParams);
            payTimeView.setText(orderDetail.getPayTimeTitle() + orderDetail.getPayTime());
        }
        if (TextUtils.isEmpty(orderDetail.getRemarkPrompt())) {
            remarkPromptView.setVisibility(View.GONE);
        } else {
            remarkPromptView.setVisibility(View.VISIBLE);
            // Applies the same 4 dp bottom margin to createTimeView as the pay-time branch, so
            // either visible line gets the gap.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) createTimeView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, (int) (4 * getDensity()));
            createTimeView.setLayoutParams(layoutParams);
            if (orderDetail.getRemarkPrompt() != null) {
                // The regex removes every carriage return and line feed, so the remark stays on
                // one line after its title.
                String rp = orderDetail.getRemarkPrompt().replaceAll("\r|\n", "");
                remarkPromptView.setText(orderDetail.getRemarkPromptTitle() + rp);
            }
        }
    }

    /**
     * Formats an amount string: the first character is drawn at 70% size, and the digits between
     * it and the decimal point are drawn bold. For "$12.50", "$" is smaller, "12" is bold and
     * ".50" is plain.
     */
    private void showTotalAmount(String totalAmount) {
        try {
            SpannableStringBuilder spanCMName = new SpannableStringBuilder(totalAmount);
            // setSpan throws on an empty string, and on a string whose first "." sits at index 0.
            // In both cases the catch below shows the plain text instead.
            spanCMName.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (totalAmount.contains(".")) {
                int index = totalAmount.indexOf(".");
                spanCMName.setSpan(new StyleSpan(Typeface.BOLD), 1, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            totalAmountView.setText(spanCMName);
        } catch (Exception e) {
            totalAmountView.setText(totalAmount);
        }
    }

    /**
     * 获取屏幕密度
     */
    public float getDensity() {
        // Pixels per dp for this screen, used to turn dp margins into the pixel values that
        // setMargins expects.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * 取消订单提示
     *
     * @param orderNo
     */
    private void showCancelConfirm(final String orderNo) {
        // The left button only closes the dialog. The right button closes it and cancels the order
        // number captured when the dialog was shown.
        cancelDialog = DialogUtil.showDialog(activity,
                getString(R.string.tx_cancel_order),
                getString(R.string.tx_cancel_life_card_alert),
                getString(R.string.tx_return), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelDialog.cancel();
                    }
                }, getString(R.string.tx_cancel_order),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cancelDialog.cancel();
                        cancelOrder(orderNo);
                    }
                });
    }

    /**
     * 启动订单取消的倒计时
     *
     * @param timeToCancel
     */
    private void startCountDown(long timeToCancel) {
        // Stops any earlier timer before replacing the reference, so only one countdown updates
        // payView.
        if (cancelCountDown != null) {
            cancelCountDown.cancel();
        }
        // Counts down the remaining pay time. onTick writes the formatted time to payView, and
        // onFinish hides the pay UI and refetches the order.
        cancelCountDown = new CountDownTimer(timeToCancel, TICK_INTERVAL_MS) {

            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }

            @Override
            public void onTick(final long millisUntilFinished) {
                // 显示倒计时
                payView.setText(TimeFormat.formatCountDown(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // The null check skips the teardown once the field has been cleared in onDestroy.
                if (cancelCountDown != null) {
                    cancelCountDown.cancel();

                    // 关闭支付界面
                    contentFrame.setVisibility(View.GONE);
                    bottomPayLayout.setVisibility(View.GONE);
                    dotLineView.setVisibility(View.GONE);
                    // Resets the tip colour before the reload, which then redraws the page from
                    // the server's new state.
                    statusTipView.setTextColor(getResources().getColor(R.color.main_color));
                    //倒计时结束后，重新查询详情
                    loadOrderDetail();
                }
            }
        };
        cancelCountDown.start();
    }

    @Override
/**
 * 重写点击返回键事件
 */
    public void onBackPressed() {
        // Runs the default back handling, then sets the application's update-checked flag and
        // finishes through exitPage.
        super.onBackPressed();
        exitPage();
    }


    // 关闭订单详细页面
    private void exitPage() {
        // Sets the application's update-checked flag before closing, as the successful cancel path
        // also does.
        SalaryApplication.getInstance().setUpdateChecked(true);
        finish();
    }

    /**
     * Delivered on the main thread by EventBus, so views and startActivity can be used directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPayResultEvent(PayResultEvent resultEvent) {
        LogUtil.e("lordavik", "MyLifeOrderDetailAct StateonEventMainThread **************微信支付结果页面***************");
        int resultCode = resultEvent.getResultCode();
        LogUtil.e("lordavik", "支付结果" + resultCode);
        Intent intent = null;
        switch (resultCode) {
            // Codes -2 and -1 leave the page open and reload the detail, so it reflects the
            // unchanged order.
            case -2:
                loadOrderDetail();
                break;
            case -1:
                loadOrderDetail();
                break;
            //支付成功
            case 0: {
                // Code 0 opens OrderStateAct with the pay bean, fades out and closes this page.
                // Without a bean nothing happens. Any other code is ignored.
                if (payBean != null) {
                    intent = new Intent(this, OrderStateAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderBean", payBean); // 传入支付Bean
                    intent.putExtras(bundle);
                } else {
                    return;
                }
            }
            break;
            default:
                break;
        }

        if (intent != null) {
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    /*****
     * 微信支付sdk
     *****/
    // 初始化微信SDK
    private void initWxApi() {
        // Creates the SDK handle and registers the app id currently held by the application.
        // startWeixinPay calls this again after changing that id.
        wxApi = WXAPIFactory.createWXAPI(this,
                SalaryApplication.getInstance().getWxAppId());
        wxApi.registerApp(SalaryApplication.getInstance().getWxAppId());
    }

    //启动微信支付
    private void startWeixinPay(WeixinPayBaseBean payBean) {
        // Does nothing when there is no pay bean or its cancel time is negative, which is the same
        // expiry test used in showOrderDetail and payOrder.
        if (payBean == null || payBean.getCancelTime() < 0) // 没有支付详情或订单已过支付时间
            return;
        // 隐藏已经出现的对话框
        if (cancelDialog != null) {
            // Closes any dialog still showing from this page, such as the cancel confirmation,
            // before handing off to WeChat.
            cancelDialog.cancel();
        }

        String appid = payBean.getAppid();
        if (TextUtils.isEmpty(appid)) {
            appid = "YOUR_WECHAT_APP_ID";
        }

        // The bean's app id is stored in the application first, so the initWxApi call below
        // registers with it.
        SalaryApplication.getInstance().setWxAppId(appid);
        // 重新初始化微信注册
        initWxApi();
        // 是否安装微信客户端
        boolean isWxInstalled = WeixinUtil.isAppInstalled(wxApi, appid);
        // When the WeChat client is missing, only an informational dialog is shown. Its single
        // button closes it, and no payment starts.
        if (!isWxInstalled) {// 没有安装微信客户端
            // 提示安装微信客户端
            cancelDialog = DialogUtil.showDialog(this,
                    getString(R.string.app_name),
                    getString(R.string.no_weixin), null,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (cancelDialog != null) {
                                cancelDialog.cancel();
                            }
                        }
                    });
        } else {// 有微信
            // 保存微信订单信息
            ((SalaryApplication) getApplication()).setWeixinPayInfo(payBean);
            // 发起微信支付
            WeixinUtil.getInstance().pay(wxApi, payBean, "");
        }
    }

    /**
     * Asks the server for fresh pay parameters for the loaded order, then launches WeChat pay or
     * reloads the detail. It uses its own listener, so the result bypasses onDataRequestSucceed.
     */
    private void payOrder() {
        if (orderDetail == null) {
            ToastUtil.show((Context) activity, "重新获取订单详情");
            return;
        }
        // The project id and project type are sent as strings, built by concatenating them with an
        // empty string.
        ParserPayUnifier payUnifierParser = new ParserPayUnifier(orderDetail.getProjectId() + "", orderDetail.getOrderNo(), orderDetail.getProjectType() + "");
        requestTask = new DataRequest(this, payUnifierParser, new DataRequestListener() {
            @Override
            public void onDataRequestSucceed(InterfaceParser interfaceParser) {
                requesting = false;
                payBean = ((ParserPayUnifier) interfaceParser).weixinPayBaseBean;
                if (payBean != null) {
                    orderNo = payBean.getOrderNo();
                }
                // A missing bean or a negative cancel time means payment cannot start, so the page
                // reloads to show the order's current state.
                if (payBean == null || payBean.getCancelTime() < 0) {
                    loadOrderDetail();
                } else {
                    // 启动微信
                    startWeixinPay(payBean);
                }
            }

            @Override
            public void onDataRequestError(RequestError requestError) {
                requesting = false;
                // For code 7 the server's own message is shown in a dialog whose button reloads
                // the order. Other codes go to the request's default handling.
                if (requestError.errorCode == 7) {
                    ServerError serverError = requestError.getServerError();
                    DialogUtil.showDialog(activity, activity.getString(R.string.app_name), serverError.getMessage(),
                            null, backClickListener);
                } else {
                    requestTask.handleError(requestError);
                }
            }
        });

        requestTask.setLoadingView(payView);
        requestTask.execute();
    }

    // 关闭提示框并重新查询订单详情
    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Closes every dialog shown through DialogUtil, then refetches the order so the page
            // matches the server after the pay error.
            DialogUtil.dismissAll();
            loadOrderDetail();
        }
    };

    /**
     * 打开商品详情页面
     */
    private void openProjectDetail() {
        if (orderDetail == null) {
            return;
        }
        // 单纯跳转，不需要处理返回结果
        Intent intent = new Intent(this, FragmentContainerAct.class);
        // Passes the project id as a long under productId. FragmentContainerAct gets the fragment
        // to host by class name in the class extra.
        Bundle args = new Bundle();
        args.putLong("productId", orderDetail.getProjectId());
        intent.putExtras(args);
        String className = FragmentLifeProductDetail.class.getName();
        intent.putExtra("class", className);
        startActivity(intent);
    }
}
