/*
 * Shows a paged list of income detail records fetched from the server, with pull-to-refresh and
 * load-more, and switches between four screens: loading, no data, list and no network. initView
 * sets up the list, reads the arguments and arms a pending refresh, so page 1 is first requested
 * in the onResume that follows. Refresh and load-more set reqType before calling loadPage, and the
 * success callback reads reqType to decide whether to replace or append rows. viewState records
 * the screen on show, so a failed refresh swaps in the no-network screen only while the loading or
 * no-network screen is up.
 */
package com.lordavik.salary.module.gzb.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.bean.CofferBasicBean;
import com.lordavik.salary.bean.NewsItemBean;
import com.lordavik.salary.module.gzb.adapter.IncomeTrendAdapter;
import com.lordavik.salary.parser.CofferDetailBean;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserCofferDetail;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.view.CustomListView;
import com.lordavik.salary.view.PullDownView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 收益明细列表页面
 */
public class FragmentIncomeDetail extends BaseTitleAppFragment implements AdapterView.OnItemClickListener, CustomListView.OnReloadListener, PullDownView.OnPullDownListener {

    @BindView(R.id.income_info_list) CustomListView incomeList;
    @BindView(R.id.emp_lay) LinearLayout emptyView;
    /**
     * Text and image inside emptyView, looked up by hand in initView because they are not bound
     * fields; showNoNetwork is the only place that sets them.
     */
    private TextView emptyText;
    private ImageView emptyImage;

    /**
     * 上周收益
     */
    private String lastWeekProfit;
    /**
     * 上月收益
     */
    private String lastMonthProfit;
    /**
     * 当前适配器
     */
    private IncomeTrendAdapter adapter;
    private ArrayList<NewsItemBean> newsItemBeen = new ArrayList<NewsItemBean>();
    /**
     * 列表item原始数据
     */
    private ArrayList<CofferDetailBean> cofferDetailBeans = new ArrayList<CofferDetailBean>();
    /**
     * type 参数
     */
    private String type;
    /**
     * 请求类型：1 刷新，2 加载更多
     */
    private int reqType;

    /**
     * 请求开始时间
     */
    private long beginTime;
    /**
     * 请求结束时间
     */
    private long endTime;
    /**
     * 传入的 CofferBasicBean，无数据时展示用
     */
    private CofferBasicBean cofferBasicBean;
    /**
     * 当前展示页面的标题
     */
    private String fromDiffrent;
    /**
     * Which screen is up: 0 loading (showLoading), 1 no data (showNoData), 2 list (showListData
     * and appendListData), 3 no network (showNoNetwork); onDataRequestError reads it.
     */
    private int viewState = 0;

    @BindView(R.id.income_seven_value_tv) TextView income_seven_value_tv;
    @BindView(R.id.income_thirty_value_tv) TextView income_thirty_value_tv;

    /**
     * Set by showLoading and cleared once refreshWhenResume has sent its page 1 request, so each
     * showLoading leads to at most one load on the next onResume.
     */
    private boolean refreshWhenResume;
    @BindView(R.id.no_data_lay) RelativeLayout no_data_lay;
    /**
     * Index from the "type" argument (default 2) into the title and type string arrays; the value
     * 4 also hides the list footer.
     */
    private int whichType = 0;


