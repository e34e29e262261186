/*
 * Lists life products ten at a time in a refreshable recycler view, and a tap on an item opens
 * LifeDetailAct with that product's id. initData calls reloadData, which shows a loading dialog,
 * resets the refresh layout and requests page 1. Pull-to-refresh also requests page 1, and
 * load-more requests the page number the adapter works out from its item count. Each response
 * first stops every indicator through stopRefreshing. showProducts then replaces the data while
 * the layout reports refreshing and appends it otherwise. A page shorter than ten items marks
 * loading as finished, and onPause and onResume work together so that a gesture check is requested
 * after the screen comes back.
 */
package com.lordavik.salary.module.life;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hn.xlib.widget.XRecyclerView;
import com.hn.xlib.widget.recycleradapter.base.listener.OnItemClickListener;
import com.hn.xlib.widget.refresh.XRefreshLayout;
import com.hn.xlib.widget.refresh.api.RefreshFooter;
import com.hn.xlib.widget.refresh.api.RefreshHeader;
import com.hn.xlib.widget.refresh.api.RefreshLayout;
import com.hn.xlib.widget.refresh.footer.DefaultRefreshFooter;
import com.hn.xlib.widget.refresh.header.DefaultRefreshHeader;
import com.hn.xlib.widget.refresh.listener.OnLoadMoreListener;
import com.hn.xlib.widget.refresh.listener.OnRefreshListener;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.life.LifeProductBean;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.life.adapter.LifeRecyclerAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.life.ParserLifeProducts;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;

import java.util.List;

/**
 * Description: 生活商品列表
 */

public class LifeAct extends BaseTitleAppAct implements DataRequestListener {
    @BindView(R.id.xrecycler_life)
    XRecyclerView xrecycler;
    @BindView(R.id.xrefresh_life)
    XRefreshLayout xrefresh;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.linear_empty)
    LinearLayout linearEmpty;

    protected RequestHelper request;
    private LifeRecyclerAdapter adapter;
    /**
     * Set in onPause and cleared on every resume, so the first resume after launch never requests
     * a gesture check.
     */
    private boolean needRefresh;

    @Override
    protected void initViews() {
        // Tapping the empty view retries a full reload from page 1, dialog included.
        linearEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifeAct.this.reloadData();
            }
        });

        adapter = new LifeRecyclerAdapter(activity);
        xrecycler.setLayoutManager(new LinearLayoutManager(this));
        xrecycler.setAdapter(adapter);
        xrecycler.setEmptyView(linearEmpty);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                Intent intent = new Intent(activity, LifeDetailAct.class);
                LifeProductBean bean = adapter.getItem(pos);
                intent.putExtra("productId", bean.getId());
                activity.startActivity(intent);
            }
        });

        xrefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Clears the last-page flag so that load-more works again once the list restarts
                // from page 1.
                xrefresh.setLoadMoreFinished(false);
                requestProducts(1);
            }
        });
        xrefresh.setRefreshHeader((RefreshHeader) new DefaultRefreshHeader(activity));

        xrefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // With no data yet, or once a short page has marked the end, the footer is closed
                // at once and no request is sent.
                if (adapter.getData() == null || xrefresh.isLoadMoreFinished()) {
                    xrefresh.finishLoadMore();
                    return;
                }
                // The next page number is derived by the adapter from its contents and a page size
                // of 10.
                requestProducts(adapter.getPageCount(10));
            }
        });
        xrefresh.setRefreshFooter((RefreshFooter) new DefaultRefreshFooter(activity));
        xrefresh.setHeaderHeight(40.0F);
    }

    @Override
    protected void initData() {
        super.initData();
        reloadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_life;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A check is requested only when the activity was paused before and the inherited
        // isNeedGesture allows it.
        if (needRefresh && isNeedGesture()) {
            requestGestureCheck();
        }
        needRefresh = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        needRefresh = true;
    }

    private void reloadData() {
        DialogHelper.showLoadingDialog(activity);
        xrefresh.resetState();
        xrefresh.setLoadMoreFinished(false);
        requestProducts(1);
    }

    private void requestProducts(int currentPage) {
        // This page size of 10 has to match the 10 used by getPageCount and the short-page test in
        // showProducts.
        ParserLifeProducts parser = new ParserLifeProducts(currentPage, 10);
        request = new RequestHelper(activity, parser, this);
        request.request();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        stopRefreshing();

        if (parser instanceof ParserLifeProducts) {
            showProducts(((ParserLifeProducts) parser).list);
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        stopRefreshing();
        // showError is called on the helper of the most recent request.
        request.showError(error);
        if (error != null) {
            // Any errorState other than 0 or 7 shows a no-network toast and switches the empty
            // view to the no-network image and text. For 0 and 7 only showError runs, and a null
            // error switches the empty view to the no-data state.
            if (error.errorState != 0 && error.errorState != 7) {
                CustomToast.showShortCustomToast(activity, getString(R.string.no_network));
                ivEmpty.setBackgroundResource(R.mipmap.no_net);
                tvEmpty.setText(getString(R.string.no_network));
                xrecycler.refreshEmptyView();
            }
        } else {
            ivEmpty.setBackgroundResource(R.mipmap.no_data);
            tvEmpty.setText(getString(R.string.tx_no_data));
            xrecycler.refreshEmptyView();
        }
    }

    /**
     * For example, a page of 7 items is fewer than 10 and ends load-more. A page of exactly 10
     * leaves it open, so the next load may bring back 0 items, add nothing and then end it.
     */
    private void showProducts(List<LifeProductBean> list) {
        if (list == null)
            return;
        if (xrefresh.isRefreshing()) {
            adapter.replaceAll(list);
        } else {
            adapter.addAll(list);
        }
        if (list.size() < 10) {
            xrefresh.setLoadMoreFinished(true);
        }
    }

    /**
     * Shared by the success and error paths so that no dialog, header or footer stays active
     * whichever one finishes.
     */
    private void stopRefreshing() {
        DialogHelper.dismissLoadingDialog();
        xrefresh.finishRefresh();
        xrefresh.finishLoadMore();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LifeAct.this.finish();
    }
}
