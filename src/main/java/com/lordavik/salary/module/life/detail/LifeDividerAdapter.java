/*
 * Adds a divider row as a list header; the bound object must be a String for the cast in
 * onBindItem, but neither its value nor the tag is used.
 */
package com.lordavik.salary.module.life.detail;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lordavik.salary.R;
import com.lordavik.salary.module.discovery.binder.ItemBinder;

public class LifeDividerAdapter extends ItemBinder {

    /**
     * 构造函数
     *
     * @param activity
     */
    public LifeDividerAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected void onBindItem(Object object, ListView listView, String tag) {
        addDividerHeader((String) object, listView, tag);
    }

    @Override
    public void initListView(ListView listView) {

    }

    /**
     * 显示分割线
     *
     * @param object
     * @param listView
     * @param tag
     */
    protected void addDividerHeader(String object, ListView listView, String tag) {
        // Inflating with listView as parent but without attaching gives the row list layout
        // params; addHeaderView then places it.
        View v = inflater.inflate(R.layout.view_life_divider, listView, false);
        listView.addHeaderView(v);
    }
}
