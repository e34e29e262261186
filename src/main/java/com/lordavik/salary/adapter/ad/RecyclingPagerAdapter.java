/*
 * Turns PagerAdapter's instantiate and destroy calls into a list-style getView(position,
 * convertView, container). A removed page view is handed to the recycler as scrap, keyed by
 * position and view type. instantiateItem asks the recycler for a scrap view to pass in as
 * convertView. A view type of NO_VIEW_TYPE skips recycling for that position. notifyDataSetChanged
 * clears the recycler before the pager rebinds its pages.
 */
package com.lordavik.salary.adapter.ad;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclingPagerAdapter extends PagerAdapter {
	static final int NO_VIEW_TYPE = -1;
	
	private final ViewRecycler recycler;
	
    public RecyclingPagerAdapter() {
    	this(new ViewRecycler());
    }
    
    RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        recycler = viewRecycler;
        // Called from the constructor, before subclass fields are set, so an override must not
        // depend on subclass instance state.
        recycler.setViewTypeCount(getViewTypeCount());
	}
    
    @Override
    public void notifyDataSetChanged() {
        recycler.clear();
        super.notifyDataSetChanged();
    }
    
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
    	int viewType = getItemViewType(position);
    	View view = null;
    	if (viewType != NO_VIEW_TYPE) {
    		view = recycler.getScrapView(position, viewType);
    	}
    	// The returned view is both added to the container and used as the page key, which
    	// isViewFromObject compares by identity.
    	view = getView(position, view, container);
    	container.addView(view);
    	return view;
    }
    
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
    	View view = (View)object;
    	container.removeView(view);
    	// The view type is looked up again from the position at destroy time, so it must not
    	// change for a position while the page is shown.
    	int viewType = getItemViewType(position);
    	if (viewType != NO_VIEW_TYPE) {
			recycler.addScrapView(view, position, viewType);
		}
    }

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	public int getViewTypeCount() {
		return 1;
	}
	
	public int getItemViewType(int position) {
		return 0;
	}
	
	public abstract View getView(int position, View convertView, ViewGroup container);
}
