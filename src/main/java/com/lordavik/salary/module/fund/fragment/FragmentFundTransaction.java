/*
 * Shows a paged fund transaction history in three tabs: purchase, redemption and income. Each tab
 * has its own adapter and item list. transactionType (1 to 3) chooses the tab, adapter and
 * request, and a tab click switches it and reloads page one. requestDetail sends a
 * ParserFundDetail for the type, the page and a page size of 20. The result arrives in
 * onDataRequestSucceed or onDataRequestError, which use loadType to tell a first-page refresh from
 * a next-page load. Only the income tab shows cumulative profit.
 */
package com.lordavik.salary.module.fund.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.basefragment.BaseFragment;
import com.lordavik.salary.bean.fund.FundDetailBean;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.fund.adapter.FundTransactionDetailAdapter;
import com.lordavik.salary.module.gzb.GzbResultAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.fund.ParserFundDetail;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.view.CustomListView;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.PullDownView;
import com.lordavik.salary.view.TabLine.TableLine;
import com.lordavik.salary.view.TabLine.TabAdapter;
import com.lordavik.salary.view.TabLine.TabIndicator;
import com.lordavik.salary.view.TabLine.TabItem;
import com.lordavik.salary.view.TabLine.TabNavigator;
import com.lordavik.salary.view.TabLine.TabSelector;
import com.lordavik.salary.view.TabLine.TabTextItemView;
import com.lordavik.salary.view.TabLine.LineIndicator;
import com.hn.xlib.widget.util.DimenUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentFundTransaction extends BaseFragment implements CustomListView.OnReloadListener, PullDownView.OnPullDownListener {

    /**
     * Argument key for the starting tab. The TYPE values equal the tab position plus one and are
     * both the type sent with the request and the type compared against each response.
     */
    public static final String KEY_TRANSACTION_TYPE_INDEX = "transactionTypeIndex";
    public static final int TYPE_BUY = 1;
    public static final int TYPE_REDEEM = 2;
    public static final int TYPE_INCOME = 3;
    /**
     * Title order must match the TYPE values: index i belongs to type i + 1.
     */
    private static final String[] TAB_TITLES = {"购买", "赎回", "收益"};

    @BindView(R.id.head_left_lay)
    LinearLayout mHeadLeftLay;
    @BindView(R.id.head_content_tv)
    TextView mHeadContentTv;
    @BindView(R.id.head_right_lay)
    LinearLayout head_right_lay;
    @BindView(R.id.line_view)
    TextView line_view;
    @BindView(R.id.ifv_left)
    IconFontView ifv_left;
    @BindView(R.id.ifv_right)
    IconFontView ifv_right;
    @BindView(R.id.tabline_state)
    TableLine tabline_state;
    @BindView(R.id.fund_transaction_list)
    CustomListView incomeList;

    @BindView(R.id.total_profit_tv)
    TextView total_profit_tv;

    @BindView(R.id.total_line)
    TextView total_line;

    @BindView(R.id.emp_lay)
    LinearLayout emptyView;

    /**
     * One adapter per tab, created lazily in switchAdapter and kept across tab switches, so a tab
     * shows its earlier rows until its next first-page response clears them.
     */
    private FundTransactionDetailAdapter buyAdapter;
    private FundTransactionDetailAdapter redeemAdapter;
    private FundTransactionDetailAdapter incomeAdapter;

    /**
     * 加载类型：1 首次加载，2 加载下一页
     */
    private int loadType;

    private Unbinder unbinder;

    private TextView emptyText;

    private ImageView emptyImage;

    private FundDetailBean fundDetail;

    /**
     * These lists mirror what was appended to each adapter. clearCurrentData sets them to null,
     * and the success handler recreates a list before adding to it.
     */
    private List<FundDetailBean.Items> buyItems = new ArrayList<>();

    private List<FundDetailBean.Items> redeemItems = new ArrayList<>();

    private List<FundDetailBean.Items> incomeItems = new ArrayList<>();

    private int transactionType = TYPE_BUY;

    /**
     * Holds the type from before the latest tab click; comparing it with transactionType skips a
     * reload when the tab that is already selected is tapped again.
     */
    private int lastTransactionType = transactionType;

    private TabSelector tabSelector = new TabSelector();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fund_transaction, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Read before initViews and initTabLine, because both depend on it; a missing key means
        // the purchase tab. initViews attaches the adapter and pull listener before
        // refreshFirstPage sends the first request.
        transactionType = getArguments().getInt(KEY_TRANSACTION_TYPE_INDEX, TYPE_BUY);
        lastTransactionType = transactionType;

        initViews();
        initTabLine();
        refreshFirstPage();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // A response that arrives after the fragment is detached is dropped before any view is
        // touched.
        if (!isAdded()) {
            return;
        }// 页面已移除时忽略结果
        DialogHelper.dismissLoadingDialog();

        if (parser instanceof ParserFundDetail) {
            ParserFundDetail p = (ParserFundDetail) parser;
            // A response for another tab is ignored. For example, if the user is on income (3) and
            // a purchase (1) response arrives late, it returns here with nothing changed except
            // the dismissed loading dialog.
            if (transactionType != p.fundDetailBean.getType()) {
                return;
            }

            fundDetail = p.fundDetailBean;
            List<FundDetailBean.Items> transactions = fundDetail.getDetailItems();
            // 按返回条数更新分页状态
            if (transactions != null && transactions.size() >= 0 && incomeList != null) {
                incomeList.onLoadComplete(transactions.size());
            }

            // First page: the refresh indicator stops and the current tab's data is cleared, so a
            // refresh replaces rows instead of appending them. An empty result shows the
            // no-records message with the total line hidden.
            if (loadType == 1) {
                if (incomeList != null) {
                    incomeList.onRefreshComplete();
                }
                // 首次加载时清空当前数据
                clearCurrentData();
                if (transactions == null || transactions.isEmpty()) {
                    // 显示空视图提示用户
                    updateTotalProfit(false);
                    incomeList.showEmptyView(false, getString(R.string.tx_fund_record_data));
                    return;
                }
                if (incomeList != null) {
                    incomeList.getListView().setVisibility(View.VISIBLE);
                }
            } else {
                if (incomeList != null) {
                    incomeList.getListView().setVisibility(View.VISIBLE);
                    incomeList.onLoadMoreComplete();
                }
                // Next page with a null list: zero loaded rows are reported and nothing is
                // appended. An empty but non-null list falls through and appends nothing.
                if (transactions == null) {
                    if (incomeList != null) {
                        incomeList.onLoadComplete(0);
                    }
                    return;
                }
            }

            // Rows exist now, so the total line is shown and the profit text is refreshed from the
            // new fundDetail.
            updateTotalProfit(true);

            // Appends the page to the current tab's list and adapter. A null list, as left by
            // clearCurrentData, is replaced with a new one first.
            if (transactionType == 1) {
                if (buyItems == null || buyItems.isEmpty()) {
                    buyItems = new ArrayList<>();
                }
                buyItems.addAll(transactions);
                buyAdapter.appendPage(fundDetail.getType(), transactions);
            } else if (transactionType == 2) {
                if (redeemItems == null || redeemItems.isEmpty()) {
                    redeemItems = new ArrayList<>();
                }
                redeemItems.addAll(transactions);
                redeemAdapter.appendPage(fundDetail.getType(), transactions);
            } else if (transactionType == 3) {
                if (incomeItems == null || incomeItems.isEmpty()) {
                    incomeItems = new ArrayList<>();
                }
                incomeItems.addAll(transactions);
                incomeAdapter.appendPage(fundDetail.getType(), transactions);
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        if (!isAdded()) {
            return;
        }// 页面已移除时忽略结果
        // On any failure, paging is marked failed. For a first-page load, the network empty view
        // is shown only if the current tab's adapter has no rows, so rows already on screen stay.
        // For a next-page load, only the load-more state ends.
        if (incomeList != null) {
            incomeList.onLoadFailed();
        }
        DialogHelper.dismissLoadingDialog();
        super.onDataRequestError(error);
        if (loadType == 1) {
            if (incomeList != null) {
                incomeList.onRefreshComplete();
            }
            if (transactionType == 1) {
                if (buyAdapter == null || buyAdapter.getCount() == 0) {
                    incomeList.showEmptyView(true, getString(R.string.no_network));
                }
            } else if (transactionType == 2) {
                if (redeemAdapter == null || redeemAdapter.getCount() == 0) {
                    incomeList.showEmptyView(true, getString(R.string.no_network));
                }
            } else if (transactionType == 3) {
                if (incomeAdapter == null || incomeAdapter.getCount() == 0) {
                    incomeList.showEmptyView(true, getString(R.string.no_network));
                }
            }
        } else {
            // 加载更多结束
            if (incomeList != null) {
                incomeList.onLoadMoreComplete();
            }
        }
    }

    @Override
    protected void onContentReady(View view) {
        // Left header clicks go to goBack. The right icon, right header and empty view are
        // registered in initViews; the two right-side views have no case below, so their clicks do
        // nothing here.
        ifv_left.setOnClickListener(this);
        mHeadLeftLay.setOnClickListener(this);
    }

    @Override
    protected void onClickAccepted(View view) {
        switch (view.getId()) {
            case R.id.ifv_left:
            case R.id.head_left_lay:
                goBack();
                break;
            // Tapping the empty view retries from page one as a first-page load.
            case R.id.emp_lay:
                // 重新加载网络数据
                DialogHelper.showLoadingDialog(activity);
                loadType = 1;
                requestDetail(1);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // 刷新
        loadType = 1;
        requestDetail(1);
    }

    @Override
    public void onLoadMore() {
        // 加载下一页
        loadType = 2;
        // The next page follows the list's current page number; for example, after page 2 it
        // requests page 3.
        int nextPage = incomeList.getPageNo() + 1;
        requestDetail(nextPage);
    }

    @Override
    public void onReload() {

    }

    /**
     * 从首页开始刷新
     */
    private void refreshFirstPage() {
        // loadType is set before the request so that the reply is handled as a first page; paging
        // is reset right after the request is sent.
        loadType = 1;
        requestDetail(1);
        if (incomeList != null) {
            incomeList.resetPaging();
        }
    }

    /**
     * 请求服务端
     *
     * @param pageIndex 页码
     */
    private void requestDetail(int pageIndex) {
        DialogHelper.showLoadingDialog(activity);

        // The page size of 20 matches setPageSize(20) in initViews, so changing one means changing
        // the other.
        ParserFundDetail p = new ParserFundDetail(transactionType, pageIndex, 20);
        // The inherited errorHandler field keeps the helper for the most recent request.
        errorHandler = new RequestHelper(activity, p, this);
        errorHandler.request();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        switchAdapter();

        line_view.setVisibility(View.GONE);
        ifv_right.setVisibility(View.INVISIBLE);
        ifv_right.setText(getString(R.string.iconfont_information));
        head_right_lay.setVisibility(View.VISIBLE);

        ifv_right.setOnClickListener(this);
        head_right_lay.setOnClickListener(this);
        incomeList.setOnPullDownListener(this);
        incomeList.setPullMode(true, 1);
        incomeList.setPageSize(20);
        incomeList.setEmptyView(emptyView);
        emptyView.setVisibility(View.GONE);
        emptyText = (TextView) emptyView.findViewById(R.id.emp_text);
        emptyImage = (ImageView) emptyView.findViewById(R.id.emp_img);
        emptyView.setOnClickListener(this);
        mHeadContentTv.setText(getString(R.string.transaction_detail));

        // Starts with the total line hidden. On the income tab the profit label is visible but
        // stays without text until data arrives, because fundDetail is still null.
        updateTotalProfit(false);
    }

    private void initTabLine() {
        TabNavigator tabNavigator = new TabNavigator(activity);
        tabNavigator.setAdjustMode(true);
        tabNavigator.setBottmLineVisible(false);
        tabNavigator.setAdapter(new TabAdapter() {

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public TabItem getTitleView(Context context, final int position) {
                TabTextItemView tabItemView = new TabTextItemView(context);
                tabItemView.setNormalColor(getResources().getColor(R.color.tx_33));
                tabItemView.setSelectedColor(getResources().getColor(R.color.tx_33));
                tabItemView.setBold(true);
                tabItemView.setText(TAB_TITLES[position]);
                tabItemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tabItemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Position 0 to 2 maps to type 1 to 3. switchAdapter attaches that tab's
                        // cached adapter, and page one is requested only if the type actually
                        // changed.
                        tabSelector.selectTab(position);
                        lastTransactionType = transactionType;
                        transactionType = position + 1;
                        updateTotalProfit(false);
                        switchAdapter();
                        if (lastTransactionType != transactionType) {
                            refreshFirstPage();
                        }
                    }
                });
                return tabItemView;
            }

            @Override
            public TabIndicator getIndicator(Context context) {
                LineIndicator lineIndicator = new LineIndicator(context);
                lineIndicator.setMode(LineIndicator.MODE_WRAP_CONTENT);
                lineIndicator.setLineHeight(DimenUtil.dpToPx(context, 4.0));
                lineIndicator.setXOffset(DimenUtil.dpToPx(-5f));
                lineIndicator.setRoundRadius(DimenUtil.dpToPx(context, 2.0));
                lineIndicator.setmGradientColors(getResources().getColor(R.color.tx_fdae23), getResources().getColor(R.color.tx_f67e1f));
                return lineIndicator;
            }
        });

        tabline_state.setNavigator(tabNavigator);
        tabSelector.bind(tabline_state);
        // The initial selection follows the argument, at index type - 1.
        tabSelector.selectTab(transactionType - 1);
    }

    /**
     * 打开详情页面
     */
    private void openDetailPage(int transactionType, String orderNo) {
        // Only purchase and redemption have a detail page. The type and order number go in the
        // extras, and GzbResultAct receives the fragment class name under "class".
        if (transactionType == 1 || transactionType == 2) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", transactionType);
            bundle.putString("orderNo", orderNo);
            Intent intent = new Intent(getActivity(), GzbResultAct.class);
            intent.putExtra("class", FragmentFundTransactionDetail.class.getName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void updateTotalProfit(boolean isShowTotalLine) {
        // Profit appears only on the income tab. The format ",##0.00" groups thousands and keeps
        // two decimals, so 12345.6 becomes "12,345.60". If totalProfits is null, the earlier text
        // stays.
        if (transactionType == 3) {
            total_profit_tv.setVisibility(View.VISIBLE);
            if (isShowTotalLine) {
                total_line.setVisibility(View.VISIBLE);
            } else {
                total_line.setVisibility(View.GONE);
            }
            if (fundDetail != null && fundDetail.getTotalProfits() != null) {
                DecimalFormat format = new DecimalFormat(",##0.00");
                total_profit_tv.setText("累计收益  " + format.format(fundDetail.getTotalProfits()) + "元");
            }
        } else {
            total_profit_tv.setVisibility(View.GONE);
            total_line.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the tab's adapter on first use. Returning to the income tab when it already has rows
     * shows the total line again right away.
     */
    private void switchAdapter() {
        if (transactionType == 1) {
            if (buyAdapter == null) {
                buyAdapter = new FundTransactionDetailAdapter(getActivity());
            }
            incomeList.setAdapter(buyAdapter);
        } else if (transactionType == 2) {
            if (redeemAdapter == null) {
                redeemAdapter = new FundTransactionDetailAdapter(getActivity());
            }
            incomeList.setAdapter(redeemAdapter);
        } else if (transactionType == 3) {
            if (incomeAdapter == null) {
                incomeAdapter = new FundTransactionDetailAdapter(getActivity());
            } else {
                if (incomeAdapter.getCount() > 0) {
                    updateTotalProfit(true);
                }
            }
            incomeList.setAdapter(incomeAdapter);
        }
    }

    /**
     * Clears only the current tab; the other tabs keep their cached rows. It runs only after a
     * successful first-page response, so a failed refresh leaves the old rows in place.
     */
    private void clearCurrentData() {
        if (transactionType == 1) {
            buyItems = null;
            buyAdapter.clear();
        } else if (transactionType == 2) {
            redeemItems = null;
            redeemAdapter.clear();
        } else if (transactionType == 3) {
            incomeAdapter.clear();
            incomeItems = null;
        }
    }


}
