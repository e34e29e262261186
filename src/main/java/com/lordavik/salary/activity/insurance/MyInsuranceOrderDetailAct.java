/*
 * Shows one insurance order's details and drives its follow-up actions: paying through WeChat,
 * cancelling an unpaid order, opening a query page and requesting surrender. Every server call
 * goes through a DataRequest with this activity as listener. onDataRequestSucceed dispatches on
 * the parser type: the detail response feeds bindOrderDetail, and the action responses lead to
 * toasts, dialogs, a payment or a fresh detail request. A payment starts either from the launching
 * intent (onCreate or onNewIntent with "startpay") or from the pay button via the unified-pay
 * request, and its outcome arrives later as a PayResultEvent on EventBus. The shared requesting
 * flag keeps only one detail, cancel or surrender request running at a time, and onResume asks for
 * the details on each resume, while payReturning and returningFromSubPage decide whether a gesture
 * check runs first.
 */
package com.lordavik.salary.activity.insurance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.OrderStateAct;
import com.lordavik.salary.activity.WebViewAct;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.adapter.InsuranceDetailAdapter;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.bean.insurance.InsuranceOrderDetail;
import com.lordavik.salary.bean.insurance.InsuranceOrderDetail.ItemDetail;
import com.lordavik.salary.bean.insurance.InsuranceOrderDetail.StatusText;
import com.lordavik.salary.bean.insurance.InsuranceOrderSurrenderResultBean;
import com.lordavik.salary.event.PayResultEvent;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.net.errors.ServerError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserPayUnifier;
import com.lordavik.salary.parser.insurance.ParserInsuranceOrderCancel;
import com.lordavik.salary.parser.insurance.ParserInsuranceOrderDetail;
import com.lordavik.salary.parser.insurance.ParserInsuranceOrderSurrender;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.DensityUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.TimeFormat;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.WeixinUtil;
import com.lordavik.salary.view.FixedExpandableListView;
import com.lordavik.salary.view.IconFontView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every button on the page and as the listener for every request it
 * starts, so both kinds of callback meet in this one object and share its fields.
 */
public class MyInsuranceOrderDetailAct extends BaseFragmentAct implements OnClickListener, DataRequestListener {

    private FrameLayout frameBottomController;

    private LinearLayout headLeftLayout;

    private LinearLayout cancelTimeLayout;

    private LinearLayout orderLayout;

    private RelativeLayout waitPayLayout;

    private RelativeLayout quitLayout;

    private TextView statusText;

    private TextView statusTipText;

    private RelativeLayout insuranceNameLayout;

    private TextView orderNameText;

    private TextView dotLine;

    private RelativeLayout orderInfoLayout;

    private TextView orderKeyText;

    private TextView orderValueText;

    private LinearLayout contentLayout;

    private LinearLayout empLayout;

    private TextView empText;

    private ImageView empImage;

    private View rootView;

    private TextView payCancelText;

    private TextView payText;

    private TextView tipsText;

    private TextView showTimeText;

    private TextView queryText;

    private TextView quitText;

    /**
     * Replaced by each new request, so onDataRequestError calls handleError on whichever request
     * was created last.
     */
    private DataRequest requester;

    /**
     * Set by requestDetail, requestCancel and requestSurrender and cleared by both listener
     * callbacks; while it is true those three methods do nothing, so a tap during a pending
     * request is dropped. The pay request neither checks nor sets it.
     */
    private boolean requesting;

    /**
     * Order number sent with detail and cancel requests; set from orderBean when a payment starts,
     * then from the "order_no" extra by loadOrderNoFromIntent.
     */
    private String orderNo;

    /**
     * At most one timer is live: each start or rebind cancels the previous one first, and
     * onDestroy cancels it so no tick touches the views after teardown.
     */
    private CountDownTimer countDownTimer;

    private static final long ONE_SECOND_MILLIS = 1000;

    /**
     * True only when the latest intent carried "startpay"; loadOrderNoFromIntent reads it to keep
     * the payment's order number.
     */
    private boolean startPay;

    /**
     * Rebuilt by registerWxApp with the app id stored in the application, and by launchWeixinPay
     * with the order's own app id.
     */
    private IWXAPI wxApi;

    /**
     * Shared by every dialog this screen opens; each new dialog replaces the reference, so a
     * listener's dialog.cancel() closes whichever dialog was stored last.
     */
    private Dialog dialog;

    private Bundle extras;

    private String extData;

    /**
     * Boxed so it can stay null: onCreate sets it only on a payment launch, onPause sets it true,
     * and onResume reads it and then resets it to false, hence the null check there.
     */
    private Boolean payReturning;

