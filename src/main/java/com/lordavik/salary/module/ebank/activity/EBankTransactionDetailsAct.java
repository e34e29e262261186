/*
 * Shows a paged list of e-bank transfer records, filtered by four tabs. Tab clicks,
 * pull-to-refresh, reload and load-more all go through loadPage, which sends a request for the
 * current transferType and page with this activity as listener. requestMode is set before each
 * request: 1 fetches the first page, 2 fetches the next one. The callbacks read it to decide
 * whether the reply replaces transferList or is appended to it. loadFailed is set only when a
 * first-page request fails, and it gates onReload so that a retry happens only after such a
 * failure.
 */
package com.lordavik.salary.module.ebank.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.ebank.EbankTransferDetailBean;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.ebank.adapter.TransactionDetailAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ebank.ParserEbankTransferDetail;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.view.CustomListView;
import com.lordavik.salary.view.PullDownView;
import com.lordavik.salary.view.TabLine.TableLine;
import com.lordavik.salary.view.TabLine.TabAdapter;
import com.lordavik.salary.view.TabLine.TabIndicator;
import com.lordavik.salary.view.TabLine.TabItem;
import com.lordavik.salary.view.TabLine.TabNavigator;
import com.lordavik.salary.view.TabLine.TabSelector;
import com.lordavik.salary.view.TabLine.TabTextItemView;
import com.lordavik.salary.view.TabLine.LineIndicator;
import com.lordavik.salary.view.TabLine.TabTitle;

import java.util.List;

