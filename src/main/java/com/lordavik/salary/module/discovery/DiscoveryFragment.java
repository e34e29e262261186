/*
 * Shows a pull-to-refresh, paged list of discovery items with an ad banner as its header, and
 * turns taps into web pages, like requests, shares or ad actions. Every network call builds a new
 * RequestHelper from a parser with this fragment as listener. Successes arrive in
 * onDataRequestSucceed, which dispatches on the parser's type, and failures arrive in
 * onDataRequestError. A refresh asks for page 1 with the current time as cursor and replaces the
 * list, load-more asks for the next page with the last item's cursor and appends it, and a page of
 * fewer than 10 items ends paging. Views bound in initView are released in onDestroy, so view work
 * must happen between the two.
 */
package com.lordavik.salary.module.discovery;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hn.xlib.widget.XRecyclerView;
import com.hn.xlib.widget.autoscrollviewpager.BGABanner;
import com.hn.xlib.widget.util.DimenUtil;
import com.hn.xlib.widget.statusbar.StatusBarUtil;
import com.hn.xlib.widget.recycleradapter.base.listener.OnChildClickListener;
import com.hn.xlib.widget.recycleradapter.base.listener.OnItemClickListener;
import com.hn.xlib.widget.refresh.XRefreshLayout;
import com.hn.xlib.widget.refresh.api.RefreshLayout;
import com.hn.xlib.widget.refresh.footer.DefaultRefreshFooter;
import com.hn.xlib.widget.refresh.header.DefaultRefreshHeader;
import com.hn.xlib.widget.refresh.listener.OnLoadMoreListener;
import com.hn.xlib.widget.refresh.listener.OnRefreshListener;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseAppFragment;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.discovery.DiscoveryInforBean;
import com.lordavik.salary.config.RouteTarget;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.common.ShareActivity;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.home.entity.HomeAD;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.discovery.ParserDiscoveryInfoComment;
import com.lordavik.salary.parser.discovery.ParserDiscoveryInfoLike;
import com.lordavik.salary.parser.discovery.ParserDiscoveryInfor;
import com.lordavik.salary.parser.discovery.ParserDiscoveryInforAD;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LinkRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 发现资讯
 */
public class DiscoveryFragment extends BaseAppFragment implements DataRequestListener {
    @BindView(R.id.frame_content)
    FrameLayout frameContent;