    @Override
    public void onResume() {
        super.onResume();

        refreshWhenResume();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogHelper.dismissLoadingDialog();
        emptyView.setVisibility(View.GONE);
        if (parser instanceof ParserCofferDetail) {
            ParserCofferDetail coffer = (ParserCofferDetail) parser;
            // The row count of this page goes to the list before the refresh or append branch, for
            // both request types.
            incomeList.onLoadComplete(coffer.cofferDetailBeanArrayList.size());
            if (reqType == 1) {
                incomeList.onRefreshComplete();
                // A refresh takes the parser's list object itself as the backing list, so later
                // load-more pages are appended into that same list.
                cofferDetailBeans = coffer.cofferDetailBeanArrayList;
                adapter.clear();
                if (cofferDetailBeans == null || cofferDetailBeans.isEmpty()) {
                    incomeList.setFooterVisiable(false);
                    showNoData();
                } else {
                    //类型 4 不显示页脚
                    if (whichType == 4) {
                        incomeList.setFooterVisiable(false);
                    }
                    incomeList.getListView().setVisibility(View.VISIBLE);
                    showListData();
                }
            } else {
                // Any reqType other than 1 is treated as load-more.
                incomeList.getListView().setVisibility(View.VISIBLE);
                incomeList.onLoadMoreComplete();
                // Earlier pages are kept: 20 rows and then 20 more leaves 40 in cofferDetailBeans,
                // and appendListData hands all 40 to the adapter again.
                cofferDetailBeans.addAll(coffer.cofferDetailBeanArrayList);
                appendListData();
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        super.onDataRequestError(error);
        incomeList.onLoadFailed();
        // A failed load-more only ends the footer's loading state; a failed refresh keeps a list
        // or no-data screen that is already up.
        if (reqType == 1) {
            incomeList.onRefreshComplete();
            if (viewState == 0 || viewState == 3) {
                showNoNetwork();
            }
        } else {
            incomeList.onLoadMoreComplete();
        }
    }

    @Override
    protected void onClickAccepted(View view) {
        int id = view.getId();
        // emptyView is the no-network screen here; tapping it retries page 1 with a loading
        // dialog, and showLoading also re-arms refreshWhenResume.
        if (id == R.id.emp_lay) {
            showLoading();
            DialogHelper.showLoadingDialog(activity);
            reqType = 1;
            loadPage(1);
        }
    }

    @Override
    public void onRefresh() {
        reqType = 1;
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        // reqType 2 makes the success callback append; if page 3 is the current page, page 4 is
        // requested.
        reqType = 2;
        loadPage(incomeList.getPageNo() + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onReload() {
    }

    /**
     * 列表数据请求
     *
     * @param pageNo 页码
     */
    private void loadPage(int pageNo) {
        // Each request asks for 20 rows, matching setPageSize in initView, between beginTime and
        // endTime; the new RequestHelper replaces errorHandler and reports to this fragment's
        // success and error callbacks.
        ParserCofferDetail coffer = new ParserCofferDetail(type, pageNo, 20, beginTime, endTime);
        errorHandler = new RequestHelper(getActivity(), coffer, this);
        errorHandler.request();
    }

    /**
     * 列表初始数据
     */
    private void showListData() {
        viewState = 2;
        no_data_lay.setVisibility(View.GONE);
        incomeList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // The adapter always receives the whole accumulated list plus type and both profit
        // strings, not just the newest page.
        adapter.setData(cofferDetailBeans, type, lastWeekProfit, lastMonthProfit);
        adapter.notifyDataSetChanged();
        // The adapter is set on the inner list view again only here, after a refresh;
        // appendListData only notifies it.
        incomeList.getListView().setAdapter(adapter);
    }

    /**
     * 上拉时追加数据
     */
    private void appendListData() {
        viewState = 2;
        no_data_lay.setVisibility(View.GONE);
        incomeList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        adapter.setData(cofferDetailBeans, type, lastWeekProfit, lastMonthProfit);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void initView(View root) {
        adapter = new IncomeTrendAdapter(getActivity());
        incomeList.setAdapter(adapter);
        incomeList.setOnItemClickListener(this);
        incomeList.setOnPullDownListener(this);
        incomeList.setPullMode(true, 1);
        incomeList.setPageSize(20);

        //标记当前页面
        whichType = getArguments().getInt("type", 2);

        emptyView.setVisibility(View.GONE);
        emptyText = ButterKnife.findById(emptyView, R.id.emp_text);
        emptyImage =ButterKnife.findById(emptyView, R.id.emp_img);

        emptyView.setOnClickListener(this);
        // showLoading hides all three areas and arms refreshWhenResume, so the first page is
        // requested from onResume rather than here.
        showLoading();
        // Must come after whichType is read, since initArguments indexes the string arrays with
        // it.
        initArguments();
    }

    protected String initArguments() {
        cofferBasicBean = (CofferBasicBean) getArguments().getSerializable("cofferBasicBean");
        //设置开始时间和结束时间
        Calendar calendar = Calendar.getInstance();
        // Only year, month and day are set, so beginTime is the first day of that fixed year at
        // the current time of day; endTime is now, so the query spans up to the moment the view is
        // built.
        calendar.set(Calendar.YEAR, 2013);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        beginTime = calendar.getTimeInMillis();
        endTime = System.currentTimeMillis();

        String[] titles = getResources().getStringArray(R.array.income_title_array);
        // whichType indexes both arrays; with an out-of-range index the title prefix is empty and
        // type is not assigned here.
        if (whichType < titles.length) {
            fromDiffrent = titles[whichType] + " ";
            type = getResources().getStringArray(R.array.income_type_str_array)[whichType];
        } else {
            fromDiffrent = "";
        }
        // These strings reach the adapter through showListData and appendListData.
        lastMonthProfit = cofferBasicBean.getLastMonthProfit().toPlainString();
        lastWeekProfit = cofferBasicBean.getLastWeekProfit().toPlainString();
        return fromDiffrent;
    }

    /**
     * 需要时在 onResume 中重新请求第一页
     */
    private void refreshWhenResume() {
        if (refreshWhenResume) {
            reqType = 1;
            loadPage(1);
            refreshWhenResume = false;
        }
    }


    private void showNoData() {
        viewState = 1;
        no_data_lay.setVisibility(View.VISIBLE);
        incomeList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // The no-data screen reads both totals straight from the passed bean.
        income_seven_value_tv.setText(cofferBasicBean.getLastWeekProfit().toPlainString());
        income_thirty_value_tv.setText(cofferBasicBean.getLastMonthProfit().toPlainString());
    }

    private void showLoading() {
        // Arms the onResume request; the clicked-retry path relies on this too.
        refreshWhenResume = true;
        viewState = 0;
        no_data_lay.setVisibility(View.GONE);
        incomeList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showNoNetwork() {
        viewState = 3;
        no_data_lay.setVisibility(View.GONE);
        incomeList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyText.setText(getString(R.string.no_network));
        emptyImage.setBackgroundResource(R.mipmap.no_net);
    }

    @Override
    protected void setToolbar(ToolbarHelper toolbar) {
        super.setToolbar(toolbar);
        // Back in the toolbar goes through goBack of the base fragment.
        toolbar
                .setTitle(getString(R.string.income_detail))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goBack();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gzb_income_detail;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }
}
