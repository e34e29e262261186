/*
 * Shows orders in a paged list filtered by five state tabs, and lets a row be cancelled or paid.
 * List, cancel and pay requests go through DataRequest with a parser object and come back to
 * onDataRequestSucceed or onDataRequestError, which branch on the parser's type. The loading flag
 * lets only one guarded request run at a time, and a tab tapped during a load is remembered and
 * replayed once that load ends. Cancel and pay actions arrive as messages on handler4. A
 * broadcast, a timed runnable and an application-wide update flag read in onResume each trigger a
 * reload of the first page.
 */
package com.lordavik.salary.activity.life;

import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.WebViewAct;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.adapter.life.OrderListAdapter;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.bean.life.LifeMyOrderDetail;
import com.lordavik.salary.bean.life.LifeMyOrderInfo;
import com.lordavik.salary.bean.life.LifeMyOrderList;
import com.lordavik.salary.config.UrlBuilder;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserPayUnifier;
import com.lordavik.salary.parser.life.ParserLifeMyOrderCancel;
import com.lordavik.salary.parser.life.ParserLifeMyOrderDetail;
import com.lordavik.salary.parser.life.ParserLifeMyOrderList;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.WeixinUtil;
import com.lordavik.salary.view.HFListView;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.TabLine.ColorTitleView;
import com.lordavik.salary.view.TabLine.CommonNavigator;
import com.lordavik.salary.view.TabLine.NavigatorHelper;
import com.lordavik.salary.view.TabLine.TabAdapter;
import com.lordavik.salary.view.TabLine.TabIndicator;
import com.lordavik.salary.view.TabLine.TabItem;
import com.lordavik.salary.view.TabLine.LineIndicator;
import com.lordavik.salary.view.TabLine.TabTitleView;
import com.lordavik.salary.view.TabLine.TableLine;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class MyLifeAct extends BaseFragmentAct implements
        OnClickListener, DataRequestListener {

    private TextView emptyText;
    private HFListView listView;
    private ImageView emptyImage;
    /**
     * True while a list, detail or cancel request is in flight; loadOrders, cancelOrder and
     * requestOrderDetail do nothing while it is set, and finishLoading clears it in both request
     * callbacks.
     */
    private boolean loading;
    /**
     * Result mode for the next list response: 2 appends the page to the adapter, and any other
     * value replaces the adapter's data.
     */
    private int page;
    private TextView titleText;
    private RelativeLayout titleBar;
    /**
     * Status filter passed to list requests: empty at start, then the tapped tab's index as a
     * string, e.g. "3" for the fourth tab.
     */
    private String currentState;
    private Activity activity;
    private boolean firstLoad = true;
    private DataRequest requestTask;
    private OrderListAdapter orderAdapter;
    private LifeMyOrderList orderList;
    private LifeMyOrderDetail orderDetail;
    private IconFontView leftIcon;
    /**
     * Tab titles; a title's position is the state value passed to the list request when its tab is
     * tapped.
     */
    private static final String[] stateTitles = {"全部", "待支付", "待确认", "待发回报", "待收回报"};
    private TextView hintText;
    private LinearLayout emptyLayout;
    private NavigatorHelper navigatorHelper = new NavigatorHelper();
    /**
     * Order number of the last cancel request, removed from the adapter once the server reports
     * the cancel succeeded.
     */
    private String cancelNo = null;
    /**
     * Set when a tab is tapped during a load, so loadPendingState reloads the first page for that
     * tab after the running response.
     */
    private boolean pendingStateLoad = false;
    /**
     * Order numbers in the adapter whose cancel time is above zero, rebuilt on each list response
     * that carries a list; onStop reads it to decide whether onResume should reload.
     */
    private List<String> cancelOrderNos;
    private String orderId;
    private IWXAPI wxApi;
    /**
     * Null until the first onPause, so the gesture check in onResume is skipped on the first
     * resume.
     */
    private Boolean paused;
    /**
     * Last dialog shown, either the cancel confirmation or the missing-Weixin alert; its own
     * buttons and launchPay close it through this field.
     */
    private Dialog dialog;
    private WeixinPayBaseBean payBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initViews, which hands it to the adapter, and before initData shows
        // the loading dialog with it.
        activity = this;
        setContentView(R.layout.activity_my_shb);
        initViews();
        initTabs();
        initData();
        // Registers the Weixin API with the app id the application currently holds; launchPay
        // registers again after replacing that id.
        registerWeixin();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it instead of the one that first
        // started the activity.
        setIntent(intent);
    }

    private void initData() {
        page = 1;
        currentState = "";
        loading = false;
        // The first load shows the loading dialog and uses the empty state, before any tab is
        // tapped.
        loadOrders(true, 1, currentState, 1);
        cancelOrderNos = new ArrayList<>();
        // The refresh broadcast reloads the first page; onDestroy unregisters this receiver.
        IntentFilter refreshFilter = new IntentFilter("com.myshb.activity.refresh");
        registerReceiver(refreshReceiver, refreshFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only after coming back from a pause, and only when isNeedGesture2 allows it, is the
        // gesture check scheduled.
        if (paused != null && paused && isNeedGesture2()) {
            scheduleGestureCheck();
        }
        paused = false;
        // The shared update flag is consumed here: it is cleared, then page 1 of the current tab
        // is reloaded with the dialog. onStop, the refresh receiver and cancelCds set it.
        if (SalaryApplication.getInstance().isUpdateChecked()) {
            SalaryApplication.getInstance().setUpdateChecked(false);
            DialogUtil.showLoading(activity);
            loadOrders(true, 1, currentState, 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While any listed order has a cancel countdown, the flag makes the next onResume fetch
        // the list again.
        if (cancelOrderNos.size() > 0) {
            SalaryApplication.getInstance().setUpdateChecked(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // created is kept by the base class; it is cleared on the first focus gain after creation.
        if (created && hasFocus) {
            created = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps rejected by the base class's isClickAllowed are dropped.
        if (!isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ifv_left:
                this.finish();
                break;
            case R.id.emp_lay:
                // Only the no-network empty page retries on a tap; the no-data page shows
                // different text and ignores the tap.
                if (getString(R.string.tx_no_net_refresh).equals(
                        emptyText.getText().toString())) {
                    emptyLayout.setVisibility(View.GONE);
                    loadOrders(true, 1, currentState, 1);
                }
                break;
        }
    }

    private void initViews() {
        listView = (HFListView) findViewById(R.id.hflv_myorder);
        titleBar = (RelativeLayout) findViewById(R.id.rl_bar);
        // In Android, passing null still marks the bar clickable, so touches on the title bar are
        // consumed there instead of reaching views below it.
        titleBar.setOnClickListener(null);
        titleText = (TextView) findViewById(R.id.tv_title);
        /* 空页面*/
        emptyLayout = (LinearLayout) findViewById(R.id.emp_lay);
        emptyLayout.setVisibility(View.GONE);
        emptyLayout.setOnClickListener(this);
        emptyText = (TextView) emptyLayout.findViewById(R.id.emp_text);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.emp_img);

        /* 关闭按钮 */
        leftIcon = (IconFontView) findViewById(R.id.ifv_left);
        leftIcon.setOnClickListener(this);
        emptyImage.setOnClickListener(this);

        // handler4 is handed to the adapter; it treats message 30 as a cancel request and message
        // 31 as a pay request.
        orderAdapter = new OrderListAdapter(activity, handler4);
        listView.setAdapter(orderAdapter);

        listView.setOnRefreshListener(new HFListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 in replace mode without the dialog, then turns
                // load-more back on.
                loadOrders(false, 1, currentState, 1);
                listView.setLoadEnd(false);
            }
        });
        listView.setOnLoadListener(new HFListView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                // The adapter computes the next page number from page size 10, which matches the
                // 10 rows each list request asks for, and mode 2 appends the result.
                loadOrders(false, orderAdapter.getNextPage(1, 10), currentState, 2);
            }
        });
    }

    private void initTabs() {
        TableLine tabLine = (TableLine) findViewById(R.id.tabline_state);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new TabAdapter() {
            @Override
            public int getCount() {
                return stateTitles.length;
            }

            @Override
            public TabItem getTitleView(Context context, final int index) {
                TabTitleView tabTitleView = new ColorTitleView(context);
                tabTitleView.setNormalColor(getResources().getColor(R.color.tx_9b));
                tabTitleView.setSelectedColor(getResources().getColor(R.color.main_color));
                tabTitleView.setText(stateTitles[index]);
                tabTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigatorHelper.handlePageSelected(index);
                        // The state is stored before loadOrders runs, so a pending reload also
                        // picks up this tab.
                        currentState = "" + index;
                        // While a request runs, loadOrders below returns without doing anything,
                        // so this flag is what makes the tap take effect later.
                        if (loading) {
                            pendingStateLoad = true;
                        }
                        loadOrders(false, 1, currentState, 1);
                    }
                });
                return tabTitleView;
            }

            @Override
            public TabIndicator getIndicator(Context context) {
                LineIndicator indicator = new LineIndicator(context);
                indicator.setMode(1);
                indicator.setColors(getResources().getColor(R.color.main_color));
                return indicator;
            }
        });
        tabLine.setNavigator(commonNavigator);
        navigatorHelper.attachTabLine(tabLine);
    }

    private void requestOrderDetail() {
        if (!loading) {
            loading = true;
            ParserLifeMyOrderDetail pDetail = new ParserLifeMyOrderDetail(orderId);
            requestTask = new DataRequest(this, pDetail, this);
            requestTask.start();
        }
    }

    /**
     * Not guarded itself; loadOrders checks loading before calling it. Each request asks for 10
     * rows.
     */
    private void requestOrderList(String pageNo, String state) {
        loading = true;
        ParserLifeMyOrderList pLifeMyOrderList = new ParserLifeMyOrderList(pageNo, state, "10");//设置每页10条
        requestTask = new DataRequest(this, pLifeMyOrderList, this);
        requestTask.start();
    }

    /**
     * Skipped while another guarded request runs; otherwise it shows the dialog and keeps the
     * order number for the success branch.
     */
    private void cancelOrder(String orderNo) {
        if (!loading) {
            loading = true;
            DialogUtil.showLoading(activity);
            cancelNo = orderNo;
            ParserLifeMyOrderCancel pLifeMyCancelOrder = new ParserLifeMyOrderCancel(orderNo);
            requestTask = new DataRequest(this, pLifeMyCancelOrder, this);
            requestTask.start();
        }
    }

    /**
     * Not guarded by loading; the order type, order number and pay type are sent to the
     * pay-unifier parser as strings.
     */
    private void requestPay(int orderType, String orderNo, int type) {
        DialogUtil.showLoading(activity);
        LogUtil.debug("###id:"+orderType+"|orderNo:"+orderNo+"|type:"+type);
        ParserPayUnifier payUnifier = new ParserPayUnifier(String.valueOf(orderType), orderNo, String.valueOf(type));
        requestTask = new DataRequest(activity, payUnifier, this);
        requestTask.start();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser req) {
        // finishLoading runs first so loading is false before any branch below calls loadOrders;
        // otherwise those reloads would be ignored.
        finishLoading();
        if (req instanceof ParserLifeMyOrderList) {
            orderList = ((ParserLifeMyOrderList) req).lifeMyOrderBean;
            // showOrderList reads the page mode that loadOrders stored when it started this
            // request.
            showOrderList();
        } else if (req instanceof ParserLifeMyOrderCancel) {
            if (((ParserLifeMyOrderCancel) req).response) {
                ToastUtil.show(activity, "取消订单成功");
                // The row leaves the adapter at once, then page 1 of the current tab is reloaded
                // with the dialog.
                if (!TextUtils.isEmpty(cancelNo)) {
                    orderAdapter.removeOrder(cancelNo);
                }
                loadOrders(true, 1, currentState, 1);
            } else {
                ToastUtil.show(activity, "取消订单失败");
            }
        } else if (req instanceof ParserPayUnifier) {
            ParserPayUnifier payUnifier = (ParserPayUnifier) req;
            if(payUnifier.weixinPayBaseBean!=null){
                // A positive cancel time on the pay result leads to launchPay; otherwise the list
                // is reloaded. A null pay bean changes nothing.
                if (payUnifier.weixinPayBaseBean.getCancelTime() > 0) {
                    launchPay(payUnifier.weixinPayBaseBean);
                } else {
                    loadOrders(true, 1, currentState, 1);
                }
            }
        }
        // Runs after every branch, so a tab tapped during this request gets its own load now.
        loadPendingState();
    }

    @Override
    public void onDataRequestError(RequestError error) {
        finishLoading();
        // requestTask is the most recently started request; its handleError runs before the empty
        // page is chosen.
        requestTask.handleError(error);
        showEmptyState(error, null);
        loadPendingState();
    }

    private void loadPendingState() {
        if (pendingStateLoad) {
            pendingStateLoad = false;
            loadOrders(false, 1, currentState, 1);
        }
    }

    /**
     * Shared by both callbacks: clears the in-flight flag and ends the dialog, pull-to-refresh and
     * load-more indicators.
     */
    private void finishLoading() {
        loading = false;
        DialogUtil.dismissLoading();
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    private void showOrderList() {
        if (orderList != null && null != orderList.getList()) {
            if (2 == page) {
                orderAdapter.addData(orderList.getList());
            } else {
                orderAdapter.setData(orderList.getList());
                if (orderList.getList().size() > 0) {
                }
            }
            // An empty page with rows already shown ends with a toast only; an empty page with no
            // rows shows the no-data empty page.
            if (orderList.getList().size() > 0) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                if (orderAdapter.getCount() > 0) {
                    ToastUtil.show(this, "已没有更多订单！");
                } else {
                    showEmptyState(null, getString(R.string.tx_life_none));
                }
            }
            // Rebuilt from the whole adapter, not only from the page just received.
            cancelOrderNos.clear();
            for (int i = 0; i < orderAdapter.getData().size(); i++) {
                long cancelTime = orderAdapter.getData().get(i).getCancelTime();
                if (cancelTime > 0) {
                    cancelOrderNos.add(orderAdapter.getData().get(i).getOrderNo());
                    if (null != cancelCds) {
                        // The callback is removed before each post, so one countdown stays
                        // pending, for the last row with a positive cancel time. Rows with cancel
                        // times 5000 and 2000, in that order, leave a single run of cancelCds
                        // after 2000 ms.
                        try {
                            handler4.removeCallbacks(cancelCds);
                            handler4.postDelayed(cancelCds, cancelTime);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
            orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Also stops every loading indicator. Error codes 0 and 7 leave the screen as it is; any other
     * code shows the no-network page only when the adapter is empty. A null error shows the
     * no-data page with the given tips.
     */
    public void showEmptyState(RequestError error, String tips) {
        DialogUtil.dismissLoading();
        listView.stopRefresh();
        listView.stopLoadMore();
        if (null != error) {
            switch (error.code) {
                case 0:
                case 7:
                    break;
                default:
                    if (orderAdapter.getData().size() > 0) {
                        break;
                    }
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyImage.setBackgroundResource(R.mipmap.no_net);
                    emptyText.setText(R.string.tx_no_net_refresh);
                    break;
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            emptyText.setText(tips);
        }
    }

    /**
     * Created while the activity is constructed, so it runs on the main thread's looper, as do the
     * runnables posted to it.
     */
    private Handler handler4 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 30:
                    // Message 30 carries the order number in obj.
                    showCancelDialog((String) msg.obj);
                    break;
                case 31:
                    // For message 31, obj is the order number, arg1 the order type and arg2 the
                    // pay type; the number is also kept in orderId.
                    orderId = (String) msg.obj;
                    requestPay(msg.arg1, (String) msg.obj, msg.arg2);
                    break;
            }
        }
    };

    private void showCancelDialog(final String orderNo) {
        // Both buttons close the dialog through the field, which holds it by the time either can
        // be pressed; only the confirm button goes on to cancelOrder.
        dialog = DialogUtil.showDialog(this.activity,
                getString(R.string.tx_cancel_order),
                getString(R.string.tx_cancel_life_card_alert),
                getString(R.string.tx_return), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                }, getString(R.string.tx_cancel_order), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        cancelOrder(orderNo);
                    }
                });
    }

    /**
     * Entry point for list loads: does nothing while loading; otherwise it stores the state and
     * the page mode read by the response handlers. For example, loadOrders(false, 3, "2", 2)
     * fetches page 3 of state "2" and appends it.
     */
    public void loadOrders(boolean showLoadingDialog, int pageNo, String state, int page) {
        if (!loading) {
            if (showLoadingDialog) {
                DialogUtil.showLoading(MyLifeAct.this);
            }
            currentState = state;
            this.page = page;
            requestOrderList("" + pageNo, currentState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending cancelCds run and any queued adapter messages so none of them reach the
        // destroyed activity.
        handler4.removeCallbacksAndMessages(null);
        // Failures while unregistering are swallowed.
        try {
            if (null != refreshReceiver) {
                activity.unregisterReceiver(refreshReceiver);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs when the countdown posted by showOrderList ends. For each row with a cancel time above
     * 1, it sets the update flag and calls loadOrders. The first call sets loading, so later calls
     * in the same pass do nothing, and the flag stays set, so the next onResume reloads again.
     */
    private Runnable cancelCds = new Runnable() {
        public void run() {
            for (int i = 0; i < orderAdapter.getData().size(); i++) {
                long value = orderAdapter.getData().get(i)
                        .getCancelTime();
                if (value > 1) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            SalaryApplication.getInstance().setUpdateChecked(true);
                            loadOrders(true, 1, currentState, 1);
                        }
                    });
                }
            }
        }
    };

    private void launchPay(WeixinPayBaseBean payBaseBean) {
        // Does nothing for a null bean or a negative cancel time; otherwise any open dialog is
        // closed first.
        if (null != payBaseBean && payBaseBean.getCancelTime() >= 0) {
            if (null != dialog) {
                dialog.cancel();
            }
            String appid = payBaseBean.getAppid();
            // An empty server app id is replaced by a fixed constant; the chosen id is stored in
            // the application and the API is registered again with it before the availability
            // check.
            if (TextUtils.isEmpty(appid)) {
                appid = "YOUR_WEIXIN_APP_ID";
            }
            SalaryApplication.getInstance().setWxAppId(appid);
            registerWeixin();
            // When Weixin can't be used, an alert with a single close action is shown and no order
            // screen opens.
            if (!WeixinUtil.isWeixinUsable(wxApi, appid)) {
                dialog = DialogUtil.showAlertDialog(this,getString(R.string.app_name),
                        getString(R.string.no_weixin),
                        null, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(null!=dialog){
                                    dialog.cancel();
                                }
                            }
                        });
            } else {
                Intent jumpIntent = null;
                // Style type 1 opens MyLifeOrderDetailAct and 4 opens MyLifeCardOrderDetailAct;
                // any other value opens nothing. The bean, startpay set to true and the order
                // number go along as extras.
                if(payBaseBean.getStyleType() == 1){
                    jumpIntent = new Intent(this, MyLifeOrderDetailAct.class);
                }else if(payBaseBean.getStyleType() == 4){
                    jumpIntent = new Intent(this, MyLifeCardOrderDetailAct.class);

                }
                if (null != jumpIntent) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderBean",payBaseBean);
                    bundle.putBoolean("startpay", true);
                    jumpIntent.putExtras(bundle);
                    jumpIntent.putExtra("order_no", payBaseBean.getOrderNo());
                    this.startActivity(jumpIntent);
                }
            }
        }
    }

    /**
     * Each refresh broadcast sets the update flag and reloads page 1 of the current tab with the
     * dialog; the flag also makes the next onResume reload.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SalaryApplication.getInstance().setUpdateChecked(true);
            loadOrders(true, 1, currentState, 1);
        }
    };

    /**
     * 打开crowdfunding guide
     */
    private void openCrowdfundingGuide(){
        Bundle bundle = new Bundle();
        bundle.putString("title","");
        bundle.putString("url", UrlBuilder.buildUrl("/crowdfunding/guide?") + "type=general");
        bundle.putBoolean("tomylcb", false);
        Intent intent = new Intent(activity,WebViewAct.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void registerWeixin() {
        // Reads the app id from the application on each call, so it uses whatever id launchPay
        // stored last.
        wxApi = WXAPIFactory.createWXAPI(this, SalaryApplication.getInstance().getWxAppId());
        wxApi.registerApp(SalaryApplication.getInstance().getWxAppId());
    }

}