public class EBankTransactionDetailsAct extends BaseTitleAppAct implements DataRequestListener, CustomListView.OnReloadListener, PullDownView.OnPullDownListener {
    @BindView(R.id.tabline_state)
    TableLine tablineState;
    @BindView(R.id.transaction_info_list)
    CustomListView serverListView;
    @BindView(R.id.emp_lay)
    LinearLayout emptyView;
    /**
     * Tab index i maps to transferType i + 1, following the codes noted beside transferType below.
     */
    private static final String[] TAB_TITLES = new String[]{"全部", "转入", "转出",
            "支付"};
    private TabSelector tabSelector = new TabSelector();
    /**
     * Besides choosing the filter, this picks which empty-list message is shown when a first page
     * comes back with no rows.
     */
    private int selectedTab = 0;
    private String transferType = "1";//出入类型  1全部2转入3转出4支付
    protected RequestHelper request;
    /**
     * Set to 1 by onResume, onRefresh and onReload, and to 2 by onLoadMore. The success and error
     * callbacks both branch on it.
     */
    private int requestMode;
    private boolean loadFailed;
    /**
     * Set on every pause and consumed on the next resume. The gesture check therefore runs only
     * when the screen comes back, not on first start.
     */
    private boolean needRefresh;
    /**
     * Stays null until a first page returns a non-null list. onResume uses that null to start the
     * initial load, so a reply with a null list makes each later resume request page 1 again.
     */
    private List<EbankTransferDetailBean> transferList;
    private TransactionDetailAdapter adapter;

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_js_transaction_details;
    }

    @Override
    public void onBackPressed() {
        // Calls finish() after the default back handling.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void initViews() {
        loadFailed = false;
        setupTabLine();
    }

    //初始化tabline
    private void setupTabLine() {
        TabNavigator mTabNavigator = new TabNavigator(this);
        mTabNavigator.setAdjustMode(true);
        mTabNavigator.setAdapter(new TabAdapter() {
            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public TabItem getTitleView(Context context, final int position) {
                TabTitle tabTitle = new TabTextItemView(context);
                tabTitle.setNormalColor(getResources().getColor(R.color.tx_9b));
                tabTitle.setTextSize(16f);
                tabTitle.setSelectedColor(getResources().getColor(R.color.main_color));
                tabTitle.setText(TAB_TITLES[position]);
                tabTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping "转出" (position 2) sets selectedTab to 2 and transferType to "3".
                        // The old rows are cleared and the loading text is shown before the
                        // refresh, so rows of the previous tab don't stay visible.
                        tabSelector.selectTab(position);
                        selectedTab = position;
                        // Evaluated left to right: selectedTab + 1 is integer addition, and only
                        // then is it turned into a string. For example, 2 + 1 + "" gives "3", not
                        // "21".
                        transferType = selectedTab + 1 + "";
                        if (adapter != null) {
                            adapter.clearData();
                        }
                        serverListView.showEmptyView(false, getString(R.string.tx_data_loading));
                        serverListView.onRefresh();

                    }
                });
                return tabTitle;
            }

            @Override
            public TabIndicator getIndicator(Context context) {
                LineIndicator lineIndicator = new LineIndicator(context);
                lineIndicator.setMode(LineIndicator.MODE_MATCH_EDGE);
                lineIndicator.setColors(getResources().getColor(R.color.main_color));
                return lineIndicator;
            }
        });
        tablineState.setNavigator(mTabNavigator);
        // Binds the selector after the navigator is set, so that selectTab in the click handler
        // drives this tab line.
        tabSelector.bind(tablineState);
        // The adapter is created here, before any request can return. The success path calls
        // adapter methods without a null check.
        adapter = new TransactionDetailAdapter(this);
        serverListView.setAdapter(adapter);
        serverListView.setEmptyView(emptyView);
        serverListView.setOnPullDownListener(this);
        serverListView.setOnRelaodListener(this);
        serverListView.setPullMode(true, 1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A gesture check is requested only when returning from a pause and when isNeedGesture
        // allows it.
        if (this.needRefresh && isNeedGesture()) {
            requestGestureCheck();
        }
        this.needRefresh = false;

        // Loads only when no list is held yet, so returning from another screen keeps the rows
        // already shown.
        if (transferList == null) {
            requestMode = 1;
            loadPage(1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        needRefresh = true;
    }

    //请求出入账列表
    private void loadPage(int pageNo) {
        // Requests 20 rows per page for the current transferType.
        ParserEbankTransferDetail infoPaser = new ParserEbankTransferDetail(transferType, pageNo, 20);
        // Each call replaces request. onDataRequestError shows the error through the helper of the
        // most recent call.
        request = new RequestHelper(activity, infoPaser, this);
        request.request();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser paser) {
        loadFailed = false;
        DialogHelper.dismissLoadingDialog();
        if (paser instanceof ParserEbankTransferDetail) {
            ParserEbankTransferDetail bankListPaser = (ParserEbankTransferDetail) paser;
            // A parser returning a null list counts as zero rows here; the null check below then
            // shows the empty view.
            serverListView.onLoadComplete(bankListPaser.cofferDetailBeanArrayList == null ? 0 : bankListPaser.cofferDetailBeanArrayList.size());
            // First-page reply: it replaces transferList and clears the adapter before deciding
            // between the empty view and the new rows.
            if (requestMode == 1) {
                serverListView.onRefreshComplete();
                this.transferList = ((ParserEbankTransferDetail) paser).cofferDetailBeanArrayList;
                adapter.clearData();
                // A null or empty first page shows the message for the current tab and hides the
                // footer. It returns before setupListAdapter, so the adapter stays empty.
                if (transferList == null || transferList.isEmpty()) {
                    LogUtil.prepareLogFile("准备展示 加载失败页面");
                    switch (selectedTab) {
                        case 0:
                            serverListView.showEmptyView(false, getString(R.string.tx_ebank_transaction_empty));
                            break;
                        case 1:
                            serverListView.showEmptyView(false, getString(R.string.tx_no_transfer_in));
                            break;
                        case 2:
                            serverListView.showEmptyView(false, getString(R.string.tx_no_transfer_out));
                            break;
                        case 3:
                            serverListView.showEmptyView(false, getString(R.string.pay_history_empty));
                            break;
                    }

                    serverListView.setFooterVisiable(false);
                    return;
                }
                this.serverListView.getListView().setVisibility(View.VISIBLE);
                this.setupListAdapter();
            } else {
                serverListView.onLoadMoreComplete();
                this.transferList.addAll(((ParserEbankTransferDetail) paser).cofferDetailBeanArrayList);
                this.refreshAdapter();
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        // The error is shown and the dialog dismissed for every failure, whatever requestMode is.
        request.showError(error);
        DialogHelper.dismissLoadingDialog();
        serverListView.onLoadFailed();
        if (requestMode == 1) {
            this.serverListView.onRefreshComplete();
            // With errorState 3, rows already on screen are kept, and the no-network message and
            // retry flag apply only when the adapter is empty. Any other first-page error clears
            // the rows and sets loadFailed.
            if (error.errorState == 3) {
                if (this.adapter == null || this.adapter.getCount() <= 0) {
                    loadFailed = true;
                    serverListView.showEmptyView(true, getString(R.string.no_network));
                }
            } else {
                adapter.clearData();
                loadFailed = true;
                serverListView.showEmptyView(true, null);
            }
        } else {
            // A failed next page does not arm onReload. Only first-page failures can be retried
            // that way.
            loadFailed = false;
            serverListView.onLoadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        requestMode = 1;
        loadPage(1);

    }

    @Override
    public void onLoadMore() {
        requestMode = 2;
        // Asks for the page after the list view's current one; for example, after page 1 it
        // requests page 2.
        int page = serverListView.getPageNo() + 1;
        loadPage(page);
    }

    @Override
    public void onReload() {
        // Does nothing unless the last first-page load failed. The loading dialog it shows is
        // dismissed by either callback.
        if (loadFailed) {
            DialogHelper.showLoadingDialog(activity);
            requestMode = 1;
            loadPage(1);
        }
    }

    /**
     * Used after a first page. It also sets the adapter on the inner list view again, while
     * refreshAdapter, used after appending, only notifies.
     */
    protected void setupListAdapter() {
        this.adapter.setData(this.transferList);
        this.adapter.notifyDataSetChanged();
        this.serverListView.getListView().setAdapter(this.adapter);
    }

    private void refreshAdapter() {
        this.adapter.setData(this.transferList);
        this.adapter.notifyDataSetChanged();
    }
}
