/*
 * Works like BaseRecyclerAdapter but adds an optional header row at position 0 that shifts each
 * data row down by one. While headerView is set, the item count, view type, bound data index,
 * click positions and single-row notifications add or subtract that offset, so convert and the
 * item listeners see data indices starting at 0. The header holder wraps the given view directly
 * instead of inflating layoutResId. Holder classes are found by reflection from the subclass's
 * generic arguments, falling back to HeaderViewHolder.
 */
package com.hn.xlib.widget.recycleradapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hn.xlib.widget.recycleradapter.base.listener.OnChildClickListener;
import com.hn.xlib.widget.recycleradapter.base.listener.OnItemClickListener;
import com.hn.xlib.widget.recycleradapter.base.listener.OnItemLongClickListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView BaseAdapter
 *
 */
public abstract class HeaderRecyclerAdapter<T, VH extends HeaderViewHolder> extends RecyclerView.Adapter {
    private static final String TAG = "XBaseRecyclerAdapter";
    private static final int DEFAULT_TYPE = 1;
    private static final int DEFAULT_PAGE_SIZE = 10;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;

    protected int layoutResId;

    public interface DataChangedListener {
        /**
         * 数据发生变化
         */
        void onDataChanged();
    }

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private OnChildClickListener childClickListener;
    /**
     * When non-null, this view occupies adapter position 0, and each data index is the adapter
     * position minus one.
     */
    private View headerView;

    protected Context context;

    /**
     * A list owned by this adapter; getData returns it directly, so outside edits need a notify
     * call.
     */
    protected List<T> dataList;

    //==================================== 生命周期方法 ===============================================//
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItem((VH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    //==================================== 构造函数 ===============================================//
    public HeaderRecyclerAdapter(Context context, @LayoutRes int resId) {
        this.context = context;
        dataList = new ArrayList<>();
        if (resId != 0) this.layoutResId = resId;
    }

    /**
     * Elements are copied into the adapter's own list; a null list throws on addAll.
     */
    public HeaderRecyclerAdapter(Context context, @LayoutRes int resId, List<T> list) {
        this(context, resId);
        dataList.addAll(list);
    }

    //==================================== header view相关 ===============================================//
    public void setHeaderView(View headerView, int size) {
        // size only acts as a switch. Setting a header notifies an insert at 0. size <= 0 clears
        // the header and notifies a removal at 0 if one was set.
        if (size > 0) {
            this.headerView = headerView;
            notifyItemInserted(0);
        } else if (this.headerView != null) {
            this.headerView = null;
            notifyItemRemoved(0);
        }
    }

    /**
     * Redraws every row, for changes made directly to getData() or inside the header view.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) return TYPE_ITEM;
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    //================================== 创建ViewHolder相关方法 =============================================//

    /**
     * 创建ViewHolder
     */
    public VH createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        VH vh;
        // The header holder gets no adapter reference; only item holders are linked so their child
        // clicks reach the listener.
        if (headerView != null && viewType == TYPE_HEADER) {
            vh = createHeaderViewHolder(parent, headerView);
        } else {
            vh = createViewHolderForLayout(parent, viewType);
            vh.setAdapter(this);
        }
        return vh;
    }

    public void onBindItem(VH holder, int position) {
        // The header view is shown as given and never bound.
        if (getItemViewType(position) == TYPE_HEADER) return;
        // The data index comes from the holder's layout position, not from the position argument.
        int p = getDataPosition(holder);
        if (p < dataList.size()) {
            T item = dataList.get(p);
            convert(holder, item, p);
            // The listeners look up the current index at click time, falling back to p when the
            // view is not attached.
            setItemListeners(holder.itemView, p);
        }
    }

    //NOTE:有header时，getLayoutPosition()会与adapter中的索引不一致，所以在这里判断并进行处理
    private int getDataPosition(VH holder) {
        // Example: with a header, layout position 3 maps to data index 2; without one it stays 3.
        int p = holder.getLayoutPosition();
        if (headerView != null)
            return p - 1;
        else
            return p;
    }

    //创建Header ViewHolder
    private VH createHeaderViewHolder(ViewGroup parent, View headerView) {
        // The caller's header view becomes the holder's item view as it is, without inflation;
        // parent is not used.
        return createViewHolder(headerView);
    }

    //创建item ViewHolder
    private VH createViewHolderForLayout(ViewGroup parent, int viewType) {
        return createViewHolder(inflateView(layoutResId, parent));
    }

    protected View inflateView(@LayoutRes int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutResId, parent, false);
    }

