/*
 * Renders the home-screen list: each row's string itemType picks a bind method that fills that
 * row's views from the row's data list and wires its clicks. Ad and shortcut taps go out through
 * an optional HomeClickListener. Other taps start activities directly. Ad-type rows first drop
 * entries whose begin..end window excludes the current time. The notice row keeps state across
 * binds: the last bound notice list, the marquee and the text banner it used, and a shared click
 * timestamp. Its delete handlers write closed ad ids to preferences and can remove the notice row
 * from mData. pauseScroll and resumeScroll act only once a notice row has created those views.
 */
package com.lordavik.salary.module.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hn.xlib.widget.autoscrollviewpager.BGABanner;
import com.hn.xlib.widget.imageview.XExpandImageView;
import com.hn.xlib.widget.recycleradapter.quick.XBaseMultiItemQuickAdapter;
import com.hn.xlib.widget.recycleradapter.quick.XBaseQuickAdapter;
import com.hn.xlib.widget.recycleradapter.quick.XBaseViewHolder;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.financing.FinancingAct;
import com.lordavik.salary.module.home.adapter.InsuranceAdapter;
import com.lordavik.salary.module.home.adapter.ShortcutAdapter;
import com.lordavik.salary.module.home.entity.HomeAD;
import com.lordavik.salary.module.home.entity.HomeFinancing;
import com.lordavik.salary.module.home.entity.HomeIndex;
import com.lordavik.salary.module.home.entity.HomeInsurance;
import com.lordavik.salary.module.home.entity.HomeItemHead;
import com.lordavik.salary.module.home.entity.HomeItemHeadFinancing;
import com.lordavik.salary.module.home.entity.HomeShortcut;
import com.lordavik.salary.module.hotel.HotelAct;
import com.lordavik.salary.module.insurance.InsuranceAct;
import com.lordavik.salary.module.life.LifeAct;
import com.lordavik.salary.module.life.LifeDetailAct;
import com.lordavik.salary.util.FontUtils;
import com.lordavik.salary.util.NoticeChecker;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.view.MarqueeView;
import com.lordavik.salary.view.ad.AutoTextBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页布局适配器
 */
public class HomeIndexAdapter extends XBaseMultiItemQuickAdapter<HomeIndex.HomeItemBean, XBaseViewHolder> implements XBaseQuickAdapter.OnItemLongClickListener {
    //上次点击时间，用于防止重复点击
    private long lastClickTime = 0;

    /**
     * Callbacks for taps this adapter does not handle itself; every call site checks the listener
     * for null, so leaving it unset just ignores these taps.
     */
    public interface HomeClickListener {
        void onAdClick(HomeAD ad);

        void onShortcutClick(HomeShortcut entity);
    }

    private List<HomeAD> noticeList;
    /**
     * Notice-row flipping banner kept so pauseScroll and resumeScroll can reach it; stays null
     * until a notice row binds past its early return.
     */
    private AutoTextBannerView autoTextBanner;
    /**
     * Optional receiver for ad and shortcut taps, set through setListener.
     */
    private HomeClickListener listener;

    /**
     * Registers each numeric view type with its row layout; several type ids share one layout, and
     * the binder later tells their rows apart by the string itemType, not by this id.
     */
    public HomeIndexAdapter() {
        super();
        addItemType(65281, R.layout.homerecycler_item_top_banner);
        addItemType(65282, R.layout.homerecycler_item_notice);
        addItemType(65283, R.layout.homerecycler_item_shortcut_all);
        addItemType(65284, R.layout.homerecycler_item_txad);
        addItemType(65285, R.layout.homerecycler_item_image_first);
        addItemType(65286, R.layout.homerecycler_item_image_second);
        addItemType(16713473, R.layout.homerecycle_item_financing_emtpy);
        addItemType(16713474, R.layout.item_home_financing);
        addItemType(65288, R.layout.homerecycler_item_insurance);
        addItemType(16713985, R.layout.homerecycler_item_life);
        addItemType(16713986, R.layout.homerecycler_item_life);
        addItemType(16715777, R.layout.homerecycler_item_life2);
        addItemType(16715778, R.layout.homerecycler_item_life2);
        addItemType(16719872, R.layout.view_home_item_head_financing);
        addItemType(16719873, R.layout.view_home_item_head);
        addItemType(16719873, R.layout.view_home_item_head);
        addItemType(16719873, R.layout.view_home_item_head);
        addItemType(16719874, R.layout.homerecycler_item_end);
    }

