/*
 * Shows the user's insurance orders in a pull-to-refresh list fetched ten per page. After the
 * first order page arrives it fetches one page of history once, so that updateVisibility can
 * choose among the empty view, a fixed history link and a history row appended to the list. Every
 * request goes through a RequestHelper whose results land in onDataRequestSucceed or
 * onDataRequestError, which dispatch on the parser type. The list adapter sends cancel and pay
 * requests back through handleMessage. Orders with a positive cancel time are tracked, and a
 * delayed task and the application-wide refresh flag reload the list when those orders may have
 * changed.
 */
package com.lordavik.salary.module.insurance;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.bean.insurance.InsuranceHistory;
import com.lordavik.salary.bean.insurance.InsuranceOrderInfo;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.insurance.adapter.InsuranceOrderAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserPayUnifier;
import com.lordavik.salary.parser.insurance.ParserInsuranceHistoryList;
import com.lordavik.salary.parser.insurance.ParserInsuranceOrderCancel;
import com.lordavik.salary.parser.insurance.ParserInsuranceOrderList;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.WxPayHelper;
import com.lordavik.salary.view.HFListView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的保险单
 */
public class MyInsuranceAct extends BaseTitleAppAct implements View.OnClickListener, DataRequestListener {

    private HFListView listView;
    private InsuranceOrderAdapter orderAdapter;
    private RequestHelper requester;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private TextView historyEntry;
    private ImageView emptyImage;
    private Dialog dialog;
    /**
     * Null until the first onPause, so the first onResume never asks for the gesture check.
     */
    private Boolean paused;
    /**
     * True only after a failed load left the list empty; a tap on the empty view retries only
     * then, and finishRequest clears it at the start of every response.
     */
    private boolean hasLoadError;
    /**
     * Order numbers whose cancel time is positive, rebuilt from all adapter rows on every
     * non-empty page; if any remain when the screen pauses, the application refresh flag makes
     * onResume reload.
     */
    private List<String> pendingOrderNos;
    /**
     * Set while an order-list or cancel request is out, so loadOrders and cancelOrder drop
     * overlapping calls; finishRequest clears it. History and pay requests neither check nor set
     * it.
     */
    private boolean requesting;
    /**
     * 1 replaces the adapter rows with the incoming page, 2 appends it; showOrders reads it.
     */
    private int loadMode;

    /**
     * hasOrders reflects only the last order page received, while the adapter may still hold rows
     * from earlier pages.
     */
    private boolean hasOrders;
    private boolean hasHistory;
    /**
     * updateVisibility does nothing until both the order list and the history have answered.
     */
    private boolean listLoaded;
    private boolean historyLoaded;
    /**
     * Placeholder row for history with order number "-10" and cancel time -1, so it is never
     * counted as pending; updateVisibility adds it to or removes it from the end of the list.
     */
    private InsuranceOrderInfo historyItem;

    /**
     * Set before opening a detail screen so the following onResume skips the gesture check;
     * onResume resets it.
     */
    public boolean navigatingToDetail = false;

    private IWXAPI wxApi;
    private WeixinPayBaseBean payBean;
    private boolean cancelling;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_insurance;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initViews() {
        listView = (HFListView) findViewById(R.id.hflv_myorder);
        emptyLayout = (LinearLayout) findViewById(R.id.emp_lay);
        emptyLayout.setVisibility(View.GONE);
        emptyLayout.setOnClickListener(this);
        emptyText = (TextView) emptyLayout.findViewById(R.id.emp_text);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.emp_img);
        historyEntry = (TextView) findViewById(R.id.tv_insurance_history);
        historyEntry.setVisibility(View.GONE);
        historyEntry.setOnClickListener(this);

