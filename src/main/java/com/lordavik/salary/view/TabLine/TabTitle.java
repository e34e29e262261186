/*
 * Centered single-line text tab with 10dp side padding that switches its text color between a
 * normal and a selected color as the navigator selects it.
 */
package com.lordavik.salary.view.TabLine;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 文字标签：选中与未选中用不同颜色
 */
public class TabTitle extends TextView implements TabItem {

    /**
     * Both colors are 0 until set.
     */
    protected int normalColor;
    protected int selectedColor;

    public TabTitle(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        // Applied at once only if it matches the current state; otherwise it takes effect on the
        // next state change.
        if (!isSelected()) {
            setTextColor(normalColor);
        }
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        if (isSelected()) {
            setTextColor(selectedColor);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The view's selected flag is the state read by the color setters and by TabTextItemView.
        setSelected(true);
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setSelected(false);
        setTextColor(normalColor);
    }
}
