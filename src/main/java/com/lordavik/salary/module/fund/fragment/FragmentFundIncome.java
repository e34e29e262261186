/*
 * Shows a paged list of a fund's daily records under two tabs titled 七日年化 and 万份收益, with a
 * separate adapter and item list for each tab. onCreateView reads the starting tab from the
 * arguments, binds the views, installs that tab's adapter, sets up the header and list, builds the
 * tab strip and requests page 1. Every request goes through loadPage, which builds a
 * ParserDailyFund for the current tab type and page (20 rows) and stores it as currentParser. A
 * success from any other parser is ignored. refreshMode (1 pull-down refresh, 2 load more) decides
 * whether a success replaces or appends rows, and whether a failure may show the network-error
 * empty view.
 */
package com.lordavik.salary.module.fund.fragment;

import android.content.Context;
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
import com.lordavik.salary.bean.fund.FundDailyBean;
import com.lordavik.salary.module.fund.adapter.FundIncomeAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.fund.ParserDailyFund;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.view.CustomListView;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.PullDownView;
import com.hn.xlib.widget.util.DimenUtil;
import com.lordavik.salary.view.TabLine.LineIndicator;
import com.lordavik.salary.view.TabLine.TabAdapter;
import com.lordavik.salary.view.TabLine.TabIndicator;
import com.lordavik.salary.view.TabLine.TabItem;
import com.lordavik.salary.view.TabLine.TabNavigator;
import com.lordavik.salary.view.TabLine.TabSelector;
import com.lordavik.salary.view.TabLine.TabTextItemView;
import com.lordavik.salary.view.TabLine.TableLine;

import java.util.ArrayList;

/**
 * 基金-收益记录
 */
public class FragmentFundIncome extends BaseFragment implements CustomListView.OnReloadListener, PullDownView.OnPullDownListener {
    @BindView(R.id.head_left_lay)
    LinearLayout mHeadLeftLay;
    @BindView(R.id.ifv_left)
    IconFontView ifv_left;
    @BindView(R.id.ifv_right)
    IconFontView ifv_right;
    @BindView(R.id.head_content_tv)
    TextView mHeadContentTv;
    @BindView(R.id.head_right_lay)
    LinearLayout head_right_lay;
    @BindView(R.id.line_view)
    TextView line_view;
    @BindView(R.id.fund_income_list)
    CustomListView incomeList;
    @BindView(R.id.emp_lay)
    LinearLayout emptyView;
    //tab头部标签栏
    @BindView(R.id.tabline_state)
    TableLine tabline_state;

    //两个Tab标题
    private static final String[] TAB_TITLES = new String[]{"七日年化", "万份收益"};
    //无数据时的提示文字、图标控件
    private TextView emptyText;
    private ImageView emptyImage;

    /**
     * Argument key for the starting tab; its value should be TAB_TYPE_FIRST or TAB_TYPE_SECOND.
     */
    public static final String INCOME_TYPE_INDEX_KEY = "incomeTypeIndex";
    /**
     * A tab type is always its index in TAB_TITLES plus one, and is passed to the parser as the
     * request type.
     */
    public static final int TAB_TYPE_FIRST = 1;
    public static final int TAB_TYPE_SECOND = 2;
    /**
     * Keeps the highlighted tab in the strip in step with clicks and with the initial incomeType.
     */
    private TabSelector tabSelector = new TabSelector();
    /**
     * Created lazily in updateAdapter, one adapter per tab, so switching tabs swaps in rows that
     * were already loaded instead of mixing the two kinds.
     */
    private FundIncomeAdapter dailyAdapter;
    private FundIncomeAdapter yieldAdapter;