        // The adapter gets this activity's handler so its row buttons reach handleMessage with
        // codes 113 and 114.
        orderAdapter = new InsuranceOrderAdapter(activity, getHandler());
        listView.setAdapter(orderAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                    long l) {
                Intent intent = new Intent(activity, MyInsuranceOrderDetailAct.class);
                // List positions are one ahead of adapter indexes, hence position - 1.
                intent.putExtra("order_no",
                        ((InsuranceOrderInfo) orderAdapter.getItem(position - 1)).getOrderNo());
                navigatingToDetail = true;
                startActivity(intent);
            }
        });

        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new HFListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 in replace mode without the loading dialog and
                // re-arms the history request, so history is fetched again once the orders arrive.
                loadOrders(false, 1, 1);
                listView.setCanLoadMore(true);
                historyRequested = false;
            }
        });

        listView.setOnLoadListener(new HFListView.OnLoadListener() {
            @Override
            public void onLoad() {
                int noOfLoadedPages = orderAdapter.getNextPage(1, 10);
                // Mode 2 makes showOrders append the returned page to the existing rows instead of
                // replacing them.
                loadOrders(false, noOfLoadedPages, 2);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        requesting = false;
        hasOrders = false;
        hasHistory = false;
        listLoaded = false;
        historyLoaded = false;
        pendingOrderNos = new ArrayList<String>();
        // The first load shows the loading dialog; the history request follows once this page
        // arrives.
        loadOrders(true, 1, 1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A return from a pause not caused by opening a detail screen asks for the gesture check
        // when the base class requires it; setting the flag keeps the resume after that check from
        // asking again.
        if (paused != null && paused && !navigatingToDetail && isNeedGesture()) {
            navigatingToDetail = true;
            requestGestureCheck();
        } else {
            navigatingToDetail = false;
        }
        paused = false;
        listView.setCanLoadMore(true);
        // The application-wide flag is set by onPause when orders are pending and by the
        // cancel-check task; it is cleared here so the reload runs once.
        if (SalaryApplication.getInstance().isNeedRefresh()) {
            SalaryApplication.getInstance().setNeedRefresh(false);
            loadOrders(true, 1, 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed cancel check so it cannot reload the list after the activity
        // is gone.
        cancelCheckHandler.removeCallbacks(cancelCheckTask);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (pendingOrderNos.size() > 0) {
            SalaryApplication.getInstance().setNeedRefresh(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (created && hasFocus) {
            created = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (!isClickAllowed())
            return;
        switch (v.getId()) {
            case R.id.emp_lay:
                // Retries only after a failed load; a successful but empty result leaves the tap
                // without effect.
                if (hasLoadError) {
                    loadOrders(true, 1, 1);
                }
                break;
            case R.id.tv_insurance_history:
                startActivity(new Intent(activity, MyInsuranceHistoryAct.class));
                break;
            default:
                break;
        }
    }

    /**
     * Drops the call while another guarded request is out, records the mode for showOrders,
     * optionally shows the loading dialog, then requests the page.
     */
    private void loadOrders(boolean shouldLoadingBar, int page, int mode) {
        if (requesting) {
            return;
        }
        requesting = true;
        loadMode = mode;
        if (shouldLoadingBar) {
            DialogHelper.showLoadingDialog(activity);
        }

        requestOrderPage(page);
    }

    private void requestOrderPage(int page) {
        // Page number and page size go to the parser as strings; the page size is fixed at 10.
        ParserInsuranceOrderList parser = new ParserInsuranceOrderList("" + page, "10");
        requester = new RequestHelper(this, parser, this);
        requester.request();
    }

    private void requestHistory() {
        // Only the first history page of 10 is fetched; its result only decides whether any
        // history exists.
        ParserInsuranceHistoryList parser = new ParserInsuranceHistoryList("1", "10");
        requester = new RequestHelper(this, parser, this);
        requester.request();
    }

    /**
     * Lets the history request follow only the first order page after start or pull-to-refresh,
     * not load-more pages or reloads started from onResume, cancel or pay.
     */
    private boolean historyRequested = false;

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Runs first so that requesting is cleared and a reload started below is not dropped by
        // the guard in loadOrders.
        finishRequest();

        if (parser instanceof ParserInsuranceOrderList) {
            ParserInsuranceOrderList orderParser = (ParserInsuranceOrderList) parser;
            if (orderParser.axbMyOrderList != null) {
                showOrders(orderParser.axbMyOrderList.getList());
            }
            if (!historyRequested) {
                historyRequested = true;
                requestHistory();
            }
        } else if (parser instanceof ParserInsuranceOrderCancel) {
            cancelling = false;
            ParserInsuranceOrderCancel cancelParser = (ParserInsuranceOrderCancel) parser;
            // On success the whole list is reloaded from page 1 with the loading dialog.
            if (cancelParser.response) {
                CustomToast.showIconToastDefault(activity, R.mipmap.toast_icon_right, "取消保单成功");
                loadOrders(true, 1, 1);
            } else {
                ToastUtil.showShortToastSafe(activity, "取消保单失败");
            }
        } else if (parser instanceof ParserPayUnifier) {
            ParserPayUnifier payParser = (ParserPayUnifier) parser;
            if (payParser.weixinPayBaseBean != null) {
                // A positive cancel time leads to payment; otherwise the list is reloaded from
                // page 1.
                if (payParser.weixinPayBaseBean.getCancelTime() > 0) {
                    startPay(payParser.weixinPayBaseBean);
                } else {
                    loadOrders(true, 1, 1);
                }
            }
        } else if (parser instanceof ParserInsuranceHistoryList) {
            ParserInsuranceHistoryList historyParser = (ParserInsuranceHistoryList) parser;
            List<InsuranceHistory> list = historyParser.historyList;
            if (list != null && list.size() > 0) {
                hasHistory = true;
            } else {
                hasHistory = false;
            }

            // A fresh placeholder is built on each history answer; its cancel time of -1 keeps it
            // out of pendingOrderNos and cancelCheckTask.
            historyItem = new InsuranceOrderInfo();
            historyItem.setOrderNo("-10");
            historyItem.setCancelTime(-1);
            historyLoaded = true;
            updateVisibility();
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        finishRequest();
        // The helper shows the error; if rows are already listed they stay, and no empty view or
        // retry flag is set.
        requester.showError(error);
        if (orderAdapter != null && orderAdapter.getList().size() > 0) {
            return;
        }

        hasLoadError = true;
        // 3: no network
        if (error.errorState == 3) {
            showEmptyState(true, getString(R.string.no_network));
        } else {
            showEmptyState(true, null);
        }
    }

    /**
     * Shared by both callbacks: clears the guard and the error flag, and ends the dialog and any
     * refresh or load-more animation.
     */
    private void finishRequest() {
        requesting = false;
        hasLoadError = false;
        DialogHelper.dismissLoadingDialog();
        listView.onRefreshComplete();
        listView.onLoadComplete();
    }

    /**
     * A null list changes nothing, not even the flags, so updateVisibility is not run.
     */
    private void showOrders(List<InsuranceOrderInfo> list) {
        if (list == null) {
            return;
        }

        if (list.size() > 0) {
            hasOrders = true;
            listLoaded = true;

            emptyLayout.setVisibility(View.GONE);
            if (loadMode == 2) {
                orderAdapter.addList(list);
            } else {
                orderAdapter.setList(list);
                if (list.size() > 0) {
                    listView.setSelection(0);
                }
            }

            // Rebuilt from every adapter row, not just the new page, so appended pages keep the
            // pending orders of earlier ones.
            pendingOrderNos.clear();

            for (int i = 0; i < orderAdapter.getList().size(); i++) {
                long cancelTime = orderAdapter.getList().get(i).getCancelTime();
                if (cancelTime > 0) {
                    pendingOrderNos.add(orderAdapter.getList().get(i).getOrderNo());
                    // Each pending order replaces the previous post, so only the delay of the last
                    // pending row in list order stays scheduled; for cancel times 5000 then 3000,
                    // the check runs after 3000 ms. The cancel time is used directly as
                    // milliseconds.
                    if (cancelCheckTask != null) {
                        try {
                            cancelCheckHandler.removeCallbacks(cancelCheckTask);
                            cancelCheckHandler.postDelayed(cancelCheckTask, cancelTime);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } else {
            // An empty page in append mode keeps the existing rows and pending orders; in replace
            // mode both are emptied.
            hasOrders = false;
            listLoaded = true;
            if (loadMode != 2) {
                orderAdapter.setList(list);
                pendingOrderNos.clear();
            }
        }
        updateVisibility();
    }

    /**
     * With showNetError the no-network image shows and missing text falls back to the load-failure
     * string; otherwise the no-data image shows and the text changes only when some is given.
     */
    public void showEmptyState(boolean showNetError, String text) {
        emptyLayout.setVisibility(View.VISIBLE);
        if (showNetError) {
            emptyImage.setBackgroundResource(R.mipmap.no_net);
            if (StringUtils.isEmpty(text)) {
                emptyText.setText(R.string.error_load_fail);
            } else {
                emptyText.setText(text);
            }
        } else {
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            if (!StringUtils.isEmpty(text)) {
                emptyText.setText(text);
            }
        }
    }

    /**
     * The no-argument constructor binds to the looper of the thread that builds the activity, so
     * posted tasks run on that thread.
     */
    private Handler cancelCheckHandler = new Handler() {
    };

    /**
     * When it fires, each row with a cancel time above 1 queues a reload that also sets the
     * refresh flag; the requesting guard in loadOrders lets only one of these reloads start while
     * a request is out.
     */
    private Runnable cancelCheckTask = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < orderAdapter.getList().size(); i++) {
                if (orderAdapter.getList().get(i).getCancelTime() > 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SalaryApplication.getInstance().setNeedRefresh(true);
                            loadOrders(true, 1, 1);
                        }
                    });
                }
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // cancel an order, sent by the list adapter
            case 113:
                showCancelDialog((String) msg.obj);
                break;
            // pay an order, sent by the list adapter
            case 114:
                requestPayUnify(msg.arg1, (String) msg.obj, msg.arg2);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * The first button only closes the dialog; the second closes it and sends the cancel request
     * for this order.
     */
    private void showCancelDialog(final String orderNo) {
        dialog = DialogHelper.showConfirmDialog(activity,
                getString(R.string.tx_cancel_insurance_title),
                getString(R.string.tx_quit_insurance),
                getString(R.string.tx_return), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                }, getString(R.string.tx_cancel_insurance_order_dialog), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        cancelOrder(orderNo);
                    }
                });
    }

    /**
     * Shares the requesting guard with loadOrders, so a cancel confirmed during a list load is
     * dropped.
     */
    private void cancelOrder(String orderNo) {
        if (requesting) {
            return;
        }
        requesting = true;
        DialogHelper.showLoadingDialog(activity);
        ParserInsuranceOrderCancel parser = new ParserInsuranceOrderCancel(orderNo);
        requester = new RequestHelper(this, parser, this);
        requester.request();
    }

    private void startPay(WeixinPayBaseBean wxPayBean) {
        String appId = wxPayBean.getAppid();
        if (TextUtils.isEmpty(appId)) {
            appId = "YOUR_WX_APP_ID";
        }
        // The app id from the response, or the fixed fallback, is registered with the WeChat SDK
        // and saved on the application.
        wxApi = WXAPIFactory.createWXAPI(activity, appId);
        wxApi.registerApp(appId);
        SalaryApplication.getInstance().setWxAppId(appId);

        // Any dialog still open is closed before the field can be replaced by a new one.
        if (dialog != null) {
            dialog.cancel();
        }

        // Without WeChat only a hint dialog appears; otherwise the detail screen opens with the
        // pay bean, the startpay flag and the order number.
        if (!WxPayHelper.isWxInstalled(wxApi, appId)) {
            dialog = DialogHelper.showHintDialog(activity,
                    getString(R.string.app_name), getString(R.string.no_weixin), null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                        }
                    });
        } else {
            payBean = wxPayBean;
            Intent intent = new Intent(this, MyInsuranceOrderDetailAct.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderBean", payBean);
            bundle.putBoolean("startpay", true);
            intent.putExtras(bundle);
            intent.putExtra("order_no", payBean.getOrderNo());
            startActivity(intent);
        }
    }

    private void requestPayUnify(int id, String orderNo, int type) {
        // Not guarded by requesting; finishRequest dismisses this dialog when the pay answer
        // arrives. The id, order number and type from the adapter message are logged and sent as
        // strings.
        DialogHelper.showLoadingDialog(activity);

        LogUtil.prepareLogFile("id:" + id + "|orderNo:" + orderNo + "|type:" + type);

        ParserPayUnifier parser = new ParserPayUnifier("" + id, orderNo, "" + type);
        requester = new RequestHelper(activity, parser, this);
        requester.request();
    }

    /**
     * Picks the layout from three flags: hasOrders (the last page had rows), hasAdapterList (any
     * rows are listed) and hasHistory. With no rows the empty view shows, and the history link
     * shows only when history exists. With rows and history, the history row is appended when the
     * list scrolls; otherwise it is removed and the fixed link shown. For example, a load-more
     * that returns nothing after page 1 gives hasOrders false and hasAdapterList true.
     */
    private void updateVisibility() {
        if (!listLoaded || !historyLoaded) {
            return;
        }
        boolean hasAdapterList = orderAdapter.getList().size() > 0 ? true : false;

        if (!hasOrders && !hasAdapterList && !hasHistory) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(getString(R.string.tx_no_insurance_order));
            historyEntry.setVisibility(View.GONE);
        } else if (!hasOrders && !hasAdapterList && hasHistory) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(getString(R.string.tx_no_insurance_order));
            historyEntry.setVisibility(View.VISIBLE);
        } else if (!hasOrders && hasAdapterList && !hasHistory) {
            emptyLayout.setVisibility(View.GONE);
            historyEntry.setVisibility(View.GONE);
        } else if (!hasOrders && hasAdapterList && hasHistory) {
            emptyLayout.setVisibility(View.GONE);
            if (listView.getHasScrollableContent()) {
                historyEntry.setVisibility(View.GONE);
                if (historyItem != null) {
                    orderAdapter.addItem(historyItem);
                }
            } else {
                orderAdapter.removeItem(historyItem);
                historyEntry.setVisibility(View.VISIBLE);
            }
        } else if (hasOrders && !hasAdapterList && !hasHistory) {
            emptyLayout.setVisibility(View.GONE);
            historyEntry.setVisibility(View.GONE);
        } else if (hasOrders && !hasAdapterList && hasHistory) {
            // Unlike the other branches that have rows, this one leaves the empty view as it is.
            if (listView.getHasScrollableContent()) {
                historyEntry.setVisibility(View.GONE);
                if (historyItem != null) {
                    orderAdapter.addItem(historyItem);
                }
            } else {
                orderAdapter.removeItem(historyItem);
                historyEntry.setVisibility(View.VISIBLE);
            }
        } else if (hasOrders && hasAdapterList && !hasHistory) {
            emptyLayout.setVisibility(View.GONE);
            historyEntry.setVisibility(View.GONE);
        } else if (hasOrders && hasAdapterList && hasHistory) {
            emptyLayout.setVisibility(View.GONE);
            // If the list scrolls, the history row is moved to the end of the list.
            if (!listView.getHasScrollableContent()) {
                orderAdapter.removeItem(historyItem);
                historyEntry.setVisibility(View.VISIBLE);
            } else {
                historyEntry.setVisibility(View.GONE);
                if (historyItem != null) {
                    orderAdapter.addItem(historyItem);
                }
            }
        }
    }
}
