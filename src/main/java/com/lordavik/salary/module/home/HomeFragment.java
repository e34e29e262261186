/*
 * Builds the home screen list from two independent responses: a head payload (banners, notices,
 * shortcuts, text and image ads, tab bar icons) and a product payload (financing, insurance, life
 * and hotel sections). Each bind method turns a payload into HomeItemBean rows parked in staging
 * fields. refreshItems then swaps out only the rows of that payload's types, prepending head rows
 * and appending product rows, so either response can land first. A cached pair of payloads is
 * drawn at start through rebuildItems and written back in onStop. Taps on ads and shortcuts are
 * dispatched by their action, and scrolling fades in the title bar.
 */
package com.lordavik.salary.module.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hn.xlib.widget.XRecyclerView;
import com.hn.xlib.widget.util.DimenUtil;
import com.hn.xlib.widget.statusbar.StatusBarUtil;
import com.hn.xlib.widget.refresh.XRefreshLayout;
import com.hn.xlib.widget.refresh.api.RefreshLayout;
import com.hn.xlib.widget.refresh.header.DefaultRefreshHeader;
import com.hn.xlib.widget.refresh.listener.OnRefreshListener;
import com.lordavik.salary.R;
import com.lordavik.salary.a.AccountManager;
import com.lordavik.salary.a.AssetCache;
import com.lordavik.salary.abase.BaseAppFragment;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.CalendarEvent;
import com.lordavik.salary.bean.TabbarImageBean;
import com.lordavik.salary.bean.TabberImage;
import com.lordavik.salary.config.RouteTarget;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.home.entity.HomeAD;
import com.lordavik.salary.module.home.entity.HomeHead;
import com.lordavik.salary.module.home.entity.HomeIndex;
import com.lordavik.salary.module.home.entity.HomeItemHead;
import com.lordavik.salary.module.home.entity.HomeItemHeadFinancing;
import com.lordavik.salary.module.home.entity.HomeProduct;
import com.lordavik.salary.module.home.entity.HomeShortcut;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.home.ParserHomeHead;
import com.lordavik.salary.parser.home.ParserHomeProduct;
import com.lordavik.salary.titlebar.UpdateHelper;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LinkRouter;
import com.lordavik.salary.util.NoticeChecker;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the listener for both home requests, which onDataRequestSucceed tells apart by parser
 * type, and for taps coming from HomeIndexAdapter.
 */
