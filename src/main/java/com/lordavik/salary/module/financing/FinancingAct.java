/*
 * Lists financing products in a pull-to-refresh list and opens a product's detail page in
 * WebViewAct on tap. Every fetch goes through requestProducts, which builds a ParserLcbProducts
 * request for a page of 10 and hands it to a fresh RequestHelper with this activity as the
 * listener. Results come back to onDataRequestSucceed or onDataRequestError. A full reload asks
 * for page 1 with the current time, while loading more passes the adapter's page count and the
 * cursor of the last shown item. The isPaused flag carries state from onPause to onResume, which
 * either reloads or first checks for the gesture.
 */
package com.lordavik.salary.module.financing;

import android.content.Intent;
import android.os.Bundle;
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
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.financing.adapter.FinancingRecyclerAdapter;
import com.lordavik.salary.module.home.entity.HomeFinancing;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserLcbProducts;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;

import java.util.ArrayList;

/**
 * 理财
 */
public class FinancingAct extends BaseTitleAppAct implements View.OnClickListener, DataRequestListener {

    @BindView(R.id.xrecycler_financing)
    XRecyclerView xrecycler;
    @BindView(R.id.xrefresh_financing)
    XRefreshLayout xrefresh;
    private FinancingRecyclerAdapter adapter;
    /**
     * Replaced on each request; the error handler uses it, so errors are shown through the helper
     * of the most recent request.
     */
    private RequestHelper requester;

    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @BindView(R.id.linear_empty)
    LinearLayout linearEmpty;

    /**
     * True from onPause until the end of the next onResume, which tells a first start apart from a
     * return to this screen.
     */
    private boolean isPaused;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_financing;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initViews() {
        // Tapping the empty or error placeholder retries with a full reload.
        linearEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        adapter = new FinancingRecyclerAdapter(activity);
        xrecycler.setLayoutManager(new LinearLayoutManager(this));
        xrecycler.setAdapter(adapter);
        // The recycler shows linearEmpty in place of the list when the adapter has no items.
        xrecycler.setEmptyView(linearEmpty);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HomeFinancing bean = adapter.getItem(position);
                openDetail(bean);
            }
        });
        xrefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout ptrFrameLayout) {
                // A pull-down clears the end-of-list flag, so loading more works again after a
                // reload.
                xrefresh.setLoadMoreFinished(false);
                requestProducts(1, System.currentTimeMillis());
            }
        });
        xrefresh.setRefreshHeader((RefreshHeader) new DefaultRefreshHeader(activity));
        xrefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout ptrFrameLayout) {
                // Nothing is requested while the list is empty, since there is no cursor to
                // continue from. Nothing is requested either after a short page has marked the
                // end.
                if (adapter.getLastItem() == null || xrefresh.isLoadMoreFinished()) {
                    return;
                }
                // The page size of 10 here matches the size in requestProducts; the last item's
                // cursor takes the place of the timestamp that a full reload sends.
                requestProducts(adapter.getPageCount(10), adapter.getLastItem().getCursor());
            }
        });
        xrefresh.setRefreshFooter((RefreshFooter) new DefaultRefreshFooter(activity));
        xrefresh.setFooterHeight(40.0F);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the one that
        // first started the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.prepareLogFile("onResume isPause= " + isPaused);
        // A first resume, or a return that needs no gesture check, reloads from page 1. A return
        // from pause past the gesture timeout asks for the gesture first.
        if (isPaused && isNeedGesture()) {
            requestGestureCheck();
        } else {
            refreshData();
        }
        isPaused = false;
        LogUtil.prepareLogFile(this + " onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        LogUtil.prepareLogFile(this + " onPause");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 关闭对话框和下拉刷新框的显示
     */
    private void stopRefresh() {
        DialogHelper.dismissLoadingDialog();
        // Both the refresh header and the load-more footer are stopped, since this method does not
        // know which of them started the request.
        xrefresh.finishRefresh();
        xrefresh.finishLoadMore();
    }

    /**
     * 接口数据请求成功
     */
    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Loading indicators are stopped before the parser type is checked, so they end even when
        // nothing is shown.
        stopRefresh();
        if (parser instanceof ParserLcbProducts) {
            ParserLcbProducts productsParser = (ParserLcbProducts) parser;
            ArrayList<HomeFinancing> list = productsParser.lcbProductBeanArrayList;
            showProducts(list);
        }
    }

    /**
     * 接口数据请求失败
     */
    @Override
    public void onDataRequestError(RequestError error) {
        stopRefresh();
        requester.showError(error);
        // The placeholder changes only when no items are shown; with a list already present, the
        // helper shows the error and the old items stay.
        if (adapter == null || adapter.getData().size() <= 0) {
            // 3：无网络
            if (error.errorState == 3) {
                ivEmpty.setBackgroundResource(R.mipmap.no_net);
                tvEmpty.setText(getString(R.string.no_network));
            } else {
                ivEmpty.setBackgroundResource(R.mipmap.es_hotel);
                tvEmpty.setText(getString(R.string.tx_no_data));
            }
            // Makes the recycler show the updated placeholder image and text.
            xrecycler.refreshEmptyView();
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        DialogHelper.showLoadingDialog(activity);
        // autoRefresh shows the pull-down header in addition to the dialog; the request itself is
        // sent directly on the next line.
        xrefresh.autoRefresh();
        xrefresh.setLoadMoreFinished(false);
        requestProducts(1, System.currentTimeMillis());
    }

    /**
     * 请求理财产品数据
     */
    private void requestProducts(int pageIndex, long time) {
        // The page size is fixed at 10; showProducts uses the same number to detect the last page.
        ParserLcbProducts parser = new ParserLcbProducts(pageIndex, 10, time);
        requester = new RequestHelper(this, parser, this);
        //发起网络请求
        requester.request();
    }

    /**
     * 显示理财产品源
     *
     * @param lcbProductBeanArrayList 源
     */
    private void showProducts(ArrayList<HomeFinancing> lcbProductBeanArrayList) {
        // A null list leaves both the adapter and the end-of-list flag unchanged.
        if (lcbProductBeanArrayList == null) {
            return;
        }
        // While the layout is refreshing, the page replaces the current items; otherwise, as for
        // load more, it is appended.
        if (xrefresh.isRefreshing()) {
            adapter.replaceAll(lcbProductBeanArrayList);
        } else {
            adapter.addAll(lcbProductBeanArrayList);
        }
        // A short page means there is no more data. For example, 7 items for a page size of 10
        // sets the finished flag, and later load-more calls return early. Exactly 10 items allows
        // one more request, which may come back empty and then sets the flag.
        if (lcbProductBeanArrayList.size() < 10) {
            xrefresh.setLoadMoreFinished(true);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 打开理财产品详情
     *
     * @param bean 理财产品数据对象
     */
    private void openDetail(HomeFinancing bean) {
        Intent intent = new Intent(activity, WebViewAct.class);
        Bundle bundle = new Bundle();
        // WebViewAct receives the product itself, its detail URL, its name as the page title, and
        // the "tomylcb" flag.
        bundle.putSerializable("bean", bean);
        bundle.putString("url", bean.getDetailUrl());
        bundle.putString("title", bean.getName());
        bundle.putBoolean("tomylcb", true);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        SalaryApplication.getInstance().setStartTime(-1L);
    }
}