    private int incomeType = TAB_TYPE_FIRST;//当前请求类型
    private int lastIncomeType = TAB_TYPE_FIRST;//上次请求类型
    private int refreshMode;//刷新方式：1 下拉刷新，2 加载更多
    private Unbinder unbinder;
    /**
     * clearData sets these lists to null; onDataRequestSucceed recreates them before adding rows.
     */
    private ArrayList<FundDailyBean> dailyBeans = new ArrayList<FundDailyBean>();
    private ArrayList<FundDailyBean> yieldBeans = new ArrayList<FundDailyBean>();
    /**
     * Only the response of this parser is accepted, so a late reply to an older request cannot
     * land in the adapter of the tab now shown.
     */
    private InterfaceParser currentParser;//最近一次请求的解析器


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fund_income, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The fragment must be created with an arguments Bundle; a missing key falls back to the
        // first tab.
        incomeType = getArguments().getInt(INCOME_TYPE_INDEX_KEY, 1);
        // Starting with both types equal means no tab change is pending.
        lastIncomeType = incomeType;
        // This must follow the bind, because updateAdapter calls setAdapter on incomeList;
        // startRefresh comes last so the request runs on a fully configured list.
        updateAdapter();
        initViews();
        initTabLine();
        startRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound view fields become null here; the response callbacks therefore check isAdded
        // and null-check incomeList.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // A response that arrives after the fragment left its activity is dropped, because
        // getString and the views would no longer be usable.
        if (!isAdded()) {
            return;
        }
        if (parser != currentParser) {
            return;
        }
        DialogHelper.dismissLoadingDialog();
        if (parser instanceof ParserDailyFund) {
            ArrayList<FundDailyBean> fundDailyBeanList = ((ParserDailyFund) parser).fundDailyBeanList;
            if (incomeList != null && fundDailyBeanList != null) {
                int beanSize = fundDailyBeanList.size();
                // The list is told how many rows this page returned before the refresh or
                // load-more completion below.
                if (beanSize >= 0) {
                    incomeList.onLoadComplete(beanSize);
                }
            }
            // On a refresh the current tab's rows are cleared first, so page 1 replaces the old
            // content instead of being appended to it.
            if (refreshMode == 1) {
                if (incomeList != null) {
                    incomeList.onRefreshComplete();
                }
                clearData();
                // An empty first page shows the no-data text and returns before any rows are
                // added.
                if (fundDailyBeanList == null || fundDailyBeanList.isEmpty()) {
                    if (incomeList != null) {
                        incomeList.showEmptyView(false, getString(R.string.tx_no_data));
                    }
                    return;
                } else {
                    if (null != incomeList) {
                        incomeList.getListView().setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // On load more, the old rows stay and the new page is appended below.
                if (null != incomeList) {
                    incomeList.getListView().setVisibility(View.VISIBLE);
                    incomeList.onLoadMoreComplete();
                }
            }

            // On the load-more path a null list is caught here; on the refresh path it has already
            // returned above.
            if (fundDailyBeanList == null) {
                return;
            }
            if (incomeType == TAB_TYPE_FIRST) {
                // After clearData the list is null, so it is recreated here before addAll.
                if (dailyBeans == null || dailyBeans.isEmpty()) {
                    dailyBeans = new ArrayList<FundDailyBean>();
                }
                // A null list from the parser has returned above, so this line and the adapter
                // call receive a non-null list.
                dailyBeans.addAll(fundDailyBeanList);
                dailyAdapter.addItems(fundDailyBeanList, incomeType);

            } else if (incomeType == TAB_TYPE_SECOND) {
                if (yieldBeans == null || yieldBeans.isEmpty()) {
                    yieldBeans = new ArrayList<FundDailyBean>();
                }
                yieldBeans.addAll(fundDailyBeanList);
                yieldAdapter.addItems(fundDailyBeanList, incomeType);
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        //Fragment已被销毁，避免crash
        if (!isAdded()) {
            return;
        }
        //加载失败事件回调
        if (incomeList != null) {
            // Reported to the list for every failure, before the split into refresh and load-more
            // handling.
            incomeList.onLoadFailed();
        }
        DialogHelper.dismissLoadingDialog();
        // The base class's own error handling runs after the list and loading dialog are settled.
        super.onDataRequestError(error);
        if (refreshMode == 1) {
            if (incomeList != null) {
                incomeList.onRefreshComplete();
            }
            //显示网络错误
            if (incomeType == TAB_TYPE_FIRST) {
                if (incomeList != null && (dailyAdapter == null || dailyAdapter.getCount() == 0)) {
                    incomeList.showEmptyView(true, getString(R.string.no_network));
                }
            } else if (incomeType == TAB_TYPE_SECOND) {
                if (incomeList != null && (yieldAdapter == null || yieldAdapter.getCount() == 0)) {
                    incomeList.showEmptyView(true, getString(R.string.no_network));
                }
            }
        } else {
            // A failed load more only ends the footer's loading state, and the rows already shown
            // are kept.
            if (incomeList != null) {
                incomeList.onLoadMoreComplete();
            }
        }
    }

    @Override
    protected void onContentReady(View source) {
        // Clicks registered with this fragment arrive in onClickAccepted, which routes them by
        // view id.
        ifv_left.setOnClickListener(this);
        mHeadLeftLay.setOnClickListener(this);
    }

    @Override
    protected void onClickAccepted(View v) {
        switch (v.getId()) {
            case R.id.head_left_lay:
            case R.id.ifv_left:
                goBack();
                break;
            // Retry from the empty view: initViews hides it again, then a loading dialog covers a
            // fresh request for page 1.
            case R.id.emp_lay:
                initViews();
                DialogHelper.showLoadingDialog(activity);
                refreshMode = 1;
                loadPage(1);
                break;
            default:
                break;
        }
    }

    /**
     * 数据重新加载事件
     */
    @Override
    public void onReload() {
    }

    @Override
    public void onRefresh() {
        // A pull-down always starts again from page 1, and the success handler then clears the
        // tab.
        refreshMode = 1;
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        refreshMode = 2;
        // The next page is one past the list's current page number, so after page 2 this asks for
        // page 3.
        loadPage(incomeList.getPageNo() + 1);
    }


    /**
     * 开始刷新
     */
    private void startRefresh() {
        refreshMode = 1;
        loadPage(1);
        if (incomeList != null) {
            // The request is sent first, then the list's paging state is reset for the new run of
            // pages.
            incomeList.resetPaging();
        }
    }

    private void loadPage(int pageIndex) {
        // The page size of 20 matches setPageSize(20) in initViews.
        ParserDailyFund parser = new ParserDailyFund(incomeType, pageIndex, 20);
        currentParser = parser;
        // The helper takes this fragment as callback, so its results come back through
        // onDataRequestSucceed or onDataRequestError.
        errorHandler = new RequestHelper(getActivity(), parser, this);
        errorHandler.request();
    }

    /**
     * 初始化头部文件
     */
    private void initViews() {
        //初始化布局
        line_view.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // The right icon gets its glyph and a click listener but stays invisible.
        ifv_right.setVisibility(View.INVISIBLE);
        ifv_right.setText(getString(R.string.iconfont_information));
        head_right_lay.setVisibility(View.VISIBLE);
        //初始化监听
        ifv_right.setOnClickListener(this);
        head_right_lay.setOnClickListener(this);
        //初始化列表
        incomeList.setOnPullDownListener(this);
        // Pull-down and load-more events go to onRefresh and onLoadMore in this fragment.
        incomeList.setPullMode(true, 1);
        incomeList.setPageSize(20);//给定列表分页的默认大小
        incomeList.setEmptyView(emptyView);//设置无数据时显示的控件
        emptyText = (TextView) emptyView.findViewById(R.id.emp_text);
        emptyImage = (ImageView) emptyView.findViewById(R.id.emp_img);
        mHeadContentTv.setText("详情");
    }

    /**
     * 初始化标签文字
     */
    private void initTabLine() {
        TabNavigator commonNavigator = new TabNavigator(activity);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setBottmLineVisible(false);
        // The adapter builds one text tab per TAB_TITLES entry, plus a line indicator under the
        // selected tab.
        commonNavigator.setAdapter(new TabAdapter() {
            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public TabItem getTitleView(Context context, final int index) {
                TabTextItemView simplePagerTitleView = new TabTextItemView(context);
                // Normal and selected text share one color, so only the indicator marks the
                // selected tab.
                simplePagerTitleView.setNormalColor(FragmentFundIncome.this.getResources().getColor(R.color.tx_33));
                simplePagerTitleView.setSelectedColor(FragmentFundIncome.this.getResources().getColor(R.color.tx_33));
                simplePagerTitleView.setBold(true);
                simplePagerTitleView.setText(TAB_TITLES[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping index 1 selects type 2 and installs yieldAdapter. A refresh runs
                        // only when the type changed, so tapping the tab already shown just
                        // reinstalls its adapter.
                        tabSelector.selectTab(index);
                        lastIncomeType = incomeType;
                        incomeType = index + 1;
                        updateAdapter();
                        if (lastIncomeType != incomeType) {
                            startRefresh();
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public TabIndicator getIndicator(Context context) {
                LineIndicator indicator = new LineIndicator(context);
                indicator.setMode(LineIndicator.MODE_WRAP_CONTENT);
                // The indicator is 4dp tall with 2dp rounded ends, shifted 8dp on x, and filled
                // with a gradient between two colors.
                indicator.setLineHeight(DimenUtil.dpToPx(context, 4.0));
                indicator.setRoundRadius(DimenUtil.dpToPx(context, 2.0));
                indicator.setXOffset(DimenUtil.dp2px(8.0F));
                indicator.setmGradientColors(FragmentFundIncome.this.getResources().getColor(R.color.tx_fdae23), FragmentFundIncome.this.getResources().getColor(R.color.tx_f67e1f));
                return indicator;
            }
        });
        tabline_state.setNavigator(commonNavigator);
        tabSelector.bind(tabline_state);
        // Turns the type back into a tab index, e.g. type 2 selects index 1.
        tabSelector.selectTab(incomeType - 1);
    }

    /**
     * 更新适配器
     */
    private void updateAdapter() {
        // Any other type value leaves the list's current adapter in place.
        if (incomeType == TAB_TYPE_FIRST) {
            if (dailyAdapter == null) {
                dailyAdapter = new FundIncomeAdapter(getActivity());
            }
            incomeList.setAdapter(dailyAdapter);
        } else if (incomeType == TAB_TYPE_SECOND) {
            if (yieldAdapter == null) {
                yieldAdapter = new FundIncomeAdapter(getActivity());
            }
            incomeList.setAdapter(yieldAdapter);
        }
    }

    private void clearData() {
        // Only the current tab is cleared, so the other tab keeps its rows for when it is shown
        // again.
        if (incomeType == TAB_TYPE_FIRST) {
            dailyBeans = null;
            dailyAdapter.clear();
        } else if (incomeType == TAB_TYPE_SECOND) {
            yieldBeans = null;
            yieldAdapter.clear();
        }
    }
}