public class HomeFragment extends BaseAppFragment implements DataRequestListener, HomeIndexAdapter.HomeClickListener {
    TextView titleView;
    TextView titleShadowView;
    XRecyclerView recyclerView;
    XRefreshLayout refreshLayout;
    private HomeIndexAdapter adapter;
    private Unbinder unbinder;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.linear_empty)
    LinearLayout linearEmpty;
    /**
     * Ordered rows handed to the adapter: head rows at the front, then product rows ending with an
     * item_end row.
     */
    private HomeIndex indexData;
    /**
     * Latest head payload, from the cache or the network; saveHomeCache writes it back only
     * together with productData.
     */
    private HomeHead headData;
    private HomeProduct productData;
    /**
     * Shared hint dialog: ad and shortcut alerts cancel any showing one before replacing it, and
     * the update checks receive it.
     */
    private Dialog dialog;
    /**
     * Synthetic text ad marked by id -1, set only when a new version is known. bindHeadData
     * appends it to the text ads, onAdClick routes it to the update check, and saveHomeCache
     * strips it before caching.
     */
    private HomeAD newVersionAd;
    /**
     * Running sum of vertical scroll deltas since the listener was attached, used to fade in the
     * title bar.
     */
    private int scrollOffset = 0;

    /**
     * Returns a new instance of this fragment.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View rootView) {
        // Fills the @BindView empty-state views from the inflated layout.
        unbinder = ButterKnife.bind(this, rootView);
        initViews(rootView);

        // Registration lets onCalendarEvent receive events; onDestroyView undoes it.
        EventBus.getDefault().register(this);

        // newVersionAd must already be set when a head payload is bound, or the version notice
        // does not join the text ads.
        initNewVersionAd();
    }

    /**
     * Draws the cached payloads before the network answers. Both payloads must be present and the
     * adapter must exist, since rebuildItems calls adapter.setItems. Binding with isFromCache true
     * only fills the staging fields, and rebuildItems then lays out head and product rows in one
     * pass. Any exception, such as a null cache making getHomeCache().homeHead throw, is
     * swallowed, so the screen simply waits for the network.
     */
    private void loadCachedData() {
        try {
            headData = AccountManager.getInstance().getHomeCache().homeHead;
            productData = AccountManager.getInstance().getHomeCache().homeProduct;
            if (headData != null && productData != null && adapter != null) {
                bindHeadData(headData, true);
                bindProductData(productData, true);
                rebuildItems();
            }
        } catch (Exception ex) {

        }
    }

    private void initNewVersionAd() {
        PrefsStore prefs = new PrefsStore(activity);
        int versioncheck = prefs.getInt("versioncheck");
        // The notice is built only when the stored versioncheck value equals 1 and the application
        // holds new-version info. Otherwise newVersionAd stays null and no version row appears.
        // Its time window runs from now to 99999 ms later.
        if (versioncheck == 1 && SalaryApplication.getInstance().getNewVersionInfo() != null) {
            newVersionAd = new HomeAD();
            newVersionAd.setBegin(System.currentTimeMillis());
            newVersionAd.setEnd(System.currentTimeMillis() + 99999);
            newVersionAd.setTag("最新版本");
            newVersionAd.setText("App新版发布，快来升级！");
            newVersionAd.setId(-1L);
        }

    }


    /**
     * Looks up the title, list and refresh views and wires up scrolling and pull-to-refresh.
     * indexData starts empty here and is filled later by refreshItems or rebuildItems.
     */
    protected void initViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleShadowView = (TextView) rootView.findViewById(R.id.tv_title_shadow);
        refreshLayout = (XRefreshLayout) rootView.findViewById(R.id.xrefresh_home);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.xrecycler_home);
        adjustTitleHeight();

        indexData = new HomeIndex();

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 标题栏随滚动距离渐变显示
                View headerView = recyclerView.getChildAt(0);
                scrollOffset += dy;
                // The fade distance is the bottom of the first attached child plus the title's
                // bottom. Example: a scrollOffset of 100 against a distance of 400 gives alpha 100
                // / 400 * 255 = 63.75, cast to 63, for both the background and the text color.
                int headerHeightWithMargin = headerView.getBottom() + titleView.getBottom();

                if (scrollOffset <= headerHeightWithMargin) {
                    float alpha = ((float) scrollOffset / headerHeightWithMargin) * 255;
                    titleView.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    titleView.setTextColor(Color.argb((int) alpha, 74, 74, 74));
                    // Within the fade range the shadow is hidden, so scrolling back up removes it
                    // again.
                    if (titleShadowView != null && titleShadowView.getVisibility() == View.VISIBLE)
                        titleShadowView.setVisibility(View.GONE);
                } else {
                    // Past the fade distance the title becomes fully opaque, the shadow view
                    // shows, and the status bar leaves light mode.
                    titleView.setBackgroundResource(R.color.white);
                    titleView.setTextColor(getResources().getColor(R.color.tx_4a));
                    titleShadowView.setVisibility(View.VISIBLE);
                    StatusBarUtil.setStatusBarLightMode(activity, false);

                }
            }
        });
        //set the refresh event listener
        refreshLayout = (XRefreshLayout) rootView.findViewById(R.id.xrefresh_home);

        // Pull-to-refresh passes false, so no extra loading dialog opens. finishRefresh stops the
        // indicator when a response or an error comes back.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadData(false);
            }
        });
        refreshLayout.setRefreshHeader(new DefaultRefreshHeader(activity));
        refreshLayout.setNestedScrollingEnabled(false);
    }

    /**
     * Above Lollipop (API 22 and later) the title extends under the status bar: its height is the
     * status bar height plus 44dp, and its top padding equals the status bar height. Example:
     * density 3 and a 72px status bar give 72 + 132 = 204px. Older versions get a plain 44dp bar
     * with 3dp of top padding.
     */
    private void adjustTitleHeight() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
            ViewGroup.LayoutParams params = titleView.getLayoutParams();
            params.height = statusBarHeight + (int) (44 * DimenUtil.getDensity(activity));
            titleView.setPadding(0, statusBarHeight, 0, 0);
            titleView.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = titleView.getLayoutParams();
            params.height = (int) (44 * DimenUtil.getDensity(activity));
            titleView.setLayoutParams(params);

            titleView.setPadding(0, (int) (3 * DimenUtil.getDensity(activity)), 0, 0);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // A one-span vertical grid behaves as a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter must exist before loadCachedData, which skips drawing while it is null.
        adapter = new HomeIndexAdapter();
        adapter.setLoadMoreEnabled(false);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        loadCachedData();
        // The dialog is dismissed 500 ms after a layout pass in refreshItems or rebuildItems, or
        // at once on a request error.
        DialogHelper.showLoadingDialog(activity);

        // Both requests report back to this fragment. onDataRequestSucceed tells them apart by
        // parser type, so their responses may arrive in either order.
        requestHeadData();
        requestProductData(false);
    }

    // 绑定首页头部数据
    private void bindHeadData(HomeHead data, boolean isFromCache) {
        // Stages the head rows in bannerBean, noticeBean, shortcutBean, textBean, image1Bean and
        // image2Bean. Apart from the banner, a section with no data leaves its field untouched,
        // and since inserted fields are reset to null, that section drops out of the next layout.
        // Network data (isFromCache false) also replaces headData and re-lays the head rows at
        // once; cached data waits for rebuildItems. Tab bar icons are applied in both cases.
        if (data.getBannerAds() != null && data.getBannerAds().size() > 0) {
            bannerBean = new HomeIndex.HomeItemBean();
            bannerBean.data.addAll(data.getBannerAds());
            bannerBean.itemType = "topBanner";
        } else {
            //banner 为空则加入一个广告占位
            bannerBean = new HomeIndex.HomeItemBean();
            List list = new ArrayList<HomeAD>();
            list.add(new HomeAD());
            bannerBean.data.addAll(list);
            bannerBean.itemType = "topBanner";
        }

        // Only notices accepted by NoticeChecker.isAdValid are kept, and the notice row is created
        // only when at least one passes.
        if (data.getNoticeAds() != null) {
            List<HomeAD> noticeAds = new ArrayList<>();
            for (int i = 0; i < data.getNoticeAds().size(); i++) {
                HomeAD ad = data.getNoticeAds().get(i);
                if (NoticeChecker.isAdValid(ad))
                    noticeAds.add(ad);
            }
            if (noticeAds.size() > 0) {
                noticeBean = new HomeIndex.HomeItemBean();
                noticeBean.data.addAll(noticeAds);
                noticeBean.itemType = "notice";
            }
        }

        if (data.getTextAds() != null && data.getTextAds().size() > 0) {
            textBean = new HomeIndex.HomeItemBean();
            // The version notice is appended to the payload's own list, so headData carries it too
            // until saveHomeCache removes it.
            if (newVersionAd != null) {
                data.getTextAds().add(newVersionAd);
            }
            textBean.data.addAll(data.getTextAds());
            textBean.itemType = "text";
        } else {
            // With no server text ads, the version notice alone forms the text row and becomes the
            // payload's text list.
            if (newVersionAd != null) {
                textBean = new HomeIndex.HomeItemBean();
                List<HomeAD> textAds = new ArrayList<>();
                textAds.add(newVersionAd);
                data.setTextAds(textAds);
                textBean.data.addAll(data.getTextAds());
                textBean.itemType = "text";
            }
        }
        if (data.getImageFirstAds() != null && data.getImageFirstAds().size() > 0) {
            image1Bean = new HomeIndex.HomeItemBean();
            image1Bean.data.addAll(data.getImageFirstAds());
            image1Bean.itemType = "image1";
        }

        if (data.getImageSecondAds() != null && data.getImageSecondAds().size() > 0) {
            image2Bean = new HomeIndex.HomeItemBean();
            image2Bean.data.addAll(data.getImageSecondAds());
            image2Bean.itemType = "image2";
        }


        List<HomeShortcut> shortcuts = data.getShortcuts();
        if (shortcuts != null && shortcuts.size() > 0) {
            //不够5的倍数的话，补一个待开发
            if (shortcuts.size() % 5 != 0) {
                // Existing placeholders, found by their localized name, are removed first so that
                // binding the same list again does not stack them. One fresh placeholder is then
                // appended. Example: 7 shortcuts give 7 % 5 = 2, so the row gets 8 entries; 10
                // shortcuts are left as they are.
                for (Iterator<HomeShortcut> it = shortcuts.iterator(); it.hasNext(); ) {
                    HomeShortcut s = it.next();
                    String name = s.getName();
                    if (getString(R.string.tx_home_wait_more).equals(name)) {
                        it.remove();
                    }
                }
                HomeShortcut more = new HomeShortcut();
                more.setName(getString(R.string.tx_home_wait_more));
                shortcuts.add(more);
            }
            shortcutBean = new HomeIndex.HomeItemBean();
            shortcutBean.data.addAll(shortcuts);
            shortcutBean.itemType = "shortcut";
        }

        // Only network data replaces headData and triggers an immediate refresh. refreshItems gets
        // null for the product side, so product rows stay in place.
        if (!isFromCache) {
            headData = data;
            refreshItems(data, null);
        }
        //icon 配置替换
        setTabbarImages(data.getTabbar());
    }

    /**
     * Stages the product rows. Life and hotel lists are split into pairs from their first four
     * entries. Financing becomes one row per product, or a single empty marker when there are
     * none, and insurance becomes one row. A section header is staged only when its title is
     * non-empty. As with head data, only network data replaces productData and refreshes at once.
     */
    private void bindProductData(HomeProduct data, boolean isFromCache) {
        //生活缴费
        List lifes = data.getLife();
        if (lifes != null && lifes.size() > 0) {
            List tempLifedatas1 = new ArrayList();
            List tempLifedatas2 = new ArrayList();

            // Only indexes 0 to 3 are read: 0 and 1 go to the first row, 2 and 3 to the second.
            // Example: 5 entries give rows [0, 1] and [2, 3], and entry 4 is not shown.
            for (int i = 0; i < lifes.size() && i <= 3; i++) {
                if (i < 2) {
                    tempLifedatas1.add(lifes.get(i));
                } else {
                    tempLifedatas2.add(lifes.get(i));
                }
            }
            life1Bean = new HomeIndex.HomeItemBean();
            life1Bean.data.addAll(tempLifedatas1);
            life1Bean.itemType = "life1";
            life1Bean.showLine = false;

            // A second row exists only when there are more than two entries. In that case the
            // first row draws its divider and the second does not.
            if (lifes.size() > 2) {
                life2Bean = new HomeIndex.HomeItemBean();
                life2Bean.data.addAll(tempLifedatas2);
                life2Bean.itemType = "life2";
                life2Bean.showLine = false;
                life1Bean.showLine = true;
            }

            if (!StringUtils.isEmpty(data.getLifeTitle())) {
                lifeHeadBean = new HomeIndex.HomeItemBean();
                lifeHeadBean.data.add(new HomeItemHead(data.getLifeTitle(), 3));
                lifeHeadBean.itemType = "item_head_life";
            }
        }

        List hotels = data.getHotel();
        if (hotels != null && hotels.size() > 0) {
            List tempHoteldatas1 = new ArrayList();
            List tempHoteldatas2 = new ArrayList();

            // Uses the same split as the life section: at most four hotels, two per row.
            for (int i = 0; i < hotels.size() && i <= 3; i++) {
                if (i < 2) {
                    tempHoteldatas1.add(hotels.get(i));
                } else {
                    tempHoteldatas2.add(hotels.get(i));
                }
            }
            hotelBean1 = new HomeIndex.HomeItemBean();
            hotelBean1.data.addAll(tempHoteldatas1);
            hotelBean1.itemType = "hotel1";

            if (hotels.size() > 2) {
                hotelBean2 = new HomeIndex.HomeItemBean();
                hotelBean2.data.addAll(tempHoteldatas2);
                hotelBean2.itemType = "hotel2";
            }

            if (!StringUtils.isEmpty(data.getHotelTitle())) {
                hotelHeadBean = new HomeIndex.HomeItemBean();
                hotelHeadBean.data.add(new HomeItemHead(data.getHotelTitle(), 4));
                hotelHeadBean.itemType = "item_head_hotel";
            }
        }

        List products = data.getFinancing();
        if (products != null && products.size() > 0) {
            financingBeans = new ArrayList<HomeIndex.HomeItemBean>();
            // Clearing the empty marker lets addProductItems take the branch for real financing
            // rows.
            financingEmptyBean = null;
            // Each product gets its own row; only the last row sets showLine.
            for (int i = 0; i < products.size(); i++) {
                HomeIndex.HomeItemBean financingBean = new HomeIndex.HomeItemBean();
                financingBean.itemType = "financing";
                //最后一个
                if (i == products.size() - 1) {
                    financingBean.showLine = true;
                }
                List tempList = new ArrayList();
                tempList.add(products.get(i));
                financingBean.data.addAll(tempList);
                financingBeans.add(financingBean);
            }
        } else {
            // With no products, a single marker row without data replaces the financing list, and
            // addProductItems prefers it over financingBeans.
            financingEmptyBean = new HomeIndex.HomeItemBean();
            financingEmptyBean.data = null;
            financingEmptyBean.itemType = "financingEmpty";
        }

        // When the title is empty, financingHeadBean keeps its previous value, which may be null.
        // addProductItems adds it regardless, and callers sweep out nulls afterwards.
        if (!StringUtils.isEmpty(data.getFinancingTitle())) {
            financingHeadBean = new HomeIndex.HomeItemBean();
            financingHeadBean.data.add(new HomeItemHeadFinancing(data.getFinancingTitle(), 1));
            financingHeadBean.itemType = "item_head_financing";
        }


        // All insurance items share one row, and their header is staged only alongside a non-empty
        // title.
        if (data.getInsurance() != null && data.getInsurance().size() > 0) {
            insuranceBean = new HomeIndex.HomeItemBean();
            insuranceBean.data.addAll(data.getInsurance());
            insuranceBean.itemType = "insurance";

            if (!StringUtils.isEmpty(data.getInsuranceTitle())) {
                insuranceHeadBean = new HomeIndex.HomeItemBean();
                insuranceHeadBean.data.add(new HomeItemHead(data.getInsuranceTitle(), 2));
                insuranceHeadBean.itemType = "item_head_insurance";
            }
        }
        // Passing null for the head side leaves the head rows untouched.
        if (!isFromCache) {
            productData = data;
            refreshItems(null, data);
        }
    }

    /**
     * Stops both the pull-to-refresh and the load-more indicators; does nothing before the view
     * has been found.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * With setView true, a loading dialog is shown first. Both request methods store their helper
     * in errorHandler, so onDataRequestError reports through whichever helper was created last.
     */
    private void requestProductData(boolean setView) {
        if (setView) {
            DialogHelper.showLoadingDialog(getActivity(), "loading", false);
        }
        ParserHomeProduct parser = new ParserHomeProduct();
        errorHandler = new RequestHelper(getActivity(), parser, this);
        errorHandler.request();
    }

    private void requestHeadData() {
        ParserHomeHead parser = new ParserHomeHead();
        errorHandler = new RequestHelper(getActivity(), parser, this);
        errorHandler.request();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());

        if (adapter != null) {
            // A tapped shortcut bubble sets this flag. The whole list is redrawn once and the flag
            // is cleared, so it is not redrawn on every resume.
            if (SalaryApplication.getInstance().isShortcutChanged()) {
                SalaryApplication.getInstance().setShortcutChanged(false);
                adapter.notifyDataSetChanged();
            }
            // Paired with pauseScroll in onPause, so the adapter's scrolling runs only while the
            // fragment is resumed.
            adapter.resumeScroll();
        }

        // Other code can ask for a fresh home screen by setting this flag. It is cleared before
        // reloading, so one request causes one reload.
        if (SalaryApplication.getInstance().isHomeRefreshNeeded()) {
            SalaryApplication.getInstance().setHomeRefreshNeeded(false);
            reloadData(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        if (adapter != null)
            adapter.pauseScroll();
    }

    /**
     * Replaces the rows of whichever payload is non-null and keeps the other group. Head types are
     * removed and the staged head rows prepended. Product types, including the item_end
     * terminator, are removed and the product rows appended. Example: after a product response
     * alone, the head rows already at the front stay put and only the tail is rebuilt.
     */
    private void refreshItems(HomeHead data, HomeProduct pData) {
        if (indexData == null)
            indexData = new HomeIndex();

        if (data != null) {
            for (Iterator<HomeIndex.HomeItemBean> it = indexData.datas.iterator(); it.hasNext(); ) {
                String type = it.next().itemType;

                if ("topBanner".equals(type) ||
                        "notice".equals(type) ||
                        "shortcut".equals(type) ||
                        "text".equals(type) ||
                        "image1".equals(type) ||
                        "image2".equals(type)) {
                    it.remove();
                }
            }
            // Prepending keeps the head rows above any product rows already in the list.
            addHeadItemsToFront();
        }
        if (pData != null) {
            for (Iterator<HomeIndex.HomeItemBean> it = indexData.datas.iterator(); it.hasNext(); ) {
                String type = it.next().itemType;

                if ("item_head_financing".equals(type) ||
                        "financingEmpty".equals(type) ||
                        "financing".equals(type) ||
                        "item_head_insurance".equals(type) ||
                        "insurance".equals(type) ||
                        "item_head_life".equals(type) ||
                        "life1".equals(type) ||
                        "life2".equals(type) ||
                        "item_head_hotel".equals(type) ||
                        "hotel1".equals(type) ||
                        "hotel2".equals(type) ||
                        "item_end".equals(type)) {
                    it.remove();
                }
            }
            addProductItems();
        }

        // Removes null rows, such as an unset financingHeadBean, before the adapter sees the list.
        indexData.datas.removeAll(Collections.singleton(null));
        adapter.setItems(indexData.datas);

        // The dismissal runs 500 ms later through the fragment's handler and then on the UI
        // thread, after the adapter has taken the new rows.
        getHandler().postDelayed(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        DialogHelper.dismissLoadingDialog();
                    }
                });
            }
        }, 500);
    }

    /**
     * Staging fields filled by the bind methods. Body rows are reset to null once inserted, so
     * each is shown once per bind. The header rows and financingEmptyBean are not reset on
     * insertion and can be inserted again by later passes.
     */
    private HomeIndex.HomeItemBean bannerBean, noticeBean, shortcutBean, textBean, image1Bean, image2Bean;
    private HomeIndex.HomeItemBean financingEmptyBean, financingHeadBean;
    private HomeIndex.HomeItemBean insuranceBean, insuranceHeadBean;
    private HomeIndex.HomeItemBean lifeHeadBean;
    private List<HomeIndex.HomeItemBean> financingBeans;
    private HomeIndex.HomeItemBean hotelHeadBean;
    private HomeIndex.HomeItemBean life1Bean;
    private HomeIndex.HomeItemBean life2Bean;
    private HomeIndex.HomeItemBean hotelBean1;
    private HomeIndex.HomeItemBean hotelBean2;

    /**
     * Inserts at index 0 in reverse order, so the final order is banner, notice, shortcut, text,
     * image1, image2, matching addHeadItems. Example: with only banner and text staged, text goes
     * to index 0 and the banner then lands in front of it.
     */
    private void addHeadItemsToFront() {
        if (image2Bean != null) {
            indexData.datas.add(0, image2Bean);
            image2Bean = null;
        }

        if (image1Bean != null) {
            indexData.datas.add(0, image1Bean);
            image1Bean = null;
        }
        if (textBean != null) {
            indexData.datas.add(0, textBean);
            textBean = null;
        }
        if (shortcutBean != null) {
            indexData.datas.add(0, shortcutBean);
            shortcutBean = null;
        }
        if (noticeBean != null) {
            indexData.datas.add(0, noticeBean);
            noticeBean = null;
        }
        if (bannerBean != null) {
            indexData.datas.add(0, bannerBean);
            bannerBean = null;
        }
    }

    /**
     * Appends the staged head rows in display order; only rebuildItems uses it, on a cleared list.
     */
    private void addHeadItems() {
        if (bannerBean != null) {
            indexData.datas.add(bannerBean);
            bannerBean = null;
        }
        if (noticeBean != null) {
            indexData.datas.add(noticeBean);
            noticeBean = null;
        }
        if (shortcutBean != null) {
            indexData.datas.add(shortcutBean);
            shortcutBean = null;
        }
        if (textBean != null) {
            indexData.datas.add(textBean);
            textBean = null;
        }
        if (image1Bean != null) {
            indexData.datas.add(image1Bean);
            image1Bean = null;
        }
        if (image2Bean != null) {
            indexData.datas.add(image2Bean);
            image2Bean = null;
        }
    }

    /**
     * Appends the product rows in the order financing, insurance, life, hotel, then a fresh
     * item_end row on every call. The financing header is added unconditionally and may be null.
     * The empty marker wins over real financing rows and discards them. Life and hotel headers are
     * added only with their first body row, and hotelBean2 only when hotelBean1 is present.
     */
    private void addProductItems() {
        indexData.datas.add(financingHeadBean);
        if (financingEmptyBean != null) {
            indexData.datas.add(financingEmptyBean);
            financingBeans = null;
        } else if (financingBeans != null && financingBeans.size() > 0) {
            for (HomeIndex.HomeItemBean homeItemBean : financingBeans) {
                indexData.datas.add(homeItemBean);
            }
            financingBeans = null;
        }
        if (insuranceBean != null) {
            indexData.datas.add(insuranceHeadBean);
            indexData.datas.add(insuranceBean);
            insuranceBean = null;
        }
        if (life1Bean != null) {
            indexData.datas.add(lifeHeadBean);
            indexData.datas.add(life1Bean);
            life1Bean = null;
        }
        if (life2Bean != null) {
            indexData.datas.add(life2Bean);
            life2Bean = null;
        }
        if (hotelBean1 != null) {
            indexData.datas.add(hotelHeadBean);
            indexData.datas.add(hotelBean1);
            hotelBean1 = null;
            if (hotelBean2 != null) {
                indexData.datas.add(hotelBean2);
                hotelBean2 = null;
            }
        }
        HomeIndex.HomeItemBean bean = new HomeIndex.HomeItemBean();
        bean.itemType = "item_end";
        indexData.datas.add(bean);
    }

    /**
     * Lays out both groups from scratch. It serves the cached payloads, whose bind calls only
     * staged rows. Nulls are swept as in refreshItems, and the loading dialog is closed the same
     * way.
     */
    private void rebuildItems() {
        if (indexData == null)
            indexData = new HomeIndex();
        else
            indexData.datas.clear();

        addHeadItems();
        addProductItems();
        indexData.datas.removeAll(Collections.singleton(null));
        adapter.setItems(indexData.datas);

        getHandler().postDelayed(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        DialogHelper.dismissLoadingDialog();
                    }
                });
            }
        }, 500);
    }

    /**
     * Writes the current payload pair to the account cache; nothing is saved unless the cache and
     * both payloads exist.
     */
    private void saveHomeCache() {
        AssetCache cache = AccountManager.getInstance().getHomeCache();
        if (cache != null && headData != null && productData != null) {
            // The synthetic version ad (id -1) is removed from the live headData list before
            // caching, so the cached payload does not carry it. bindHeadData adds it again when
            // needed.
            if (headData.getTextAds() != null && headData.getTextAds().size() > 0) {
                for (int i = 0; i < headData.getTextAds().size(); i++) {
                    HomeAD ad = headData.getTextAds().get(i);
                    if (ad.getId() == -1L) {
                        headData.getTextAds().remove(i);
                    }
                }
                // An emptied list is turned into null, so a later bind from the cache takes the
                // branch for no text ads.
                if (headData.getTextAds().size() == 0) {
                    headData.getTextAds().clear();
                    headData.setTextAds(null);
                }
            }
            cache.homeHead = headData;
            cache.homeProduct = productData;
            AccountManager.getInstance().saveHomeCache(cache);
        }
    }

    private void reservedHookO() {
    }

    private void reservedHookP() {
    }

    private void reservedHookQ() {
    }

    private void reservedHookS() {
    }

    /**
     * Reports the error through the helper, closes the loading dialog and stops the refresh
     * indicators. If the list is already visible it stays visible; otherwise it is hidden for any
     * errorState other than 0 and 7.
     */
    @Override
    public void onDataRequestError(RequestError errorType) {
        errorHandler.showError(errorType);

        DialogHelper.dismissLoadingDialog();
        finishRefresh();
        //如果有布局且不为空布局，不显示错误页
        if (refreshLayout != null && refreshLayout.getVisibility() == View.VISIBLE) {
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            if (errorType != null && errorType.errorState != 0 && errorType.errorState != 7)
                refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the list visible, stops the refresh indicators and hands the parsed bean to the
     * matching bind method with isFromCache false. A response with a null bean changes no rows.
     */
    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        super.onDataRequestSucceed(parser);
        refreshLayout.setVisibility(View.VISIBLE);
        finishRefresh();
        if (parser instanceof ParserHomeHead) {
            ParserHomeHead data = (ParserHomeHead) parser;
            if (data != null && data.bean != null) {
                bindHeadData(data.bean, false);
            }
        } else if (parser instanceof ParserHomeProduct) {
            ParserHomeProduct data = (ParserHomeProduct) parser;
            if (data != null && data.bean != null) {
                bindProductData(data.bean, false);
            }
        }
    }

    @Override
    public void onAdClick(HomeAD data) {
        if (data.getId() == -1L) {
            //最新版本
            UpdateHelper.checkUpdate(activity, dialog, SalaryApplication.getInstance().getNewVersionInfo());
        } else {
            if (data.getAction() == null || data.getValue() == null)
                return;

            Bundle bundle = new Bundle();
            Intent intent = null;
            if ("url".equals(data.getAction())) {
                bundle.putString("url", data.getValue());
                bundle.putBoolean("tomylcb", false);
                intent = new Intent(SalaryApplication.getInstance(), WebViewAct.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else if ("alert".equals(data.getAction())) {
                if (dialog != null && dialog.isShowing())
                    dialog.cancel();
                if (StringUtils.isEmpty(data.getValue()))
                    return;
                dialog = DialogHelper.showHintDialog(activity, SalaryApplication.getInstance().getString(R.string.app_name), data.getValue(), "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing())
                            dialog.cancel();
                    }
                }, false, false);
                return;
            } else if ("embed".equals(data.getAction())) {
                if (StringUtils.isEmpty(data.getValue()))
                    return;
                Uri uri = Uri.parse(data.getValue());
                // The scheme is compared without regard to case, the host exactly.
                if (uri != null && uri.getScheme() != null && uri.getScheme().toLowerCase().equals("hnczb")) {
                    if (uri.getHost() != null && uri.getHost().equals("native")) {
                        String path = uri.getQueryParameter("url");
                        if (RouteTarget.NATIVE_M.getCode().equals(path)) {
                            return;
                        }
                    }
                }

                LinkRouter.navigateIfLoggedIn(activity, data.getValue(), false);
            }
        }
    }

    /**
     * Records a dismissed bubble, then dispatches the tap the same way as onAdClick, without the
     * version-notice case.
     */
    @Override
    public void onShortcutClick(HomeShortcut shortcut) {
        if (shortcut == null)
            return;

        if (StringUtils.shouldShowBubble(activity, shortcut)) {
            // A cancelable bubble's id is appended to the cancelId list in preferences, and the
            // shortcut-changed flag is set so onResume redraws the list without the bubble. An
            // empty or missing stored list is replaced by a new one before the id is added.
            if (shortcut.getBubble() != null && shortcut.getBubble().isCancelable()) {
                List<String> cancelIds = PrefsStore.loadStringList(activity, "cancelId");
                if (cancelIds == null || cancelIds.size() == 0)
                    cancelIds = new ArrayList<String>();
                cancelIds.add(String.valueOf(shortcut.getBubble().getId()));
                PrefsStore.saveStringList(activity, "cancelId", cancelIds);
                SalaryApplication.getInstance().setShortcutChanged(true);
            }
        } else {
            // When no bubble should show, the flag is cleared so onResume does not redraw.
            SalaryApplication.getInstance().setShortcutChanged(false);
        }

        if (shortcut.getAction() == null || shortcut.getValue() == null)
            return;

        Bundle bundle = new Bundle();
        Intent intent = null;
        if ("url".equals(shortcut.getAction())) {
            bundle.putString("url", shortcut.getValue());
            bundle.putBoolean("tomylcb", false);
            intent = new Intent(SalaryApplication.getInstance(), WebViewAct.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else if ("alert".equals(shortcut.getAction())) {
            if (dialog != null && dialog.isShowing())
                dialog.cancel();
            if (StringUtils.isEmpty(shortcut.getValue()))
                return;
            dialog = DialogHelper.showHintDialog(activity, SalaryApplication.getInstance().getString(R.string.app_name), shortcut.getValue(), "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing())
                        dialog.cancel();
                }
            }, false, false);
            return;
        } else if ("embed".equals(shortcut.getAction())) {
            if (TextUtils.isEmpty(shortcut.getValue()))
                return;
            Uri uri = Uri.parse(shortcut.getValue());
            if (uri != null && uri.getScheme() != null && uri.getScheme().toLowerCase().equals("hnczb")) {
                if (uri.getHost() != null && uri.getHost().equals("native")) {
                    String path = uri.getQueryParameter("url");
                    if (RouteTarget.NATIVE_M.getCode().equals(path)) {
                        return;
                    }
                }
            }

            LinkRouter.navigateIfLoggedIn(activity, shortcut.getValue(), false);
        }
    }

    /**
     * Clears the empty-financing marker, then fires the product request and after it the head
     * request. setView affects only the product loading dialog.
     */
    private void reloadData(boolean setView) {
        financingEmptyBean = null;

        requestProductData(setView);
        requestHeadData();
    }

    /**
     * Casts the host activity to MainAct, so this fragment must be hosted by MainAct. The tab bar
     * list is passed on as received, possibly null.
     */
    private void setTabbarImages(List<TabberImage> tabbar) {
        TabbarImageBean tabbarBean = new TabbarImageBean();
        tabbarBean.setImages(tabbar);
        ((MainAct) getActivity()).applyTabbarImages(tabbarBean);
    }

    /**
     * Saves the current payloads each time the fragment stops; any exception during saving is
     * swallowed.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            saveHomeCache();
        } catch (Exception ex) {

        }
    }

    /**
     * Unregisters from EventBus only if registered, balancing the registration in initView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread. Any CalendarEvent triggers the update check with the shared
     * dialog, whatever the event holds.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCalendarEvent(CalendarEvent event) {
        UpdateHelper.checkUpdate(activity, dialog, SalaryApplication.getInstance().getNewVersionInfo());
    }
}