    /**
     * 实例化viewHolder
     */
    protected VH createViewHolder(View v) {
        Class holderClass = null;
        // Searches up the runtime subclass's superclasses for a generic argument that is a
        // HeaderViewHolder type, or the raw class of a parameterized one. A type variable matches
        // neither, so the next superclass is tried.
        for (Class clz = getClass(); holderClass == null && clz != null; clz = clz.getSuperclass()) {
            holderClass = findViewHolderClass(clz);
        }

        VH holder;
        if (holderClass == null) {
            holder = (VH) new HeaderViewHolder(v);
        } else {
            holder = instantiateViewHolder(holderClass, v);
        }
        // Each reflection failure ends here and falls back to a plain HeaderViewHolder.
        if (holder == null)
            holder = (VH) new HeaderViewHolder(v);
        return holder;
    }

    //从父类的泛型参数中查找ViewHolder类型
    private Class findViewHolderClass(Class<?> baseClass) {
        Type superType = baseClass.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            for (Type type : ((ParameterizedType) superType).getActualTypeArguments()) {
                if (type instanceof Class && HeaderViewHolder.class.isAssignableFrom((Class<?>) type)) {
                    return (Class<?>) type;
                } else if (type instanceof ParameterizedType) {
                    type = ((ParameterizedType) type).getRawType();
                    if (type instanceof Class && HeaderViewHolder.class.isAssignableFrom((Class<?>) type)) {
                        return (Class<?>) type;
                    }
                }
            }
        }

