/*
 * Shows the user's financing products as a list with two top tabs, 持有中 and 已赎回, plus account
 * totals in a header; in 持有中 mode a row of two sub-tab labels picks which list is shown. Resume,
 * tab clicks, pull-to-refresh and load-more all go through requestProducts, which builds a parser
 * from currentMode and currentTab and, on success, clears or appends to the matching list and
 * adapter before refreshAdapter binds that adapter to the single shared ListView. The loading and
 * requesting flags, set while a product request is in flight, make tab and sub-tab clicks return
 * early. Empty and error screens are drawn by showEmptyState on a lazily added emptyView.
 * refreshAdapter and the listeners use views assigned in initViews, so initViews has to run before
 * onResume reaches refreshAdapter.
 */
package com.lordavik.salary.module.financing;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.AccountsAssetsBean;
import com.lordavik.salary.bean.Financing.FinancingMyProductBean;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.financing.adapter.FinancingMyProductAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAccountsAssets;
import com.lordavik.salary.parser.ParserFinancingMyProducts;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.NetworkUtils;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.TabLine.LineIndicator;
import com.lordavik.salary.view.TabLine.TabAdapter;
import com.lordavik.salary.view.TabLine.TabIndicator;
import com.lordavik.salary.view.TabLine.TabItem;
import com.lordavik.salary.view.TabLine.TabNavigator;
import com.lordavik.salary.view.TabLine.TabSelector;
import com.lordavik.salary.view.TabLine.TabTextItemView;
import com.lordavik.salary.view.TabLine.TabTitle;
import com.lordavik.salary.view.TabLine.TableLine;
import com.lordavik.salary.view.refreshlayout.BGARefreshLayout;
import com.lordavik.salary.view.refreshlayout.RefreshHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的理财
 *
 */
