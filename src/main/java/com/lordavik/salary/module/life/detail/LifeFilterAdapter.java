/*
 * Adds a filter bar as a list header and passes its tab clicks on to one listener. onBindItem
 * inflates a TableFilterView, registers this class as its click listener and adds it to the list.
 * onFilterSelected then forwards the index to the listener given to setFilterClickListener. Each
 * bind replaces filterView with the newly inflated header, so setFilterText and selectFilter act
 * on the latest one.
 */
package com.lordavik.salary.module.life.detail;

import android.app.Activity;
import android.widget.ListView;

import com.lordavik.salary.R;
import com.lordavik.salary.module.discovery.binder.ItemBinder;
import com.lordavik.salary.view.lifedetail.TableFilterView;

public class LifeFilterAdapter extends ItemBinder implements TableFilterView.FilterClickListener {

    /**
     * header view
     */
    private TableFilterView filterView;

    /**
     * 监听器
     */
    private OnFilterClickListener filterListener;

    /**
     * 构造函数
     *
     * @param activity
     */
    public LifeFilterAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected void onBindItem(Object object, ListView listView, String tag) {
        addFilterHeader((String) object, listView, tag);
    }

    @Override
    public void initListView(ListView listView) {

    }

    protected void addFilterHeader(String object, ListView listView, String tag) {
        filterView = (TableFilterView) inflater.inflate(R.layout.view_life_filter_view, listView, false);
        bindFilterClick();
        listView.addHeaderView(filterView);
    }

    /**
     * 绑定Filter监听器
     */
    private void bindFilterClick() {
        filterView.setOnFilterClickListener(this);
    }

    @Override
    public void onFilterSelected(int i) {
        // Clicks that arrive before a listener is set are dropped.
        if (filterListener != null) {
            filterListener.onFilterClick(i);
        }
    }

    /**
     * 绑定监听器，用于该类的自定义监听器
     *
     * @param listener
     */
    public void setFilterClickListener(OnFilterClickListener listener) {
        // Only the last listener set receives clicks; passing null detaches it.
        filterListener = listener;
    }

    /**
     * 设置filter的文字
     *
     * @param  filterText
     */
    public void setFilterText(String filterText) {
        // This and selectFilter need onBindItem to have run first, or filterView is null.
        filterView.setThreeText(filterText);
    }

    /**
     * 选择filter的位置
     *
     * @param  index
     */
    public void selectFilter(int index) {
        filterView.selectTab(index);
    }

    /**
     * 自定义监听器
     */
    public interface OnFilterClickListener {
        void onFilterClick(int i);
    }
}