    /**
     * openOrderState hands this payload to the order state page and does nothing while it is null.
     */
    private WeixinPayBaseBean orderBean; //微信支付所需信息

    /**
     * Set before opening a web page, or on a payment relaunch through onNewIntent, so the next
     * onResume skips the gesture check once and then clears the flag.
     */
    public boolean returningFromSubPage = false;

    /**
     * Null until the first detail response arrives; onDataRequestError shows the empty state only
     * while it is still null, so a failed refresh keeps the last content on screen.
     */
    private InsuranceOrderDetail orderDetail;

    /**
     * Same object as this, kept for the helper calls and anonymous listeners that need a Context
     * or an Activity.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // Kept in rootView so renderDetailSections and renderOrderLines can look up their
        // containers from it.
        rootView = getLayoutInflater().inflate(R.layout.activity_my_insurance_detail, null);
        setContentView(rootView);

        //注册EventBus
        EventBus.getDefault().register(this);


        // Prepares the WeChat API with the app id held by the application, before any payment in
        // the intent is launched.
        registerWxApp();
        startPay = false;
        extras = getIntent().getExtras();

        if (extras != null) {
            orderBean = (WeixinPayBaseBean) extras.getSerializable("orderBean");
            extData = extras.getString("extData");
            startPay = extras.getBoolean("startpay", false);
            // A payment launch shows loading and starts WeChat at once, before the views are
            // bound; payReturning is set so the first onResume takes the gesture-check path when
            // isNeedGesture2() allows it.
            if (startPay) {
                DialogUtil.showLoading(activity); //这里要显示一个加载框
                payReturning = true;
                orderNo = orderBean.getOrderNo();
                launchWeixinPay(orderBean);
            }
        }

        // Views must be bound before any response arrives, since bindOrderDetail and
        // showEmptyState write to them.
        bindViews();
        // This runs after the pay branch, so orderNo is overwritten with the "order_no" extra. If
        // that extra is absent during a pay launch, the number taken from orderBean is kept.
        loadOrderNoFromIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() and loadOrderNoFromIntent would keep reading the extras
        // the activity was created with.
        setIntent(intent);
        LogUtil.log("onNewIntent");
        // Re-registers with the stored app id, which launchWeixinPay may have replaced with an
        // order's own id.
        registerWxApp();

        extras = getIntent().getExtras();
        if (extras != null) {
            orderBean = (WeixinPayBaseBean) extras.getSerializable("orderBean");
            extData = extras.getString("extData");
            startPay = extras.getBoolean("startpay", false);
            // Unlike onCreate, this path marks returningFromSubPage rather than payReturning, so
            // the following onResume skips the gesture check and only refreshes the details.
            if (startPay) {
                DialogUtil.showLoading(activity); //这里要显示一个加载框
                launchWeixinPay(orderBean);

                returningFromSubPage = true;
                orderNo = orderBean.getOrderNo();
            }
        }
        // Same order-number rule as in onCreate, applied to the new intent.
        loadOrderNoFromIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // payReturning is true after any onPause or a payment launch in onCreate, so the check
        // runs on a return to this screen. When a sub-page or a payment relaunch has set
        // returningFromSubPage, the check is skipped and that one-shot flag is consumed instead.
        if (payReturning != null && payReturning && !returningFromSubPage && isNeedGesture2()) {
            scheduleGestureCheck(); //这种场景是需要进行手势密码判断
        } else {
            returningFromSubPage = false;
        }
        payReturning = false;
        // Details are fetched on each resume, which also refreshes the order state after WeChat or
        // a sub-page returns.
        requestDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the next onResume is a return to this screen rather than the first display.
        payReturning = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate; cancelling the timer stops both the ticks and the
        // onFinish refresh once the activity is gone.
        EventBus.getDefault().unregister(this);
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // created is inherited; this class only clears it on the first window focus.
        if (created && hasFocus) {
            created = false;
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Loading is dismissed and requesting cleared for every response type before the parser
        // class is checked.
        DialogUtil.dismissLoading();
        requesting = false;
        if (parser instanceof ParserInsuranceOrderDetail) {
            orderDetail = ((ParserInsuranceOrderDetail) parser).axbMyOrderDetail;
            bindOrderDetail();
        } else if (parser instanceof ParserInsuranceOrderCancel) {
            ParserInsuranceOrderCancel parserInsuranceOrderCancel = (ParserInsuranceOrderCancel) parser;
            // On success the countdown is stopped so it cannot fire a refresh, and the page closes
            // through finishAndRefresh.
            if (parserInsuranceOrderCancel.response) {
                if (null != countDownTimer) {
                    countDownTimer.cancel();
                }
                ToastUtil.show((Context) activity, "取消保单成功");
                finishAndRefresh();
            } else {
                ToastUtil.show((Context) activity, "取消保单失败");
            }
        } else if (parser instanceof ParserPayUnifier) {
            ParserPayUnifier unifier = (ParserPayUnifier) parser;
            // The cashier response replaces orderBean, but WeChat is launched only when its cancel
            // time is positive; with zero or less, this branch starts no payment and shows no
            // message.
            if (unifier.weixinPayBaseBean != null) {
                //这里存储一下收银台返回的微信支付json串
                orderBean = unifier.weixinPayBaseBean;
                if (orderBean.getCancelTime() > 0) {
                    launchWeixinPay(orderBean);
                }
            }
        } else if (parser instanceof ParserInsuranceOrderSurrender) {
            ParserInsuranceOrderSurrender parserInsuranceOrderSurrender = (ParserInsuranceOrderSurrender) parser;
            InsuranceOrderSurrenderResultBean bean =
                    parserInsuranceOrderSurrender.surrenderOrderResultBean;
            // The surrender result is shown in a dialog whose OK reloads the details; an empty
            // message leaves the page as it is.
            if (bean != null && !TextUtils.isEmpty(bean.msgContent)) {
                showMessageDialog(bean.msgContent);
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogUtil.dismissLoading();
        requesting = false;
        // Error code 7 shows the server's message in an alert whose button reruns requestDetail
        // through retryClickListener, and handleError is not called.
        if (error.code == 7) {
            ServerError serverError = error.getServerError();
            DialogUtil.showAlert(activity, activity.getString(R.string.app_name), serverError.getMessage(), null, retryClickListener);
        } else {
            // Other codes go to handleError first; code 3 also toasts the no-network text. Either
            // way the empty state appears only when no details were loaded yet.
            requester.handleError(error);

            if (error.code == 3) {
                ToastUtil.show((Context) activity, getString(R.string.no_network));
                if (orderDetail == null) {
                    showEmptyState(true, getString(R.string.no_network));
                }
            } else {
                if (orderDetail == null) {
                    showEmptyState(true, null);
                }
            }
        }
    }

    /**
     * Retry handler for the code 7 alert; requestDetail does nothing if another guarded request is
     * still running.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            DialogUtil.dismissAlert();
            requestDetail();
        }
    };

    @Override
    public void onClick(View view) {
        // isClickAllowed is inherited; when it refuses, the tap is dropped before any branch runs.
        if (!isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.head_left_lay:
                finishAndRefresh();
                break;
            case R.id.relative_insurance_name:
                // Opens the product's H5 page only when a URL is present; returningFromSubPage
                // keeps the gesture check from running when the user comes back.
                if (!TextUtils.isEmpty(orderDetail.getH5Url())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "");
                    bundle.putString("url", orderDetail.getH5Url());
                    bundle.putBoolean("tomylcb", false);
                    Intent intent = new Intent(activity, WebViewAct.class);
                    intent.putExtras(bundle);
                    returningFromSubPage = true;
                    startActivity(intent);
                }
                break;
            case R.id.tv_pay_cancel:
                // Uses the orderNo field, while the pay and surrender actions use the number
                // inside orderDetail.
                showCancelDialog(orderNo);
                break;
            case R.id.tv_pay:
                // The unified pay request runs only once details are loaded; its response is
                // handled in onDataRequestSucceed, which may launch WeChat.
                if (orderDetail != null) {
                    requestPayUnifier(orderDetail.getProjectId(), orderDetail.getOrderNo(), orderDetail.getProjectType());
                }
                break;
            case R.id.tv_order_quit:
                if (orderDetail.getIsCancelInsurance() == 1) {
                }
                // The surrender confirmation opens on every tap; bindOrderDetail hides the button
                // itself unless getButtonExist() is 1.
                showSurrenderDialog();
                break;
            case R.id.tv_order_quary:
                Intent intent = new Intent(activity, MyInsuranceOrderQueryAct.class);
                // putExtra accepts the detail object only because InsuranceOrderDetail is
                // Serializable or Parcelable; the query page gets the whole detail plus mode 0.
                intent.putExtra("content", orderDetail);
                intent.putExtra("mode", 0);
                startActivity(intent);
                break;
            case R.id.emp_lay:
                // Tapping the empty-state layout retries loading the details.
                requestDetail();
                break;
            default:
                break;
        }
    }

    private void requestPayUnifier(long projectId, String orderNo, long productType) {
        DialogUtil.showLoading(activity);
        // Ids are sent as decimal strings; for example, projectId 42 becomes "42".
        ParserPayUnifier unifier = new ParserPayUnifier("" + projectId, orderNo, "" + productType);
        requester = new DataRequest(activity, unifier, this);
        // Unlike the other requests, this one neither checks nor sets requesting; payText is
        // passed as the trigger view of the request.
        requester.setTriggerView(payText);
        requester.execute();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(PayResultEvent event) {
        LogUtil.e("lordavik",
                "MyInsuranceOrderDetail onEventMainThread **************微信支付结果页面***************");
        LogUtil.e("lordavik", "支付结果" + event.getResultCode());
        // EventBus calls this on the main thread; the timer is cancelled after the result is
        // handled, and a detail refresh started by handleResultCode can start a new one when its
        // response arrives.
        handleResultCode(event.getResultCode());
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    private void loadOrderNoFromIntent() {
        String extraOrderNo = getIntent().getStringExtra("order_no");
        // Keeps the payment's orderNo only when a payment launched and no "order_no" extra exists.
        // For example, startPay false with no extra sets orderNo to null, and startPay true with
        // extra "A1" sets it to "A1".
        if (extraOrderNo != null || !startPay) {
            orderNo = extraOrderNo;
        }
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        //底部操作按钮
        frameBottomController = (FrameLayout) findViewById(R.id.frame_bottom_order_controller);
        //待支付 倒计时
        cancelTimeLayout = (LinearLayout) findViewById(R.id.linear_cancel_time);
        // 待支付
        waitPayLayout = (RelativeLayout) findViewById(R.id.relative_style_waitpay);
        // 退保
        quitLayout = (RelativeLayout) findViewById(R.id.relative_style_quit);
        headLeftLayout = (LinearLayout) findViewById(R.id.head_left_lay);
        // 订单头部状态
        statusText = (TextView) findViewById(R.id.tv_status);
        statusTipText = (TextView) findViewById(R.id.tv_statusTip);

        insuranceNameLayout = (RelativeLayout) findViewById(R.id.relative_insurance_name);
        orderNameText = (TextView) findViewById(R.id.tv_order_name);
        dotLine = (TextView) findViewById(R.id.tv_dotline);
        orderInfoLayout = (RelativeLayout) findViewById(R.id.relative_order);
        orderKeyText = (TextView) findViewById(R.id.tv_order_key);
        orderValueText = (TextView) findViewById(R.id.tv_order_value);

        empLayout = (LinearLayout) findViewById(R.id.emp_lay);
        // Hidden until a request fails while no details are loaded.
        empLayout.setVisibility(View.GONE);
        empText = (TextView) empLayout.findViewById(R.id.emp_text);
        empImage = (ImageView) empLayout.findViewById(R.id.emp_img);

        //底部
        tipsText = (TextView) findViewById(R.id.tv_tips);


        payCancelText = (TextView) findViewById(R.id.tv_pay_cancel);
        payText = (TextView) findViewById(R.id.tv_pay);
        showTimeText = (TextView) findViewById(R.id.tv_show_time);
        queryText = (TextView) findViewById(R.id.tv_order_quary);
        quitText = (TextView) findViewById(R.id.tv_order_quit);
        // Every clickable view routes to onClick, which switches on the view id.
        insuranceNameLayout.setOnClickListener(this);
        headLeftLayout.setOnClickListener(this);
        payCancelText.setOnClickListener(this);
        payText.setOnClickListener(this);
        queryText.setOnClickListener(this);
        quitText.setOnClickListener(this);
        empLayout.setOnClickListener(this);
    }


    /**
     * 渲染动态详情
     *
     * @param itemDetails
     */
    private void renderDetailSections(List<ItemDetail> itemDetails) {
        contentLayout = (LinearLayout) rootView.findViewById(R.id.linear_auto_content);
        // Old sections are cleared only when new ones arrive.
        if (itemDetails != null && itemDetails.size() > 0) {
            contentLayout.removeAllViews();
        }
        // setCrashHandler returns the display density and is used to turn dp values into pixels;
        // at density 2.0 the 10dp margin below becomes 20 px.
        float scale = setCrashHandler();

        // recognizees holds one header row for each section after the first, and recognizeesPlans
        // holds that section's remaining rows at the same index.
        List<StatusText> recognizees = new ArrayList<StatusText>();
        List<List<StatusText>> recognizeesPlans = new ArrayList<List<StatusText>>();

        for (int i = 0; itemDetails != null && i < itemDetails.size(); i++) {
            ItemDetail detail = itemDetails.get(i);
            // Only the first section becomes a plain table; each later section becomes a group of
            // the expandable list.
            if (i == 0) {
                TableLayout table = new TableLayout(this);
                table.setBackgroundColor(Color.parseColor("#ffffff"));

                TableLayout.LayoutParams param = new TableLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                param.setMargins(0, 0, 0, (int) (scale * 10));

                for (int j = 0; j < detail.datas.size(); j++) {
                    addDetailRow(detail.datas.get(j), table);
                }
                table.setPadding(0, (int) (scale * 12), 0, (int) (scale * 10));
                contentLayout.addView(table, param);
            } else {
                List<StatusText> detailRows = new ArrayList<StatusText>();
                for (int j = 0; j < detail.datas.size(); j++) {
                    // The first row of a later section is its group header and carries the
                    // section's canCollapse and isCollapse flags; the rest become its children.
                    // For a section with rows [h, a, b], h is the header and [a, b] are its
                    // children.
                    if (j == 0) {
                        StatusText statusText = detail.datas.get(0);
                        statusText.canExpand = detail.canCollapse;
                        statusText.isNotExpand = detail.isCollapse;
                        recognizees.add(statusText);
                    } else {
                        detailRows.add(detail.datas.get(j));
                    }
                }
                recognizeesPlans.add(detailRows);
            }
        }

        // The expandable list is added even when there are no later sections.
        LinearLayout group = (LinearLayout) getLayoutInflater().inflate(R.layout.view_insurance_detail_recognizee, null);
        FixedExpandableListView list = (FixedExpandableListView) group.findViewById(R.id.fixedExpandableListView);
        InsuranceDetailAdapter adapter = new InsuranceDetailAdapter(activity, recognizees, recognizeesPlans);
        list.setAdapter(adapter);
        list.setGroupIndicator(null);

        // Groups that cannot collapse are always expanded; collapsible groups start expanded
        // unless the section is marked collapsed.
        for (int i = 0; i < recognizees.size(); i++) {
            if (recognizees.get(i).canExpand) {
                if (!recognizees.get(i).isNotExpand) {
                    list.expandGroup(i);
                }
            } else {
                list.expandGroup(i);
            }
        }
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 0, 0, (int) (scale * 10));
        contentLayout.addView(group, param);
    }


    /**
     * 渲染动态订单
     *
     * @param orderInfo
     */
    private void renderOrderLines(String[] orderInfo) {
        orderLayout = (LinearLayout) rootView.findViewById(R.id.linear_auto_order);
        // As with the sections, old lines are cleared only when new ones arrive.
        if (orderInfo != null && orderInfo.length > 0) {
            orderLayout.removeAllViews();
        }
        float scale = setCrashHandler();
        // Adds one grey 14sp line per string, each with 8dp of bottom padding.
        for (int i = 0; orderInfo != null && i < orderInfo.length; i++) {
            TextView textview = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textview.setLayoutParams(params);
            textview.setText(orderInfo[i]);
            textview.setTextColor(getResources().getColor(R.color.tx_9b));
            textview.setTextSize(14f);
            textview.setPadding(0, 0, 0, (int) (8 * scale));
            orderLayout.addView(textview);
        }
        // Padding and margin are applied even with no lines; the cast needs the container's layout
        // params to be LinearLayout.LayoutParams, so its parent must be a LinearLayout.
        orderLayout.setPadding((int) (12 * scale), (int) (12 * scale), 0, (int) (8 * scale));
        LinearLayout.LayoutParams orderLayoutParam = (LinearLayout.LayoutParams) orderLayout.getLayoutParams();
        orderLayoutParam.setMargins(0, 0, 0, (int) (10 * scale));
        orderLayout.setLayoutParams(orderLayoutParam);
    }

    /**
     * 添加一行内容
     *
     * @param detailRow
     * @param table
     */
    private void addDetailRow(StatusText detailRow, TableLayout table) {
        // Only the string "0" selects the plain key/value row; any other value, null included,
        // renders the value as HTML in a WebView.
        if ("0".equals(detailRow.isHtml)) {
            LinearLayout tableRow = (LinearLayout) getLayoutInflater().inflate(R.layout.item_row, null);
            TextView textView1 = (TextView) tableRow.findViewById(R.id.tv_line);
            TextView textView2 = (TextView) tableRow.findViewById(R.id.tv_row_key);
            TextView textView3 = (TextView) tableRow.findViewById(R.id.tv_row_value);
            IconFontView iconFontView = (IconFontView) tableRow.findViewById(R.id.ifv_row_info);
            // A non-empty color shows the marker view and tints the value; Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            if (!TextUtils.isEmpty(detailRow.color)) {
                textView1.setVisibility(View.VISIBLE);
                textView3.setTextColor(Color.parseColor(detailRow.color));
            } else {
                textView1.setVisibility(View.GONE);
            }
            // A row with a URL gets a visible icon that opens that URL in WebViewAct and sets
            // returningFromSubPage; without a URL the icon stays hidden.
            if (TextUtils.isEmpty(detailRow.url)) {
                iconFontView.setVisibility(View.GONE);
            } else {
                final String url = detailRow.url;
                iconFontView.setVisibility(View.VISIBLE);
                //根据链接来判断是否添加显示icon和跳转
                iconFontView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "");
                        bundle.putString("url", url);
                        bundle.putBoolean("tomylcb", false);
                        Intent intent = new Intent(activity, WebViewAct.class);
                        intent.putExtras(bundle);
                        returningFromSubPage = true;
                        startActivity(intent);
                    }
                });
            }
            table.addView(tableRow, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            textView2.setText(detailRow.title);
            textView3.setText(detailRow.value);
        } else {
            LinearLayout tableRow = (LinearLayout) getLayoutInflater().inflate(R.layout.item_column, null);
            TextView textView1 = (TextView) tableRow.findViewById(R.id.tv_row_key);
            WebView webView = (WebView) tableRow.findViewById(R.id.wv_value);
            // The HTML is loaded with no base URL, as text/html in UTF-8.
            webView.loadDataWithBaseURL(null, detailRow.value, "text/html", "utf-8", null);
            webView.getSettings().setJavaScriptEnabled(true);
            textView1.setText(detailRow.title);
            table.addView(tableRow);
        }
    }

    /**
     * 添加格式相同的行
     *
     * @param detailRow
     * @param table
     */
    private void addSimpleRow(StatusText detailRow, TableLayout table, boolean isCanExpand, boolean isExpand) {
        // Builds the same row shape as addDetailRow's plain branch, but from item_row2; the two
        // flags only toggle the marker and the icon, and no click handler is attached.
        LinearLayout tableRow = (LinearLayout) getLayoutInflater().inflate(R.layout.item_row2, null);
        TextView textView1 = (TextView) tableRow.findViewById(R.id.tv_line);
        TextView textView2 = (TextView) tableRow.findViewById(R.id.tv_row_key);
        TextView textView3 = (TextView) tableRow.findViewById(R.id.tv_row_value);
        IconFontView iconFontView = (IconFontView) tableRow.findViewById(R.id.ifv_row_info);
        if (isCanExpand) {
            textView1.setVisibility(View.VISIBLE);
        } else {
            textView1.setVisibility(View.GONE);
        }
        if (isExpand) {
            iconFontView.setVisibility(View.VISIBLE);
        } else {
            iconFontView.setVisibility(View.GONE);
        }
        table.addView(tableRow, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        textView2.setText(detailRow.title);
        textView3.setText(detailRow.value);
    }

    private void placeholder() {
    }

    private void requestDetail() {
        // Skipped entirely while any guarded request runs; otherwise it shows loading and queries
        // the detail for the current orderNo.
        if (!requesting) {
            DialogUtil.showLoading(activity);
            requesting = true;
            ParserInsuranceOrderDetail orderDetail = new ParserInsuranceOrderDetail(orderNo);
            requester = new DataRequest(this, orderDetail, this);
            requester.execute();
        }
    }

    private void requestCancel(String orderNo) {
        // No loading dialog is shown here; the shared callbacks still dismiss loading and clear
        // requesting when the request ends.
        if (!requesting) {
            requesting = true;
            ParserInsuranceOrderCancel orderCancel = new ParserInsuranceOrderCancel(orderNo);
            requester = new DataRequest(this, orderCancel, this);
            requester.execute();
        }
    }

    public void showEmptyState(boolean failed, String msg) {
        // One layout serves failure and no-data. When failed is true, it shows the no-network
        // image and uses the default error text if msg is empty. Otherwise it shows the no-data
        // image and keeps the existing text unless msg is given.
        empLayout.setVisibility(View.VISIBLE);
        if (failed) {
            empImage.setBackgroundResource(R.mipmap.no_net);
            if (StringUtil.isEmpty(msg)) {
                empText.setText(R.string.error_load_fail);
            } else {
                empText.setText(msg);
            }
        } else {
            empImage.setBackgroundResource(R.mipmap.no_data);
            if (!StringUtil.isEmpty(msg)) {
                empText.setText(msg);
            }
        }
    }


    /**
     * 绑定订单详情
     */
    private void bindOrderDetail() {
        if (orderDetail != null) {
            empLayout.setVisibility(View.GONE);  //若加载到界面详情，则需对加载失败（无网、加载失败）界面隐藏
            // Any running countdown is cancelled before rebinding, so a stale timer cannot tick or
            // trigger another refresh.
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
            // 初始化底部状态
            if (orderDetail.getStatus() == 1) {   //待支付
                frameBottomController.setVisibility(View.VISIBLE);
                quitLayout.setVisibility(View.GONE);
                waitPayLayout.setVisibility(View.VISIBLE);
                cancelTimeLayout.setVisibility(View.VISIBLE);
                // A negative cancel time only shows a toast and leaves the countdown text as it
                // was; zero or more starts the timer, so zero finishes at once and triggers
                // another detail request.
                if (orderDetail.getCancelTime() < 0) {
                    ToastUtil.show((Context) activity, "保单已过支付时间，已关闭");
                } else {
                    startCountdown(orderDetail.getCancelTime());
                }
            } else if (orderDetail.getStatus() == 3) {
                // Status 3 shows the query and quit buttons with titles from the server; the quit
                // button is visible only when getButtonExist() is 1.
                frameBottomController.setVisibility(View.VISIBLE);
                waitPayLayout.setVisibility(View.GONE);
                cancelTimeLayout.setVisibility(View.GONE);
                quitLayout.setVisibility(View.VISIBLE);
                queryText.setText(orderDetail.getSearchInsuranceTitle());
                quitText.setText(orderDetail.getCancelInsuranceTitle());
                if (orderDetail.getButtonExist() == 1) {
                    quitText.setVisibility(View.VISIBLE);
                } else {
                    quitText.setVisibility(View.GONE);
                }
            } else {
                // Any status other than 1 and 3 hides the whole bottom bar.
                frameBottomController.setVisibility(View.GONE);
            }
            // Statuses 4 and 5 use the grey tip color, and all others use the main color.
            switch (orderDetail.getStatus()) {
                case 4:
                case 5:
                    statusTipText.setTextColor(getResources().getColor(R.color.tx_9b));
                    break;
                default:
                    statusTipText.setTextColor(getResources().getColor(R.color.main_color));
                    break;
            }

            // 初始化页面数据
            statusText.setText(orderDetail.getStatusText().title);
            statusTipText.setText(orderDetail.getStatusText().value);

            // Statuses 2 and 4 hide the order info row and its divider line; the others show it
            // and set its key text.
            if (orderDetail.getStatus() == 4 || orderDetail.getStatus() == 2) {
                orderInfoLayout.setVisibility(View.GONE);
                dotLine.setVisibility(View.GONE);
            } else {
                orderInfoLayout.setVisibility(View.VISIBLE);
                dotLine.setVisibility(View.VISIBLE);
                orderKeyText.setText(orderDetail.orderStatusInfo.title);
            }
            orderNameText.setText(orderDetail.getName());
            // Status 2 leaves the order value text unchanged; the smaller text size at density 1.5
            // or less is applied only for status 3.
            if (orderDetail.getStatus() != 2) {
                if (DensityUtil.getDensity(this) <= 1.5
                        && orderDetail.getStatus() == 3) {
                    orderValueText.setTextSize(14); //1.5倍尺寸内会展示不下，需要减少字体
                }
                orderValueText.setText(orderDetail.orderStatusInfo.value);
            }

            tipsText.setText(orderDetail.getTips());
            //动态列表
            renderDetailSections(orderDetail.getDetails());
            // Sections and order lines are rebuilt from the same detail on every bind.
            renderOrderLines(orderDetail.getOrderInfo());
        }
    }

    /**
     * 返回屏幕密度
     *
     * @return
     */
    public float setCrashHandler() {
        // Returns DisplayMetrics.density, for example 3.0 on a screen with three pixels per dp;
        // callers multiply dp values by it.
        DisplayMetrics dm2 = getResources().getDisplayMetrics();
        float scale = dm2.density;
        return scale;
    }

    private void showCancelDialog(final String orderNo) {
        // Stored in dialog so both buttons can close it; the confirm button sends the order number
        // captured when the dialog opened.
        dialog = DialogUtil.showChoiceDialog(
                activity,
                getString(R.string.tx_cancel_insurance_title),
                getString(R.string.tx_quit_insurance),
                getString(R.string.tx_return),
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                },
                getString(R.string.tx_cancel_insurance_order_dialog),
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        requestCancel(orderNo); //点击弹框确定按钮，进行取消保单请求
                    }
                });
    }


    /**
     * 开始倒计时
     *
     * @param countdownTime
     */
    private void startCountdown(long countdownTime) {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        // Counts down countdownTime milliseconds with one tick per second; for 90000 the first
        // tick shows about 90 seconds left, and each tick formats the remainder through
        // TimeFormat.formatCountdown.
        countDownTimer = new CountDownTimer(countdownTime, 1000) {
            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                showTimeText.setText("" + TimeFormat.formatCountdown(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                //倒计时结束，主动取出正确的保单详情，刷新页面
                if (null != countDownTimer) {
                    // Once finished, the details are fetched again so the page shows the server's
                    // state; bindOrderDetail then decides whether a new timer starts.
                    countDownTimer.cancel();
                    requestDetail();
                }
            }
        };
        countDownTimer.start();
    }

    private void registerWxApp() {
        // Uses the app id stored in SalaryApplication, which launchWeixinPay overwrites with each
        // order's id.
        wxApi = WXAPIFactory.createWXAPI(this, SalaryApplication.getInstance()
                .getWxAppId());
        wxApi.registerApp(SalaryApplication.getInstance().getWxAppId());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then finishAndRefresh sets the application's update flag
        // and calls finish.
        super.onBackPressed();
        finishAndRefresh();
    }

    private void finishAndRefresh() {
        // Each exit through this method sets the application's update-checked flag before
        // finishing.
        SalaryApplication.getInstance().setUpdateChecked(true);
        finish();
    }

    /**
     * 处理微信支付结果返回
     *
     * @param resultCode
     */
    private void handleResultCode(int resultCode) {
        /*
         * -1: 错误，可能的原因：签名错误，未注册APPID，项目设置APPID不正确，注册的APPID与设置的不匹配，其他异常等。
             0: 成功，可直接展示支付成功提示。
            -2: 用户取消，无需处理。
         */
        if (resultCode == 0) {
            // Only 0 leaves this page for the order state page; -1, -2 and any other code refresh
            // the details here instead.
            openOrderState(); //调起微信支付成功后，我不主动查询支付结果，都统一交给订单状态页来查询
        } else {
            requestDetail(); //支付失败、支付取消，均调用接口查订单，刷新页面
        }
    }


    /**
     * 打开订单状态页
     */
    private void openOrderState() {
        // Without a stored payload nothing happens and the page stays; with one, the order state
        // page gets the payload, opens with a fade, and this page finishes.
        if (orderBean != null) {
            Intent intent = new Intent(this, OrderStateAct.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderBean", orderBean);
            intent.putExtras(bundle);
            startActivity(intent);
            this.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            finish();
        }
    }

    private void launchWeixinPay(WeixinPayBaseBean wxOrderBean) {
        // The order's own app id takes priority; when it is empty, a fixed fallback id is used.
        String wxAppId = wxOrderBean.getAppid();
        if (TextUtils.isEmpty(wxAppId)) {
            wxAppId = "YOUR_WX_APP_ID";
        }
        wxApi = WXAPIFactory.createWXAPI(activity, wxAppId);
        wxApi.registerApp(wxAppId);
        // The id is saved in the application so that later registerWxApp calls use the same one.
        SalaryApplication.getInstance().setWxAppId(wxAppId);

        // Any open dialog is closed before the payment starts.
        if (dialog != null) {
            dialog.cancel();
        }

        // When WeChat is not supported, an alert is shown and the method returns before orderBean
        // is updated, so no payment starts.
        if (!WeixinUtil.isWeixinSupported(wxApi, wxAppId)) {
            dialog = DialogUtil.showAlert(activity,
                    getString(R.string.app_name),
                    getString(R.string.no_weixin), null,
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                        }
                    });
            return;
        }
        WeixinPayBaseBean payParams = wxOrderBean;
        orderBean = wxOrderBean;
        // The payment is sent through WeixinUtil with an empty third argument; the result is
        // handled later in onEventMainThread.
        WeixinUtil.getInstance().pay(wxApi, payParams, "");
    }

    private void showSurrenderDialog() {
        // Confirming calls requestSurrender, whose result message then opens showMessageDialog.
        dialog = DialogUtil.showChoiceDialog(
                activity,
                getString(R.string.tx_cancel_insurance_title),
                getString(R.string.tx_surrender_insurance_order),
                getString(R.string.tx_return),
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                },
                getString(R.string.tx_surrender_insurance_order_dialog),
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        requestSurrender(); //点击弹框确定按钮，进行退保请求
                    }
                });
    }

    private void showMessageDialog(String message) {
        // Only one button text and listener are passed; the second pair is null.
        dialog = DialogUtil.showChoiceDialog(
                activity,
                "",
                message,
                "确定",
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        //点击弹框确定按钮，退保流程走完，刷新详情页
                        requestDetail();
                    }
                },
                null,
                null);

    }

    private void requestSurrender() {
        if (!requesting) {
            DialogUtil.showLoading(activity);
            requesting = true;
            // Uses the order number inside orderDetail, so the details must already be loaded; the
            // response is handled in onDataRequestSucceed.
            ParserInsuranceOrderSurrender surrender = new ParserInsuranceOrderSurrender(orderDetail.getOrderNo());
            requester = new DataRequest(this, surrender, this);
            requester.execute();
        }
    }
}