    /**
     * Returned by ButterKnife.bind in initView and used in onDestroy to null the bound views.
     */
    private Unbinder mBinder;
    /**
     * Inflated once in initView and reused as the list header; showBanner replaces its delegate,
     * adapter and data each time ads arrive.
     */
    private BGABanner banner;
    /**
     * Alert opened by an ad tap, kept so that a later alert can cancel it before a new one opens.
     */
    private Dialog dialog;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.linear_empty)
    LinearLayout linearEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.xrecycler_discovery)
    XRecyclerView xrecycler;
    @BindView(R.id.xrefresh_discovery)
    XRefreshLayout xrefresh;
    private DiscoveryRecyclerAdapter adapter;

    @Override
    protected void initView(View view) {
        // Binding must come first, because every @BindView field used below is null until this
        // call returns.
        mBinder = ButterKnife.bind(this, view);
        // Must run after binding, since it resizes tvTitle.
        adjustTitleBar();
        // Inflated without a parent; it appears only once showBanner hands it to the adapter as a
        // header.
        banner = (BGABanner) View.inflate(activity, R.layout.view_discovery_banner, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.frag_discover));
        ivEmpty.setBackgroundResource(R.mipmap.no_data);
        tvEmpty.setText(getString(R.string.tx_data_loading));
        adapter = new DiscoveryRecyclerAdapter(activity);
        xrecycler.setLayoutManager(new LinearLayoutManager(activity));
        xrecycler.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        xrecycler.setAdapter(adapter);
        // The empty view shows while the adapter has no items; showError swaps its image and text
        // when the network fails.
        xrecycler.setEmptyView(linearEmpty);
        xrecycler.setHasFixedSize(true);
        xrecycler.setNestedScrollingEnabled(false);
        // A row tap opens the item's url in WebViewAct, with the supplier name as page title.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DiscoveryInforBean bean = adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("url", bean.getUrl());
                bundle.putString("title", bean.getSupplier());

                Intent intent = new Intent(activity, WebViewAct.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        // Child clicks arrive for the three views the adapter registers in convert, and the view
        // id picks the action.
        adapter.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                switch (view.getId()) {
                    // Opens the item's comment detail url, titled with the item title.
                    case R.id.linear_comment:
                        Bundle bundle = new Bundle();
                        DiscoveryInforBean bean = adapter.getItem(position);
                        bundle.putString("url", bean.getComment().detail);
                        bundle.putString("title", bean.getTitle());

                        Intent intent = new Intent(activity, WebViewAct.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);

                        break;

                    // The count is not changed here; the row updates only when the like response
                    // reaches onDataRequestSucceed.
                    case R.id.linear_like:
                        DiscoveryInforBean disBean = adapter.getItem(position);
                        requestLike(disBean.getId());
                        break;

                    // The share data gets the item's thumbnail as its icon before it is passed to
                    // ShareActivity.
                    case R.id.xifv_share:
                        DiscoveryInforBean.IconAttr shareBean = adapter.getItem(position).getShare();
                        shareBean.icon = adapter.getItem(position).getThumbnail();
                        startShare(shareBean);
                        break;
                }
            }
        });

        xrefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the finished flag so a list that reached its end can page again after a
                // refresh.
                xrefresh.setLoadMoreFinished(false);
                // No load-more is running during a refresh, so showInfoList replaces the list with
                // this page instead of appending it.
                loadDiscoveryInfo(1, System.currentTimeMillis());
                loadAds();
            }
        });
        xrefresh.setRefreshHeader(new DefaultRefreshHeader(activity));
        xrefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Nothing to page from when the list is empty or when the last page came back
                // short; the footer closes at once so it does not keep spinning.
                if (adapter.getLastItem() == null || xrefresh.isLoadMoreFinished()) {
                    xrefresh.finishLoadMore();
                    return;
                }

                // The adapter derives the page number from a page size of 10, the same size sent
                // in loadDiscoveryInfo and checked in showInfoList.
                loadDiscoveryInfo(adapter.getPageCount(10), adapter.getLastItem().getCursor());
            }
        });
        xrefresh.setRefreshFooter(new DefaultRefreshFooter(activity));
        xrefresh.setFooterHeight(40);
    }

    /**
     * 适配状态栏
     */
    private void adjustTitleBar() {
        // Above API 21 the title bar reaches under the status bar: height is 44dp plus the status
        // bar height, and top padding pushes the text below it. Example: density 3 and a 72 px
        // status bar give 132 + 72 = 204 px, with 72 px of padding.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            int statueHeight = StatusBarUtil.getStatusBarHeight(activity);
            ViewGroup.LayoutParams lay = tvTitle.getLayoutParams();
            lay.height = (int) (DimenUtil.getDensity(activity) * 44) + statueHeight;
            tvTitle.setPadding(0, statueHeight, 0, 0);
            tvTitle.setLayoutParams(lay);
        } else {
            // On API 21 and below the title is a plain 44dp bar with 3dp top padding.
            ViewGroup.LayoutParams lay = tvTitle.getLayoutParams();
            lay.height = (int) (DimenUtil.getDensity(activity) * 44);
            tvTitle.setLayoutParams(lay);
            tvTitle.setPadding(0, (int) (DimenUtil.getDensity(activity) * 3), 0, 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery_infor;
    }

    @Override
    protected void initData() {
        super.initData();

        // Ads load once here. onResume reloads the feed but starts no ad request, while a
        // pull-to-refresh fetches both.
        initAds();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the first page is fetched again each time the fragment comes
        // back into view.
        refreshData();
    }

    private void initAds() {
        loadAds();
    }

    /**
     * 拉取广告
     */
    private void loadAds() {
        final ParserDiscoveryInforAD parser = new ParserDiscoveryInforAD();
        // Each request replaces errorHandler with its own helper, so errors are reported through
        // the helper of the request started last.
        errorHandler = new RequestHelper(getActivity(), parser, this);
        errorHandler.request();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        xrefresh.autoRefresh();
        xrefresh.setLoadMoreFinished(false);
        loadDiscoveryInfo(1, System.currentTimeMillis());
    }

    /**
     * 加载发现资讯数据
     */
    private void loadDiscoveryInfo(int page, long cursor) {
        // Page size is fixed at 10; the cursor is the current time for a first page or the last
        // item's cursor when paging.
        final ParserDiscoveryInfor parser = new ParserDiscoveryInfor(page, 10, cursor);
        errorHandler = new RequestHelper(activity, parser, this);
        errorHandler.request();
    }

    /**
     * 点赞
     */
    private void requestLike(String id) {
        final ParserDiscoveryInfoLike parser = new ParserDiscoveryInfoLike(id);
        errorHandler = new RequestHelper(activity, parser, this);
        errorHandler.request();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser interfaceParser) {
        // Spinners and the loading dialog close for every response type, ad and like responses
        // included.
        finishRefresh();
        if (interfaceParser instanceof ParserDiscoveryInfor) {
            showInfoList(((ParserDiscoveryInfor) interfaceParser).bean);
        } else if (interfaceParser instanceof ParserDiscoveryInforAD) {
            final ParserDiscoveryInforAD parser = (ParserDiscoveryInforAD) interfaceParser;
            if (parser != null && parser.bean != null) {
                showBanner(parser.bean.getAds());
            }
        } else if (interfaceParser instanceof ParserDiscoveryInfoLike) {
            final ParserDiscoveryInfoLike parser = (ParserDiscoveryInfoLike) interfaceParser;
            // Only a response that carries a changed id touches the list; the adapter then writes
            // the new count and liked flag into that item.
            if (parser != null && !TextUtils.isEmpty(parser.changeId)) {
                adapter.updateLike(parser.changeId, parser.quantity, parser.liked);
            }
        } else if (interfaceParser instanceof ParserDiscoveryInfoComment) {
        }
    }

    @Override
    public void onDataRequestError(RequestError requestError) {
        errorHandler.showError(requestError);
        finishRefresh();
        // The error passed here is the one just received, so showError takes its network-error
        // branch rather than the message branch.
        showError(requestError, null);
    }

    /**
     * 展示资讯列表
     */
    private void showInfoList(List<DiscoveryInforBean> datas) {
        // A null list leaves both the adapter and the load-more state unchanged.
        if (datas == null) {
            return;
        }

        // While a load-more is in progress the page is appended; otherwise, as after a refresh, it
        // replaces the list.
        if (xrefresh.isLoadingMore()) {
            adapter.addAll(datas);
        } else {
            adapter.replaceAll(datas);
        }

        // A short page means there is no more data. Example: 7 items set the finished flag, and
        // the next load-more only closes the footer.
        if (datas.size() < 10) {
            xrefresh.setLoadMoreFinished(true);
        }
    }

    /**
     * 显示请求错误
     */
    public void showError(RequestError error, String msg) {
        DialogHelper.dismissLoadingDialog();
        if (error != null) {
            int code = error.errorState;
            // The network empty view is shown only when the list holds no items and the error
            // state is neither 0 nor 7; items already shown stay visible on any error.
            if (code != 0 && code != 7 && adapter.getItemCount() <= 0) { // 没数据时, 网络出现问题
                linearEmpty.setVisibility(View.VISIBLE);
                ivEmpty.setBackgroundResource(R.mipmap.no_net);
                tvEmpty.setText(R.string.tx_no_net_refresh);
            }
        } else {
            // With no error, msg fills the empty view under the no-data image.
            linearEmpty.setVisibility(View.VISIBLE);
            ivEmpty.setBackgroundResource(R.mipmap.no_data);
            tvEmpty.setText(msg);
        }
    }

    private void showBanner(List<HomeAD> ads) {
        if (ads == null) {
            return;
        }

        List<HomeAD> activeAds = new ArrayList<>();
        // One timestamp serves the whole pass, so every ad is judged against the same moment.
        long now = System.currentTimeMillis();
        for (HomeAD homeAD : ads) {
            // An ad is skipped if it starts after now or ends before now, so only ads currently
            // running are kept.
            if (homeAD.getBegin() > now || homeAD.getEnd() < now) {
                continue;
            }
            activeAds.add(homeAD);
        }

        // Delegate and adapter are set again on each call; tapping a slide runs that ad's action.
        banner.setDelegate(new BGABanner.Delegate<View, HomeAD>() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, HomeAD model, int position) {
                handleAdAction(model);
            }
        });
        banner.setAdapter(new BGABanner.Adapter<View, HomeAD>() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, HomeAD model, int position) {
                SimpleDraweeView sdvContent = (SimpleDraweeView) itemView.findViewById(R.id.sdv_item_fresco_content);
                // Each slide loads the ad image from its url through Fresco.
                sdvContent.setImageURI(Uri.parse(model.getImage()));
            }
        });
        // Autoplay only with two or more active ads, so a single slide stays still.
        banner.setAutoPlayAble(activeAds.size() > 1);
        banner.setData(R.layout.homerecycler_top_banner_content, activeAds, null);

        // The header is set, with the active count, when the adapter has none yet or when no ad is
        // active; otherwise the existing banner header is redrawn with its new data.
        if (adapter.getHeaderView() == null || activeAds.size() == 0) {
            adapter.setHeaderView(banner, activeAds.size());
        } else {
            adapter.refresh();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Message what 120 carries an item id in obj and sends a like for it, as the like
            // button does; every message, this one included, still goes to the superclass.
            case 120:
                String id = (String) msg.obj;
                requestLike(id);
                break;

            default:
                break;
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unbind the bound view fields are null, so no later callback may touch them.
        mBinder.unbind();
    }

    private void finishRefresh() {
        // Closes the loading dialog and both the refresh header and the load-more footer,
        // whichever is active.
        DialogHelper.dismissLoadingDialog();
        xrefresh.finishRefresh();
        xrefresh.finishLoadMore();
    }


    /**
     * 资讯分享
     */
    private void startShare(DiscoveryInforBean.IconAttr bean) {
        Intent intent = new Intent(activity, ShareActivity.class);
        // ShareActivity reads the share data under the key sharebean.
        intent.putExtra("sharebean", bean);
        activity.startActivity(intent);
    }

    /**
     * 执行广告指定的 action
     */
    private void handleAdAction(final HomeAD ad) {
        // An ad with no action or no value does nothing; actions other than url, alert and embed
        // are ignored as well.
        if (ad.getAction() == null || ad.getValue() == null) {
            return;
        }
        Bundle bundle = new Bundle();

        // 判断url
        if ("url".equals(ad.getAction())) {
            bundle.putString("url", ad.getValue());
            bundle.putBoolean("tomylcb", false);
            Intent intent = new Intent(SalaryApplication.getInstance(), WebViewAct.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else if ("alert".equals(ad.getAction())) {// 判断alert
            if (!TextUtils.isEmpty(ad.getValue())) {
                // 重复的对话框关闭
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                // The dialog takes the app name as title, the ad value as message and a single
                // confirm button that cancels it.
                dialog = DialogHelper.showHintDialog(activity,
                        SalaryApplication.getInstance().getString(R.string.app_name),
                        ad.getValue(), "确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (dialog != null && dialog.isShowing()) {  // 点击确定，对话框关闭
                                    dialog.cancel();
                                }
                            }
                        }, false, false);
            }
        } else if ("embed".equals(ad.getAction())) {  // 判断url-scheme
            if (TextUtils.isEmpty(ad.getValue())) {
                return;
            }

            // Links whose scheme matches the custom scheme checked here (case-insensitive), whose
            // host is exactly native and whose url parameter equals the NATIVE_M route code are
            // dropped. Every other embed value goes to LinkRouter.navigateIfLoggedIn.
            Uri linkUri = Uri.parse(ad.getValue());
            if (linkUri != null && linkUri.getScheme() != null && linkUri.getScheme().toLowerCase().equals("hnczb") &&
                    linkUri.getHost() != null && linkUri.getHost().equals("native")) {
                String action = linkUri.getQueryParameter("url");
                if (RouteTarget.NATIVE_M.getCode().equals(action)) {
                    return;
                }
            }
            LinkRouter.navigateIfLoggedIn(activity, ad.getValue(), false);
        }
    }
}
