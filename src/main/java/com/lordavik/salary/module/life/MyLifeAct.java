/*
 * Shows the user's life orders in a list with pull-to-refresh and load-more, filtered by five
 * status tabs, and handles the cancel and WeChat payment actions that list rows raise. Every
 * network call goes through a RequestHelper with this activity as listener, and
 * onDataRequestSucceed dispatches on the parser type. The shared requesting flag is cleared only
 * in hideLoading, so list, cancel and detail requests run one at a time. Tab clicks, pull refresh,
 * load more, the refresh broadcast and an application-wide refresh flag all lead to requestOrders,
 * which records the status and load mode that the response handling later reads.
 */
package com.lordavik.salary.module.life;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.bean.life.LifeMyOrderDetail;
import com.lordavik.salary.bean.life.LifeMyOrderList;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.life.adapter.MyLifeOrderAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserPayUnifier;
import com.lordavik.salary.parser.life.ParserLifeMyOrderCancel;
import com.lordavik.salary.parser.life.ParserLifeMyOrderDetail;
import com.lordavik.salary.parser.life.ParserLifeMyOrderList;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.WxPayHelper;
import com.lordavik.salary.view.HFListView;
import com.lordavik.salary.view.TabLine.LineIndicator;
import com.lordavik.salary.view.TabLine.TabAdapter;
import com.lordavik.salary.view.TabLine.TabIndicator;
import com.lordavik.salary.view.TabLine.TabItem;
import com.lordavik.salary.view.TabLine.TabNavigator;
import com.lordavik.salary.view.TabLine.TabSelector;
import com.lordavik.salary.view.TabLine.TabTextItemView;
import com.lordavik.salary.view.TabLine.TabTitle;
import com.lordavik.salary.view.TabLine.TableLine;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyLifeAct extends BaseTitleAppAct implements View.OnClickListener, DataRequestListener {
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private HFListView listView;
    private MyLifeOrderAdapter orderAdapter;
    private RequestHelper requestTask;
    /**
     * Status sent to the server: "" on the first load, otherwise the tab index as a string, e.g.
     * "2" for the third tab.
     */
    private String currentStatus;
    private IWXAPI wxApi;
    private WeixinPayBaseBean payBean;
    /**
     * Boxed so that null marks the first onResume, which comes before any onPause; that first
     * resume skips the gesture check.
     */
    private Boolean isPaused;
    private Dialog dialog;
    private LifeMyOrderList orderList;
    private LifeMyOrderDetail orderDetail;
    /**
     * A tab's index in this array, as a string, becomes the status parameter of the list request.
     */
    private static final String[] orderStatusTitles = {"全部", "待支付", "待确认", "待发回报", "待收回报"};
    /**
     * Order numbers of rows with a positive cancel time, rebuilt each time the list is shown;
     * onStop reads whether it is empty.
     */
    private List<String> cancelOrderNos;
    /**
     * 1 replaces the adapter's rows with the response and 2 appends them for load more; set by
     * requestOrders and read in showOrderList.
     */
    private int loadMode;
    /**
     * Set when a request starts and cleared only in hideLoading, which both the success and error
     * callbacks call first; while it is true, list, cancel and detail requests return without
     * sending.
     */
    private boolean requesting;
    private boolean firstLoad = true;
    private TabSelector tabSelector = new TabSelector();
    private TextView titleText;
    private String pendingOrderId;
    /**
     * Order number of the cancel request in flight, marked as cancelled in the adapter once the
     * server confirms it.
     */
    private String cancelingOrderNo = null;
    /**
     * Status sent with the most recent list request.
     */
    private String requestedStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_shb;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void initData() {
        loadMode = 1;
        currentStatus = "";
        requesting = false;
        requestOrders(true, 1, currentStatus, 1);
        cancelOrderNos = new ArrayList<>();
        // Other screens broadcast this action to force a reload; the receiver is unregistered in
        // onDestroy.
        IntentFilter mFilter = new IntentFilter("com.myshb.activity.refresh");
        registerReceiver(refreshReceiver, mFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The gesture check runs only when returning from a pause, never on the first resume.
        if (isPaused != null && isPaused && isNeedGesture()) {
            requestGestureCheck();
        }
        isPaused = false;
        // The flag is reset before reloading, so each time it is set it causes only one reload;
        // onStop, the countdown and the refresh receiver set it.
        if (SalaryApplication.getInstance().isRefreshLifeOrders()) {
            SalaryApplication.getInstance().setRefreshLifeOrders(false);
            DialogHelper.showLoadingDialog(activity);
            requestOrders(true, 1, currentStatus, 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When any shown order has a running cancel countdown, the list is marked for a reload on
        // the next onResume.
        if(cancelOrderNos.size()>0){
            SalaryApplication.getInstance().setRefreshLifeOrders(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only clears the base class's created flag on the first focus gain.
        if (created && hasFocus) {
            created = false;
        }
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    /**
     * 界面的显示和布局
     */
    @Override
    public void initViews() {
        listView = (HFListView) findViewById(R.id.hflv_myorder);
        emptyLayout = (LinearLayout) findViewById(R.id.emp_lay);
        emptyLayout.setVisibility(View.GONE);
        emptyLayout.setOnClickListener(this);
        emptyText = (TextView) emptyLayout.findViewById(R.id.emp_text);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.emp_img);
        emptyImage.setOnClickListener(this);
        orderAdapter = new MyLifeOrderAdapter(activity,orderHandler);
        listView.setAdapter(orderAdapter);
        listView.setOnRefreshListener(new HFListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull refresh reloads page 1 of the current tab without the loading dialog and
                // turns load more back on.
                requestOrders(false, 1, currentStatus, 1);
                listView.setLoadEnd(false);
            }
        });

        listView.setOnLoadListener(new HFListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page number comes from the adapter's getRowCount(1, 10), 10 being the page
                // size also sent in requestOrderList; mode 2 appends the result.
                requestOrders(false, orderAdapter.getRowCount(1, 10), currentStatus, 2);
            }
        });
        initTabLine();
        initData();
        initWxApi();
    }

    private void initTabLine() {
        TableLine tabState = (TableLine) findViewById(R.id.tabline_state);
        TabNavigator navigatorState = new TabNavigator(this);
        navigatorState.setAdapter(new TabAdapter() {
            @Override
            public int getCount() {
                return orderStatusTitles.length;
            }

            @Override
            public TabItem getTitleView(Context context, final int index) {
                TabTitle titleView = new TabTextItemView(context);
                titleView.setNormalColor(getResources().getColor(R.color.tx_9b));
                titleView.setSelectedColor(getResources().getColor(R.color.main_color));
                titleView.setText(orderStatusTitles[index]);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tabSelector.selectTab(index);
                        // currentStatus is set before requestOrders, so if another list request is
                        // in flight, that response sees a different status and reloads this tab
                        // instead.
                        currentStatus = index + "";
                        requestOrders(false, 1, currentStatus, 1);
                    }
                });
                return titleView;
            }

            @Override
            public TabIndicator getIndicator(Context context) {
                LineIndicator indicator = new LineIndicator(context);
                indicator.setMode(LineIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.main_color));
                return indicator;
            }
        });
        tabState.setNavigator(navigatorState);
        tabSelector.bind(tabState);
    }

    @Override
    public void onClick(View v) {
        // Retries only when the empty view shows the no-network text left by a failed load; the
        // no-data message does nothing on click.
        if (isClickAllowed() && v.getId() == R.id.emp_lay
                && getString(R.string.tx_no_net_refresh).equals(emptyText.getText().toString())) {
            emptyLayout.setVisibility(View.GONE);
            requestOrders(true, 1, currentStatus, 1);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    private void requestOrderDetail() {
        if (requesting) {
            return;
        }
        requesting = true;
        ParserLifeMyOrderDetail detailParser = new ParserLifeMyOrderDetail(pendingOrderId);
        requestTask = new RequestHelper(this, detailParser, this);
        requestTask.request();
    }

    /**
     * 请求订单列表
     *
     * @param page   页数
     * @param status 订单状态
     */
    private void requestOrderList(String page, String status) {
        // requesting is not checked here; requestOrders, the only caller, checks it. The status is
        // kept so onDataRequestSucceed can tell whether the response still matches the selected
        // tab.
        requesting = true;
        requestedStatus = status;
        // "10" is the page size, matching the 10 passed to getRowCount for load more.
        ParserLifeMyOrderList orderListParser = new ParserLifeMyOrderList(page, status, "10");
        requestTask = new RequestHelper(this, orderListParser, this);
        requestTask.request();
    }


    /**
     * 取消订单
     *
     * @param orderId
     */
    private void cancelOrder(String orderId) {
        // A cancel asked for while any other request runs is dropped without a message.
        if (requesting) {
            return;
        }
        requesting = true;
        DialogHelper.showLoadingDialog(activity);
        // Kept so the success handler can mark this row before the reload.
        cancelingOrderNo = orderId;
        ParserLifeMyOrderCancel cancelParser = new ParserLifeMyOrderCancel(orderId);
        requestTask = new RequestHelper(this, cancelParser, this);
        requestTask.request();
    }

    /**
     * Posted on orderHandler by showOrderList after the delay. For each order whose cancel time is
     * above 1 it sets the refresh flag and asks for a full reload. orderHandler runs on the main
     * thread, so runOnUiThread runs each reload at once; the first sets requesting and the later
     * ones return inside requestOrders.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < orderAdapter.getOrders().size(); i++) {
                if (orderAdapter.getOrders().get(i).getCancelTime() > 1) {
                    runOnUiThread(new Runnable() {

                        public void run() {
                            SalaryApplication.getInstance().setRefreshLifeOrders(true);
                            requestOrders(true, 1, currentStatus, 1);
                        }
                    });

                }
            }
        }
    };


    /**
     * styleType and payType come from arg1 and arg2 of a row's message 31; onDataRequestSucceed
     * handles the unified-order response.
     */
    private void startPay(int styleType, String orderId, int payType) {
        DialogHelper.showLoadingDialog(activity);
        LogUtil.prepareLogFile("###id:" + styleType + "|orderNo:" + orderId + "|type:" + payType);
        ParserPayUnifier unifierParser = new ParserPayUnifier(styleType + "", orderId, payType + "");
        requestTask = new RequestHelper(activity, unifierParser, this);
        requestTask.request();
    }

    /**
     * Passed to the adapter so rows can send 30 (obj is the order number to cancel after
     * confirming) or 31 (obj is the order id, arg1 the style type, arg2 the pay type). It also
     * carries countdownRunnable, and onDestroy clears both.
     */
    private Handler orderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 30:
                    showCancelDialog((String) msg.obj);
                    break;
                case 31:
                    pendingOrderId = (String) msg.obj;
                    startPay(msg.arg1, (String) msg.obj, msg.arg2);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // hideLoading must run first so requesting is false before any requestOrders call below,
        // which would otherwise be dropped.
        hideLoading();
        if (parser instanceof ParserLifeMyOrderList) {
            // The tab changed while this list was loading, so load the list for the new status.
            if (!TextUtils.equals(requestedStatus, currentStatus)) {
                requestOrders(true, 1, currentStatus, 1);
                return;
            }
            orderList = ((ParserLifeMyOrderList) parser).lifeMyOrderBean;
            showOrderList();
        } else if (parser instanceof ParserLifeMyOrderCancel) {
            if (((ParserLifeMyOrderCancel) parser).response) {
                ToastUtil.showShortToastSafe(activity, "取消订单成功");
                if (!TextUtils.isEmpty(cancelingOrderNo)) {
                    // The row is marked at once, then the whole first page is reloaded.
                    orderAdapter.markCancelledByOrderNo(cancelingOrderNo);
                }
                requestOrders(true, 1, currentStatus, 1);
            } else {
                ToastUtil.showShortToastSafe(activity, "取消订单失败");
            }
        } else if (parser instanceof ParserPayUnifier) {
            ParserPayUnifier unifierParser = (ParserPayUnifier) parser;
            if (unifierParser.weixinPayBaseBean != null) {
                // A cancel time of zero or less means the order can no longer be paid, so the list
                // is reloaded to show its state instead of opening payment.
                if (unifierParser.weixinPayBaseBean.getCancelTime() <= 0) {
                    requestOrders(true, 1, currentStatus, 1);
                } else {
                    launchWeixinPay(unifierParser.weixinPayBaseBean);
                }
            }
        }
    }

    /**
     * 微信支付
     *
     * @param weixinPayBaseBean
     */

    private void launchWeixinPay(WeixinPayBaseBean weixinPayBaseBean) {
        // Only a negative cancel time stops here; the caller already sends zero or less to a
        // reload.
        if (weixinPayBaseBean == null || weixinPayBaseBean.getCancelTime() < 0) {
            return;
        }
        if (dialog != null) {
            dialog.cancel();
        }
        String appId = weixinPayBaseBean.getAppid();
        if (TextUtils.isEmpty(appId)) {
            appId = "YOUR_WX_APP_ID";
        }
        // initWxApi reads the stored id, so the API is created and registered again with the id
        // from this order.
        SalaryApplication.getInstance().setWxAppId(appId);
        initWxApi();
        // Without WeChat a hint dialog is shown and kept in dialog, so its button and the next
        // payment attempt can close it.
        if (!WxPayHelper.isWxInstalled(wxApi, appId)) {
            dialog = DialogHelper.showHintDialog(this, getString(R.string.app_name), getString(R.string.no_weixin),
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
        Intent intent = null;
        // Payment goes on in a detail screen: style 1 opens MyLifeOrderDetailAct and style 4 opens
        // MyLifeCardOrderDetailAct; any other style does nothing.
        if (weixinPayBaseBean.getStyleType() == 1) {
            intent = new Intent(this, MyLifeOrderDetailAct.class);
        } else if (weixinPayBaseBean.getStyleType() == 4) {
            intent = new Intent(this, MyLifeCardOrderDetailAct.class);
        }
        if (intent == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderBean", weixinPayBaseBean);
        bundle.putBoolean("startpay", true);
        intent.putExtras(bundle);
        intent.putExtra("order_no", weixinPayBaseBean.getOrderNo());
        startActivity(intent);
        return;
    }

    @Override
    public void onDataRequestError(RequestError error) {
        // Clears requesting and stops the list animations, then shows the no-network view only if
        // the list has no rows.
        hideLoading();
        requestTask.showError(error);
        showEmptyState(error, null);
    }

    /**
     * 隐藏加载动画
     */
    private void hideLoading() {
        // The only place requesting is cleared, so every request callback must pass through here.
        requesting = false;
        DialogHelper.dismissLoadingDialog();
        listView.onRefreshComplete();
        listView.onLoadComplete();
    }

    /**
     * 显示订单列表
     */
    private void showOrderList() {
        if (orderList == null || orderList.getList() == null) {
            return;
        }
        // loadMode is the value set by the requestOrders call that sent this list request.
        if (loadMode == 2) {
            orderAdapter.addOrders(orderList.getList());
        } else {
            orderAdapter.setOrders(orderList.getList());
            int count = orderList.getList().size();
        }
        // An empty page after rows already exist means load more passed the end and only a toast
        // appears; an empty first page shows the no-data view.
        if (orderList.getList().size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            if (orderAdapter.getCount() > 0) {
                ToastUtil.showShortToastSafe(activity, "已没有更多订单！");
            } else {
                showEmptyState(null, getString(R.string.tx_life_none));
            }
        }
        // Rebuilt from every row in the adapter, not only this page.
        cancelOrderNos.clear();
        for (int i = 0; i < orderAdapter.getOrders().size(); i++) {
            long t = orderAdapter.getOrders().get(i).getCancelTime();
            if (t > 0) {
                cancelOrderNos.add(orderAdapter.getOrders().get(i).getOrderNo());
                if (countdownRunnable != null) {
                    try {
                        // Each positive cancel time removes and reposts the countdown, so only the
                        // last such order's delay in milliseconds stays scheduled: for rows with
                        // 5000 then 2000 it fires after 2000 ms.
                        orderHandler.removeCallbacks(countdownRunnable);
                        orderHandler.postDelayed(countdownRunnable, t);
                    } catch (Exception ex) {

                    }
                }
            }
        }
        orderAdapter.notifyDataSetChanged();
    }

    /**
     * With an error, states 0 and 7 change nothing and other states show the no-network view only
     * while the adapter is empty; without an error it shows the no-data image with the given text.
     * It stops the animations but leaves requesting unchanged.
     */
    public void showEmptyState(RequestError error, String text) {
        DialogHelper.dismissLoadingDialog();
        listView.onRefreshComplete();
        listView.onLoadComplete();
        if (null != error) {
            if (!(error.errorState == 0 || error.errorState == 7)) {
                if (orderAdapter.getOrders().size() <= 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyImage.setBackgroundResource(R.mipmap.no_net);
                    emptyText.setText(R.string.tx_no_net_refresh);
                }
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            emptyText.setText(text);
        }

    }

    /**
     * 显示确定取消订单对话框
     *
     * @param orderNo
     */
    private void showCancelDialog(final String orderNo) {
        // The confirm dialog is kept in dialog so both buttons can close it; confirming calls
        // cancelOrder, which drops the cancel if a request is running.
        dialog = DialogHelper.showConfirmDialog(activity, getString(R.string.tx_cancel_order),
                getString(R.string.tx_cancel_life_card_alert), getString(R.string.tx_return),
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
     * While a request runs this returns before changing status or mode, so the response in flight
     * is handled with the mode it was sent with. Page 1 with mode 1 replaces the list and mode 2
     * appends.
     */
    public void requestOrders(boolean isShowLoading, int page, String status, int loadMode) {
        if (requesting) return;
        if (isShowLoading) {
            DialogHelper.showLoadingDialog(this);
        }
        this.currentStatus = status;
        this.loadMode = loadMode;
        requestOrderList(page + "", currentStatus);
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads now and also sets the flag, which causes one more reload at the next
            // onResume.
            SalaryApplication.getInstance().setRefreshLifeOrders(true);
            requestOrders(true, 1, currentStatus, 1);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdowns and row messages so none run after the activity is destroyed.
        orderHandler.removeCallbacksAndMessages(null);
        try {
            if (refreshReceiver != null) {
                // Exceptions from unregistering are ignored, e.g. the IllegalArgumentException
                // thrown for a receiver that is not registered.
                activity.unregisterReceiver(refreshReceiver);
            }
        } catch (Exception e) {
        }
    }

    private void openGuidePage() {
        // Opens the general guide page in WebViewAct with an empty title and tomylcb set to false.
        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        bundle.putString("url", ApiUrls.buildFullUrl("/api2/crowdfunding/guide?") + "type=general");
        bundle.putBoolean("tomylcb", false);
        Intent intent = new Intent(activity, WebViewAct.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initWxApi() {
        // Uses the WeChat app id stored in SalaryApplication; called from initViews and again
        // before each payment, after that id is updated.
        wxApi = WXAPIFactory.createWXAPI(this, SalaryApplication.getInstance().getWxAppId());
        wxApi.registerApp(SalaryApplication.getInstance().getWxAppId());
    }
}