    @Override
    protected void convert(XBaseViewHolder helper, HomeIndex.HomeItemBean item, int position) {
        // Dispatch on the string itemType. The life and hotel rows pass 1 or 2 as a row flag
        // instead of the adapter position, and an itemType matching no branch leaves the row's
        // views as they are.
        if ("topBanner".equals(item.itemType)) {
            //顶部轮播图
            bindTopBanner(helper, item, position);
        } else if ("notice".equals(item.itemType)) {
            //消息提醒和滚动图
            bindNotice(helper, item, position);
        } else if ("shortcut".equals(item.itemType)) {
            //快捷入口
            bindShortcut(helper, item, position);
        } else if ("text".equals(item.itemType)) {
            //文字广告
            bindText(helper, item, position);
        } else if ("image1".equals(item.itemType)) {
            //一张广告图
            bindImageFirst(helper, item, position);
        } else if ("image2".equals(item.itemType)) {
            //两张广告图
            bindImageSecond(helper, item, position);
        } else if ("financingEmpty".equals(item.itemType) || "financing"
                .equals(item.itemType)) {
            //理财
            bindFinancing(helper, item, position);
        } else if ("insurance".equals(item.itemType)) {
            //保险
            bindInsurance(helper, item, position);
        } else if ("life1".equals(item.itemType)) {
            //第一行生活产品
            bindLife(helper, item, 1);
        } else if ("life2".equals(item.itemType)) {
            //第二行生活产品
            bindLife(helper, item, 2);
        } else if ("hotel1".equals(item.itemType)) {
            //第一行酒店产品
            bindHotel(helper, item, 1);
        } else if ("hotel2".equals(item.itemType)) {
            //第二行酒店产品
            bindHotel(helper, item, 2);
        } else if ("item_head_financing".equals(item.itemType)) {
            //理财标头
            bindHeadFinancing(helper, item, position);
        } else if ("item_head_insurance".equals(item.itemType) //保险标头
                || "item_head_life".equals(item.itemType) //生活标头
                || "item_head_hotel".equals(item.itemType)) { //酒店标头
            // The insurance, life and hotel header rows share one binder, which picks the target
            // screen from the header's numeric type.
            bindHead(helper, item, position);
        } else if ("item_end".equals(item.itemType)) {
            //底部
            bindEnd(helper, item, position);
        }
    }

