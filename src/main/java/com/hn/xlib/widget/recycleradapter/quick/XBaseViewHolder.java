/*
 * ViewHolder that finds child views by id once and caches them in a SparseArray for later binds.
 */
package com.hn.xlib.widget.recycleradapter.quick;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 快速适配器的 ViewHolder，按 id 缓存子 view
 */
public class XBaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public XBaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A failed lookup stores null, so the next call searches again; the unchecked cast to
            // T fails only where the caller uses the result as the wrong type.
            views.put(viewId, view);
        }
        return (T) view;
    }

    public XBaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
