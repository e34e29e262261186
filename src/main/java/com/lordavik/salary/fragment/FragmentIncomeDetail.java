/*
 * Shows a paged list of income records for one income type, together with last-week and last-month
 * profit figures. onCreateView binds the views, reads the type argument and builds the title,
 * request type text, time range and profit strings. resetView marks a load as pending, and
 * onResume turns that mark into a page-1 request. Pull-to-refresh, load-more and the retry layout
 * all go through loadPage, and requestType tells the shared callbacks whether to replace or extend
 * details. viewState records which of the list, no-data or network-error layouts is showing, and
 * the error path reads it to decide whether to replace the screen.
 */
package com.lordavik.salary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.adapter.IncomeDetailAdapter;
import com.lordavik.salary.bean.CofferBasicBean;
import com.lordavik.salary.bean.NewsItemBean;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.parser.CofferDetailBean;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserCofferDetail;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.view.CustomListView;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.PullDownView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 工资宝收益详情页
 *
 */
public class FragmentIncomeDetail extends BaseFragment implements
        AdapterView.OnItemClickListener, CustomListView.OnListPullListener,
        PullDownView.OnPullDownListener {
    @Bind(R.id.head_left_lay)
    LinearLayout mHeadLeftLay;
    @Bind(R.id.head_content_tv)
    TextView mHeadContentTv;
    @Bind(R.id.ifv_left)
    IconFontView ifv_left;

    @Bind(R.id.income_seven_value_tv)
    TextView income_seven_value_tv;
    @Bind(R.id.income_thirty_value_tv)
    TextView income_thirty_value_tv;
    @Bind(R.id.no_data_lay)
    LinearLayout no_data_lay;

    // emp
    @Bind(R.id.emp_lay)
    LinearLayout emptyView;

    private TextView emptyText;
    private ImageView emptyImage;

    @Bind(R.id.income_info_list)
    CustomListView incomeList;
    private IncomeDetailAdapter adapter;
    private ArrayList<NewsItemBean> newsItems = new ArrayList<NewsItemBean>();
    private ArrayList<CofferDetailBean> details = new ArrayList<CofferDetailBean>();
    private long endTime;
    private long startTime;
    /**
     * 1 means the running request replaces the list (first load, refresh or retry), and 2 means it
     * appends the next page. It is set before each loadPage call because both callbacks read it.
     */
    private int requestType;
    /**
     * Index into the title and type-text string arrays, read from the arguments with 2 as the
     * default. Type 4 also hides the list footer after a non-empty refresh.
     */
    private int type = 0;
    private String lastWeekProfit;
    private String lastMonthProfit;

    private String typeText;
    /**
     * Holds one of the STATE_ constants below. Only the error path reads it, so that a failed
     * refresh does not replace a result that is already shown.
     */
    private int viewState = 0;
    private final int STATE_START = 0;
    private final int STATE_NODATA = 1;
    private final int STATE_RESULT = 2;
    private final int STATE_EMPTY = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gzb_income_detail, container, false);
        ButterKnife.bind(this, view);
        adapter = new IncomeDetailAdapter(getActivity());
        incomeList.setAdapter(adapter);
        incomeList.setOnItemClickListener(this);
        incomeList.setOnPullDownListener(this);
        incomeList.initPaging(true, 1);
        // 20 matches the page size that loadPage sends with every request.
        incomeList.setPageSize(20);
        // Must be read before initArguments runs, because initArguments uses it as an array index.
        type = getArguments().getInt("type", 2);
        emptyView.setVisibility(View.GONE);
        // 获取布局控件
        emptyText = (TextView) emptyView.findViewById(R.id.emp_text);
        emptyImage = (ImageView) emptyView.findViewById(R.id.emp_img);
        emptyView.setOnClickListener(this);
        // resetView only sets pendingLoad, so no request is sent here; the first page is requested
        // from onResume.
        resetView();
        initArguments();
        return view;
    }

    /**
     * Set by resetView and cleared by loadIfPending, so each reset triggers at most one automatic
     * page-1 load.
     */
    private boolean pendingLoad;

    @Override
    public void onResume() {
        super.onResume();

        loadIfPending();
    }

    private CofferBasicBean basicBean;

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogUtil.dismissLoading();
        emptyView.setVisibility(View.GONE);
        if (parser instanceof ParserCofferDetail) {
            ParserCofferDetail parserDetail = (ParserCofferDetail) parser;
            // Each successful page reports its row count to the list before the refresh/append
            // split, so the count is set for both kinds of request.
            incomeList.setLoadedCount(parserDetail.cofferDetailBeanArrayList.size());
            if (requestType == 1) {
                incomeList.notifyRefreshComplete();
                // A refresh replaces details with the parsed list itself instead of copying it,
                // and later load-more pages are added into this same list.
                this.details = parserDetail.cofferDetailBeanArrayList;
                adapter.clear();
                if (details != null && !details.isEmpty()) {
                    if (type == 4) {
                        incomeList.setFooterVisiable(false);
                    }
                    incomeList.getListView().setVisibility(View.VISIBLE);
                    showIncomeList();
                } else {
                    incomeList.setFooterVisiable(false);
                    showNoData();
                }
            } else {
                incomeList.getListView().setVisibility(View.VISIBLE);
                incomeList.notifyLoadMoreComplete();
                // Load-more rows are appended to details, and appendIncomeList then hands the
                // whole combined list to the adapter again.
                this.details.addAll(parserDetail.cofferDetailBeanArrayList);
                appendIncomeList();
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogUtil.dismissLoading();
        super.onDataRequestError(error);
        incomeList.onLoadFailed();
        if (requestType == 1) {
            incomeList.notifyRefreshComplete();
            // A failed refresh swaps in the network-error layout only when nothing has been shown
            // yet or the error layout is already up. A list or no-data screen stays as it was.
            if (viewState == STATE_START || viewState == STATE_EMPTY) {
                showNetworkError();
            }
        } else {
            incomeList.notifyLoadMoreComplete();
        }
    }

    @Override
    protected void initView(View view) {
        ifv_left.setOnClickListener(this);
        mHeadLeftLay.setOnClickListener(this);

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_lay:
            case R.id.ifv_left:
                popFragment();
                break;

            // Retry from the error layout: resetView hides everything and sets pendingLoad again,
            // then page 1 is requested at once, so a later onResume requests page 1 one more time.
            case R.id.emp_lay:
                resetView();
                DialogUtil.showLoading(activity);
                requestType = 1;
                loadPage(1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh() {
        requestType = 1;
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        requestType = 2;
        // Requests the page after the list's current page number; if getPageNo returns 2, this
        // asks for page 3.
        loadPage(incomeList.getPageNo() + 1);
    }

    @Override
    public void onPullReset() {

    }

    private void loadPage(int pageNo) {
        // Each request covers startTime to endTime as captured in initArguments and filters by
        // typeText, 20 rows per page. A refresh does not move endTime forward.
        ParserCofferDetail parser = new ParserCofferDetail(typeText, pageNo,
                20, startTime, endTime);
        // The new request replaces the previous one in requestErrorHandler, and this fragment
        // receives its success or error callback.
        requestErrorHandler = new DataRequest(getActivity(), parser, this);
        requestErrorHandler.execute();
    }

    private void showIncomeList() {
        viewState = STATE_RESULT;
        no_data_lay.setVisibility(View.GONE);
        incomeList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        adapter.setData(details, typeText, lastWeekProfit, lastMonthProfit);
        adapter.notifyDataSetChanged();
        // Only the refresh path reassigns the adapter on the inner list view; appendIncomeList
        // just notifies the adapter.
        incomeList.getListView().setAdapter(adapter);
    }

    private void appendIncomeList() {
        viewState = STATE_RESULT;
        no_data_lay.setVisibility(View.GONE);
        incomeList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        adapter.setData(details, typeText, lastWeekProfit, lastMonthProfit);
        adapter.notifyDataSetChanged();
    }


    private String title = "";

    protected String initArguments() {

        basicBean = (CofferBasicBean) getArguments().getSerializable(
                "cofferBasicBean");
        Calendar calendar = Calendar.getInstance();
        // Only the year, month and day are set, so startTime keeps the current hour, minute and
        // second.
        calendar.set(Calendar.YEAR, 2013);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 0x01);
        startTime = calendar.getTimeInMillis();
        endTime = System.currentTimeMillis();
        // 根据type确定取哪个标题和字段
        String title_str_array[] = getResources().getStringArray(
                R.array.income_title_array);
        String typeStr_str_array[] = getResources().getStringArray(
                R.array.income_type_str_array);
        // type picks matching entries from both arrays, so the type-text array must be at least as
        // long as the title array. If type is past the end, title is empty and typeText stays
        // null.
        if (type < title_str_array.length) {
            title = title_str_array[type] + " ";
            typeText = typeStr_str_array[type];

        } else {
            title = "";
        }
        // Both profit strings are cached here and passed to the adapter with every setData call.
        lastMonthProfit = basicBean.getLastMonthProfit().toPlainString();
        lastWeekProfit = basicBean.getLastWeekProfit().toPlainString();
        return title;
    }

    private void loadIfPending() {
        // The flag is cleared after the request starts, so repeated resumes without a reset do not
        // reload.
        if (pendingLoad) {
            requestType = 1;
            loadPage(1);
            pendingLoad = false;
        }
    }

    private void showNoData() {
        viewState = STATE_NODATA;
        no_data_lay.setVisibility(View.VISIBLE);
        incomeList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        income_seven_value_tv.setText(basicBean.getLastWeekProfit()
                .toPlainString());
        income_thirty_value_tv.setText(basicBean.getLastMonthProfit()
                .toPlainString());
    }

    /**
     * 重置部分view
     */
    private void resetView() {
        // Marks a page-1 load as pending for the next onResume and returns to the start state with
        // every content layout hidden.
        pendingLoad = true;
        viewState = STATE_START;
        no_data_lay.setVisibility(View.GONE);
        incomeList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        mHeadContentTv.setText(getString(R.string.income_detail));
    }

    /**
     * 显示网络错误
     */
    private void showNetworkError() {
        // In this state a later failed refresh keeps the error layout, and a retry click starts
        // again from resetView.
        viewState = STATE_EMPTY;
        no_data_lay.setVisibility(View.GONE);
        incomeList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyText.setText(getString(R.string.no_network));
        emptyImage.setBackgroundResource(R.mipmap.no_net);
    }


}