    /**
     * 顶部焦点图
     */
    private void bindTopBanner(XBaseViewHolder helper, HomeIndex.HomeItemBean item, int position) {
        // Built fresh on each bind so only ads live at this moment reach the banner.
        List<HomeAD> bannerList = new ArrayList<>();
        //排除掉过期的
        long nowTime = System.currentTimeMillis();
        // Unchecked cast: the row's data list is assumed to hold HomeAD objects for this item
        // type.
        List<HomeAD> ads = (List<HomeAD>) item.data;
        for (HomeAD ad : ads) {
            long begin = ad.getBegin();
            long end = ad.getEnd();
            // Both ends are inclusive. With begin 1000 and end 2000, an ad is shown for now values
            // 1000 through 2000 and dropped at 2001.
            if (begin <= nowTime && end >= nowTime) {
                bannerList.add(ad);
            }
        }
        BGABanner bga = helper.getView(R.id.banner);
        // Delegate and adapter are replaced on every bind, so the closures always see the current
        // listener and models.
        bga.setDelegate(new BGABanner.Delegate<View, HomeAD>() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, HomeAD model, int position) {
                if (listener != null) {
                    listener.onAdClick(model);
                }
            }
        });
        //设置图片加载
        bga.setAdapter(new BGABanner.Adapter<View, HomeAD>() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, HomeAD model, int position) {
                ((SimpleDraweeView) itemView.findViewById(R.id.sdv_item_fresco_content))
                        .setImageURI(Uri.parse(model.getImage()));
            }
        });
        // Auto-play is enabled only when at least two live ads remain; a single banner stays
        // still.
        bga.setAutoPlayAble(bannerList.size() > 1);
        bga.setData(R.layout.homerecycler_top_banner_content, bannerList, null);
    }

    /**
     * 全局ad 消息通知栏
     */
    private void bindNotice(XBaseViewHolder helper, HomeIndex.HomeItemBean item, int position) {
        // Final because the delete handler below captures and mutates this list.
        final List<HomeAD> notices = new ArrayList<>();
        long nowTime = System.currentTimeMillis();
        List<HomeAD> ads = (List<HomeAD>) item.data;
        // Starts true and turns false as soon as any valid notice is not cancelable. Ads that fail
        // NoticeChecker count toward nothing. A valid ad outside its time window still counts here
        // even though it is not shown.
        boolean allCancelable = true;
        for (HomeAD ad : ads) {
            // Invalid ads are skipped before the time check.
            if (NoticeChecker.isAdValid(ad)) {
                if (!ad.isCancelable()) {
                    allCancelable = false;
                }
            } else {
                continue;
            }
            //排除掉过期的
            long begin = ad.getBegin();
            long end = ad.getEnd();
            if (begin <= nowTime && end >= nowTime) {
                notices.add(ad);
            }
        }
        // With no previous notices it rebinds unconditionally. Otherwise, an unchanged id sequence
        // returns early and keeps the running marquee or banner undisturbed. Ids [5,7] after [5,7]
        // return early; [7,5] rebinds because order is compared.
        if (noticeList == null || noticeList.size() == 0) {
            noticeList = new ArrayList<>();
        } else if (isSameAdList(noticeList, notices)) {
            return;
        }
        // From here on noticeList and the handler's notices are one list, so removals in the
        // delete handler are visible to the next isSameAdList check.
        noticeList = notices;
        // These views are stored in fields, so pauseScroll and resumeScroll act on the latest
        // bound notice row.
        autoTextBanner = helper.getView(R.id.home_view_switcher);
        final LinearLayout deleteLayout = helper.getView(R.id.delete_lay);
        marquee = helper.getView(R.id.switch_title_text);
        // Initial delete-button state; startMarquee or the multi-notice branch overrides it right
        // after.
        if (allCancelable) {
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            deleteLayout.setVisibility(View.INVISIBLE);
        }
        // Final copy captured by the delete handler, which reuses it when it rebuilds the banner
        // after a deletion.
        final boolean cancelable = allCancelable;
        // Exactly one notice scrolls horizontally in the marquee. Zero or several notices take the
        // banner branch instead.
        if (notices.size() == 1) {
            marquee.setVisibility(View.VISIBLE);
            autoTextBanner.setVisibility(View.INVISIBLE);
            HomeAD ad = notices.get(0);
            startMarquee(ad, marquee, deleteLayout);
        } else {
            // In banner mode this shared delete layout is hidden; deletion comes through the
            // banner's onDeleteClick callback with an item position.
            deleteLayout.setVisibility(View.GONE);
            marquee.setVisibility(View.INVISIBLE);
            autoTextBanner.setVisibility(View.VISIBLE);
            // The false argument is used on the first fill, and the deletion refreshes below pass
            // true.
            autoTextBanner.setNoticeData(notices, false,allCancelable);
            autoTextBanner.setItemOnClickListener(new AutoTextBannerView.OnItemClickListener() {
                @Override
                public void onItemClick(HomeAD ad, int position) {
                    if (listener != null) {
                        listener.onAdClick(ad);
                    }
                }

                @Override
                public void onDeleteClick(HomeAD ad, int position) {
                    // Debounce shared with the marquee delete button. An ignored tap also moves
                    // lastClickTime forward. With the last accepted tap at 0, taps at 500 and 1200
                    // are both ignored, because 1200-500=700 is within 800 ms.
                    if (System.currentTimeMillis() - lastClickTime <= 800) {
                        lastClickTime = System.currentTimeMillis();
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    // With one notice left, the row is removed only if that notice is cancelable.
                    // Its id is still saved as closed and it is taken out of the list either way.
                    if (notices != null && notices.size() > 0) {
                        if (notices.size() == 1) {
                            //只剩一条的时候
                            if (notices.get(0).isCancelable()) {
                                //删掉消息栏广告
                                for (int i = 0; i < mData.size(); i++) {
                                    // Removes notice rows from the adapter's backing list;
                                    // notifyDataSetChanged then redraws the whole list.
                                    if ("notice".equals(mData.get(i).itemType)) {
                                        mData.remove(i);
                                    }
                                }
                                notifyDataSetChanged();
                            }
                            //记录已关闭的广告
                            List<String> hasRead = PrefsStore.loadStringList(mContext, "noticeAD");
                            if (hasRead == null || hasRead.size() == 0) {
                                hasRead = new ArrayList<>();
                            }
                            // Closed ids are appended to the string list under the "noticeAD"
                            // preference key as decimal strings.
                            hasRead.add(String.valueOf(notices.get(0).getId()));
                            PrefsStore.saveStringList(mContext, "noticeAD", hasRead);
                            notices.remove(0);
                        } else {
                            // Guards against a missing or stale position reported by the banner.
                            if (position == -1 || position >= notices.size()) {
                                return;
                            }
                            // A non-cancelable notice ignores the delete tap entirely: nothing is
                            // saved or removed.
                            if (notices.get(position).isCancelable()) {
                                // Tells the banner to run its delete action before the list it
                                // shows is changed below.
                                autoTextBanner.sendAction(AutoTextBannerView.ACTION_DELETE);
                                List<String> hasRead = PrefsStore.loadStringList(mContext, "noticeAD");
                                if (hasRead == null || hasRead.size() == 0) {
                                    hasRead = new ArrayList<>();
                                }
                                hasRead.add(String.valueOf(notices.get(position).getId()));
                                PrefsStore.saveStringList(mContext, "noticeAD", hasRead);
                                if (position != -1) {
                                    notices.remove(position);
                                }
                                // The list size after removal decides the layout. At 0 the notice
                                // row leaves the adapter. At 1 the display switches to the
                                // marquee, as a single notice shows on first bind. At 2 or more
                                // the banner is refilled.
                                if (notices.size() == 0) {
                                    //没有剩余的
                                    //删掉消息栏广告
                                    for (int i = 0; i < mData.size(); i++) {
                                        if ("notice".equals(mData.get(i).itemType)) {
                                            mData.remove(i);
                                        }
                                    }
                                    notifyDataSetChanged();
                                } else if (notices.size() == 1) {
                                    // Flipping stops before the banner is hidden, so only the
                                    // marquee keeps animating.
                                    autoTextBanner.stopFlip();
                                    autoTextBanner.setNoticeData(notices, true,cancelable);
                                    marquee.setVisibility(View.VISIBLE);
                                    autoTextBanner.setVisibility(View.INVISIBLE);
                                    startMarquee(notices.get(0), marquee, deleteLayout);
                                } else {
                                    autoTextBanner.setNoticeData(notices, true,cancelable);
                                }
                            }
                        }
                    } else {
                        //删掉消息栏广告
                        for (int i = 0; i < mData.size(); i++) {
                            if ("notice".equals(mData.get(i).itemType)) {
                                mData.remove(i);
                            }
                        }
                        // Reached only when the captured list is empty, which happens when the
                        // banner was filled with no notices.
                        notifyDataSetChanged();
                    }
                }
            });
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * The marquee of the last single-notice bind; pauseScroll and resumeScroll use it.
     */
    private MarqueeView marquee;

    /**
     * Resets and refills the marquee with one ad's text, then starts it and sets up its detail and
     * delete taps. The marquee parameter shadows the field of the same name.
     */
    private void startMarquee(final HomeAD ad, MarqueeView marquee, final LinearLayout deleteLayout) {
        // Reset and clear come first so views from an earlier ad do not stay in the scroll queue.
        marquee.resetScroll();
        marquee.clearViews();
        marquee.setScrollSpeed(8);
        if (ad.isCancelable()) {
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            deleteLayout.setVisibility(View.INVISIBLE);
        }
        // Three TextViews with the same text are queued. The marquee scrolls left at speed 8 with
        // 100 between views.
        for (int i = 0; i < 3; i++) {

            // Views are created on the application context, while the text colour is read from
            // mContext's resources.
            TextView textView = new TextView(SalaryApplication.getInstance());
            //设置公告的文字
            textView.setText(ad.getText());
            //设置公告的文字颜色
            textView.setTextColor(mContext.getResources().getColor(R.color.tx_F67E1F));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            //设置公告文字对齐方式
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            //添加textView到轮播公告；
            marquee.addViewInQueue(textView);
        }
        //确保TextView的View刷新
        marquee.requestLayout();
        //设置滚动方向
        marquee.setScrollDirection(MarqueeView.DIRECTION_LEFT);
        //设置间距
        marquee.setViewMargin(100);
        //加入启动滚动公告的方法；
        marquee.startScroll();
        // Detail taps pass the ad to the listener, the same path as banner ad taps.
        marquee.setDetailListenr(new MarqueeView.DetailListener() {
            @Override
            public void onDetailClick() {
                if (listener != null) {
                    listener.onAdClick(ad);
                }
            }
        });
        // Replaces any click listener set earlier on this layout, including the empty one from the
        // banner branch.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same 800 ms debounce and shared timestamp as the banner delete handler.
                if (System.currentTimeMillis() - lastClickTime <= 800) {
                    lastClickTime = System.currentTimeMillis();
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                if (ad != null) {
                    // The notice row is removed only for a cancelable ad. The id is saved under
                    // "noticeAD" for any non-null ad.
                    if (ad.isCancelable()) {
                        //删掉消息栏广告
                        for (int i = 0; i < mData.size(); i++) {
                            if ("notice".equals(mData.get(i).itemType)) {
                                mData.remove(i);
                            }
                        }
                        notifyDataSetChanged();
                    }
                    //记录已关闭的广告
                    List<String> hasRead = PrefsStore.loadStringList(mContext, "noticeAD");
                    if (hasRead == null || hasRead.size() == 0) {
                        hasRead = new ArrayList<>();
                    }
                    hasRead.add(String.valueOf(ad.getId()));
                    PrefsStore.saveStringList(mContext, "noticeAD", hasRead);
                }
            }
        });
    }

    /**
     * 快捷入口
     */
    private void bindShortcut(XBaseViewHolder helper, HomeIndex.HomeItemBean item, int position) {
        // Shortcuts are copied into a new list handed to a new ShortcutAdapter on every bind.
        final List<HomeShortcut> shortcuts = new ArrayList<>();
        List<HomeShortcut> data = (List<HomeShortcut>) item.data;
        for (HomeShortcut shortcut : data) {
            shortcuts.add(shortcut);
        }
        final RecyclerView recyclerView = helper.getView(R.id.recycler_shortcut);
        // Five columns; for example, eight shortcuts lay out as a row of five and a row of three.
        GridLayoutManager manager = new GridLayoutManager(mContext, 5);
        recyclerView.setLayoutManager(manager);
        final ShortcutAdapter shortcutAdapter = new ShortcutAdapter(R.layout.homerecycler_item_shortcut_item, shortcuts);
        recyclerView.setAdapter(shortcutAdapter);
        // Shortcut taps are only forwarded; this adapter does not decide where they lead.
        shortcutAdapter.setListener(new ShortcutAdapter.OnShortcutClickListener() {
            @Override
            public void onItemClick(HomeShortcut model, int position) {
                if (listener != null) {
                    listener.onShortcutClick(model);
                }
            }
        });
    }

    /**
     * 文字广告
     */
    private void bindText(XBaseViewHolder helper, HomeIndex.HomeItemBean item, int position) {
        // Empty or missing data leaves the row's views as last bound.
        if (item.data == null || item.data.size() == 0) {
        } else {
            //排除掉过期的
            long nowTime = System.currentTimeMillis();
            final List<HomeAD> ads = new ArrayList<>();
            List<HomeAD> datas = (List<HomeAD>) item.data;
            for (HomeAD ad : datas) {
                long begin = ad.getBegin();
                long end = ad.getEnd();
                // Besides ads inside their time window, an ad whose id is -1 is kept whatever its
                // begin and end are.
                if ((begin <= nowTime && end >= nowTime) || ad.getId() == -1) {
                    ads.add(ad);
                }
            }
            AutoTextBannerView autoTextBannerView = helper.getView(R.id.home_view_switcher);
            autoTextBannerView.setTextAdDatas(ads);
            autoTextBannerView.setItemOnClickListener(new AutoTextBannerView.OnItemClickListener() {
                @Override
                public void onItemClick(HomeAD ad, int position) {
                    if (listener != null) {
                        listener.onAdClick(ad);
                    }
                }

                @Override
                public void onDeleteClick(HomeAD ad, int position) {
                }
            });
            // A lone text ad gets ACTION_SINGLE sent after its data is set; with two or more
            // nothing extra is sent.
            if (ads.size() == 1) {
                autoTextBannerView.sendAction(AutoTextBannerView.ACTION_SINGLE);
            }
        }
    }

    /**
     * 一张图
     */
    private void bindImageFirst(XBaseViewHolder helper, HomeIndex.HomeItemBean item, int position) {
        // Same time filter and banner wiring as the top banner, with the one-image content layout.
        if (item.data == null || item.data.size() == 0) {
        } else {
            //排除掉过期的
            long nowTime = System.currentTimeMillis();
            final List<HomeAD> ads = new ArrayList<>();
            List<HomeAD> datas = (List<HomeAD>) item.data;
            for (HomeAD ad : datas) {
                long begin = ad.getBegin();
                long end = ad.getEnd();
                // Inclusive window check, as in bindTopBanner.
                if (begin <= nowTime && end >= nowTime) {
                    ads.add(ad);
                }
            }
            BGABanner bga = helper.getView(R.id.banner);
            bga.setDelegate(new BGABanner.Delegate<View, HomeAD>() {
                @Override
                public void onBannerItemClick(BGABanner banner, View itemView, HomeAD model, int position) {
                    if (listener != null) {
                        listener.onAdClick(model);
                    }
                }
            });
            //设置图片加载
            bga.setAdapter(new BGABanner.Adapter<View, HomeAD>() {
                @Override
                public void fillBannerItem(BGABanner banner, View itemView, HomeAD model, int position) {
                    ((SimpleDraweeView) itemView.findViewById(R.id.sdv_item_fresco_content))
                            .setImageURI(Uri.parse(model.getImage()));
                }
            });
            // Auto-play only with two or more live ads.
            bga.setAutoPlayAble(ads.size() > 1);
            bga.setData(R.layout.homerecycler_image_first_content, ads, null);

        }
    }

    /**
     * 等分两张图
     */
    private void bindImageSecond(XBaseViewHolder helper, HomeIndex.HomeItemBean item, int position) {
        // Identical to bindImageFirst except for the content layout passed to setData.
        if (item.data == null || item.data.size() == 0) {
        } else {
            //排除掉过期的
            long nowTime = System.currentTimeMillis();
            final List<HomeAD> ads = new ArrayList<>();
            List<HomeAD> datas = (List<HomeAD>) item.data;
            for (HomeAD ad : datas) {
                long begin = ad.getBegin();
                long end = ad.getEnd();
                // Inclusive window check, as in bindTopBanner.
                if (begin <= nowTime && end >= nowTime) {
                    ads.add(ad);
                }
            }
            BGABanner bga = helper.getView(R.id.banner);
            bga.setDelegate(new BGABanner.Delegate<View, HomeAD>() {
                @Override
                public void onBannerItemClick(BGABanner banner, View itemView, HomeAD model, int position) {
                    if (listener != null) {
                        listener.onAdClick(model);
                    }
                }
            });
            //设置图片加载
            bga.setAdapter(new BGABanner.Adapter<View, HomeAD>() {
                @Override
                public void fillBannerItem(BGABanner banner, View itemView, HomeAD model, int position) {
                    ((SimpleDraweeView) itemView.findViewById(R.id.sdv_item_fresco_content))
                            .setImageURI(Uri.parse(model.getImage()));
                }
            });
            // Auto-play only with two or more live ads.
            bga.setAutoPlayAble(ads.size() > 1);
            bga.setData(R.layout.homerecycler_image_second_content, ads, null);

        }
    }

    /**
     * 理财
     */
    private void bindFinancing(XBaseViewHolder helper, HomeIndex.HomeItemBean item, int position) {
        // Only the first element of the data list is shown; any further entries are ignored.
        if (item.data == null || item.data.size() == 0) {
        } else {
            final HomeFinancing financing = (HomeFinancing) item.data.get(0);
            LinearLayout layoutFinancing = helper.getView(R.id.lay_financing);
            TextView tvTag = helper.getView(R.id.tv_tag);
            TextView tvName = helper.getView(R.id.tv_name);
            TextView tvFirstId = helper.getView(R.id.tv_one_id);
            TextView tvFirstData = helper.getView(R.id.tv_one_data);
            TextView tvFirstDataUnit = helper.getView(R.id.tv_one_data_unit);
            TextView tvFirstTitle = helper.getView(R.id.tv_one_title);
            TextView tvMaxData = helper.getView(R.id.tv_two_data);
            TextView tvMaxDataUnit = helper.getView(R.id.tv_two_data_unit);
            TextView tvMaxTitle = helper.getView(R.id.tv_two_title);
            TextView tvTitleUnit = helper.getView(R.id.tv_two_title_unit);
            View vline = helper.getView(R.id.v_line);
            // showLine true hides the divider and false shows it.
            if (item.showLine) {
                vline.setVisibility(View.GONE);
            } else {
                vline.setVisibility(View.VISIBLE);
            }
            tvName.setText(financing.getName());
            // Status 1 shows red text on a red-bordered tag, status 2 white text on a filled red
            // tag, and status 3 hides the tag. Any other value changes nothing, so the tag keeps
            // its state from this view's previous binding.
            switch (financing.getStatus()) {
                case 1:
                    tvTag.setVisibility(View.VISIBLE);
                    tvTag.setText(financing.getStatusDescribe());
                    tvTag.setTextColor(mContext.getResources().getColor(R.color.tx_ff4747));
                    tvTag.setBackgroundResource(R.drawable.shape_bg_border_red_no_corneer);
                    break;
                case 2:
                    tvTag.setVisibility(View.VISIBLE);
                    tvTag.setText(financing.getStatusDescribe());
                    tvTag.setTextColor(mContext.getResources().getColor(R.color.white));
                    tvTag.setBackgroundResource(R.drawable.shape_rounded_rectangle_red_no_corner);
                    break;
                case 3://不显示
                    tvTag.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            tvFirstTitle.setText(financing.getAppointAnnualProfitRateTitle());
            String appointAnnualProfitRate = financing.getProfit();
            // A null profit leaves the profit views as previously bound.
            if (appointAnnualProfitRate != null) {
                // A "-" anywhere selects green, otherwise "+" selects red, and neither also uses
                // red with the sign view hidden. For "-1.5" the sign view shows "-" and the data
                // view gets the substring from the sign onward, "-1.5".
                if (appointAnnualProfitRate.contains("-")) {
                    tvFirstId.setVisibility(View.VISIBLE);
                    tvFirstId.setText("-");
                    tvFirstId.setTextColor(mContext.getResources().getColor(R.color.tx_1fcc97));
                    tvFirstData.setTextColor(mContext.getResources().getColor(R.color.tx_1fcc97));
                    tvFirstDataUnit.setTextColor(mContext.getResources().getColor(R.color.tx_1fcc97));
                    tvFirstData.setText(appointAnnualProfitRate.substring(appointAnnualProfitRate.indexOf("-")));
                } else if (appointAnnualProfitRate.contains("+")) {
                    tvFirstId.setVisibility(View.VISIBLE);
                    tvFirstId.setText("+");
                    tvFirstId.setTextColor(mContext.getResources().getColor(R.color.tx_ff4747));
                    tvFirstData.setTextColor(mContext.getResources().getColor(R.color.tx_ff4747));
                    tvFirstDataUnit.setTextColor(mContext.getResources().getColor(R.color.tx_ff4747));
                    tvFirstData.setText(appointAnnualProfitRate.substring(appointAnnualProfitRate.indexOf("+")));
                } else {
                    // No sign: the sign view is hidden and the whole profit text goes into the
                    // data view.
                    tvFirstId.setVisibility(View.GONE);
                    tvFirstData.setTextColor(mContext.getResources().getColor(R.color.tx_ff4747));
                    tvFirstData.setText(financing.getProfit());
                    tvFirstDataUnit.setTextColor(mContext.getResources().getColor(R.color.tx_ff4747));
                }
                FontUtils.applyDefaultFont(mContext,tvFirstData);
            }

            String rangeMaxData = financing.getRange();
            // An empty range hides both parts with INVISIBLE, which keeps the space they take in
            // the layout.
            if (StringUtils.isEmpty(rangeMaxData)) {
                tvMaxData.setVisibility(View.INVISIBLE);
                tvMaxDataUnit.setVisibility(View.INVISIBLE);
            } else {
                tvMaxData.setVisibility(View.VISIBLE);
                tvMaxDataUnit.setVisibility(View.VISIBLE);
                FontUtils.applyDefaultFont(mContext,tvMaxData);
                tvMaxData.setText(StringUtils.getNumberPart(rangeMaxData));
                tvMaxDataUnit.setText(StringUtils.getUnitPart(rangeMaxData));
            }

            // The minimum-amount text fills the second title pair, and 起 is appended before the
            // unit part is taken.
            String minData = financing.getMiniAmountDescribe();
            if (StringUtils.isEmpty(minData)) {
                tvMaxTitle.setVisibility(View.INVISIBLE);
                tvTitleUnit.setVisibility(View.INVISIBLE);
            } else {
                tvMaxTitle.setVisibility(View.VISIBLE);
                tvTitleUnit.setVisibility(View.VISIBLE);
                FontUtils.applyDefaultFont(mContext,tvMaxTitle);
                tvMaxTitle.setText(StringUtils.getNumberPart(minData));
                tvTitleUnit.setText(StringUtils.getUnitPart(minData + "起"));
            }

            // The tap does nothing without a detail URL; with one, it opens the web screen with
            // the product name as title.
            layoutFinancing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(financing.getDetailUrl())) {
                        Intent intent = new Intent(mContext, WebViewAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", financing.getDetailUrl());
                        bundle.putString("title", financing.getName());
                        bundle.putBoolean("tomylcb", true);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        // Called right after starting the web screen, so each launch from this row
                        // resets the application's start time to -1.
                        SalaryApplication.getInstance().setStartTime(-1);
                    }
                }
            });
        }
    }

    private void setSplitText(String text, TextView tvData, TextView tvUnit) {
        int point = StringUtils.getNumberEndIndex(text);
        if (point < text.length()) {
            String txtData = text.substring(0, point);
            String txtUnit = text.substring(point, text.length());
            tvData.setText(txtData);
            tvUnit.setText(txtUnit);
        } else {
            tvData.setText(text);
        }
    }

    private void setStrokeColor(TextView tv, String param) {
        if (!param.contains("#")) {
            param = "#" + param;
        }
        GradientDrawable drawable = (GradientDrawable) tv.getBackground();
        drawable.setStroke(1, Color.parseColor(param));
    }

    /**
     * 保险
     */
    private void bindInsurance(XBaseViewHolder helper, HomeIndex.HomeItemBean item, int position) {
        // Insurance items are copied into a new list for a new horizontal InsuranceAdapter on each
        // bind.
        if (item.data == null || item.data.size() == 0) {
        } else {
            final List<HomeInsurance> insurances = new ArrayList<>();
            List<HomeInsurance> datas = (List<HomeInsurance>) item.data;
            for (HomeInsurance insurancet : datas) {
                insurances.add(insurancet);
            }

            final RecyclerView recyclerView = helper.getView(R.id.recycler_insurance);
            // A horizontal, non-reversed list, so items scroll sideways within the row.
            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(manager);
            final InsuranceAdapter insuranceAdapter = new InsuranceAdapter(R.layout.item_home_insurance, insurances);
            recyclerView.setAdapter(insuranceAdapter);
            insuranceAdapter.setListener(new InsuranceAdapter.OnInsuranceClickListener() {
                @Override
                public void onItemClick(HomeInsurance model, int position) {
                    if (!StringUtils.isEmpty(model.getUrl())) {
                        // Only the url extra is passed; the intent is built on the application
                        // context and started from mContext.
                        Intent intent = new Intent(SalaryApplication.getInstance(), WebViewAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", model.getUrl());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Binds up to two products into the two fixed slots of the row; flag 1 or 2 selects first-row
     * or second-row styling.
     */
    private void bindLife(XBaseViewHolder helper, HomeIndex.HomeItemBean item, int flag) {
        if (item.data == null || item.data.size() == 0) {
        } else {
            final List<HomeInsurance> insurances = new ArrayList<>();
            List<HomeInsurance> datas = (List<HomeInsurance>) item.data;
            for (HomeInsurance insurancet : datas) {
                insurances.add(insurancet);
            }
            // Index order matters: index 0 hides the second slot, and index 1 shows it again. A
            // one-product row ends with the second slot invisible, and entries past index 1 are
            // ignored.
            for (int i = 0; i < insurances.size(); i++) {
                bindLifeItem(helper, insurances.get(i), i, flag);
            }
        }

    }

    /**
     * Fills one slot of a life row; position chooses the slot and flag the row styling.
     */
    private void bindLifeItem(XBaseViewHolder helper, final HomeInsurance insurance, int position, int flag) {
        // Flag 1 hides the top blank and shows both divider lines; any other flag does the
        // opposite.
        if (flag == 1) {
            helper.getView(R.id.head_blank).setVisibility(View.GONE);
            helper.getView(R.id.line_first).setVisibility(View.VISIBLE);
            helper.getView(R.id.line_second).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.head_blank).setVisibility(View.VISIBLE);
            helper.getView(R.id.line_first).setVisibility(View.GONE);
            helper.getView(R.id.line_second).setVisibility(View.GONE);
        }
        switch (position) {
            case 0:
                helper.setText(R.id.tv_name1, insurance.getName());
                TextView tvTips1 = helper.getView(R.id.tv_tips1);
                tvTips1.setText(insurance.getMinAmount());
                FontUtils.applyDefaultFont(mContext,tvTips1);

                XExpandImageView eivIcon1 = helper.getView(R.id.eiv_icon1);
                Glide.with(mContext).load(insurance.getImage()).error(R.mipmap.icon_commodity_default).into(eivIcon1);
                helper.getView(R.id.life_lay_one).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Products without a URL open the native detail screen by id; products
                        // with one open the web screen.
                        if (TextUtils.isEmpty(insurance.getUrl())) {
                            openLifeDetail(insurance.getId(), insurance.getName());
                        } else {
                            openWebDetail(insurance);
                        }
                    }
                });
                // Cleared here and restored only when a product at index 1 is bound.
                helper.getView(R.id.life_lay_two).setVisibility(View.INVISIBLE);
                break;
            case 1:
                helper.getView(R.id.life_lay_two).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_name2, insurance.getName());
                TextView tvTips2 = helper.getView(R.id.tv_tips2);
                tvTips2.setText(insurance.getMinAmount());
                FontUtils.applyDefaultFont(mContext,tvTips2);
                XExpandImageView eivIcon2 = helper.getView(R.id.eiv_icon2);
                Glide.with(mContext).load(insurance.getImage()).error(R.mipmap.icon_commodity_default).into(eivIcon2);
                helper.getView(R.id.life_lay_two).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(insurance.getUrl())) {
                            openLifeDetail(insurance.getId(), insurance.getName());
                        } else {
                            openWebDetail(insurance);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Only the product id is passed, as a Long extra named "productId"; the name argument is not
     * put in the intent.
     */
    private void openLifeDetail(Long productId, String name) {
        Intent intent = new Intent(mContext, LifeDetailAct.class);
        intent.putExtra("productId", productId);
        mContext.startActivity(intent);
    }

    /**
     * Opens the web screen with the item's URL and name as title. It does nothing when the URL is
     * empty.
     */
    private void openWebDetail(HomeInsurance insurance) {
        if (!StringUtils.isEmpty(insurance.getUrl())) {
            Intent intent = new Intent(mContext, WebViewAct.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", insurance.getUrl());
            bundle.putString("title", insurance.getName());
            bundle.putBoolean("tomylcb", true);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * Same two-slot flow as bindLife, but both slots open the web screen.
     */
    private void bindHotel(XBaseViewHolder helper, HomeIndex.HomeItemBean item, int flag) {
        if (item.data == null || item.data.size() == 0) {
        } else {
            final List<HomeInsurance> insurances = new ArrayList<>();
            List<HomeInsurance> datas = (List<HomeInsurance>) item.data;
            for (HomeInsurance insurancet : datas) {
                insurances.add(insurancet);
            }
            for (int i = 0; i < insurances.size(); i++) {
                bindHotelItem(helper, insurances.get(i), i, flag);
            }
        }
    }

    /**
     * Mirrors bindLifeItem with the hotel placeholder image and web-only taps.
     */
    private void bindHotelItem(XBaseViewHolder helper, final HomeInsurance insurance, int position, int flag) {
        if (flag == 1) {
            helper.getView(R.id.head_blank).setVisibility(View.GONE);
            helper.getView(R.id.line_first).setVisibility(View.VISIBLE);
            helper.getView(R.id.line_second).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.head_blank).setVisibility(View.VISIBLE);
            helper.getView(R.id.line_first).setVisibility(View.GONE);
            helper.getView(R.id.line_second).setVisibility(View.GONE);
        }
        switch (position) {
            case 0:
                helper.setText(R.id.tv_name1, insurance.getName());
                TextView tvTips1 = helper.getView(R.id.tv_tips1);
                tvTips1.setText(insurance.getMinAmount());
                FontUtils.applyDefaultFont(mContext,tvTips1);

                XExpandImageView eivIcon1 = helper.getView(R.id.eiv_icon1);
                Glide.with(mContext).load(insurance.getImage()).error(R.mipmap.icon_hotel_default).into(eivIcon1);
                helper.getView(R.id.life_lay_one).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With an empty URL, openWebDetail returns without opening anything, so
                        // the tap is silent.
                        openWebDetail(insurance);
                    }
                });
                helper.getView(R.id.life_lay_two).setVisibility(View.INVISIBLE);
                break;
            case 1:
                helper.getView(R.id.life_lay_two).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_name2, insurance.getName());
                TextView tvTips2 = helper.getView(R.id.tv_tips2);
                tvTips2.setText(insurance.getMinAmount());
                FontUtils.applyDefaultFont(mContext,tvTips2);

                XExpandImageView eivIcon2 = helper.getView(R.id.eiv_icon2);
                Glide.with(mContext).load(insurance.getImage()).error(R.mipmap.icon_hotel_default).into(eivIcon2);
                helper.getView(R.id.life_lay_two).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWebDetail(insurance);
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Uses the first header entry for the title and the "more" tap.
     */
    private void bindHeadFinancing(XBaseViewHolder helper, HomeIndex.HomeItemBean item, int position) {
        if (item.data == null || item.data.size() == 0) {
        } else {
            final List<HomeItemHeadFinancing> headInsurances = new ArrayList<>();
            List<HomeItemHeadFinancing> datas = (List<HomeItemHeadFinancing>) item.data;
            for (HomeItemHeadFinancing headInsurance : datas) {
                headInsurances.add(headInsurance);
            }
            final HomeItemHeadFinancing headInsurance = headInsurances.get(0);
            helper.setText(R.id.tv_name_fin, headInsurance.getName());
            LinearLayout layoutMore = helper.getView(R.id.linear_more_fin);
            layoutMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only type 1 opens the financing list; other types make "more" do nothing.
                    switch (headInsurance.getType()) {
                        case 1://financing
                            mContext.startActivity(new Intent(mContext, FinancingAct.class));
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Shared by the insurance, life and hotel headers; the first entry supplies the title and the
     * numeric type.
     */
    private void bindHead(XBaseViewHolder helper, HomeIndex.HomeItemBean item, int position) {
        if (item.data == null || item.data.size() == 0) {
        } else {
            final List<HomeItemHead> headInsurances = new ArrayList<>();
            List<HomeItemHead> datas = (List<HomeItemHead>) item.data;
            for (HomeItemHead headInsurance : datas) {
                headInsurances.add(headInsurance);
            }
            final HomeItemHead headInsurance = headInsurances.get(0);
            helper.setText(R.id.tv_name, headInsurance.getName());
            LinearLayout layoutMore = helper.getView(R.id.linear_more);
            layoutMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 2, 3 and 4 open the insurance, life and hotel screens; any other type
                    // makes the tap do nothing.
                    switch (headInsurance.getType()) {
                        case 2://保险界面
                            Intent intent = new Intent(mContext, InsuranceAct.class);
                            mContext.startActivity(intent);
                            break;
                        case 3://生活
                            mContext.startActivity(new Intent(mContext, LifeAct.class));
                            break;
                        case 4://酒店
                            mContext.startActivity(new Intent(mContext, HotelAct.class));
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Can be set or replaced at any time, because each callback reads the field when the tap
     * happens.
     */
    public void setListener(HomeClickListener listener) {
        this.listener = listener;
    }

    /**
     * 停止滚动消息
     */
    public void pauseScroll() {
        // Each field is checked on its own, since a bind sets both but only one is visible and the
        // other may still be null.
        if (marquee != null) {
            marquee.stopScroll();
        }
        if(autoTextBanner != null){
            autoTextBanner.sendAction(AutoTextBannerView.ACTION_PAUSE);
        }
    }

    /**
     * 启动滚动消息
     */
    public void resumeScroll() {
        // Resumes both widgets that exist, whichever is visible.
        if (marquee != null) {
            marquee.startScroll();
        }
        if(autoTextBanner != null){
            // Restarts banner flipping with an argument of 5.
            autoTextBanner.startFlip(5);
        }
    }
    /**
     * Two lists match only when they have the same size and the same ids in the same order;
     * contents other than ids are not compared.
     */
    private boolean isSameAdList(List<HomeAD> oldAd, List<HomeAD> newAd){
        if (oldAd.size() != newAd.size()) return false;
        for(int i=0; i<oldAd.size(); i++){
            if (oldAd.get(i).getId() != newAd.get(i).getId())
                return false;
        }
        return true;
    }
    private void handleAd(HomeAD ad) {
    }

    private void bindEnd(XBaseViewHolder helper, HomeIndex.HomeItemBean item, int position) {
    }

    /**
     * Returning false marks the long press as not consumed.
     */
    @Override
    public boolean onItemLongClick(XBaseQuickAdapter adapter, View view, int position) {
        return false;
    }
}
