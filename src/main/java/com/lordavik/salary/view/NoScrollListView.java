/*
 * A ListView that takes the full height of all its rows, for nesting inside a scrolling container.
 */
package com.lordavik.salary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {

	public NoScrollListView(Context context) {
		super(context);
	}
	
	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 这是测量所有条目的总高度
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Same AT_MOST measuring as in a ScrollView list; the overscroll mode is left as it is.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST));
	}

}
