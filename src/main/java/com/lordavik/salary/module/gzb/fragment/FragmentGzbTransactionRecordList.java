/*
 * Shows a paged list of transaction records, filtered by one of four tabs. Each tab selects a type
 * name from a string array, and `requestPage` sends that name with a page number, page size 20 and
 * a time range to a ParserCofferDetail request through RequestHelper. Results come back to
 * `onDataRequestSucceed` or `onDataRequestError`. There, `requestMode` decides whether the first
 * page replaces the list (1) or the next page is appended (any other value). `initView` must run
 * before any request, because it sets the time range, the adapter, the type name and the tab views
 * that the rest of the code uses.
 */
package com.lordavik.salary.module.gzb.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.bean.NewsItemBean;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.gzb.adapter.TransactionDetailAdapter;
import com.lordavik.salary.parser.CofferDetailBean;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserCofferDetail;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.view.CustomListView;
import com.lordavik.salary.view.PullDownView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 工资宝交易详情
 */
public class FragmentGzbTransactionRecordList extends BaseTitleAppFragment implements AdapterView.OnItemClickListener, CustomListView.OnReloadListener,
        PullDownView.OnPullDownListener {

    /**
     * Bound by id and handed to `listView` as its empty view in `initView`.
     */
    @BindView(R.id.emp_lay)
    LinearLayout emptyView;
    /**
     * Not bound by annotation; `initView` finds it by id, so it is null until then.
     */
    CustomListView listView;
    /**
     * Null until the first first-page response arrives, and `onResume` uses that null to start the
     * first load; it is replaced on each reload and appended to on each further page.
     */
    private List<CofferDetailBean> cofferDetails;
    private TransactionDetailAdapter adapter;
    /**
     * Start of the requested range, fixed in `initView` together with `endTime`; the end is the
     * moment the view was created, so records made later fall outside the range until the view is
     * rebuilt.
     */
    private long startTime;
    private long endTime;
    private AlertDialog alertDialog;
    // 1: reload the first page, 2: load the next page
    private int requestMode;
    private ArrayList<NewsItemBean> newsItems = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();

        // Loads only when no first page has been stored, so coming back to the screen keeps the
        // current list; if the last first page arrived as a null list, this reloads again on the
        // next resume.
        if (cofferDetails == null) {
            reload();
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogHelper.dismissLoadingDialog();
        if (parser instanceof ParserCofferDetail) {
            ParserCofferDetail subBean = (ParserCofferDetail) parser;
            // Passes the size of the page that arrived, which the list uses for its paging state;
            // this runs for both request modes.
            listView.onLoadComplete(subBean.cofferDetailBeanArrayList.size());
            // Mode 1 is a reload: the stored list is replaced by this page, not merged with it.
            if (requestMode == 1) {
                listView.onRefreshComplete();
                cofferDetails = subBean.cofferDetailBeanArrayList;
                adapter.clear();
                if (cofferDetails == null || cofferDetails.isEmpty()) {
                    LogUtil.prepareLogFile("准备展示 加载失败页面");

                    // Only tabs 0 to 3 have an empty message; any other index leaves the empty
                    // view untouched.
                    switch (tabIndex) {
                        case 0:
                            listView.showEmptyView(false, getString(R.string.transaction_history_empty));
                            break;
                        case 1:
                            listView.showEmptyView(false, getString(R.string.buy_history_empty));
                            break;
                        case 2:
                            listView.showEmptyView(false, getString(R.string.ransom_history_empty));
                            break;
                        case 3:
                            listView.showEmptyView(false, getString(R.string.pay_history_empty));
                            break;
                    }

                    // Returns before `showList`, so an empty result leaves the adapter cleared and
                    // the footer hidden.
                    listView.setFooterVisiable(false);
                    return;
                }
                listView.getListView().setVisibility(View.VISIBLE);
                showList();
            } else {
                listView.onLoadMoreComplete();
                // Mode 2 appends the new page onto the list from earlier pages and refreshes the
                // adapter in place, keeping the scroll position.
                cofferDetails.addAll(subBean.cofferDetailBeanArrayList);
                refreshAdapter();
            }
        }
    }


    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        // `errorHandler` is the RequestHelper created by the latest `requestPage`, so the error is
        // shown through the request that failed.
        errorHandler.showError(error);
        listView.onLoadFailed();
        if (requestMode == 1) {
            listView.onRefreshComplete();
            // For error state 3, the `no_network` message appears only when nothing is listed yet,
            // so rows loaded earlier stay visible; any other error on a reload clears the list and
            // shows the empty view with no text.
            if (error.errorState == 3) {

                if (adapter == null || adapter.getCount() <= 0) {
                    listView.showEmptyView(true, getString(R.string.no_network));
                }

            } else {
                adapter.clear();
                listView.showEmptyView(true, null);
            }
        } else {
            // A failed next page only ends the load-more state; rows already loaded are kept.
            listView.onLoadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        requestMode = 1;
        requestPage(1);
    }

    @Override
    public void onLoadMore() {
        requestMode = 2;
        // Asks for the page after the list's current page number; for example, after page 2 has
        // loaded this requests page 3.
        requestPage(listView.getPageNo() + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onReload() {
        // This loading dialog is dismissed in whichever callback the request ends in.
        DialogHelper.showLoadingDialog(activity);
        requestMode = 1;
        requestPage(1);
    }

    protected void reload() {
        requestMode = 1;
        requestPage(1);
    }

    /**
     * Sets the adapter on the inner list again after updating it, unlike `refreshAdapter`, which
     * only notifies the adapter it already has.
     */
    protected void showList() {
        adapter.setDetails(cofferDetails);
        adapter.notifyDataSetChanged();
        listView.getListView().setAdapter(adapter);
    }

    private void refreshAdapter() {
        adapter.setDetails(cofferDetails);
        adapter.notifyDataSetChanged();
    }

    /**
     * Indexes both the tab view arrays and `transaction_detail_type_str_array`, so that array
     * needs an entry for each of the four tabs.
     */
    private int tabIndex = 0;

    private void loadTypeName() {
        typeName = getActivity().getResources().getStringArray(R.array.transaction_detail_type_str_array)[tabIndex];
    }

    private String typeName = null;

    /**
     * Fills `typeName` if it is still null, in case a request comes before `loadTypeName` has run.
     */
    private void requestPage(int page) {
        if (typeName == null)
            typeName = getActivity().getResources().getStringArray(R.array.transaction_detail_type_str_array)[tabIndex];

        ParserCofferDetail detail = new ParserCofferDetail(typeName, page, 20, startTime, endTime);
        // A new RequestHelper is made for every page and kept in `errorHandler`, so the error
        // callback always refers to the newest request.
        errorHandler = new RequestHelper(activity, detail, this);
        errorHandler.request();
    }

    /**
     * Both arrays are filled by `initView`; until then every slot is null.
     */
    private TextView[] tabTextViews = new TextView[4];
    private TextView[] tabLineViews = new TextView[4];

    /**
     * Must run after both arrays are filled, because both loops dereference every slot.
     */
    private void initTabs() {
        updateTabStyles();
        bindTabClicks(tabTextViews);
    }

    /**
     * The selected tab gets `main_color` for its text and its underline; the others get `tx_4a`
     * text and a `tx_f2` line.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabTextViews.length; i++) {
            if (i == tabIndex) {
                tabTextViews[i].setTextColor(getResources().getColor(R.color.main_color));
                tabLineViews[i].setBackgroundColor(getResources().getColor(R.color.main_color));
            } else {
                tabTextViews[i].setTextColor(getResources().getColor(R.color.tx_4a));
                tabLineViews[i].setBackgroundColor(getResources().getColor(R.color.tx_f2));
            }
        }
    }

    private void bindTabClicks(TextView[] array) {
        for (int i = 0; i < array.length; i++) {
            final int index = i;
            array[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order matters: the index and type name change first, so anything the
                    // list's refresh starts is already asked with the new tab's type; the adapter
                    // is cleared so rows from the old tab do not stay on screen meanwhile.
                    tabIndex = index;
                    loadTypeName();
                    updateTabStyles();
                    if (adapter != null)
                        adapter.clear();
                    listView.onRefresh();
                }
            });
        }
    }


    @Override
    protected void initView(View view) {
        listView = (CustomListView) view.findViewById(R.id.transaction_info_list);

        // Only year, month and day are set, so the start keeps the current time of day on 1
        // January 2013, not midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2013);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        startTime = calendar.getTimeInMillis();
        endTime = System.currentTimeMillis();
        adapter = new TransactionDetailAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        listView.setOnPullDownListener(this);
        listView.setOnRelaodListener(this);
        listView.setPullMode(true, 1);
        // Sets the type name for the default tab 0 before any request is made.
        loadTypeName();

        tabTextViews[0] = (TextView) view.findViewById(R.id.gzb_transaction_all_tv);
        tabTextViews[1] = (TextView) view.findViewById(R.id.gzb_transaction_buy_tv);
        tabTextViews[2] = (TextView) view.findViewById(R.id.gzb_transaction_redeem_tv);
        tabTextViews[3] = (TextView) view.findViewById(R.id.gzb_transaction_pay_tv);

        tabLineViews[0] = (TextView) view.findViewById(R.id.gzb_transaction_all_line);
        tabLineViews[1] = (TextView) view.findViewById(R.id.gzb_transaction_buy_line);
        tabLineViews[2] = (TextView) view.findViewById(R.id.gzb_transaction_redeem_line);
        tabLineViews[3] = (TextView) view.findViewById(R.id.gzb_transaction_pay_line);

        // Called last, after the loops above have filled both arrays.
        initTabs();
    }

    @Override
    protected void setToolbar(ToolbarHelper toolbar) {
        super.setToolbar(toolbar);
        toolbar.setTitle(getActivity().getResources().getString(R.string.transaction_record))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gzb_transaction;
    }

}
