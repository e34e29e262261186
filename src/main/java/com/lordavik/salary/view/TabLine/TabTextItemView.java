/*
 * Text tab that can show bold text only while selected, and can be sized to an equal share of the
 * screen width.
 */
package com.lordavik.salary.view.TabLine;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 文字标签，可设粗体；给出标签数时按屏宽平分
 */
public class TabTextItemView extends TabTitle {

    private boolean bold;

    public TabTextItemView(Context context) {
        super(context);
    }

    public TabTextItemView(Context context, int count) {
        super(context);
        if (count > 0) {
            // Integer share of the screen width: 1080 px over 4 tabs gives 270 px each; a count of
            // zero or less keeps the default width.
            setWidth(context.getResources().getDisplayMetrics().widthPixels / count);
        }
    }

    /** 只有选中的标签显示为粗体 */
    public void setBold(boolean bold) {
        this.bold = bold;
        setTypeface(null, bold && isSelected() ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Super runs first, so the selected flag is already updated when setBold checks it.
        super.onSelected(index, totalCount);
        setBold(bold);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setBold(bold);
    }
}
