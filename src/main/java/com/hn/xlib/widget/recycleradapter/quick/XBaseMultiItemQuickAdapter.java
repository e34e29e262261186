/*
 * Quick adapter that picks a layout for each item. Each item reports a type through MultiTypeItem,
 * and addItemType maps that type to a layout resource. The layout id 0 passed to the base class is
 * not used, because getLayoutId is overridden.
 */
package com.hn.xlib.widget.recycleradapter.quick;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;

import com.hn.xlib.widget.recycleradapter.quick.entity.MultiTypeItem;

import java.util.List;

/**
 * 多布局快速适配器：按 getItemType 选布局
 */
public abstract class XBaseMultiItemQuickAdapter<T extends MultiTypeItem, VH extends XBaseViewHolder> extends XBaseQuickAdapter<T, VH> {

    private final SparseIntArray layouts = new SparseIntArray();

    public XBaseMultiItemQuickAdapter() {
        this(null);
    }

    public XBaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // A type that was never registered returns 0, the SparseIntArray default.
        return layouts.get(viewType);
    }
}
