/*
 * Caches child view lookups by id and wires child clicks to the adapter's child listener,
 * reporting the holder's layout position. setAdapter must have run before a registered child is
 * clicked; BaseRecyclerAdapter does this when it creates item holders.
 */
package com.hn.xlib.widget.recycleradapter.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import java.util.HashSet;
import java.util.LinkedHashSet;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private BaseRecyclerAdapter adapter;
    /**
     * Cache of id to view, so repeated binds do not search the item tree again.
     */
    private final SparseArray<View> views = new SparseArray<>();
    //设置了点击事件的子View id集合
    private final LinkedHashSet<Integer> clickIds = new LinkedHashSet<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 获取子View
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // An id not found is stored as null, which reads back as absent, so it is searched again
        // on the next call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 获取子View Ids
     *
     * @return ids
     */
    public HashSet<Integer> getClickIds() {
        // The live set, in the order ids were added; ids stay in it even when no view had that id.
        return clickIds;
    }

    /**
     * 设置子View是否可以点击
     */
    public BaseViewHolder addClickListener(@IdRes int viewId) {
        clickIds.add(viewId);
        View view = findView(viewId);
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            // Replaces any click listener already on this view. The adapter's listener is read at
            // click time, so one set later still receives clicks.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.getOnChildClickListener() != null) {
                        // Layout position counts every row of the RecyclerView.
                        adapter.getOnChildClickListener().onChildClick(v, getLayoutPosition());
                    }
                }
            });
        }
        return this;
    }

    protected BaseViewHolder setAdapter(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
        return this;
    }
}
