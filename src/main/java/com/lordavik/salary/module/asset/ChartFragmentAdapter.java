/*
 * Feeds a pager from a caller-supplied fragment list: the page count is the list size, and each
 * position returns the fragment at that index.
 */
package com.lordavik.salary.module.asset;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产-图表fragment适配器
 */
public class ChartFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment>fragments=new ArrayList<Fragment>();
	
	public ChartFragmentAdapter(FragmentManager fm,List<Fragment>fragments) {
		super(fm);
		// Keeps the caller's list reference rather than a copy, so a null list would fail in
		// getCount.
		this.fragments=fragments;
	}
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