        return null;
    }

    private VH instantiateViewHolder(Class viewHolderType, View itemView) {
        VH holder = null;
        try {
            // A non-static inner holder class needs the enclosing adapter as its first constructor
            // argument. The lookup uses the runtime adapter class, so the holder must be declared
            // inside that class.
            if (viewHolderType.isMemberClass() && !Modifier.isStatic(viewHolderType.getModifiers())) {
                Constructor constructor = viewHolderType.getDeclaredConstructor(getClass(), View.class);
                constructor.setAccessible(true);
                holder = (VH) constructor.newInstance(this, itemView);
            } else {
                Constructor constructor = viewHolderType.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                holder = (VH) constructor.newInstance(itemView);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return holder;
    }

    /**
     * 设置item监听器
     */
    private void setItemListeners(View itemView, final int position) {
        // New listener objects replace the view's earlier ones on each bind.
        if (itemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, currentDataPosition(v, position));
                }
            });
        }

        if (itemLongClickListener != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return itemLongClickListener.onItemLongClick(v, currentDataPosition(v, position));
                }
            });
        }
    }

    /**
     * bound is already a data index. Example: with a header, a live adapter position of 4 gives
     * data index 3. When the view is detached or reports NO_POSITION, the bound index is returned
     * unchanged.
     */
    private int currentDataPosition(View v, int bound) {
        if (!(v.getParent() instanceof RecyclerView)) return bound;
        int pos = ((RecyclerView) v.getParent()).getChildAdapterPosition(v);
        if (pos == RecyclerView.NO_POSITION) return bound;
        return headerView != null ? pos - 1 : pos;
    }

    /**
     * 设置条目点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }


    /**
     * 设置子View点击事件
     */
    public void setOnChildClickListener(OnChildClickListener listener) {
        this.childClickListener = listener;
    }

    public final OnChildClickListener getOnChildClickListener() {
        return childClickListener;
    }

    //绑定ViewHolder(子类实现)
    protected abstract void convert(VH holder, T t, int position);

    @Override
    public int getItemCount() {
        // An empty or null list gives 0 data rows; a set header adds one row.
        int count = dataList != null ? dataList.size() : 0;
        return headerView != null ? count + 1 : count;
    }

    //================================== adapter数据操作相关方法 =============================================//

    /**
     * 获取数据列表
     */
    public List<T> getData() {
        return dataList;
    }

    /**
     * 获取条目的数据
     *
     * @param index 索引
     */
    public T getItem(int index) {
        return dataList.get(index);
    }

    /**
     * 添加一个数据，默认添加到列表的最前面
     *
     * @param t 数据对象
     */
    public void addItem(T t) {
        //默认在最前方插入
        addItem(0, t);
    }

    /**
     * 在指定位置添加一个数据
     */
    public void addItem(int index, T t) {
        // index is a data index from 0 to size. The notification shifts it past the header, so
        // addItem(0, x) with a header notifies position 1.
        dataList.add(index, t);
        notifyItemInserted(headerView != null ? index + 1 : index);
    }

    /**
     * 加入一组数据
     */
    public void addAll(List<T> list) {
        dataList.addAll(list);
        // Range-wide changes redraw everything, so the header offset needs no handling here.
        notifyDataSetChanged();
    }

    /**
     * 数据列表是否为空
     *
     * @return true 为空
     */
    public boolean isEmpty() {
        return dataList.size() == 0;
    }

    /**
     * 插入一组数据
     */
    public void insertAll(int index, List<T> list) {
        dataList.addAll(index, list);
        notifyDataSetChanged();
    }

    /**
     * 替换一组的数据
     */
    public void replaceAll(List<T> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 重置数据
     */
    public void replaceItem(T oldItem, T newItem) {
        // An oldItem not in the list gives -1, and setItem then throws.
        setItem(dataList.indexOf(oldItem), newItem);
    }

    /**
     * 根据position设置数据
     */
    public void setItem(int position, T item) {
        dataList.set(position, item);
        // Whole-list refresh, so the header offset is not needed.
        notifyDataSetChanged();
    }

    /**
     * 移除某一个数据
     */
    public void removeItem(T t) {
        // Matched by equals; an absent item gives -1, which is only logged.
        removeItem(dataList.indexOf(t));
    }

    /**
     * 移除某个位置的数据
     */
    public void removeItem(int index) {
        if (index >= 0) {
            dataList.remove(index);
            // Removal is notified at the adapter position, which is one past the data index when a
            // header is set.
            notifyItemRemoved(headerView != null ? index + 1 : index);
        } else {
            Log.e(TAG, "index < 0");
        }
    }

    /**
     * 是否包含某个数据
     */
    public boolean containsItem(T t) {
        return dataList.contains(t);
    }

    /**
     * 清空数据列表
     */
    public void clearItems() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取分页的总页数
     *
     * @param pageSize 页大小
     * @return 总页数
     */
    public int getPageCount(int pageSize) {
        // Counts data rows only, never the header. Example: 25 items at page size 10 give 3 pages
        // rounded up, plus one, so 4 is returned. An empty list gives 1, and a page size of 0 or
        // less becomes 10.
        int mo, size;
        if (pageSize <= 0) pageSize = DEFAULT_PAGE_SIZE;
        mo = dataList.size() % pageSize;
        if (mo == 0)
            size = dataList.size() / pageSize;
        else
            size = dataList.size() / pageSize + 1;
        //多加一页
        return size + 1;
    }

    /**
     * 获取最后一条item数据
     */
    public T getLastItem() {
        // null for an empty list, which looks the same as a stored null.
        if (dataList.size() > 0) {
            return dataList.get(dataList.size() - 1);
        }
        return null;
    }
}
