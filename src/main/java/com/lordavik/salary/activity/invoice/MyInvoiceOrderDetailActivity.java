/*
 * Shows one invoice order's detail screen. It loads the order by number through DataRequest and
 * binds the status, recipient address, first express record, invoice rows and times into views.
 * For an unpaid order it shows a pay-deadline countdown with pay and cancel buttons. Paying first
 * sends a unified-order request, then hands the returned bean to the WeChat SDK; the result comes
 * back as a PayResultEvent on EventBus, which either opens the order state screen or reloads the
 * detail. One requesting flag keeps detail and cancel requests from overlapping, and
 * onDataRequestSucceed dispatches on the parser's class.
 */
package com.lordavik.salary.activity.invoice;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.OrderStateAct;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.activity.life.ExpressRecordAct;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.bean.invoice.InvoiceOrderDetail;
import com.lordavik.salary.bean.life.ExpressInfo;
import com.lordavik.salary.bean.region.AddressInfo;
import com.lordavik.salary.event.PayResultEvent;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserPayUnifier;
import com.lordavik.salary.parser.invoice.ParserInvoiceOrderCancel;
import com.lordavik.salary.parser.invoice.ParserInvoiceOrderDetail;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.TimeFormat;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.WeixinUtil;
import com.lordavik.salary.view.IconFontView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class MyInvoiceOrderDetailActivity extends BaseFragmentAct implements
        OnClickListener, DataRequestListener {
    /**
     * Tick length in milliseconds for the pay countdown, so the remaining-time text updates about
     * once a second.
     */
    private static final long COUNTDOWN_INTERVAL = 1000;
    private Activity activity;
    /**
     * Set when a return from WeChat pay is already flagged. onResume clears it unless it schedules
     * the gesture check, and onNewIntent sets it after a payment starts so the following onResume
     * skips that check.
     */
    public boolean payReturnPending = false;
    private IWXAPI wxApi;
    private String orderNoBackup;
    /**
     * Boxed, so null means neither onCreate nor onPause has set it yet. onPause sets it true, and
     * each onResume reads it and then resets it to false.
     */
    private Boolean resumeFromPay;
    /**
     * Read from the "startpay" extra; true means the intent carries a pay bean that is sent to
     * WeChat at once.
     */
    private boolean startPay;

    private View rootView;
    private LinearLayout backLayout;
    private TextView statusText;
    private TextView statusTipText;
    private LinearLayout empLayout;
    private TextView empText;
    private ImageView empImage;
    private RelativeLayout waitPayLayout;
    private TextView tvPayCancel;
    private TextView tvPay;
    private TextView tvShowTime;
    /**
     * At most one countdown runs, because every path that starts a timer or rebinds the order
     * cancels the previous timer first.
     */
    private CountDownTimer countDownTimer;
    private FrameLayout bottomControllerLayout;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private TextView orderNumText;
    private TextView createTimeText;
    private TextView tvPayTime;
    private TextView tvRemark;
    private String orderNo;
    /**
     * The last loaded order, null until the first detail request succeeds; the pay button and the
     * express row do nothing while it is null.
     */
    private InvoiceOrderDetail invoiceOrderDetail;
    private Dialog dialog;
    /**
     * Lets only one detail or cancel request be in flight. It is cleared when either succeeds and
     * on any error; pay-unifier requests do not check it.
     */
    private boolean requesting;
    /**
     * The bean for the current payment; openOrderState passes it on and does nothing when it is
     * null.
     */
    private WeixinPayBaseBean orderBean;
    /**
     * Taken from the "from_list" extra; it decides whether going back just finishes or reopens the
     * invoice list.
     */
    private boolean fromList;

    private LinearLayout autoContentLayout;
    private TextView tvExpressContent;
    private TextView tvExpressTime;
    private String extData;
    private LinearLayout expressLayout;
    private Bundle extras;
    /**
     * The most recent request started; each new request overwrites it.
     */
    private DataRequest requestTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        rootView = getLayoutInflater().inflate(
                R.layout.activity_my_invoice_order_detail, null);
        setContentView(rootView);

        // 注册支付结果事件，收到后刷新界面
        EventBus.getDefault().register(this);

        // Builds the WeChat API with the app id the application holds now; payWithWeixin rebuilds
        // it once a bean's own app id has been stored.
        initWxApi();

        // Cleared before reading extras, so a missing bundle or a missing extra leaves the pay
        // flow off.
        startPay = false;
        extras = getIntent().getExtras();
        if (extras != null) {
            orderBean = (WeixinPayBaseBean) extras.getSerializable("orderBean");
            extData = extras.getString("extData");
            startPay = extras.getBoolean("startpay", false);

            if (startPay) {// 根据是否需要调起微信支付来显示dialog
                DialogUtil.showLoading(activity);

                // Marks the first onResume as following a WeChat launch, so onResume may schedule
                // the gesture check.
                resumeFromPay = true;
                // The detail request then targets the order being paid, unless initArgs replaces
                // the number.
                orderNo = orderBean.getOrderNo();
                payWithWeixin(orderBean);
            }
        }
        initViews();

        // initArgs runs after the payment start, so orderNo here is replaced by the "order_no"
        // extra when that extra is present; when it is absent, the pay bean's order number stays.
        initArgs();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Needed because initArgs and the lines below read getIntent(), which would otherwise
        // still return the first intent.
        setIntent(intent);
        LogUtil.log("onNewIntent");

        initWxApi();

        extras = getIntent().getExtras();
        if (extras != null) {
            orderBean = (WeixinPayBaseBean) extras.getSerializable("orderBean");
            extData = extras.getString("extData");
            startPay = extras.getBoolean("startpay", false);

            if (startPay) {// 根据是否需要调起微信支付来显示dialog
                DialogUtil.showLoading(activity);

                payWithWeixin(orderBean);
                // Unlike onCreate, a relaunch flags payReturnPending instead of resumeFromPay. The
                // next onResume therefore takes its else branch and only reloads the detail.
                payReturnPending = true;
                orderNo = orderBean.getOrderNo();

            }
        }
        initArgs();
    }

    /**
     * Looks up every view and wires the click handlers. It runs before any request is started,
     * because bindOrderDetail and showError write to these fields.
     */
    private void initViews() {
        bottomControllerLayout = (FrameLayout) findViewById(R.id.frame_bottom_order_controller);
        waitPayLayout = (RelativeLayout) findViewById(R.id.relative_style_waitpay);
        backLayout = (LinearLayout) findViewById(R.id.head_left_lay);
        statusText = (TextView) findViewById(R.id.tv_status);
        statusTipText = (TextView) findViewById(R.id.tv_statusTip);
        empLayout = (LinearLayout) findViewById(R.id.emp_lay);
        // The empty/error panel starts hidden; showError reveals it, and tapping it retries the
        // detail request.
        empLayout.setVisibility(View.GONE);
        empText = (TextView) empLayout.findViewById(R.id.emp_text);
        empImage = (ImageView) empLayout.findViewById(R.id.emp_img);
        expressLayout = (LinearLayout) findViewById(R.id.linear_express);
        tvExpressContent = (TextView) findViewById(R.id.tv_express_content);
        tvExpressTime = (TextView) findViewById(R.id.tv_express_time);
        expressLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The express row opens the full tracking list only when at least one express
                // record exists. It passes the invoice number, and the project id and type as
                // strings.
                if (invoiceOrderDetail != null
                        && invoiceOrderDetail.getExpressInfos() != null && invoiceOrderDetail.getExpressInfos().size() > 0) {
                    Intent intent = new Intent(activity,
                            ExpressRecordAct.class);
                    intent.putExtra("express_recordno", invoiceOrderDetail.getInvoiceNo());
                    intent.putExtra("express_recordid", "" + invoiceOrderDetail.getProjectId());
                    intent.putExtra("express_recordtype", "" + invoiceOrderDetail.getProjectType());
                    startActivity(intent);
                }
            }
        });
        tvPayCancel = (TextView) findViewById(R.id.tv_pay_cancel);

        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvShowTime = (TextView) findViewById(R.id.tv_show_time);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        addressText = (TextView) findViewById(R.id.tv_address);
        orderNumText = (TextView) findViewById(R.id.tv_ordernum);
        createTimeText = (TextView) findViewById(R.id.tv_createtime);
        tvPayTime = (TextView) findViewById(R.id.tv_paytime);
        tvRemark = (TextView) findViewById(R.id.tv_remark);

        backLayout.setOnClickListener(this);
        tvPayCancel.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        empLayout.setOnClickListener(this);
    }

    private void addInvoiceItems(List<InvoiceOrderDetail.InvoiceItem> items) {
        autoContentLayout = (LinearLayout) rootView.findViewById(R.id.linear_auto_content);
        // Old rows are removed only when new items exist. A null or empty list adds an empty table
        // beside the old rows.
        if (items != null && items.size() > 0) {
            autoContentLayout.removeAllViews();
        }
        // The top margin below is converted from dp to pixels; at density 3.0, 10 dp becomes 30
        // px.
        float density = getDensity();
        TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, (int) (10 * density), 0, 0);
        TableLayout tableLayout = new TableLayout(this);
        tableLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        for (int i = 0; items != null && i < items.size(); i++) {
            final InvoiceOrderDetail.InvoiceItem item = items.get(i);
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater()
                    .inflate(R.layout.item_row_2, null);
            TextView keyText = (TextView) linearLayout.findViewById(R.id.tv_row_key);
            TextView valueText = (TextView) linearLayout.findViewById(R.id.tv_row_value);
            IconFontView infoIcon = (IconFontView) linearLayout.findViewById(R.id.ifv_row_info);
            // A row whose item has sub-details shows an info icon and opens InvoiceInfoActivity
            // with that item; other rows get no click action.
            if (item.itemDetails != null && item.itemDetails.size() > 0) {
                infoIcon.setVisibility(View.VISIBLE);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, InvoiceInfoActivity.class);
                        intent.putExtra("info", item);
                        startActivity(intent);
                    }
                });
            } else {
                infoIcon.setVisibility(View.GONE);
            }
            tableLayout.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The last row's value gets the highlight colour and all others the normal text
            // colour; with three items only index 2 is highlighted.
            if (i == items.size() - 1) {
                valueText.setTextColor(getResources().getColor(R.color.special_text_color));
            } else {
                valueText.setTextColor(getResources().getColor(R.color.tx_4a));
            }
            keyText.setText(item.title);
            valueText.setText(item.value);
        }
        autoContentLayout.addView(tableLayout, lp);
    }

    /**
     * Applies the "order_no" extra when present and registers finishReceiver for the close
     * broadcast, so another screen can close this one.
     */
    private void initArgs() {
        // 从上个页面获取要展示的订单号
        if (getIntent().getStringExtra("order_no") != null) {
            orderNo = getIntent().getStringExtra("order_no");
        }
        fromList = getIntent().getBooleanExtra("from_list", false);
        IntentFilter filter = new IntentFilter("com.myinsurance.order.surrender.colosedetail");
        registerReceiver(finishReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The gesture check is scheduled only when the screen resumes after a pause or a pay
        // launch from onCreate, no return is already flagged, and isNeedGesture2 returns true. In
        // every other case the flag is cleared.
        if (resumeFromPay != null && resumeFromPay && !payReturnPending
                && isNeedGesture2()) {
            payReturnPending = true;
            scheduleGestureCheck();
        } else {
            payReturnPending = false;
        }
        // Reset, so the next resume counts as a pay return only if onPause or onCreate sets it
        // again.
        resumeFromPay = false;

        // The detail is requested on every resume, so payments or cancels made on other screens
        // show up here.
        requestOrderDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, including leaving for WeChat, marks the next resume as a possible return from
        // payment.
        resumeFromPay = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Clears the inherited created flag the first time the window gains focus.
        if (created && hasFocus) {
            created = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by isClickAllowed are dropped before any action runs.
        if (!isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.head_left_lay:
                goBack();
                break;

            case R.id.tv_pay_cancel:
                showCancelDialog(orderNo);
                break;

            case R.id.tv_pay:
                if (invoiceOrderDetail != null) {
                    // The invoice number is sent as the order number of the unified-order request.
                    startWeixinPay(invoiceOrderDetail.getProjectId(), invoiceOrderDetail.getInvoiceNo(), invoiceOrderDetail.getProjectType());
                }
                break;

            case R.id.emp_lay:
                requestOrderDetail();
                break;
        }
    }

    /**
     * 统一下单，成功后调起微信支付
     *
     * @param id      项目id
     * @param orderNo 订单号
     * @param type    项目类型
     */
    private void startWeixinPay(int id, String orderNo, int type) {
        // The loading dialog stays until onDataRequestSucceed or showError dismisses it; the id
        // and type are sent as strings.
        DialogUtil.showLoading(activity);
        LogUtil.log("id:" + id + "|orderNo:" + orderNo + "|type:" + type);
        ParserPayUnifier mOrderDetailParser = new ParserPayUnifier(id + "",
                orderNo, type + "");
        requestTask = new DataRequest(activity, mOrderDetailParser, this);
        requestTask.execute();
    }

    private void requestOrderDetail() {
        // A call made while a detail or cancel request is in flight is ignored, so repeated
        // resumes or timer finishes do not stack requests.
        if (!requesting) {
            DialogUtil.showLoading(activity);
            requesting = true;
            // Uses the current orderNo, which comes either from the pay bean or from the
            // "order_no" extra.
            ParserInvoiceOrderDetail mOrderDetailParser = new ParserInvoiceOrderDetail(
                    orderNo);
            requestTask = new DataRequest(MyInvoiceOrderDetailActivity.this, mOrderDetailParser, this);
            requestTask.execute();
        }

    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // The loader is dismissed for every result before dispatching on the parser's class.
        DialogUtil.dismissLoading();
        if (parser instanceof ParserInvoiceOrderDetail) {
            requesting = false;
            invoiceOrderDetail = ((ParserInvoiceOrderDetail) parser).invoiceOrderDetail;
            bindOrderDetail();
        } else if (parser instanceof ParserInvoiceOrderCancel) {
            requesting = false;
            boolean cancelResult = ((ParserInvoiceOrderCancel) parser).response;
            if (cancelResult) {
                // After a successful cancel, the countdown stops, the application is flagged to
                // refresh, and the detail reloads to show the new status.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                SalaryApplication.getInstance().setNeedRefresh(true);
                requestOrderDetail();
                ToastUtil.show((Context) activity, "取消订单成功");
            } else {
                ToastUtil.show((Context) activity, "取消订单失败");
            }
        } else if (parser instanceof ParserPayUnifier) {
            ParserPayUnifier payUnifier = (ParserPayUnifier) parser;
            if (payUnifier.weixinPayBaseBean != null) {
                // A positive cancel time means the order can still be paid, so WeChat is launched;
                // zero or less reloads the detail instead. A null bean does nothing more than
                // dismiss the loader.
                if (payUnifier.weixinPayBaseBean.getCancelTime() > 0) {
                    payWithWeixin(payUnifier.weixinPayBaseBean);
                } else {
                    requestOrderDetail();
                }
            }

        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        // Clears the guard so the user can retry from the error panel.
        requesting = false;
        showError(error, null);
    }

    /**
     * 支付结果
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPayResult(PayResultEvent event) {
        LogUtil.e("salary", "MyInvoiceOrderDetailActivity onEventMainThread **************微信支付结果页面***************");
        LogUtil.e("salary", "支付结果" + event.getCode());
        // Code 0 opens the order state screen and finishes this one, and any other code reloads
        // the detail; the countdown is stopped in both cases.
        handlePayCode(event.getCode());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 支付返回-处理逻辑
     */
    private void handlePayCode(int code) {
        if (code == 0) {
            openOrderState();
        } else {
            requestOrderDetail();
        }


    }

    /**
     * 订单状态页面
     */
    private void openOrderState() {
        if (orderBean != null) {
            Intent intent = new Intent(
                    this,
                    OrderStateAct.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderBean", orderBean);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // Finishing removes this detail screen from the back stack, so back from the state
            // screen does not return here.
            finish();
        }
    }

    public void showError(RequestError e, String msg) {
        DialogUtil.dismissLoading();
        if (e != null) {
            // Error codes 0 and 7 only dismiss the loader and leave the screen as it is, while
            // other codes show the no-network panel. A null error shows the no-data panel with msg
            // as its text.
            switch (e.code) {
                case 0:
                case 7:
                    break;
                default:
                    empLayout.setVisibility(View.VISIBLE);
                    empImage.setBackgroundResource(R.mipmap.no_net);
                    empText.setText(R.string.tx_no_net_refresh);
                    break;
            }
        } else {
            empLayout.setVisibility(View.VISIBLE);
            empImage.setBackgroundResource(R.mipmap.no_data);
            empText.setText(msg);
        }

    }

    private void bindOrderDetail() {
        // A null order leaves every view unchanged.
        if (invoiceOrderDetail != null) {
            empLayout.setVisibility(View.GONE);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Status 1 shows the pay bar and starts the countdown from a non-negative cancel time;
            // a negative time only shows a toast. Statuses 3 and 4 hide the bar, status 2 keeps
            // the current visibility, and other statuses hide only the outer frame.
            if (invoiceOrderDetail.getStatus() == 1) {
                bottomControllerLayout.setVisibility(View.VISIBLE);
                waitPayLayout.setVisibility(View.VISIBLE);
                if (invoiceOrderDetail.getCancelTime() < 0) {
                    ToastUtil.show((Context) activity, "订单已过支付时间，已关闭");
                } else {
                    startCountDown(invoiceOrderDetail.getCancelTime());
                }
            } else if (invoiceOrderDetail.getStatus() == 3
                    || invoiceOrderDetail.getStatus() == 4) {
                bottomControllerLayout.setVisibility(View.GONE);
                waitPayLayout.setVisibility(View.GONE);
            } else if (invoiceOrderDetail.getStatus() == 2) {

            } else {
                bottomControllerLayout.setVisibility(View.GONE);
            }
            // 收件人信息
            AddressInfo adressInfo = invoiceOrderDetail.getAdressInfo();
            if (adressInfo != null) {
                nameText.setText(adressInfo.getName());
                phoneText.setText(adressInfo.getMobile());
                // Province, city, district and street are joined in that order with single spaces.
                addressText.setText(adressInfo.getProvince() + " " + adressInfo.getCity() + " " + adressInfo.getDistrict() + " " + adressInfo.getAddress());
            }
            // 物流信息
            if (invoiceOrderDetail != null && invoiceOrderDetail.getExpressInfos() != null && invoiceOrderDetail.getExpressInfos().size() > 0) {
                expressLayout.setVisibility(View.VISIBLE);
                // Only the first record in the list is shown here; the full list opens from the
                // row's click handler.
                ExpressInfo expressInfo = invoiceOrderDetail.getExpressInfos().get(0);
                tvExpressContent.setText(expressInfo.getInfo());
                tvExpressTime.setText(expressInfo.getDate());
            } else {
                expressLayout.setVisibility(View.GONE);
            }
            // 状态
            if (invoiceOrderDetail.getStatus() == 5) {
                statusTipText.setTextColor(getResources().getColor(R.color.tx_9b));
            } else {
                statusTipText.setTextColor(getResources().getColor(R.color.main_color));
            }
            statusTipText.setText(invoiceOrderDetail.getStatusTip());

            // 发票信息
            addInvoiceItems(invoiceOrderDetail.getItems());

            // 申请时间
            if (TextUtils.isEmpty(invoiceOrderDetail.getApplyTime())) {
                // Each time or number row is hidden when its value is empty, and otherwise shows
                // its title followed by the value.
                tvPayTime.setVisibility(View.GONE);
            } else {
                tvPayTime.setVisibility(View.VISIBLE);
                tvPayTime.setText(invoiceOrderDetail.getApplyTimeTitle() + invoiceOrderDetail.getApplyTime());
            }
            // 订单编号
            if (TextUtils.isEmpty(invoiceOrderDetail.getInvoiceNo())) {
                orderNumText.setVisibility(View.GONE);
            } else {
                orderNumText.setVisibility(View.VISIBLE);
                orderNumText.setText(invoiceOrderDetail.getInvoiceNoTitle() + invoiceOrderDetail.getInvoiceNo());
            }
            // 下单时间
            if (TextUtils.isEmpty(invoiceOrderDetail.getCreateTime())) {
                createTimeText.setVisibility(View.GONE);
            } else {
                createTimeText.setVisibility(View.VISIBLE);
                createTimeText.setText(invoiceOrderDetail.getCreateTimeTitle() + invoiceOrderDetail.getCreateTime());
            }
        }
    }

    /**
     * 获取当前屏幕的密度
     */
    public float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    /**
     * Counts down the given milliseconds in one-second ticks and shows the formatted remainder, so
     * 90000 gives a 90-second countdown. When it finishes, it reloads the detail to fetch the
     * order's status after the deadline.
     */
    private void startCountDown(long time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(time, COUNTDOWN_INTERVAL) {

            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                tvShowTime.setText(TimeFormat.formatCountdown(millisUntilFinished) + "");
            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    requestOrderDetail();

                }

            }
        };
        countDownTimer.start();
    }

    /**
     * 跳转微信支付
     *
     * @param bean
     */
    private void payWithWeixin(WeixinPayBaseBean bean) {
        // The bean is stored even when it is null or past its deadline, so openOrderState always
        // uses the most recent one.
        orderBean = bean;
        // 判断是否需要支付
        if (bean != null && bean.getCancelTime() >= 0) {
            if (dialog != null) {
                dialog.cancel();
            }
            // 调起微信支付
            String appId = bean.getAppid();
            if (TextUtils.isEmpty(appId)) {
                // An empty app id from the bean falls back to a fixed id string.
                appId = "YOUR_WEIXIN_APP_ID";
            }
            // 根据appId，注册
            SalaryApplication.getInstance().setWeixinAppId(appId);
            // The app id is stored before this call, because initWxApi reads it from the
            // application; the API is thus built and registered for this bean's id.
            initWxApi();
            if (!WeixinUtil.isWxAppSupported(wxApi, appId)) {
                // If the WeChat check fails, a tip dialog is shown instead; the dialog field keeps
                // it so a later payment can close it.
                dialog = DialogUtil.showTipDialog(this,
                        getString(R.string.app_name),
                        getString(R.string.no_weixin), null, new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (dialog != null) {
                                    dialog.cancel();
                                }
                            }
                        });
            } else {
                ((SalaryApplication) getApplication()).setPayOrderBean(bean);
                // The bean was stored on the application just before this call, so it is held
                // there while WeChat handles the payment.
                WeixinUtil.getInstance().pay(wxApi, bean, "");
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消对支付结果事件的注册
        EventBus.getDefault().unregister(this);
        // Stops the timer so its callbacks cannot touch views or start requests after the screen
        // is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // unregisterReceiver throws when the receiver is not registered, so any failure here is
        // caught and ignored.
        try {
            if (finishReceiver != null) {
                activity.unregisterReceiver(finishReceiver);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goBack();
    }

    private void goBack() {
        // From the list it just finishes. Otherwise it flags a refresh and starts
        // MyInvoiceActivity with CLEAR_TOP, which removes activities above an existing instance,
        // then finishes.
        if (fromList) {
            finish();
        } else {
            SalaryApplication.getInstance().setNeedRefresh(true);
            Intent intent = new Intent(
                    activity, MyInvoiceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 取消订单
     */
    private void showCancelDialog(final String orderNo) {
        // The return button only closes the dialog; the cancel button closes it and sends the
        // cancel for the order number captured when the dialog opened.
        dialog = DialogUtil.showConfirmDialog(
                activity,
                getString(R.string.tx_cancel_order),
                getString(R.string.tx_cancel_life_card_alert),
                getString(R.string.tx_return), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                }, getString(R.string.tx_cancel_order),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        cancelOrder(orderNo);
                    }
                });
    }

    /**
     * 取消订单
     */
    private void cancelOrder(String orderNo) {
        // Shares the requesting guard with the detail request, so a cancel confirmed during a
        // detail load is dropped.
        if (!requesting) {
            requesting = true;
            DialogUtil.showLoading(activity);
            ParserInvoiceOrderCancel mOrderCancelParser = new ParserInvoiceOrderCancel(
                    orderNo);
            requestTask = new DataRequest(this, mOrderCancelParser, this);
            requestTask.execute();
        }
    }


    /**
     * Finishes this screen when the close broadcast registered in initArgs arrives, whatever the
     * intent carries.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * 微信支付
     */
    private void initWxApi() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(activity,
                SalaryApplication.getInstance().getWeixinAppId());
        // 将应用的appId注册到微信
        wxApi.registerApp(SalaryApplication.getInstance().getWeixinAppId());
    }
}
