/*
 * Callback that receives whether content sits at its top and bottom edges.
 */
package com.hn.xlib.widget.refresh.util;

public interface EdgeListener {
    public void onEdgeChanged(boolean isTop, boolean isBottom);
}
