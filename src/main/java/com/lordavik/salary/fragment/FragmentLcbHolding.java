/*
 * Lists the user's held financing products, with pull-to-refresh and paging. The first
 * onCreateView builds and caches the root view and starts a refresh with a loading dialog. Later
 * calls detach the cached view from its old parent and reuse it. loadData builds a request for the
 * current pageIndex and handles the reply in an inner listener. Depending on refresh or next-page
 * mode, that listener replaces or extends the adapter's products, toggles the footer, and falls
 * back to showEmptyState on empty data or errors. pageIndex is shared by refresh, load-more and
 * reload, and each refresh resets it to 1.
 */
package com.lordavik.salary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.basefragment.BaseFragment;
import com.lordavik.salary.bean.Financing.FinancingMyProductBean;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.financing.adapter.FinancingMyProductAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserFinancingMyProducts;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.ViewCache;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.PullDownView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 理财-持有中.
 */
public class FragmentLcbHolding extends BaseFragment implements PullDownView.OnPullDownListener {

    private static final String EVENT_ID = "lcb_holding";
    private static final int START_PAGE = 0;
    private static final int NEXT_PAGE = 1;

    protected PullDownView pullDownView;
    private View rootView;
    private LayoutInflater inflater;
    private FinancingMyProductAdapter adapter;
    private View emptyLayout;
    /**
     * Page number sent with the next request. It starts at 1, is set to 1 by each refresh, and is
     * raised by one before each load-more.
     */
    private AtomicInteger pageIndex = new AtomicInteger(1);
    private TextView emptyTextView;
    private IconFontView reloadIcon;
    private ImageView emptyImage;
    /**
     * Set to false after each successful reply; a recreated view reloads only while this is true.
     */
    private boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reports the analytics event on every view creation, including reuse of the cached view.
        reportEvent();
        this.inflater = inflater;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_highrate, container, false);
            pullDownView = (PullDownView) rootView.findViewById(R.id.highrate_listview);
            adapter = new FinancingMyProductAdapter(getActivity(), false);
            pullDownView.setAdapter(adapter);
            pullDownView.setFooterVisiable(false);
            pullDownView.getListView().setEmptyView(emptyLayout);
            pullDownView.setOnPullDownListener(this);
            emptyLayout = ViewCache.findViewCached(rootView, R.id.list_empty);
            emptyTextView = (TextView) ViewCache.findViewCached(rootView, R.id.list_empty_text);
            emptyImage = (ImageView) ViewCache.findViewCached(rootView, R.id.empty_img);
            reloadIcon = (IconFontView) ViewCache.findViewCached(rootView, R.id.ifv_reload);
            reloadIcon.setOnClickListener(this);
            loadData(true, true);
        } else {
            // A cached view may still be attached to the previous container. Removing it lets the
            // caller add it again without an already-has-parent error.
            ViewGroup parentView = (ViewGroup) rootView.getParent();
            if (parentView != null) {
                parentView.removeView(rootView);
            }
            if (loading) {
                loadData(true, true);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {

    }

    @Override
    protected void onContentReady(View view) {
    }

    @Override
    protected void onClickAccepted(View view) {
        switch (view.getId()) {
            case R.id.ifv_reload:
                loadData(true, true);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Increments before loading, so after a refresh of page 1 the next load-more asks for page
        // 2.
        pageIndex.incrementAndGet();
        loadData(false, false);
    }

    @Override
    public void onRefresh() {
        loadData(true, false);
    }

    /**
     * 加载数据.
     *
     * @param refresh true-刷新 false-下一页
     */
    public void loadData(final boolean refresh, boolean showDlg) {
        if (showDlg) {
            DialogHelper.showLoadingDialog(activity);
        }
        // The request asks for "holding" with the current pageIndex as the page.
        if (refresh) {
            // NEXT_PAGE is 1, so a refresh always restarts from the first page.
            pageIndex.set(NEXT_PAGE);
        }
        ParserFinancingMyProducts parser = new ParserFinancingMyProducts("holding", 0, pageIndex.get(), 20);
        errorHandler = new RequestHelper(activity, parser, new DataRequestListener() {
            @Override
            public void onDataRequestSucceed(InterfaceParser parser) {
                DialogHelper.dismissLoadingDialog();
                List<FinancingMyProductBean> datas = ((ParserFinancingMyProducts) parser).datas;
                if (refresh) {
                    pullDownView.onRefreshComplete();
                    // A refresh clears the existing products before checking the reply, so an
                    // empty reply leaves an empty list behind the empty state.
                    adapter.clearProducts();
                    if (datas == null || datas.isEmpty()) {
                        showEmptyState(false, getString(R.string.lcb_holding_empty));
                        pullDownView.setFooterVisiable(false);
                        return;
                    } else {
                        pullDownView.getListView().setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        // A full page keeps the footer so more can be loaded: 20 rows shows it,
                        // and 13 rows hides it.
                        pullDownView.setFooterVisiable(datas.size() == 20);
                    }
                } else {
                    pullDownView.onLoadMoreComplete();
                    // A short or empty next page, such as 7 rows, hides the footer because no
                    // further page is expected.
                    if (datas == null || datas.isEmpty()
                            || datas.size() < 20) {
                        pullDownView.setFooterVisiable(false);
                    }
                }
                // Reached for a non-empty refresh and for every successful load-more; an empty
                // refresh has already returned above.
                adapter.addProducts(datas);
                loading = false;
            }

            @Override
            public void onDataRequestError(RequestError error) {
                DialogHelper.dismissLoadingDialog();
                errorHandler.showError(error);
                if (refresh) {
                    pullDownView.onRefreshComplete();
                    if (error.errorState == 3) { // 网络出错
                        // When rows are already shown, a network failure only shows a toast and
                        // keeps the list.
                        if (adapter != null && adapter.getCount() > 0) { // 有数据显示
                            ToastUtil.showShortToast((Context) activity, getString(R.string.no_network));
                        } else { // 无加载网络出错提示用户刷新
                            showEmptyState(true, getString(R.string.no_network));
                        }
                    } else {
                        // Any other refresh failure drops the products and shows the error state
                        // with the default load-failure text.
                        adapter.clearProducts();
                        showEmptyState(true, null);
                    }
                } else {
                    // A failed load-more only ends the load-more animation and leaves the list
                    // unchanged.
                    pullDownView.onLoadMoreComplete();
                }
            }
        });
        errorHandler.request();
    }

    private void reportEvent() {
        MobclickAgent.onEvent(activity, EVENT_ID, DeviceInfo.getBaseParams());
    }

    /**
     * 显示缺省事件状态.
     *
     * @param isError 是否有错误提示
     * @param msg     显示的消息
     */
    private void showEmptyState(boolean isError, String msg) {
        pullDownView.getListView().setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        // Errors show the reload icon, whose click runs a new refresh, and the network image.
        // Otherwise the reload icon is hidden and the no-data image is shown. In both cases an
        // empty msg falls back to a default text.
        if (isError) {
            reloadIcon.setVisibility(View.VISIBLE);
            emptyImage.setBackgroundResource(R.mipmap.no_net);
            if (StringUtils.isEmpty(msg)) {
                emptyTextView.setText(R.string.error_load_fail);
            } else {
                emptyTextView.setText(msg);
            }
        } else {
            reloadIcon.setVisibility(View.GONE);
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            if (StringUtils.isEmpty(msg)) {
                emptyTextView.setText(R.string.lcb_holding_empty);
            } else {
                emptyTextView.setText(msg);
            }
        }
    }

}
