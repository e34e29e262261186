/*
 * Pages through a fixed list of views built by the caller. instantiateItem adds the view at a
 * position to the container and returns that same view as the page key. isViewFromObject matches
 * by identity, and destroyItem removes the view again, so each page view is attached at most once
 * at a time.
 */
package com.lordavik.salary.fragment;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class GuidePagerAdapter extends PagerAdapter {

    private ArrayList<View> pages;
    private Activity activity;

    public GuidePagerAdapter(ArrayList<View> pages, Activity activity) {
        super();
        this.pages = pages;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

}
