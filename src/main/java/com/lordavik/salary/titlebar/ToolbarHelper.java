/*
 * Wraps a Toolbar whose layout holds a title TextView, a back ImageView, and a right-side
 * ImageView and TextView. Its setters return this so calls can be chained. Most setters call show
 * first, so changing any part makes the toolbar visible. The right side shows either the icon or
 * the text, and setting one hides the other.
 */
package com.lordavik.salary.titlebar;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavik.salary.R;

public class ToolbarHelper {

    private Toolbar toolbar;

    public ToolbarHelper(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ToolbarHelper show() {
        // isShown is also false when an ancestor view is hidden; in that case setting VISIBLE
        // changes only the toolbar's own flag.
        if (!toolbar.isShown()) {
            toolbar.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ToolbarHelper setTitle(String title) {
        show();
        // If the layout has no title view, the text is skipped and no exception is thrown.
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
        return this;
    }

    /**
     * Returns null when the layout has no title view.
     */
    public TextView getTitleView(){
        TextView tvTitle = (TextView)toolbar.findViewById(R.id.tv_toolbar_title);
        if(tvTitle != null){
            return tvTitle;
        }

        return null;
    }

    public TextView getRightTextView(){
        TextView textView = (TextView)toolbar.findViewById(R.id.tv_toolbar_right);
        if(textView != null){
            return textView;
        }

        return null;
    }

    public ToolbarHelper setRightIcon(int resId) {
        show();
        // Unlike setRightText, this expects both right-side views to exist in the layout.
        ImageView toolbarIcon = (ImageView) toolbar.findViewById(R.id.iv_toolbar_right);
        TextView tv = (TextView)toolbar.findViewById(R.id.tv_toolbar_right);

        tv.setVisibility(View.GONE);
        // The resource is set as the background drawable, not the image content.
        toolbarIcon.setBackgroundResource(resId);
        toolbarIcon.setVisibility(View.VISIBLE);
        toolbar.invalidate();
        return this;
    }

    public ToolbarHelper setRightText(String text) {
        show();
        ImageView toolbarIcon = (ImageView) toolbar.findViewById(R.id.iv_toolbar_right);
        TextView tv = (TextView) toolbar.findViewById(R.id.tv_toolbar_right);
        if(toolbarIcon != null){
            toolbarIcon.setVisibility(View.GONE);
        }

        if(tv != null){
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }

        toolbar.invalidate();

        return this;
    }
    /**
     * INVISIBLE keeps the back icon's space, so the title does not move. This method does not call
     * show.
     */
    public ToolbarHelper hideBackIcon(){
        ((ImageView) toolbar.findViewById(R.id.iv_toolbar_back)).setVisibility(View.INVISIBLE);

        return this;
    }

    public ToolbarHelper setBackClickListener(View.OnClickListener listener) {
        show();
        ((ImageView) toolbar.findViewById(R.id.iv_toolbar_back)).setOnClickListener(listener);
        // The same listener is also set as the navigation click handler, so a navigation icon set
        // on the toolbar itself triggers the same action.
        toolbar.setNavigationOnClickListener(listener);
        return this;
    }

    public ToolbarHelper setRightClickListener(View.OnClickListener listener){
        show();

        ImageView toolbarIcon = (ImageView) toolbar.findViewById(R.id.iv_toolbar_right);
        TextView tvText = (TextView) toolbar.findViewById(R.id.tv_toolbar_right);

        // Both right-side views share the listener, so it fires whether the icon or the text is
        // visible. Both views must exist in the layout.
        toolbarIcon.setOnClickListener(listener);
        tvText.setOnClickListener(listener);
        toolbar.invalidate();
        return this;

    }
}
