/*
 * An ExpandableListView that takes the full height of all its visible rows, for use inside another
 * scrolling container.
 */
package com.lordavik.salary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class FixedExpandableListView extends ExpandableListView {
    public FixedExpandableListView(Context context) {
        super(context);
    }

    public FixedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The second pass replaces the first one's result. An AT_MOST bound of Integer.MAX_VALUE
        // >> 2 lets the list report its whole content height. The shift keeps the size within the
        // bits a MeasureSpec leaves for it, so it is not read as a mode.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }
}
