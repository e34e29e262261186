/*
 * Shows one insurance order's detail and lets the user pay, cancel, query, surrender or renew it.
 * Each request builds a new RequestHelper with this activity as listener, and onDataRequestSucceed
 * dispatches on the parser type. The detail reply redraws the screen through refreshOrderView,
 * which fills the status area, the bottom buttons, the detail table and groups, and the order
 * lines. Paying goes to WeChat through the SDK or by loading an H5 page in an in-page WebView, and
 * an IntHolder EventBus event brings back the result. That event opens the order state screen or
 * reloads the detail. The requesting flag keeps detail, cancel and surrender requests from
 * overlapping, and suppressRefresh with pausedFlag decides in onResume whether the gesture check
 * runs.
 */
package com.lordavik.salary.module.insurance;

import android.app.Dialog;
import android.content.Intent;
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
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.bean.insurance.InsuranceOrderDetail;
import com.lordavik.salary.bean.insurance.InsuranceOrderSurrenderResultBean;
import com.lordavik.salary.holder.IntHolder;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.module.common.OrderStateAct;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserPayUnifier;
import com.lordavik.salary.parser.insurance.ParserInsuranceOrderCancel;
import com.lordavik.salary.parser.insurance.ParserInsuranceOrderDetail;
import com.lordavik.salary.parser.insurance.ParserInsuranceOrderSurrender;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.WxPayHelper;
import com.lordavik.salary.util.DensityUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.FormatUtil;
import com.lordavik.salary.view.FixedExpandableListView;
import com.lordavik.salary.view.IconFontView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInsuranceOrderDetailAct extends BaseTitleAppAct implements View.OnClickListener, DataRequestListener {

    /**
     * Loads H5 pay pages when the pay type is 2; its client sends weixin pay links out to the
     * system and reloads every other link itself.
     */
    private WebView h5PayWebView;
    private LinearLayout orderLayout;//订单信息
    private FrameLayout bottomControllerLayout;
    private RelativeLayout waitPayLayout;
    private RelativeLayout quitLayout;
    /**
     * Set before this screen opens a web page or starts a pay, so that the next onResume skips
     * requestGestureCheck; onResume clears it each time the check is skipped.
     */
    public boolean suppressRefresh = false;
    private LinearLayout cancelTimeLayout;
    private TextView statusText;
    private TextView statusTipText;
    private RelativeLayout insuranceNameLayout;
    private TextView orderNameText;
    private TextView dotLineText;
    private RelativeLayout orderInfoLayout;

    private TextView orderKeyText;
    private TextView orderValueText;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private TextView tipsText;
    private TextView payCancelText;
    private TextView payText;
    private TextView showTimeText;
    private TextView queryOrderText;
    private TextView quitOrderText;
    private TextView renewalText;
    /**
     * The one live pay-deadline timer; every place that starts it or redraws the screen cancels
     * the old one first, so two timers never write to showTimeText.
     */
    private CountDownTimer countDownTimer;
    private static final long TICK_INTERVAL_MS = 1000;
    /**
     * Sent with the detail and cancel requests; the surrender request takes the number from
     * orderDetail instead.
     */
    private String orderNo;//订单号
    /**
     * Replaced on every request, so onDataRequestError always consults the helper of the latest
     * request.
     */
    private RequestHelper requestTask;//网络请求
    private InsuranceOrderDetail orderDetail;//保险订单详情结果集
    /**
     * Keeps the detail, cancel and surrender requests from overlapping; both callbacks clear it.
     * The pay-unifier request neither checks nor sets it.
     */
    private boolean requesting;
    private LinearLayout contentLayout;

    private Bundle extras;
    private IWXAPI wxApi;

    /**
     * Boxed, so null means no pause has happened yet; onResume treats null as false.
     */
    private Boolean pausedFlag;

    /**
     * Holds whichever confirm or hint dialog was shown last; the button listeners cancel through
     * this field, so a newer dialog replaces the one they will close.
     */
    private Dialog dialog;

    private boolean startPay;  // 是否已经发起微信支付

    /**
     * The pay order in progress; written from intent extras, from the pay-unifier reply and by
     * startWxPay, and read by openOrderState and by the H5 client for its Referer header.
     */
    private WeixinPayBaseBean orderBean;
    private String extData; // 支付流水

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_insurance_detail;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    /**
     * Runs when this activity is reused for a new launch; the intent is stored first so that
     * getIntent and initData see the new extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        LogUtil.prepareLogFile("onNewIntent");

        // Uses the app id that an earlier startWxPay saved, since this runs before the new pay
        // starts.
        registerWxApi();

        extras = getIntent().getExtras();
        if (extras != null) {
            orderBean = (WeixinPayBaseBean) extras.getSerializable("orderBean");
            extData = extras.getString("extData");
            startPay = extras.getBoolean("startpay", false);
            // With startpay set, orderBean must be non-null, because getOrderNo is called on it
            // with no check. orderNo is taken from the bean after pay starts; initData below then
            // overwrites it with "order_no" from the intent only when that extra is present.
            if (startPay) {
                DialogHelper.showLoadingDialog(activity);
                startWxPay(orderBean);
                suppressRefresh = true;
                orderNo = orderBean.getOrderNo();
            }
        }
        initData();
    }

    /**
     * Runs the gesture check only after a real pause that this screen's own web or pay launch did
     * not cause, then reloads the detail. Example: after opening WebViewAct, suppressRefresh is
     * true, so on return the else branch resets it and only the reload happens.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (pausedFlag != null && pausedFlag && !suppressRefresh && isNeedGesture()) {
            requestGestureCheck();
        } else {
            suppressRefresh = false;
        }
        // Reset so that a resume with no onPause before it never triggers the check.
        pausedFlag = false;

        // Dropped by the requesting flag if a detail, cancel or surrender request is still
        // pending.
        requestOrderDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausedFlag = true;
    }

    /**
     * Stops the timer so onTick and onFinish no longer touch views or send requests, and
     * unregisters to match the EventBus register in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the inherited created flag on the first gain of focus and does nothing after that.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (created && hasFocus) {
            created = false;
        }
    }

    /**
     * Every reply dismisses the loading dialog and frees requesting before the dispatch, so any
     * branch may start a new request.
     */
    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogHelper.dismissLoadingDialog();
        requesting = false;

        if (parser instanceof ParserInsuranceOrderDetail) {//获取保单详情
            orderDetail = ((ParserInsuranceOrderDetail) parser).axbMyOrderDetail;
            refreshOrderView();
        } else if (parser instanceof ParserInsuranceOrderCancel) {//取消订单
            // A true response stops the countdown and leaves through finishAndExit; a false one
            // only toasts and leaves the screen as it is.
            boolean successed = ((ParserInsuranceOrderCancel) parser).response;
            if (successed) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                CustomToast.showIconToastDefault(activity, R.mipmap.toast_icon_right, "取消保单成功");
                finishAndExit();
            } else {
                ToastUtil.showShortToastSafe(activity, "取消保单失败");
            }
        } else if (parser instanceof ParserPayUnifier) {
            ParserPayUnifier parserPayUnifier = (ParserPayUnifier) parser;
            if (parserPayUnifier.weixinPayBaseBean != null) {
                orderBean = parserPayUnifier.weixinPayBaseBean;
                // Payment starts only while the returned order still has time left; a cancel time
                // of 0 or less starts nothing and shows nothing.
                if (orderBean.getCancelTime() > 0) {
                    startWxPay(orderBean);
                }
            }
        } else if (parser instanceof ParserInsuranceOrderSurrender) {
            InsuranceOrderSurrenderResultBean bean = ((ParserInsuranceOrderSurrender) parser).surrenderOrderResultBean;
            // The surrender result is shown only when it carries text; closing that dialog reloads
            // the detail.
            if (bean != null && !TextUtils.isEmpty(bean.msgContent)) {
                showMessageDialog(bean.msgContent);
            }
        }
    }

    /**
     * Error state 7 carries a ServerError. Login error codes return with no dialog of their own,
     * and other codes show their message in a hint dialog whose button reloads the detail. Other
     * states go to showError, and the empty view appears only when no detail has loaded yet, so a
     * failed refresh keeps the old content on screen.
     */
    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        requesting = false;
        if (error.errorState == 7) {
            ServerError serverError = error.getAppException();
            int code = serverError.getCode();
            if (requestTask.isLoginErrorCode(code)) {
                return;
            }
            DialogHelper.showHintDialog(activity, activity.getString(R.string.app_name), serverError.getMessage(), null, cancelClickListener);
        } else {
            requestTask.showError(error);
            // State 3 passes the no_network text; any other state passes null, so showEmptyState
            // falls back to error_load_fail.
            if (error.errorState == 3) {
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
     * Button of the server-error hint dialog; it retries the detail request.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogHelper.dismissLoadingDialog();
            requestOrderDetail();
        }
    };


    @Override
    public void onClick(View view) {
        // A click that isClickAllowed rejects does nothing at all.
        if (!isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.relative_insurance_name:
                if (orderDetail == null) {
                    return;
                }
                // The insurance name opens its H5 page only when a URL is present; suppressRefresh
                // keeps the return from running the gesture check.
                if (!TextUtils.isEmpty(orderDetail.getH5Url())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "");
                    bundle.putString("url", orderDetail.getH5Url());
                    bundle.putBoolean("tomylcb", false);
                    Intent intent = new Intent(activity, WebViewAct.class);
                    intent.putExtras(bundle);
                    suppressRefresh = true;
                    startActivity(intent);
                }
                break;
            case R.id.head_left_lay:
                finishAndExit();
                break;
            case R.id.tv_pay_cancel:
                // Uses the orderNo field from the intent or the pay bean, not orderDetail, so
                // cancel works before any detail has loaded.
                showCancelDialog(orderNo);
                break;
            case R.id.tv_pay:
                // Pay needs a loaded detail, since the project id, order number and project type
                // come from it; the reply is handled in onDataRequestSucceed.
                if (orderDetail != null) {
                    requestPayUnifier(orderDetail.getProjectId(), orderDetail.getOrderNo(), orderDetail.getProjectType());
                }
                break;
            case R.id.emp_lay:
                requestOrderDetail();//获取保单详情
                break;
            case R.id.tv_order_quary:// 查询保单
                // Passes the whole detail object to the query screen in query mode.
                Intent intent = new Intent(activity, MyInsuranceOrderQueryAct.class);
                intent.putExtra("content", orderDetail);
                intent.putExtra("mode", MyInsuranceOrderQueryAct.MODE_QUERY);
                startActivity(intent);
                break;
            case R.id.tv_order_quit://退保
            {
                orderDetail.getIsCancelInsurance();
                showSurrenderDialog();
            }

            break;
            case R.id.tv_renewal:
                // Renewal opens in WebViewAct without setting suppressRefresh or tomylcb, unlike
                // the other web links on this screen.
                if (orderDetail != null && !TextUtils.isEmpty(orderDetail.getRenewalUrl())) {
                    Intent renewalIntent = new Intent(activity, WebViewAct.class);
                    Bundle renewalBundle = new Bundle();
                    renewalBundle.putString("title", "");
                    renewalBundle.putString("url", orderDetail.getRenewalUrl());
                    renewalIntent.putExtras(renewalBundle);
                    activity.startActivity(renewalIntent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server for a fresh pay order. The ids go as decimal strings, so 1024L becomes
     * "1024", and payText is handed to the helper as its trigger view.
     */
    private void requestPayUnifier(long projectId, String orderNo, long projectType) {
        DialogHelper.showLoadingDialog(activity);
        ParserPayUnifier parser = new ParserPayUnifier(projectId + "", orderNo, projectType + "");
        requestTask = new RequestHelper(activity, parser, this);
        requestTask.setTriggerView(payText);
        requestTask.request();
    }

    /**
     * Receives the pay outcome posted on EventBus and runs on the main thread, so it may touch
     * views. The countdown is stopped after onPayStateChanged has either opened the state screen
     * or asked for a reload.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPayResult(IntHolder event) {
        LogUtil.logError("lordavik", "MyInsuranceOrderDetail onEventMainThread **************微信支付结果页面***************");
        LogUtil.logError("lordavik", "支付结果" + event.getValue());
        onPayStateChanged(event.getValue());
        if(countDownTimer==null){
            return;
        }
        countDownTimer.cancel();
    }

    /**
     * Called again from onNewIntent, so orderNo is reset to the intent's "order_no" each time. If
     * that extra is absent during a pay launch, the number taken from orderBean is kept.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        String extraOrderNo = intent.getStringExtra("order_no");//订单号
        // Example: a pay launch with no order_no keeps the bean's number, while a normal launch
        // with the extra missing sets orderNo to null.
        if (extraOrderNo != null || !startPay) {
            orderNo = extraOrderNo;
        }

    }

    /**
     * Registers for pay events, binds the views and click targets, prepares the H5 WebView, then
     * starts payment when the intent asks for it.
     */
    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        registerWxApi();
        bottomControllerLayout = (FrameLayout) findViewById(R.id.frame_bottom_order_controller);
        cancelTimeLayout = (LinearLayout) findViewById(R.id.linear_cancel_time);
        waitPayLayout = (RelativeLayout) findViewById(R.id.relative_style_waitpay);
        quitLayout = (RelativeLayout) findViewById(R.id.relative_style_quit);
        statusText = (TextView) findViewById(R.id.tv_status);
        statusTipText = (TextView) findViewById(R.id.tv_statusTip);
        insuranceNameLayout = (RelativeLayout) findViewById(R.id.relative_insurance_name);
        orderNameText = (TextView) findViewById(R.id.tv_order_name);
        dotLineText = (TextView) findViewById(R.id.tv_dotline);

        orderInfoLayout = (RelativeLayout) findViewById(R.id.relative_order);
        orderKeyText = (TextView) findViewById(R.id.tv_order_key);
        orderValueText = (TextView) findViewById(R.id.tv_order_value);
        emptyLayout = (LinearLayout) findViewById(R.id.emp_lay);
        emptyLayout.setVisibility(View.GONE);
        emptyText = (TextView) emptyLayout.findViewById(R.id.emp_text);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.emp_img);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        payCancelText = (TextView) findViewById(R.id.tv_pay_cancel);
        payText = (TextView) findViewById(R.id.tv_pay);
        showTimeText = (TextView) findViewById(R.id.tv_show_time);
        queryOrderText = (TextView) findViewById(R.id.tv_order_quary);// 查询保单
        quitOrderText = (TextView) findViewById(R.id.tv_order_quit);//退保
        renewalText = (TextView) findViewById(R.id.tv_renewal);

        insuranceNameLayout.setOnClickListener(this);
        payCancelText.setOnClickListener(this);
        payText.setOnClickListener(this);
        queryOrderText.setOnClickListener(this);
        quitOrderText.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        renewalText.setOnClickListener(this);

        // Must run before the startpay branch below, since startWxPay may load into h5PayWebView.
        initH5PayView();

        // Reset so that initData keeps the pay bean's order number only when this intent really
        // starts a pay.
        startPay = false;

        extras = getIntent().getExtras();
        if (extras != null) {
            orderBean = (WeixinPayBaseBean) extras.getSerializable("orderBean");
            extData = extras.getString("extData");
            startPay = extras.getBoolean("startpay", false);
            if (startPay) {
                DialogHelper.showLoadingDialog(activity);
                // Makes the next onResume treat the screen as coming back from a pause;
                // suppressRefresh is not set here, so the gesture check can run if isNeedGesture
                // allows it.
                pausedFlag = true;
                orderNo = orderBean.getOrderNo();
                startWxPay(orderBean);
            }
        }
    }

    /**
     * Item 0 becomes a table of title rows. Every later item becomes one expandable group: its
     * first entry is the group header, and its remaining entries are the children. The views are
     * cleared only when details is non-empty, and a null details adds no item.
     */
    private void renderDetailItems(List<InsuranceOrderDetail.ItemDetail> details) {
        contentLayout = (LinearLayout) findViewById(R.id.linear_auto_content);
        if (details != null && details.size() > 0) {
            contentLayout.removeAllViews();
        }
        // Turns dp values into pixels; with density 3.0, 10 * density gives a 30 px bottom margin.
        float density = getDensity();

        // groups and children are parallel lists. The group at index i of groups owns the child
        // list at index i of children.
        List<InsuranceOrderDetail.StatusText> groups = new ArrayList<>();//组用户信息
        List<List<InsuranceOrderDetail.StatusText>> children = new ArrayList<>();//组用户信息列表
        // Example: with three items, where item 0 has four entries and items 1 and 2 have three
        // each, the result is a four-row table, two groups and two child lists of two entries
        // each.
        for (int i = 0; details != null && i < details.size(); i++) {
            InsuranceOrderDetail.ItemDetail detail = details.get(i);
            if (i == 0) {//订单标题

                TableLayout tableLayout = new TableLayout(this);
                tableLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, (int) (10 * density));
                for (int j = 0; j < detail.datas.size(); j++) {
                    addDetailRow(detail.datas.get(j), tableLayout);
                }

                tableLayout.setPadding(0, (int) (12 * density), 0, (int) (10 * density));
                contentLayout.addView(tableLayout, params);
            } else {//用户信息
                List<InsuranceOrderDetail.StatusText> childTexts = new ArrayList<>();
                for (int j = 0; j < detail.datas.size(); j++) {
                    if (j == 0) {
                        InsuranceOrderDetail.StatusText groupText = detail.datas.get(0);
                        // Copies the item's collapse settings onto its header entry, so the
                        // expansion loop below and the adapter can read them per group.
                        groupText.canExpand = detail.canCollapse;
                        groupText.isNotExpand = detail.isCollapse;
                        groups.add(groupText);
                    } else {
                        childTexts.add(detail.datas.get(j));
                    }
                }
                // An item with only a header entry still adds an empty child list, keeping the
                // index pairing with groups.
                children.add(childTexts);
            }
        }

        // The groups block is inflated and appended on every call, even when there are no groups.
        LinearLayout recognizeeLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.view_insurance_detail_recognizee, null);
        FixedExpandableListView expandableListView = (FixedExpandableListView) recognizeeLayout.findViewById(R.id.fixedExpandableListView);
        SurrenderDetailAdapter adapter = new SurrenderDetailAdapter(activity, groups, children);
        expandableListView.setAdapter(adapter);
        expandableListView.setGroupIndicator(null);

        // Groups that cannot collapse are always expanded; collapsible ones start expanded unless
        // isNotExpand is set.
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).canExpand) {
                if (!groups.get(i).isNotExpand) {
                    expandableListView.expandGroup(i);
                }
            } else {
                expandableListView.expandGroup(i);
            }
        }
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, 0, 0, (int) (10 * density));
        contentLayout.addView(recognizeeLayout, linearParams);
    }

    /**
     * An isHtml of "0" gives a plain key and value row; any other value, null included, renders
     * the value as HTML in a WebView with JavaScript on.
     */
    private void addDetailRow(InsuranceOrderDetail.StatusText statusData, TableLayout tableLayout) {
        if ("0".equals(statusData.isHtml)) {
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_row, null);
            TextView textModuleDivider = (TextView) linearLayout.findViewById(R.id.tv_line);
            TextView tvRowKey = (TextView) linearLayout.findViewById(R.id.tv_row_key);
            TextView tvRowValue = (TextView) linearLayout.findViewById(R.id.tv_row_value);
            IconFontView iconFontImg = (IconFontView) linearLayout.findViewById(R.id.ifv_row_info);

            // A non-empty color shows the divider and tints the value; Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            if (!TextUtils.isEmpty(statusData.color)) {
                textModuleDivider.setVisibility(View.VISIBLE);
                tvRowValue.setTextColor(Color.parseColor(statusData.color));
            } else {
                textModuleDivider.setVisibility(View.GONE);
            }
            // Rows with a URL get an info icon that opens that URL in WebViewAct, with
            // suppressRefresh set as for the name link.
            if (TextUtils.isEmpty(statusData.url)) {
                iconFontImg.setVisibility(View.GONE);
            } else {
                // Copied to a final local so the anonymous listener can capture it.
                final String url = statusData.url;
                iconFontImg.setVisibility(View.VISIBLE);
                iconFontImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "");
                        bundle.putString("url", url);
                        bundle.putBoolean("tomylcb", false);
                        Intent intent = new Intent(activity, WebViewAct.class);
                        intent.putExtras(bundle);
                        suppressRefresh = true;
                        startActivity(intent);
                    }
                });
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tableLayout.addView(linearLayout, layoutParams);

            tvRowKey.setText(statusData.title);
            tvRowValue.setText(statusData.value);
        } else {
            // This branch has no color, divider or URL handling; only the title and the HTML value
            // are shown.
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_column, null);
            TextView tvRowKey = (TextView) linearLayout.findViewById(R.id.tv_row_key);
            WebView tvRowValue = (WebView) linearLayout.findViewById(R.id.wv_value);

            tvRowValue.loadDataWithBaseURL(null, statusData.value, "text/html", "utf-8", null);
            tvRowValue.getSettings().setJavaScriptEnabled(true);
            tvRowKey.setText(statusData.title);
            tableLayout.addView(linearLayout);
        }
    }

    /**
     * Builds an item_row2 row in which the two flags only toggle the divider and the info icon;
     * unlike addDetailRow it sets no text color and no click handler.
     */
    private void addPlainDetailRow(InsuranceOrderDetail.StatusText statusData, TableLayout tableLayout, boolean isColor, boolean isUrl) {
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_row2, null);
        TextView textModuleDivider = (TextView) linearLayout.findViewById(R.id.tv_line);
        TextView tvRowKey = (TextView) linearLayout.findViewById(R.id.tv_row_key);
        TextView tvRowValue = (TextView) linearLayout.findViewById(R.id.tv_row_value);
        IconFontView ifvRowInfo = (IconFontView) linearLayout.findViewById(R.id.ifv_row_info);
        if (isColor) {
            textModuleDivider.setVisibility(View.VISIBLE);
        } else {
            textModuleDivider.setVisibility(View.GONE);
        }

        if (isUrl) {
            ifvRowInfo.setVisibility(View.VISIBLE);
        } else {
            ifvRowInfo.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tableLayout.addView(linearLayout, layoutParams);

        tvRowKey.setText(statusData.title);
        tvRowValue.setText(statusData.value);
    }


    // 获取保单详情
    private void requestOrderDetail() {
        // Skipped while a guarded request is pending. Otherwise it shows the loading dialog, which
        // each callback dismisses, and passes whatever orderNo holds, null included, to the
        // parser.
        if (requesting) {
            return;
        }
        DialogHelper.showLoadingDialog(activity);
        requesting = true;
        ParserInsuranceOrderDetail parser = new ParserInsuranceOrderDetail(orderNo);
        requestTask = new RequestHelper(this, parser, this);
        requestTask.request();

    }

    // 取消保单
    private void requestCancelOrder(String orderNo) {
        // Unlike the detail and surrender requests, no loading dialog is shown here; the callbacks
        // still dismiss any dialog that is open.
        if (requesting) {
            return;
        }
        requesting = true;
        ParserInsuranceOrderCancel parser = new ParserInsuranceOrderCancel(orderNo);
        requestTask = new RequestHelper(this, parser, this);
        requestTask.request();
    }

    /**
     * showAll picks the network-error look: the no_net image plus the given text, or
     * error_load_fail when that text is empty. Otherwise the no_data image shows, and the text
     * changes only when one is given, so the earlier text stays. The view stays visible until
     * refreshOrderView hides it.
     */
    public void showEmptyState(boolean showAll, String emptyStateText) {
        emptyLayout.setVisibility(View.VISIBLE);
        if (showAll) {
            emptyImage.setBackgroundResource(R.mipmap.no_net);
            if (StringUtils.isEmpty(emptyStateText)) {
                emptyText.setText(R.string.error_load_fail);
            } else {
                emptyText.setText(emptyStateText);
            }
        } else {
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            if (!StringUtils.isEmpty(emptyStateText)) {
                emptyText.setText(emptyStateText);
            }
        }
    }

    //刷新界面数据

    private void refreshOrderView() {

        // Does nothing when no detail has loaded. Otherwise it hides the empty view and stops any
        // running countdown before the status decides which bottom layout shows.
        if (orderDetail != null) {
            emptyLayout.setVisibility(View.GONE);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Status 1 shows the pay and cancel buttons with the countdown; a negative cancel time
            // only toasts that the order has closed, and the buttons stay visible.
            if (orderDetail.getStatus() == 1) {
                bottomControllerLayout.setVisibility(View.VISIBLE);
                quitLayout.setVisibility(View.GONE);
                waitPayLayout.setVisibility(View.VISIBLE);
                cancelTimeLayout.setVisibility(View.VISIBLE);//取消时间
                if (orderDetail.getCancelTime() < 0) {
                    ToastUtil.showShortToastSafe(activity, "保单已过支付时间，已关闭");
                } else {
                    // A cancel time of 0 is counted down as well; CountDownTimer then calls
                    // onFinish at once, which requests the detail again.
                    startCancelCountdown(orderDetail.getCancelTime());
                }
            } else if (orderDetail.getStatus() == 3) {//可以退保订单状态
                bottomControllerLayout.setVisibility(View.VISIBLE);
                waitPayLayout.setVisibility(View.GONE);
                cancelTimeLayout.setVisibility(View.GONE);
                quitLayout.setVisibility(View.VISIBLE);
                queryOrderText.setText(orderDetail.getSearchInsuranceTitle());
                quitOrderText.setText(orderDetail.getCancelInsuranceTitle());
                // A buttonExist of 1 shows the surrender button; any other value hides it, while
                // the query button stays visible.
                if (orderDetail.getButtonExist() == 1) {
                    quitOrderText.setVisibility(View.VISIBLE);
                } else {
                    quitOrderText.setVisibility(View.GONE);
                }
            } else {
                // Every other status hides the whole bottom bar.
                bottomControllerLayout.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(orderDetail.getRenewalUrl())) {
                renewalText.setVisibility(View.GONE);
            } else {
                renewalText.setVisibility(View.VISIBLE);
            }

            // Statuses 4 and 5 get the grey tx_9b tip color, and every other status gets the main
            // color.
            switch (orderDetail.getStatus()) {
                case 4://已退保
                case 5://已过期
                    statusTipText.setTextColor(getResources().getColor(R.color.tx_9b));
                    break;
                default:
                    statusTipText.setTextColor(getResources().getColor(R.color.main_color));
                    break;
            }
            statusText.setText(orderDetail.getStatusText().title);
            statusTipText.setText(orderDetail.getStatusText().value);

            // Statuses 2 and 4 hide the order info row and its dotted line; the value text below
            // is still set for status 4.
            if (orderDetail.getStatus() == 4 || orderDetail.getStatus() == 2) {
                orderInfoLayout.setVisibility(View.GONE);
                dotLineText.setVisibility(View.GONE);
            } else {
                orderInfoLayout.setVisibility(View.VISIBLE);
                dotLineText.setVisibility(View.VISIBLE);
                orderKeyText.setText(orderDetail.orderStatusInfo.title);
            }

            orderNameText.setText(orderDetail.getName());

            if (orderDetail.getStatus() != 2) {
                double density = DensityUtil.getDensity(this);
                // On screens of density 1.5 or less, status-3 orders use 14sp for the value.
                // Example: density 1.5 matches, while density 2.0 keeps the size from the layout.
                if (density <= 1.5 && orderDetail.getStatus() == 3) {
                    orderValueText.setTextSize(14);
                }
                orderValueText.setText(orderDetail.orderStatusInfo.value);
            }
            tipsText.setText(orderDetail.getTips());

            // Both renderers run on every refresh and rebuild their containers from the new data.
            renderDetailItems(orderDetail.getDetails());//订单详情
            renderOrderLines(orderDetail.getOrderInfo());
        }
    }

    /**
     * Adds one grey 14sp line per entry. Entries are cleared only when the array is non-empty, and
     * a null array adds no line.
     */
    private void renderOrderLines(String[] orderInfo) {
        orderLayout = (LinearLayout) findViewById(R.id.linear_auto_order);
        if (orderInfo != null && orderInfo.length > 0) {
            orderLayout.removeAllViews();
        }
        float density = getDensity();

        for (int i = 0; orderInfo != null && i < orderInfo.length; i++) {
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setText(orderInfo[i]);
            textView.setTextColor(getResources().getColor(R.color.tx_9b));
            textView.setTextSize(14);
            textView.setPadding(0, 0, 0, (int) (8 * density));
            orderLayout.addView(textView);
        }
        // Padding and bottom margin are set again on each call, from dp; with density 2.0, 12 dp
        // becomes 24 px.
        orderLayout.setPadding((int) (12 * density), (int) (12 * density), 0, (int) (8 * density));
        // The cast needs the container's parent to be a LinearLayout, since getLayoutParams
        // returns the parent's params type.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) orderLayout.getLayoutParams();
        linearParams.setMargins(0, 0, 0, (int) (10 * density));
        orderLayout.setLayoutParams(linearParams);

    }

    /**
     * Screen density factor used to turn dp into px; it is 1.0 at mdpi.
     */
    public float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    /**
     * The left button only closes; the right one closes and sends requestCancelOrder for the
     * number captured here. Both listeners cancel through the dialog field, so it must still hold
     * this dialog when a button is pressed.
     */
    private void showCancelDialog(final String orderNo) {
        dialog = DialogHelper.showConfirmDialog(activity, getString(R.string.tx_cancel_insurance_title)
                , getString(R.string.tx_quit_insurance)
                , getString(R.string.tx_return), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                }, getString(R.string.tx_cancel_insurance_order_dialog)
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        requestCancelOrder(orderNo);
                    }
                });
    }

    /**
     * Counts down time milliseconds in one-second ticks and writes each remaining time through
     * FormatUtil.formatClock. Example: 125000 ms ends about two minutes later. At the end the
     * detail is requested again, so the screen follows the server's state of the unpaid order.
     */
    private void startCancelCountdown(long time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time, TICK_INTERVAL_MS) {
            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                showTimeText.setText("" + FormatUtil.formatClock(millisUntilFinished));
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
     * Creates and registers the WeChat API with the app id last saved in SalaryApplication;
     * startWxPay saves the id it uses, so later calls reuse it.
     */
    private void registerWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, SalaryApplication.getInstance().getWxAppId());
        wxApi.registerApp(SalaryApplication.getInstance().getWxAppId());
    }

    /**
     * Runs finishAndExit after the default back handling, so the refresh flag is set for the
     * screen behind.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAndExit();
    }

    /**
     * Back, the header button and a successful cancel all leave through here; openOrderState
     * finishes without setting the flag.
     */
    private void finishAndExit() {
        SalaryApplication.getInstance().setNeedRefresh(true);
        finish();
    }

    // 支付状态已改变
    private void onPayStateChanged(int errorCode) {
        // An error code of 0 counts as paid; any other value reloads the detail.
        if (errorCode == 0) {
            openOrderState();
        } else {
            requestOrderDetail();
        }
    }

    /**
     * Needs orderBean, which is passed on to OrderStateAct; with none, the user stays here. The
     * activity finishes after the fade transition is set, so backing out of the state screen skips
     * this detail screen.
     */
    private void openOrderState() {
        if (orderBean == null) {
            return;
        }
        Intent intent = new Intent(this, OrderStateAct.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderBean", orderBean);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * Binds the WeChat API to the order's app id, or to the built-in id when the order gives none,
     * and saves that id in SalaryApplication for registerWxApi. Any open dialog closes first.
     * Without WeChat installed a hint is shown, nothing is paid, and orderBean is not updated from
     * the argument.
     */
    private void startWxPay(WeixinPayBaseBean orderBean) {

        String appId = orderBean.getAppid();
        if (TextUtils.isEmpty(appId)) {
            appId = "YOUR_WECHAT_APP_ID";
        }

        wxApi = WXAPIFactory.createWXAPI(activity, appId);
        wxApi.registerApp(appId);

        SalaryApplication.getInstance().setWxAppId(appId);

        if (dialog != null) {
            dialog.cancel();
        }

        if (!WxPayHelper.isWxInstalled(wxApi, appId)) {
            dialog = DialogHelper.showHintDialog(activity, getString(R.string.app_name), getString(R.string.no_weixin),
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                        }
                    });
            return;
        }

        this.orderBean = orderBean;

        // Pay type 1 goes through the SDK; type 2 loads the order's web URL with its Referer
        // header in the H5 WebView; any other type does nothing.
        switch (orderBean.getPayType()) {
            case 1:
                WxPayHelper.getInstance().sendPayRequest(wxApi, orderBean, "");
                break;
            case 2:
                Map<String, String> extralHeaders = new HashMap<>();
                extralHeaders.put("Referer", orderBean.getReferer());
                h5PayWebView.loadUrl(orderBean.getmWebUrl(), extralHeaders);
                break;
            default:
                break;
        }
    }

    /**
     * Same dialog shape as showCancelDialog; confirming sends requestSurrender, whose result
     * dialog then reloads the detail.
     */
    private void showSurrenderDialog() {
        dialog = DialogHelper.showConfirmDialog(activity, getString(R.string.tx_cancel_insurance_title)
                , getString(R.string.tx_surrender_insurance_order)
                , getString(R.string.tx_return), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                }, getString(R.string.tx_surrender_insurance_order_dialog)
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        requestSurrender();
                    }
                });
    }

    /**
     * Dialog with one button; pressing it reloads the detail so the surrender result shows on
     * screen.
     */
    private void showMessageDialog(String msg) {
        dialog = DialogHelper.showConfirmDialog(activity, ""
                , msg
                , "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        requestOrderDetail();
                    }
                }, null, null);
    }

    /**
     * Reads the number from orderDetail rather than orderNo, so it needs a loaded detail.
     */
    private void requestSurrender() {
        if (requesting) {
            return;
        }
        DialogHelper.showLoadingDialog(activity);
        requesting = true;
        ParserInsuranceOrderSurrender parser = new ParserInsuranceOrderSurrender(orderDetail.getOrderNo());
        requestTask = new RequestHelper(this, parser, this);
        requestTask.request();
    }

    /**
     * Attaches the client that handles WeChat pay links and turns on JavaScript for the pages
     * loaded here.
     */
    private void initH5PayView() {
        h5PayWebView = (WebView) findViewById(R.id.wv_h5pay);
        h5PayWebView.setWebViewClient(webViewClient);
        h5PayWebView.getSettings().setJavaScriptEnabled(true);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri.parse(url);

            if (url.startsWith("weixin://wap/pay?")) {
                Intent h5Intent = new Intent();
                h5Intent.setAction(Intent.ACTION_VIEW);
                h5Intent.setData(Uri.parse(url));
                startActivity(h5Intent);
                return true;
            }

            Map<String, String> extralHeaders = new HashMap<>();
            extralHeaders.put("Referer", orderBean.getReferer());
            view.loadUrl(url, extralHeaders);

            return true;
        }
    };
}
