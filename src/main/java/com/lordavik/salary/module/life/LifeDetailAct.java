/*
 * Shows one life product's detail page: it reads the product id from the launching intent,
 * requests the product detail, and once it arrives binds four section adapters to the list and
 * requests the Q&A list. Scroll callbacks measure the first and third list rows in dp to show or
 * hide a floating filter bar and to fade and recolour the toolbar. The product bean, the loading
 * flag and the needsReload flag are shared between the request callbacks, onResume and onStop. On
 * devices above Lollipop the toolbar is grown by the status bar height, and that inset also shifts
 * the sticky threshold.
 */
package com.lordavik.salary.module.life;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hn.xlib.widget.util.DimenUtil;
import com.hn.xlib.widget.statusbar.StatusBarUtil;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseStatusBarAppAct;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.life.LifeProductDetailBean;
import com.lordavik.salary.bean.life.LifeQABean;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.common.FragmentContainerAct;
import com.lordavik.salary.module.life.adapter.LifeDetailAdapter;
import com.lordavik.salary.module.life.detail.LifeDividerAdapter;
import com.lordavik.salary.module.life.detail.LifeFilterAdapter;
import com.lordavik.salary.module.life.detail.LifeProductDetailAdapter;
import com.lordavik.salary.module.life.detail.LifeProductInfoAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.life.ParserLifeAnalytics;
import com.lordavik.salary.parser.life.ParserQAAllSingle;
import com.lordavik.salary.parser.life.ParserSingleLifeProductsDetail;
import com.lordavik.salary.parser.param.AnalyticsLifeParam;
import com.lordavik.salary.util.ColorUtils;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.view.lifedetail.LifeDetailListView;
import com.lordavik.salary.view.lifedetail.TableFilterView;

/**
 * Detail and Q&A requests pass this activity as their listener, so their results come back through
 * onDataRequestSucceed or onDataRequestError, while the analytics request passes no listener.
 */
public class LifeDetailAct extends BaseStatusBarAppAct implements DataRequestListener {


    /**
     * 产品id
     */
    private long productId;

    private RelativeLayout toolbarLayout;//头部标题
    private TextView titleView;//标题
    private TextView headLine;//标题下的横线
    private View firstChild;//第一个item

    /**
     * 第三个item
     */
    private View thirdChild;

    /**
     * 产品信息item的高度
     */
    private int firstChildHeight = 180;

    /**
     * In dp; it is multiplied by the screen density to size the toolbar in pixels and compared
     * directly against row tops converted to dp.
     */
    private int toolbarHeight = 44;//原始

    private ImageView backButton;//返回按钮

    private LinearLayout emptyLayout;//空布局

    private LifeDetailListView listView;//产品详情

    private TextView bottomButton;//底部按钮
    private TableFilterView filterView;

    /**
     * 产品信息适配器
     */
    private LifeProductInfoAdapter headAdapter;

    private LifeDividerAdapter infoAdapter;

    /**
     * 过滤器
     */
    private LifeFilterAdapter tabAdapter;

    private LifeProductDetailAdapter qaAdapter;

    private RequestHelper dataRequest;//数据请求

    private TextView emptyText;
    private ImageView emptyImage;

    private boolean scrollIdle = true;

    /**
     * 滑动到顶部
     */
    private boolean stickyTop = false;

    /**
     * StickyListView的偏移量
     */
    private int headerInset = 0;

    /**
     * Stored in dp and negative once the first row has scrolled above the list top;
     * updateTitleAlpha reads it to choose between fading and recolouring the toolbar.
     */
    private int firstChildTop;//Listview第一个view的距离

    /**
     * 第三个item的顶部距离
     */
    private int thirdChildTop;

    private boolean refresh = false;

    private int pageIndex = 1;

    /**
     * 产品基本信息
     */
    private LifeProductDetailBean productBean;

    /**
     * Set when a detail request starts and cleared by either callback, so repeated taps on the
     * empty layout or repeated resumes do not start overlapping detail requests.
     */
    private boolean loading;

    /**
     * 是否需要重新加载问答列表
     */
    private boolean needsReload = false;


