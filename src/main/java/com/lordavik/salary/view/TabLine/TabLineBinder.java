/*
 * Forwards a ViewPager's scroll and selection callbacks to a TableLine, so the indicator follows
 * the swipe and the selected tab updates; scroll state changes are ignored.
 */
package com.lordavik.salary.view.TabLine;

import android.support.v4.view.ViewPager;

/**
 * 把 ViewPager 的翻页同步到导航条
 */
public class TabLineBinder {

    public static void bind(final TableLine tabLine, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position is the left page, and offset is its fraction toward the next page.
                tabLine.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                tabLine.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
