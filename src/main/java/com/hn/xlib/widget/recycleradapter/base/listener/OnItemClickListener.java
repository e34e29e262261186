/*
 * Callback for a click on an item view at a position.
 */
package com.hn.xlib.widget.recycleradapter.base.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
