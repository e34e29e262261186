/*
 * Callback for a click on a view inside an item at a position.
 */
package com.hn.xlib.widget.recycleradapter.base.listener;

import android.view.View;

public interface OnChildClickListener {
    void onChildClick(View view, int position);
}
