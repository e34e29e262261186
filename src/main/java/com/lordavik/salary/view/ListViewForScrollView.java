/*
 * A ListView that lays out every row at once for use inside a ScrollView, with overscroll effects
 * turned off.
 */
package com.lordavik.salary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 在ScrollView中使用的ListView，测量全部条目的高度
 */

public class ListViewForScrollView extends ListView {

	public ListViewForScrollView(Context context) {
		super(context);
		initView();
	}
	
	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ListViewForScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setOverScrollMode(OVER_SCROLL_NEVER);
	}
	
	// 这是测量所有条目的总高度
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST height of Integer.MAX_VALUE >> 2 lets ListView measure all rows and report
		// their total height. The shift keeps the value within a MeasureSpec's size bits.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST));
	}
	
}
