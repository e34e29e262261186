/*
 * Banner pager that inflates one page per model from a single layout, lets an Adapter fill each
 * page and a Delegate receive clicks, and turns pages on a timer. setData rebuilds the page list
 * and installs a new PageAdapter. Pages are inflated once there, and the PagerAdapter adds and
 * removes those same View objects as the ViewPager needs them. A self-reposting Runnable on this
 * view's message queue drives auto play. updateAutoPlay cancels and reschedules it when the data,
 * the auto-play flag or window attachment changes, and detaching cancels it.
 */
package com.hn.xlib.widget.autoscrollviewpager;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每页由同一布局生成，经 Adapter 填充；多于一页时可自动翻页
 */
public class BGABanner extends RelativeLayout {

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager viewPager;
    private final List<View> views = new ArrayList<>();
    /**
     * Never null: setData replaces a null argument with an empty list.
     */
    private List<?> models = new ArrayList<>();
    private List<String> tips;
    private Delegate delegate;
    private Adapter adapter;
    /**
     * Auto play is scheduled only when this is true and there are at least two pages.
     */
    private boolean autoPlayAble = true;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (views.size() > 1) {
                // Wraps from the last page to the first; with 3 pages, item 2 goes to (2 + 1) % 3
                // = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
            }
            // Reposts even when fewer than two pages remain, so the loop runs until
            // removeCallbacks cancels it.
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        updateAutoPlay();
    }

    /** 每个 model 用 layoutResId 生成一页 */
    public void setData(@LayoutRes int layoutResId, List<?> models, List<String> tips) {
        this.models = models == null ? new ArrayList<>() : models;
        this.tips = tips;
        // Old pages are dropped before inflating, so views and models have the same length, which
        // instantiateItem relies on when it indexes both by position.
        views.clear();
        for (int i = 0; i < this.models.size(); i++) {
            views.add(View.inflate(getContext(), layoutResId, null));
        }
        // A new adapter instance makes the ViewPager drop the pages it built for the previous
        // adapter.
        viewPager.setAdapter(new PageAdapter());
        updateAutoPlay();
    }

    private void updateAutoPlay() {
        // Removing first keeps at most one pending auto-play task, however often this runs.
        removeCallbacks(autoPlayTask);
        if (autoPlayAble && views.size() > 1) {
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reschedules because onDetachedFromWindow cancelled the task.
        updateAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(autoPlayTask);
    }

    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            // Reuses the page inflated in setData; fillBannerItem runs again each time the page is
            // instantiated.
            final View view = views.get(position);
            final Object model = models.get(position);
            if (adapter != null) {
                adapter.fillBannerItem(BGABanner.this, view, model, position);
            }
            // The listener captures this page's view, model and position, and is replaced on each
            // instantiation.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onBannerItemClick(BGABanner.this, view, model, position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
