/*
 * Base PagerAdapter that reuses page views. destroyItem hands each removed view to a ViewRecycler
 * under its position and view type, and instantiateItem takes one back and gives it to the
 * subclass's getView as convertView. Each page view is also its own key object, which is why
 * isViewFromObject compares by identity. notifyDataSetChanged first has the recycler reclaim and
 * trim its scrap, then does the usual PagerAdapter refresh.
 */
package com.lordavik.salary.module.life.ad;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可回收复用页面View的PagerAdapter，广告banner使用此类的子类
 */

public abstract class RecyclingPagerAdapter extends PagerAdapter {
    /**
     * Returning this from getItemViewType keeps a position out of recycling: its pages are built
     * fresh and never stored.
     */
    static final int NO_VIEW_TYPE = -1;

    private final ViewRecycler recycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler recycler) {
        this.recycler = recycler;
        // getViewTypeCount runs inside the constructor, so a subclass override runs before the
        // subclass's own fields are set and must not depend on them.
        recycler.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        recycler.reclaimScrapViews();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View view = null;
        if (viewType != NO_VIEW_TYPE) {
            // Null when nothing of this type is cached, in which case getView must build a new
            // view.
            View recycledView = recycler.getScrapView(position, viewType);
            view = getView(position, recycledView, container);
        } else {
            view = getView(position, null, container);
        }
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        int viewType = getItemViewType(position);
        if (viewType != NO_VIEW_TYPE) {
            recycler.putScrapView(view, position, viewType);
        }
    }

    public abstract View getView(int position, View convertView, ViewGroup container);

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
