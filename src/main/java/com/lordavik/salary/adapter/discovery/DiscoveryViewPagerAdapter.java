/*
 * Feeds a fixed, caller-supplied list of fragments to a ViewPager, one page per list entry, in
 * list order.
 */
package com.lordavik.salary.adapter.discovery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 发现FragmentViewPager适配器
 */
public class DiscoveryViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference; the page count and each page's fragment are read from it on demand.
     */
    List<Fragment> fragments;

    public DiscoveryViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
