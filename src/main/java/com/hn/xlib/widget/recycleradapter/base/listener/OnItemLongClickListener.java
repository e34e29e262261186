/*
 * Callback for a long click; the result tells whether it was consumed.
 */
package com.hn.xlib.widget.recycleradapter.base.listener;

import android.view.View;

public interface OnItemLongClickListener {
    boolean onItemLongClick(View view, int position);
}
