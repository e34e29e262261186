/*
 * Lists the user's insurance history ten per page with pull-to-refresh and load-more, and opens
 * the order detail screen for a tapped row. loadOrdersHistory drops overlapping requests and
 * records whether the response replaces or appends rows. onDataRequestSucceed hands the page to
 * showHistory, which advances pageNo only for appended pages with rows. An empty load-more page
 * ends loading with a toast, while an empty first page, or a failed load with nothing listed,
 * shows the empty view, and tapping it retries only after a failure.
 */
package com.lordavik.salary.module.insurance;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.insurance.InsuranceHistory;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.insurance.adapter.InsuranceHistoryAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.insurance.ParserInsuranceHistoryList;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.HFListView;

import java.util.List;

public class MyInsuranceHistoryAct extends BaseTitleAppAct implements View.OnClickListener, DataRequestListener {
    private HFListView listView;
    private InsuranceHistoryAdapter adapter;
    private RequestHelper requester;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;

    private List<InsuranceHistory> historyList;
    /**
     * Null until the first onPause, so the first onResume never asks for the gesture check.
     */
    private Boolean paused;

    /**
     * Page loaded last; load-more requests the following page and advances it only when that
     * page arrives with rows.
     */
    private int pageNo;
    /**
     * Set when a failed load leaves the list empty; finishRequest clears it at the start of every
     * response.
     */
    private boolean loadFailed;
    /**
     * 1 replaces the rows; 2 appends them and advances pageNo.
     */
    private int loadMode;
    /**
     * Set while a history request is out so loadOrdersHistory drops overlapping calls.
     */
    private boolean requesting;

    /**
     * Set before opening a detail screen so the next onResume skips the gesture check.
     */
    public boolean navigatingToDetail = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_insurance_history;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void initData() {
        pageNo = 1;
        requesting = false;
        loadOrdersHistory(true, 1, 1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A return from a pause not caused by opening a detail screen triggers the gesture check
        // when required; setting the flag stops the resume after that check from repeating it.
        if (paused != null && paused && !navigatingToDetail && isNeedGesture()) {
            navigatingToDetail = true;
            requestGestureCheck();
        } else {
            navigatingToDetail = false;
        }
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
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
                if (loadFailed) {
                    loadOrdersHistory(true, 1, 1);
                }
                break;
            case R.id.ifv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        listView = (HFListView) findViewById(R.id.hflv_myorder);
        emptyLayout = (LinearLayout) findViewById(R.id.emp_lay);
        emptyLayout.setVisibility(View.GONE);
        emptyLayout.setOnClickListener(this);
        emptyText = (TextView) emptyLayout.findViewById(R.id.emp_text);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.emp_img);

        adapter = new InsuranceHistoryAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                    long l) {
                Intent intent = new Intent(activity, MyInsuranceOrderDetailAct.class);
                intent.putExtra("order_no",
                        ((InsuranceHistory) adapter.getItem(position - 1)).orderNo);
                navigatingToDetail = true;
                startActivity(intent);
            }
        });

        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new HFListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1; pageNo stays 1 when the page arrives because
                // replace mode does not advance it.
                pageNo = 1;
                loadOrdersHistory(false, pageNo, 1);
                listView.setCanLoadMore(true);
            }
        });

        listView.setOnLoadListener(new HFListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Asks for the page after the last one loaded; pageNo changes only if rows come
                // back, so an empty or failed load-more asks for the same page again.
                loadOrdersHistory(false, pageNo + 1, 2);
            }
        });
    }

    /**
     * Drops the call while another request is out, records the mode for showHistory, optionally
     * shows the loading dialog, then requests the page.
     */
    private void loadOrdersHistory(boolean shouldLoadingBar, int page, int mode) {
        if (requesting) {
            return;
        }
        requesting = true;
        loadMode = mode;
        if (shouldLoadingBar) {
            DialogHelper.showLoadingDialog(activity);
        }

        requestHistoryPage(page);
    }

    private void requestHistoryPage(int page) {
        ParserInsuranceHistoryList parser = new ParserInsuranceHistoryList("" + page, "10");
        requester = new RequestHelper(this, parser, this);
        requester.request();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Clears the guard before handling so the next load is not dropped.
        finishRequest();
        if (parser instanceof ParserInsuranceHistoryList) {
            historyList = ((ParserInsuranceHistoryList) parser).historyList;
            showHistory();
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        finishRequest();
        requester.showError(error);
        // Rows already listed stay visible; only an empty list switches to the empty view and
        // allows a tap to retry.
        if (adapter != null && adapter.getList().size() > 0) {
            return;
        }

        loadFailed = true;
        // 3: no network
        if (error.errorState == 3) {
            showEmptyState(true, getString(R.string.no_network));
        } else {
            showEmptyState(true, null);
        }
    }

    private void finishRequest() {
        requesting = false;
        loadFailed = false;
        DialogHelper.dismissLoadingDialog();
        listView.onRefreshComplete();
        listView.onLoadComplete();
    }

    private void showHistory() {
        // A null list leaves the rows, pageNo and the empty view unchanged.
        if (historyList == null) {
            return;
        }

        if (historyList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            if (loadMode == 2) {
                adapter.addList(historyList);
                pageNo++;
            } else {
                adapter.setList(historyList);
                if (adapter.getList().size() > 0) {
                    listView.setSelection(0);
                }
            }
        } else {
            // With rows already shown, an empty page means no more pages: a toast appears and
            // load-more is turned off. With no rows, the empty view shows the no-orders text.
            if (adapter.getCount() > 0) {
                ToastUtil.showShortToastSafe(activity, "已没有更多订单！");
                listView.setLoadEnd(true);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(getString(R.string.tx_no_insurance_order));
            }
        }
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
}
