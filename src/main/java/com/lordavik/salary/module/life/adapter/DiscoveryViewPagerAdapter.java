/*
 * Feeds a fixed list of fragments to a ViewPager by index, with the page count equal to the list
 * size.
 */
package com.lordavik.salary.module.life.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class DiscoveryViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, not copied, so the caller's list must match what the pager expects.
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
    public Fragment getItem(int i) {
        return fragments.get(i);
    }
}