public class MyFinancingAct extends BaseTitleAppAct implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Order matters: the click handler built in initTabLine calls switchToHolding for index 0 and
     * switchToExpired for any other index, and getCount returns this array's length.
     */
    private static final String[] TAB_TITLES = {"持有中", "已赎回"};
    /**
     * Bound to tabLine at the end of initTabLine; a title click calls selectTab only after the
     * requesting check passes, so the indicator moves only when the mode really switches.
     */
    private TabSelector tabSelector = new TabSelector();
    /**
     * 持有中
     */
    private static final int MODE_HOLDING = 0;
    /**
     * 已赎回
     */
    private static final int MODE_REDEEMED = 1;
    /**
     * 持有中页签下第一个标签
     */
    private static final int TAB_HOLDING = 0;
    /**
     * 持有中页签下第二个标签
     */
    private static final int TAB_REDEEMED = 1;
    /**
     * 每页加载数据的条数
     */
    private static final int PAGE_SIZE = 10;
    /**
     * 持有中标签下数据源
     */
    private List<FinancingMyProductBean> holdingProducts;
    /**
     * 已赎回标签下数据源
     */
    private List<FinancingMyProductBean> expiredProducts;
    /**
     * Rows for the second sub-tab inside 持有中 mode (currentTab == TAB_REDEEMED), not for the
     * top-level 已赎回 mode, which uses expiredProducts; null means the first page has not been
     * loaded yet and triggers a request.
     */
    private List<FinancingMyProductBean> redeemedProducts;
    /**
     * 账户信息
     */
    private AccountsAssetsBean accountsAssets;
    /**
     * 持有中Adapter
     */
    private FinancingMyProductAdapter holdingAdapter;
    /**
     * 已赎回Adapter
     */
    private FinancingMyProductAdapter expiredAdapter;
    /**
     * Adapter for that same second sub-tab; created lazily by refreshAdapter the first time the
     * sub-tab is shown.
     */
    private FinancingMyProductAdapter redeemedAdapter;
    /**
     * 当前页签
     */
    private int currentMode = MODE_HOLDING;
    /**
     * 当前标签
     */
    private int currentTab = TAB_HOLDING;
    /**
     * 是否正在从服务器获取数据
     */
    private boolean loading = false;
    /**
     * One ListView serves all three lists; refreshAdapter swaps which adapter it shows.
     */
    private ListView listView;
    /**
     * Row holding the two sub-tab labels; shown only in 持有中 mode and only after the holding list
     * has more than one product.
     */
    private LinearLayout orderLayout;
    /**
     * Selects the first sub-tab (TAB_HOLDING); its text turns orange when selected.
     */
    private TextView createOrderTab;
    private TextView endingOrderTab;
    /**
     * 决定是否显示加载更多的尾巴
     */
    private boolean showLoadMoreWhenHolding = true;
    /**
     * 决定是否显示加载更多的尾巴
     */
    private boolean showLoadMoreWhenExpired = false;
    /**
     * 下拉刷新、上拉加载更多控件
     */
    private BGARefreshLayout refreshLayout;
    /**
     * Set in onPause and not cleared in this class, so after the first pause every later onResume
     * goes through the gesture check.
     */
    private boolean paused;
    /**
     * Holds the most recent request; error callbacks and showEmptyState call showError on it, and
     * each new request overwrites it.
     */
    private RequestHelper dataRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_financing;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the stored intent; nothing reloads here, since onResume requests only
        // lists that are still null.
        setIntent(intent);

    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a return from pause that needs a gesture check, resume stops here, skipping the
        // adapter rebind and any requests.
        if (paused) {
            if (isNeedGesture()) {
                requestGestureCheck();
                return;
            }
        }
        // Rebinding first makes the list show the current mode and sub-tab before any network
        // result arrives.
        refreshAdapter();
        // showAccountsAssets fills the header from the response without storing it in
        // accountsAssets, so this condition is checked again on every resume.
        if (accountsAssets == null) {
            requestAccountsAssets();
        }
        // Only the mode-level list is checked: in 持有中 mode holdingProducts decides, even with the
        // second sub-tab selected, and requestProducts then loads whichever sub-tab currentTab
        // names.
        if (currentMode == MODE_HOLDING) {
            if (holdingProducts == null) {
                requestProducts(true, true, 1);
            }
        } else {
            if (expiredProducts == null) {
                requestProducts(true, true, 1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the activity explicitly after the default back handling.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells the next onResume that the screen is being returned to rather than opened.
        paused = true;
        LogUtil.prepareLogFile(this + " onPause");
    }

    /**
     * 回显当前页签下的订单列表
     */
    private void refreshAdapter() {
        // Cleared on every rebind so the newly shown list can trigger load-more again even if the
        // previous list had reached its end.
        refreshLayout.setNoMoreData(false);
        if (currentMode == MODE_HOLDING) {
            switch (currentTab) {
                case TAB_HOLDING:
                    if (holdingAdapter == null) {
                        // The second constructor argument is false for both 持有中 sub-tab adapters
                        // and true only for the 已赎回 adapter.
                        holdingAdapter = new FinancingMyProductAdapter(this, false);
                    }
                    listView.setAdapter(holdingAdapter);
                    break;
                case TAB_REDEEMED:
                    if (redeemedAdapter == null) {
                        redeemedAdapter = new FinancingMyProductAdapter(this, false);
                    }
                    listView.setAdapter(redeemedAdapter);
                    break;
                default:
                    break;
            }
        } else {
            // The top-level 已赎回 mode has no sub-tabs, so currentTab is ignored here.
            if (expiredAdapter == null) {
                expiredAdapter = new FinancingMyProductAdapter(this, true);
            }
            listView.setAdapter(expiredAdapter);
        }
    }

    /**
     * 获取账户总金额
     */
    private void requestAccountsAssets() {
        ParserAccountsAssets po = new ParserAccountsAssets(false, 0L, 0);
        // Errors are ignored here, so a failed request leaves the header text as it was.
        dataRequest = new RequestHelper(this, po, new DataRequestListener() {

            @Override
            public void onDataRequestSucceed(InterfaceParser po) {
                // The parsed bean goes straight to the header and is not kept in a field.
                showAccountsAssets(((ParserAccountsAssets) po).accountsAssetsBean);
            }

            @Override
            public void onDataRequestError(RequestError error) {

            }
        });
        dataRequest.request();
    }

    /**
     * 回显账户总金额相关信息
     */
    private void showAccountsAssets(AccountsAssetsBean accounts) {
        // Each level of the response is checked for null before use; for example, financing
        // present with a null total amount shows list_empty for the holding amount.
        if (accounts != null && accounts.getFinancing() != null) {
            if (accounts.getFinancing().getTotal() != null && accounts.getFinancing().getTotal().getAmount() != null) {
                financingTipsText.setText(accounts.getFinancing().getTotal().getTitle());
                financingText.setText(StringUtils.formatAmount(accounts.getFinancing().getTotal().getAmount()));
                // This line is reached only when the total amount is present; the profit object
                // itself is read only when it is set.
                if (accounts.getFinancing().getProfit() != null) {
                    totalProfitTipsText.setText(accounts.getFinancing().getProfit().getTitle());
                    totalProfitText.setText(StringUtils.formatAmount(accounts.getFinancing().getProfit().getAmount()));
                }
            } else {
                financingText.setText(getString(R.string.list_empty));
            }
            // This block runs whether or not the total was present and decides the final profit
            // amount text, overwriting what the branch above set; only the profit title depends on
            // the total being present.
            if (accounts.getFinancing().getProfit() != null && accounts.getFinancing().getProfit().getAmount() != null) {
                totalProfitText.setText(StringUtils.formatAmount(accounts.getFinancing().getProfit().getAmount()));
            } else {
                totalProfitText.setText(getString(R.string.list_empty));
            }
        } else {
            // With no financing data at all both amounts show list_empty, and the tip titles keep
            // their previous text.
            financingText.setText(getString(R.string.list_empty));
            totalProfitText.setText(getString(R.string.list_empty));
        }

    }

    /**
     * 总持有金额
     */
    private TextView financingText;
    /**
     * 总持有金额提示信息
     */
    private TextView financingTipsText;
    /**
     * 累计收益
     */
    private TextView totalProfitText;
    /**
     * 累计收益标题
     */
    private TextView totalProfitTipsText;
    /**
     * 是否正在请求数据
     */
    private boolean requesting = false;

    /**
     * 初始化需要动态添加到页面中的view
     */
    @Override
    public void initViews() {
        // The activity is the refresh delegate, so pull-down and pull-up reach the two
        // onBGARefreshLayout callbacks below.
        refreshLayout = (BGARefreshLayout) findViewById(R.id.lcb_refresh_lay);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new RefreshHolder(activity, true));
        listView = (ListView) findViewById(R.id.lcb_content_view);
        // Created eagerly because the screen starts in 持有中 mode on the first sub-tab.
        holdingAdapter = new FinancingMyProductAdapter(this, false);
        listView.setAdapter(holdingAdapter);
        financingText = (TextView) findViewById(R.id.tv_financing);
        financingTipsText = (TextView) findViewById(R.id.tv_fiancing_tips);
        totalProfitText = (TextView) findViewById(R.id.tv_total_income);
        totalProfitTipsText = (TextView) findViewById(R.id.tv_total_income_tips);
        // Must be assigned before initTabLine, which binds the navigator and tabSelector to it.
        tabLine = (TableLine) findViewById(R.id.tabline_my_financing);
        // Resets both selections so the eager holdingAdapter matches the state refreshAdapter
        // reads.
        currentMode = MODE_HOLDING;
        currentTab = TAB_HOLDING;
        orderLayout = (LinearLayout) findViewById(R.id.linear_order);
        createOrderTab = (TextView) findViewById(R.id.tv_order_create);
        endingOrderTab = (TextView) findViewById(R.id.tv_order_ending);
        createOrderTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks are ignored while a product request runs, because the response callback
                // picks its target list from currentTab at the moment it arrives.
                if (requesting) {
                    return;
                }
                currentTab = TAB_HOLDING;
                refreshLayout.setNoMoreData(false);
                // Orange marks the selected sub-tab and grey the other.
                createOrderTab.setTextColor(getResources().getColor(R.color.tx_orange));
                endingOrderTab.setTextColor(getResources().getColor(R.color.tx_9b));
                refreshAdapter();
                // Fetches only on the first visit; later visits reuse the rows already held by the
                // adapter.
                if (holdingProducts == null) {
                    requestProducts(true, true, 1);
                }
            }
        });
        endingOrderTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same guard as the first sub-tab, for the same reason.
                if (requesting) {
                    return;
                }
                currentTab = TAB_REDEEMED;
                refreshLayout.setNoMoreData(false);
                createOrderTab.setTextColor(getResources().getColor(R.color.tx_9b));
                endingOrderTab.setTextColor(getResources().getColor(R.color.tx_orange));
                refreshAdapter();
                // The second sub-tab keeps its own list, so its first page is fetched once,
                // independently of the first sub-tab.
                if (redeemedProducts == null) {
                    requestProducts(true, true, 1);
                }
            }
        });
        // Binds the adapter for the reset selection, then builds the top tabs.
        refreshAdapter();
        initTabLine();
    }

    /**
     * 创建数据为空
     */
    private void ensureEmptyView() {
        // Adds the view once as a sibling of listView in its parent; setEmptyView then lets the
        // ListView show or hide it as the bound adapter becomes empty or not.
        if (emptyView == null) {
            emptyView = createEmptyView();
            // 设置LinearLayout的布局参数,width/height均为FILL_PARENT
            emptyView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                    ListView.LayoutParams.MATCH_PARENT));
            // Kept hidden until showEmptyState makes it visible.
            emptyView.setVisibility(View.GONE);
            ((ViewGroup) listView.getParent()).addView(emptyView);
            emptyView.setVisibility(View.GONE);
            listView.setEmptyView(emptyView);
        }
    }

    /**
     * 切换至持有中
     */
    private void switchToHolding() {
        // A top-tab switch is ignored while a product request runs, so the response lands in the
        // mode it was made for.
        if (loading) {
            return;
        }
        currentMode = MODE_HOLDING;
        // 切换的时候检查holdingProducts里面产品个数，若大于1显示按钮。
        if (holdingProducts != null && holdingProducts.size() > 1) {
            orderLayout.setVisibility(View.VISIBLE);
        }
        // The two footer flags are not changed in this class, so the load-more footer shows in 持有中
        // mode and not in 已赎回 mode.
        refreshLayout.setIsShowLoadingMoreView(showLoadMoreWhenHolding);
        refreshAdapter();
        // Each sub-tab fetches its first page only if it has never loaded.
        switch (currentTab) {
            case TAB_HOLDING:
                if (holdingProducts == null) {
                    requestProducts(true, true, 1);
                }
                break;
            case TAB_REDEEMED:
                if (redeemedProducts == null) {
                    requestProducts(true, true, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换至已赎回
     */
    private void switchToExpired() {
        if (loading) {
            return;
        }
        currentMode = MODE_REDEEMED;
        // The sub-tab row has no meaning in 已赎回 mode, whose requests always send tab 0.
        orderLayout.setVisibility(View.GONE);
        refreshLayout.setIsShowLoadingMoreView(showLoadMoreWhenExpired);
        refreshAdapter();
        if (expiredProducts == null) {
            requestProducts(true, true, 1);
        }
    }

    /**
     * 页签切换
     */
    private void initTabLine() {
        TabNavigator navigator = new TabNavigator(this);
        // Adjust mode on the navigator, with the count from TAB_TITLES, lays out the two titles.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new TabAdapter() {
            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public TabItem getTitleView(Context context, final int position) {
                TabTitle tv = new TabTextItemView(context);
                // Grey when unselected, main color when selected.
                tv.setNormalColor(getResources().getColor(R.color.tx_9b));
                tv.setTextSize(16);
                tv.setSelectedColor(getResources().getColor(R.color.main_color));
                tv.setText(TAB_TITLES[position]);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While a request runs the click does nothing, leaving both the indicator
                        // and the mode unchanged.
                        if (requesting) {
                            return;
                        }
                        tabSelector.selectTab(position);
                        if (position == 0) {//持有中
                            switchToHolding();
                        } else {//已赎回
                            switchToExpired();
                        }
                    }
                });
                return tv;
            }

            @Override
            public TabIndicator getIndicator(Context context) {
                LineIndicator li = new LineIndicator(context);
                // Line indicator in orange, matching the sub-tab selection color.
                li.setMode(LineIndicator.MODE_MATCH_EDGE);
                li.setColors(getResources().getColor(R.color.tx_orange));
                return li;
            }
        });
        // The navigator must be set before tabSelector.bind so the selector has titles to select.
        tabLine.setNavigator(navigator);
        tabSelector.bind(tabLine);
    }

    /**
     * 从服务器获取我购买的理财产品
     *
     * @param isRefresh   是否是定义的下拉刷新,true刷新,false加载更多
     * @param showLoading 是否显示请求数据过程中的提示
     * @param page        请求第几页数据
     */
    public void requestProducts(final boolean isRefresh, final boolean showLoading, int page) {
        // loading blocks top-tab switches and requesting blocks sub-tab and top-tab clicks until a
        // callback or showEmptyState clears them.
        loading = true;
        // Resume and tab switches pass true; pull-to-refresh and load-more pass false because the
        // refresh layout shows its own indicator.
        if (showLoading) {
            DialogHelper.showLoadingDialog(activity);
        }
        requesting = true;
        // Built from the mode and sub-tab at call time; for example, 持有中 mode on the second
        // sub-tab asking for page 1 gives ("holding", 1, 1, 10), while 已赎回 mode always sends tab
        // 0.
        ParserFinancingMyProducts po = currentMode == MODE_HOLDING ? new ParserFinancingMyProducts("holding",
                currentTab, page, PAGE_SIZE) : new ParserFinancingMyProducts("redeemed", 0, page, PAGE_SIZE);
        dataRequest = new RequestHelper(activity, po, new DataRequestListener() {

            @Override
            public void onDataRequestSucceed(InterfaceParser po) {
                // Clears loading and both refresh indicators before the parsed rows are handled.
                loading = false;
                DialogHelper.dismissLoadingDialog();
                refreshLayout.endLoadingMore();

                if (po instanceof ParserFinancingMyProducts) {
                    List<FinancingMyProductBean> newAdds = ((ParserFinancingMyProducts) po).datas;
                    // A refresh first empties the current list and its adapter, so page 1 replaces
                    // the old rows instead of appending to them.
                    if (isRefresh) {
                        refreshLayout.endRefreshing();
                        if (currentMode == MODE_HOLDING) {
                            switch (currentTab) {
                                case TAB_HOLDING:
                                    holdingProducts = null;
                                    holdingAdapter.clearProducts();
                                    break;
                                case TAB_REDEEMED:
                                    redeemedProducts = null;
                                    redeemedAdapter.clearProducts();
                                    break;
                                default:
                                    break;
                            }
                            // An empty first page shows the no-data hint and returns before any
                            // append; showEmptyState clears requesting.
                            if (newAdds == null || newAdds.isEmpty()) {
                                showEmptyState(null, getString(R.string.tx_no_finacing_purchased));
                                return;
                            }
                        } else {
                            // In 已赎回 mode the single expired list is cleared whatever currentTab
                            // holds.
                            expiredProducts = null;
                            expiredAdapter.clearProducts();
                            if (newAdds == null || newAdds.isEmpty()) {
                                showEmptyState(null, getString(R.string.tx_no_finacing_expired));
                                return;
                            }
                        }
                    } else {
                        // On load-more, this passes true to refreshLayout.setNoMoreData only when the page
                        // came back empty. newAdds is used without a null check here, unlike in
                        // the refresh branch.
                        if (newAdds.size() > 0) {
                            refreshLayout.setNoMoreData(false);
                        } else {
                            refreshLayout.setNoMoreData(true);
                        }

                        refreshLayout.endLoadingMore();
                    }
                    // Append step shared by refresh and load-more: both the backing list and the
                    // adapter receive the same rows.
                    if (currentMode == MODE_HOLDING) {
                        switch (currentTab) {
                            case TAB_HOLDING:
                                // A null or empty list is replaced by a new one before adding, so
                                // a refresh starts from a fresh list.
                                if (holdingProducts == null || holdingProducts.isEmpty()) {
                                    holdingProducts = new ArrayList<>();
                                }
                                holdingProducts.addAll(newAdds);
                                holdingAdapter.addProducts(newAdds);
                                // Example: a first page with 1 product hides the sub-tab row; once
                                // another page brings the total to 2 it appears.
                                if (holdingProducts.size() > 1) {
                                    orderLayout.setVisibility(View.VISIBLE);
                                } else {
                                    orderLayout.setVisibility(View.GONE);
                                }
                                break;
                            case TAB_REDEEMED:
                                if (redeemedProducts == null || redeemedProducts.isEmpty()) {
                                    redeemedProducts = new ArrayList<>();
                                }
                                redeemedProducts.addAll(newAdds);
                                redeemedAdapter.addProducts(newAdds);
                                break;
                            default:
                                break;
                        }
                    } else {
                        if (expiredProducts == null || expiredProducts.isEmpty()) {
                            expiredProducts = new ArrayList<>();
                        }
                        expiredProducts.addAll(newAdds);
                        expiredAdapter.addProducts(newAdds);
                    }
                    // Cleared only after the rows are applied; the empty-page returns above rely
                    // on showEmptyState to clear it.
                    requesting = false;
                }
            }

            @Override
            public void onDataRequestError(RequestError error) {
                // Every error ends the dialog and footer and clears both flags before the error is
                // shown through the current helper.
                DialogHelper.dismissLoadingDialog();
                refreshLayout.endLoadingMore();
                requesting = false;
                loading = false;
                dataRequest.showError(error);
                if (isRefresh) {
                    refreshLayout.endRefreshing();
                    if (error.errorState == 3) {// 没网络的状态  有数据的时候是吐丝，无数据的时候是别的界面
                        if (currentMode == MODE_HOLDING) {
                            switch (currentTab) {
                                case TAB_HOLDING:
                                    // With rows already on screen they are kept and only a toast
                                    // is shown; otherwise the no-network empty screen appears.
                                    if (holdingAdapter != null && holdingAdapter.getCount() > 0) {
                                        ToastUtil.showShortToastSafe(activity,
                                                getString(R.string.no_network));
                                    } else {
                                        showEmptyState(error, null);
                                    }
                                    break;
                                case TAB_REDEEMED:
                                    if (redeemedAdapter != null && redeemedAdapter.getCount() > 0) {
                                        ToastUtil.showShortToastSafe(activity,
                                                getString(R.string.no_network));
                                    } else {
                                        showEmptyState(error, null);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            if (expiredAdapter != null && expiredAdapter.getCount() > 0) {
                                ToastUtil.showShortToastSafe(activity,
                                        getString(R.string.no_network));
                            } else {
                                showEmptyState(error, null);
                            }
                        }
                    } else {
                        // Any other error on refresh clears the holding or expired list by mode,
                        // whatever the sub-tab, and shows the tx_no_finacing_expired hint in
                        // either mode.
                        if (currentMode == MODE_HOLDING) {
                            holdingAdapter.clearProducts();
                            holdingProducts = null;
                        } else {
                            expiredAdapter.clearProducts();
                            expiredProducts = null;
                        }
                        showEmptyState(null, getString(R.string.tx_no_finacing_expired));
                    }
                } else {
                    // A failed load-more only closes the footer and keeps the rows already shown.
                    refreshLayout.endLoadingMore();
                }
            }
        });
        dataRequest.request(); // 请求数据
    }

    /**
     * 下拉刷新时调用
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh retries the header request while accountsAssets is null, then reloads
        // page 1 without the dialog.
        if (accountsAssets == null) {
            requestAccountsAssets();
        }
        // Both branches make the same call, because requestProducts itself picks holding or
        // redeemed from currentMode.
        if (currentMode == MODE_HOLDING) {
            requestProducts(true, false, 1);
        } else {
            requestProducts(true, false, 1);
        }
    }

    /**
     * 上拉加载更多时调用
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Offline, the footer is closed at once and false is returned without a request.
        if (!NetworkUtils.getInstance().isNetworkAvailable()) {
            this.refreshLayout.endLoadingMore();
            return false;
        }
        if (currentMode == MODE_HOLDING) {
            switch (currentTab) {
                case TAB_HOLDING:
                    // The page number is computed by the current adapter's getRowAlignedCount from
                    // PAGE_SIZE, so it follows how many rows that adapter already holds.
                    requestProducts(false, false,
                            holdingAdapter.getRowAlignedCount(1, PAGE_SIZE));
                    break;
                case TAB_REDEEMED:
                    requestProducts(false, false,
                            redeemedAdapter.getRowAlignedCount(1, PAGE_SIZE));
                    break;
                default:
                    break;
            }
        } else {
            // 已赎回 mode has a single list, so its adapter alone gives the page number.
            requestProducts(false, false, expiredAdapter.getRowAlignedCount(1, PAGE_SIZE));
        }
        // true is returned whenever a network connection is reported, including the default case
        // of the sub-tab switch.
        return true;
    }

    /**
     * 创建数据为空时的显示界面
     */
    private LinearLayout createEmptyView() {
        // 如果emptyView没有被创建
        if (emptyView == null) {
            // Inflated once; emptyText and emptyIcon are only usable after this runs.
            emptyView = (LinearLayout) View.inflate(activity, R.layout.empty_fiancing, null);
            emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
            emptyIcon = (ImageView) emptyView.findViewById(R.id.iv_empty);
            // Setting a listener makes the view clickable, so taps on the empty screen are
            // consumed instead of reaching views behind it.
            emptyView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
        }
        return emptyView;
    }

    /**
     * Created by createEmptyView and attached by ensureEmptyView; it stays null until the first
     * empty or error state.
     */
    private LinearLayout emptyView;
    private ImageView emptyIcon;
    private TextView emptyText;

    /**
     * 显示空内容(没有网络、网络请求失败、数据为空)
     */
    public void showEmptyState(RequestError error, String hint) {
        // Every empty or error path closes the dialog and clears requesting; loading is left to
        // the request callbacks.
        DialogHelper.dismissLoadingDialog();
        requesting = false;
        if (error != null) {
            dataRequest.showError(error);
            // For error states 0 and 7 the error is only reported through the helper, and the list
            // area is left as it is.
            if (error.errorState == 0
                    || error.errorState == 7) {
                return;
            } else {
                // Any other error state shows the no-network icon with the refresh text.
                ensureEmptyView();
                emptyView.setVisibility(View.VISIBLE);
                emptyIcon.setBackgroundResource(R.mipmap.no_net);
                emptyText.setText(R.string.tx_no_net_refresh);
                return;
            }
        } else {
            // Without an error the no-data icon is shown with the given hint; callers here always
            // pass a string resource.
            ensureEmptyView();
            emptyView.setVisibility(View.VISIBLE);
            emptyIcon.setBackgroundResource(R.mipmap.no_data);
            emptyText.setText(hint);
        }
    }

    /**
     * 页签
     */
    private TableLine tabLine;

    private void showGuider(List<FinancingMyProductBean> newList) {
        // Returns at once when the stored isNeedLCBGuider flag is true.
        PrefsStore store = new PrefsStore(activity);
        boolean isLCB = store.getBoolean("isNeedLCBGuider");
        if (isLCB)
            return;
        // An empty or null list returns before the loop.
        if (newList == null || newList.size() == 0)
            return;
        // The loop stops at the first product whose state is 1.
        for (int i = 0; i < newList.size(); i++) {
            if (1 == newList.get(i).getState()) {
                break;
            } else {
                continue;
            }
        }

    }
}
