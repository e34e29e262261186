/*
 * Serves a fixed list of fragments to a view pager, where each page position maps to the list
 * entry at that index and the page count is the list size.
 */
package com.lordavik.salary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChartFragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments = new ArrayList<>();
	
	public ChartFragmentAdapter(FragmentManager fm, List<Fragment> fragments){
		super(fm);
		// The caller's list replaces the empty default and is kept as is, not copied.
		this.fragments = fragments;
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
