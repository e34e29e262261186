/*
 * Base RecyclerView adapter that inflates a layout for each row and hands each item to the
 * subclass's convert. onCreateViewHolder records the parent's Context, inflates through
 * getLayoutId and createItemView, and builds the holder. To build it, createHolder reads the
 * subclass's generic type arguments for the XBaseViewHolder subclass to create. onBindViewHolder
 * sets the optional long-click listener, then calls convert. mData is the one backing list that
 * getItemCount, binding and subclasses read.
 */
package com.hn.xlib.widget.recycleradapter.quick;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 单布局快速适配器：子类只需实现 convert
 */
public abstract class XBaseQuickAdapter<T, VH extends XBaseViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemLongClickListener {
        boolean onItemLongClick(XBaseQuickAdapter adapter, View view, int position);
    }

    protected Context context;
    protected Context mContext;
    protected List<T> mData;
    private int layoutResId;
    private boolean loadMoreEnabled;
    private OnItemLongClickListener itemLongClickListener;

    public XBaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // A null list becomes an empty ArrayList, so mData is never null when rows are counted or
        // bound.
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(VH helper, T item, int position);

    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    /** 子类可重写以自行生成条目 view */
    protected View createItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        // context is set in onCreateViewHolder before this runs; the view is inflated without
        // being attached, and parent only supplies layout params.
        return LayoutInflater.from(context).inflate(layoutResId, parent, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set on every create so subclasses can use context or mContext inside convert.
        context = parent.getContext();
        mContext = context;
        return createHolder(createItemView(getLayoutId(viewType), parent));
    }

    @SuppressWarnings("unchecked")
    private VH createHolder(View view) {
        // Walks from the concrete class up to, but not including, this base class; the first type
        // argument that is an XBaseViewHolder class wins. E.g. A extends XBaseQuickAdapter<Item,
        // MyHolder> yields MyHolder.
        for (Class<?> clazz = getClass(); clazz != null && clazz != XBaseQuickAdapter.class; clazz = clazz.getSuperclass()) {
            Type type = clazz.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                // Type variables and parameterized types are not Class objects, so they are
                // skipped.
                if (arg instanceof Class && XBaseViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                    Class<?> holderClass = (Class<?>) arg;
                    try {
                        Constructor<?> c;
                        // A non-static inner class takes its enclosing instance as a hidden first
                        // constructor argument, which is passed as this adapter.
                        if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
                            c = holderClass.getDeclaredConstructor(holderClass.getDeclaringClass(), View.class);
                            c.setAccessible(true);
                            return (VH) c.newInstance(this, view);
                        }
                        c = holderClass.getDeclaredConstructor(View.class);
                        c.setAccessible(true);
                        return (VH) c.newInstance(view);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        // Used when no type argument names a holder class, e.g. a raw subclass or one that passes
        // a type variable.
        return (VH) new XBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        if (itemLongClickListener != null) {
            // getAdapterPosition is read at click time, so the reported position follows later
            // inserts and removals.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return itemLongClickListener.onItemLongClick(XBaseQuickAdapter.this, v, holder.getAdapterPosition());
                }
            });
        }
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        // Returns the live list, not a copy.
        return mData;
    }

    public void setItems(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        // Keeps the given list reference and redraws every row.
        notifyDataSetChanged();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }
}