    @Override
    protected void initViews() {
        // With no extra the id is -1, and the detail request is still sent with that value.
        productId = getIntent().getLongExtra("productId", -1);

        toolbarLayout = (RelativeLayout) findViewById(R.id.relative_head);
        filterView = (TableFilterView) findViewById(R.id.tfv_filter_up);
        headLine = (TextView) findViewById(R.id.tv_head_line);

        emptyLayout = (LinearLayout) findViewById(R.id.emp_lay);
        emptyText = (TextView) findViewById(R.id.emp_text);
        emptyImage = (ImageView) findViewById(R.id.emp_img);
        // Hidden until a request fails before any product has loaded; tapping it retries the
        // detail request with the loading dialog.
        emptyLayout.setVisibility(View.GONE);
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProductDetail(true);
            }
        });

        titleView = (TextView) findViewById(R.id.tv_title);

        //返回按钮
        backButton = (ImageView) findViewById(R.id.iv_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        bottomButton = (TextView) findViewById(R.id.tv_bug);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductRange();
            }
        });

        listView = (LifeDetailListView) findViewById(R.id.ldlv_detail);

        listView.setOnScrollListener(new LifeDetailListView.HeaderScrollListener() {
            @Override
            public void onHeaderAttached(View headerView) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrollIdle = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;//滑动停止
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (scrollIdle && firstChildHeight < 0) {
                    return;
                }

                // The first and third child views are looked up by adapter position on every pass,
                // so later reads never follow a row that the list has recycled.
                firstChild = firstVisibleItem == 0 ? listView.getChildAt(0) : null;

                if (firstChild != null) {
                    firstChildTop = DimenUtil.px2dip(activity, firstChild.getTop());
                    firstChildHeight = DimenUtil.px2dip(activity, firstChild.getHeight());
                }

                // The third row's child index is 2 minus the first visible position, e.g. first
                // visible 1 gives child 1; once position 2 has scrolled past the top this is null
                // and thirdChildTop keeps its last measured value.
                thirdChild = firstVisibleItem <= 2 ? listView.getChildAt(2 - firstVisibleItem) : null;

                if (thirdChild != null) {
                    thirdChildTop = DimenUtil.px2dip(activity, thirdChild.getTop());
                }

                // The threshold is the toolbar plus status bar in dp, e.g. 44 + 24 = 68: a
                // third-row top of 100 hides the floating filter, 50 shows it as sticky, and a top
                // of 0 or less leaves stickyTop unchanged.
                if (thirdChildTop > toolbarHeight + headerInset) {

                    stickyTop = false;

                    if (filterView.getVisibility() == View.VISIBLE) {
                        filterView.setVisibility(View.INVISIBLE);

                        // The progress animation restarts each time the header section comes back
                        // into view as the filter hides.
                        if (headAdapter != null) {
                            headAdapter.startProgressAnimation();
                        }
                    }
                } else if (thirdChildTop > 0) {
                    stickyTop = true;

                    if (filterView.getVisibility() != View.VISIBLE) {
                        filterView.setVisibility(View.VISIBLE);
                    }
                }

                if (refresh && stickyTop) {
                    refresh = false;
                }

                filterView.setStickyTop(stickyTop);

                updateTitleAlpha();
            }
        });


        // Build.VERSION_CODES.LOLLIPOP is API 21, so this runs only on API 22 and newer; otherwise
        // headerInset stays 0.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            adjustToolbarForStatusBar();
        }
    }

    /**
     * 根据状态栏调整toolbar高度及布局
     */
    private void adjustToolbarForStatusBar() {
        //得到状态栏高度
        int stateStatusBarHeight = StatusBarUtil.getStatusBarHeight(activity);

        ViewGroup.LayoutParams params = toolbarLayout.getLayoutParams();
        // Height in pixels is density × 44 plus the status bar, e.g. density 3 and a 72 px bar
        // give 132 + 72 = 204 px, and the top padding keeps the toolbar content below the bar.
        params.height = (int) (DimenUtil.getDensity(activity) * toolbarHeight) + stateStatusBarHeight;
        toolbarLayout.setPadding(0, stateStatusBarHeight, 0, 0);
        toolbarLayout.setLayoutParams(params);
        // The inset is kept in dp (72 px at density 3 is 24 dp) so it can be added to
        // toolbarHeight in the scroll threshold.
        headerInset = DimenUtil.px2dip(activity, stateStatusBarHeight);
    }


    @Override
    protected void initData() {
        super.initData();

        headAdapter = new LifeProductInfoAdapter(activity, uiHandler);
        infoAdapter = new LifeDividerAdapter(activity);
        tabAdapter = new LifeFilterAdapter(activity);
        qaAdapter = new LifeProductDetailAdapter(activity);
        // The list stays empty until showProductDetail sets its adapter after the detail response.
        listView.setAdapter(null);
        // The in-list tab row and the floating filterView are two copies of the same tabs; each
        // click handler updates the Q&A adapter and selects the same tab on the other copy.
        tabAdapter.setFilterClickListener(new LifeFilterAdapter.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                qaAdapter.setTab(position);

                filterView.selectTab(position);
            }
        });

        filterView.setOnFilterClickListener(new TableFilterView.FilterClickListener() {
            @Override
            public void onFilterSelected(int position) {
                qaAdapter.setTab(position);
                tabAdapter.selectFilter(position);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_life_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A detail request is made on the first resume and after any failure; once a product is
        // loaded, later resumes skip it.
        if (productBean == null) {
            loadProductDetail(true);
        }

        // The Q&A list is refetched only when needsReload is set and tab 2 is selected both in the
        // Q&A adapter and in the floating filter.
        if (needsReload && qaAdapter != null
                && qaAdapter.getTab() == 2
                && filterView != null && filterView.getCurPager() == 2) {
            loadQaList();
        }

        if (headAdapter != null) {
            headAdapter.startProgressAnimation();
        }
    }

    private void exitPage() {
        // Leaving the page clears the app-wide pending link before finishing.
        SalaryApplication.getInstance().setPendingLink("");
        finish();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser result) {
        DialogHelper.dismissLoadingDialog();
        loading = false;
        // A detail result triggers three steps in order: bind the page, send the analytics event,
        // then request the Q&A list with needsReload set so the adapter receives that flag.
        if (result instanceof ParserSingleLifeProductsDetail) {
            productBean = ((ParserSingleLifeProductsDetail) result).bean;
            showProductDetail();

            sendAnalytics();

            needsReload = true;
            loadQaList();
        } else if (result instanceof ParserQAAllSingle) {
            LifeQABean lifeQABean = ((ParserQAAllSingle) result).lifeQABean;

            if (qaAdapter != null) {
                qaAdapter.setQaData(lifeQABean,
                        lifeQABean.getTotal(), needsReload);

                //更新问答数量
                updateQaCount(lifeQABean.getTotal());
            }
        }

    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        loading = false;

        // The empty layout replaces the page only when no product has loaded yet; a failure after
        // loading only shows the helper's error. Error state 3 passes the no-network text, while
        // other errors pass null, which showEmptyState replaces with the same default text.
        dataRequest.showError(error);
        // 3: 无网络
        if (error.errorState == 3) {
            if (productBean == null) {
                showEmptyState(true, getString(R.string.tx_no_net_refresh));
            }
        } else {
            if (productBean == null) {
                showEmptyState(true, null);
            }
        }
    }

    private void loadProductDetail(boolean showLoading) {
        if (loading) {
            return;
        }
        loading = true;

        if (showLoading) {
            DialogHelper.showLoadingDialog(activity);
        }

        ParserSingleLifeProductsDetail parserLifeProductsDetail
                = new ParserSingleLifeProductsDetail(productId);

        // dataRequest is replaced by every request, so showError in the error callback always goes
        // through the most recently created helper.
        dataRequest = new RequestHelper(activity,
                parserLifeProductsDetail, this);
        dataRequest.request();
    }

    private void openProductRange() {
        // Does nothing until the detail has loaded; it is reached from the bottom button and from
        // uiHandler.
        if (productBean == null) {
            return;
        }

        Bundle bundle = new Bundle();

        // The container activity receives the fragment class name plus the id and the serialized
        // product bean.
        Intent intent = new Intent(this, FragmentContainerAct.class);
        intent.putExtra("class", FragmentLifeProductRange.class.getName());

        bundle.putLong("productId", productId);
        bundle.putSerializable("mLifeProductDetailBean", productBean);

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void showProductDetail() {

        if (productBean == null) {
            showEmptyState(true, null);
        } else {
            emptyLayout.setVisibility(View.GONE);

            bottomButton.setVisibility(View.VISIBLE);
            // Only status 1 makes the bottom button clickable and orange; every other status
            // disables it with the grey colour.
            if (productBean.getStatus() == 1) {
                bottomButton.setClickable(true);
                bottomButton.setBackgroundColor(activity.getResources().getColor(R.color.tx_orange));
            } else {
                bottomButton.setClickable(false);
                if (productBean.getStatus() == 3) {
                    bottomButton.setBackgroundColor(activity.getResources().getColor(R.color.tx_d5));
                } else {
                    bottomButton.setBackgroundColor(activity.getResources().getColor(R.color.tx_d5));
                }
            }

            bottomButton.setText(productBean.getStatusTip());

            // Each section adapter is bound to the list before a new LifeDetailAdapter is set, so
            // the list shows rows only after productBean is non-null.
            headAdapter.bind(productBean, listView, "");

            infoAdapter.bind("", listView, "");

            tabAdapter.bind("", listView, "");

            qaAdapter.bind(productBean, listView, "");

            LifeDetailAdapter adapter = new LifeDetailAdapter(activity);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Every caller here passes display true, which selects the no-network image; the bottom button
     * is hidden in both branches, and an empty or null error falls back to the default refresh
     * text.
     */
    private void showEmptyState(boolean display, String error) {

        emptyLayout.setVisibility(View.VISIBLE);

        if (display) {
            bottomButton.setVisibility(View.GONE); //投资

            emptyImage.setBackgroundResource(R.mipmap.no_net);
        } else {
            bottomButton.setVisibility(View.GONE);

            emptyImage.setBackgroundResource(R.mipmap.no_data);
        }


        if (TextUtils.isEmpty(error)) {
            emptyText.setText(R.string.tx_no_net_refresh);
        } else {
            emptyText.setText(error);
        }
    }

    private void sendAnalytics() {
        AnalyticsLifeParam param = new AnalyticsLifeParam();
        param.setProductId(productId+"");
        param.setPageName("view");
        // The analytics title is the product name followed by the page suffix, or the suffix alone
        // when the name or bean is missing.
        if ((productBean !=null)&&(productBean.getName()!=null))
        {
            param.setTitle(productBean.getName()+"产品详情页面");
        }else
             param.setTitle("产品详情页面");
        final ParserLifeAnalytics parseEditProductPost = new ParserLifeAnalytics(param);

        // No listener is given, so the analytics response never reaches onDataRequestSucceed and
        // does not touch the loading flag.
        dataRequest = new RequestHelper(activity,
                parseEditProductPost, null);
        dataRequest.request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch swallows that and any other exception.
        try {
            unregisterReceiver(totalReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * A broadcast carrying a total extra updates the Q&A tab label; -1 is the default for a
     * missing extra and is ignored.
     */
    private BroadcastReceiver totalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int total = intent.getIntExtra("total", -1);
            if (total != -1) {
                updateQaCount(total);
            }
        }
    };


    /**
     * 查询问答列表
     */
    private void loadQaList() {
        // A fresh parser is built for each call; its result is handled by the ParserQAAllSingle
        // branch, which feeds the adapter and the tab count.
        ParserQAAllSingle parserQAAllSingle = new ParserQAAllSingle("1", "3",
                productId);

        dataRequest = new RequestHelper(activity,
                parserQAAllSingle, this);
        dataRequest.request();
    }

    /**
     * A total of 5 gives 产品问答(5); zero or a negative total gives (0). The same label is written to
     * both tab rows.
     */
    private void updateQaCount(int total) {

        String tabText = "产品问答";
        if (total > 0) {
            tabText = tabText + "(" + total + ")";
        } else {
            tabText = tabText + "(0)";
        }

        try {
            filterView.setThreeText(tabText);
            tabAdapter.setFilterText(tabText);
        } catch (Exception e) {
            LogUtil.logError("===", e.getMessage());
        }
    }

    /**
     * When the first row sits below the top, alpha is 1 - top/60, e.g. 30 dp gives 0.5 and 60 or
     * more gives 0. Once it has scrolled up, the scrolled distance divided by 315 and clamped to
     * 0..1 blends the title and background colours, e.g. -157 dp gives about 0.5.
     */
    private void updateTitleAlpha() {

        if (firstChildTop > 0) { //顶部
            float alpha = 1.0f - (firstChildTop * 1.0f) / 60f;

            if (alpha < 0) {
                alpha = 0f;
            }

            toolbarLayout.setAlpha(alpha);
        } else {
            float top = Math.abs(firstChildTop) * 1.0f / 315;
            if (top < 0) {
                top = 0;
            }
            if (top > 1) {
                top = 1;
            }

            toolbarLayout.setAlpha(1f);

            // Reaching 315 dp of scroll, or an already sticky filter, gives a solid toolbar with
            // the divider line and the product name; this needs productBean to be loaded.
            if (top >= 1 || stickyTop) {//自动悬浮
                stickyTop = true;
                toolbarLayout.setBackgroundColor(activity.getResources().getColor(R.color.tx_f8));
                headLine.setVisibility(View.VISIBLE);

                titleView.setText(productBean.getName());
            } else {
                // With no scroll at all the toolbar returns to the gradient background and a
                // transparent title.
                if (top == 0) {
                    toolbarLayout.setBackground(getResources().getDrawable(R.drawable.bg_gradient));
                    titleView.setTextColor(getResources().getColor(R.color.transparent));
                } else {
                    headLine.setVisibility(View.INVISIBLE);
                    titleView.setTextColor(
                            ColorUtils.evaluateColor(activity, top,
                                    R.color.transparent, R.color.tx_4a));

                    toolbarLayout.setBackgroundColor(
                            ColorUtils.evaluateColor(activity, top,
                                    R.color.transparent, R.color.tx_f8));

                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Setting the flag here lets the next onResume refetch the Q&A list if the Q&A tab is
        // still selected.
        needsReload = true;
    }

    /**
     * 进行主线程操作
     */
    private Handler uiHandler = new Handler() {
        // This handler is given to the product info adapter; any message it receives opens the
        // product range page on the main thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            openProductRange();
        }
    };

}
