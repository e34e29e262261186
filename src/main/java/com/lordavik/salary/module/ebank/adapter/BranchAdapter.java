/*
 * Feeds a list view from a list of strings: setData swaps in the list and notifies, and getView
 * shows each string in the platform one-line item layout, whose root is a TextView.
 */
package com.lordavik.salary.module.ebank.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支行选择列表，每行一个支行名
 */
public class BranchAdapter extends BaseAdapter {
    private List<String> items = new ArrayList<>();
    private Activity activity;

    public BranchAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is offered; attachToRoot is false because the
            // list view adds the row itself.
            convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(items.get(position));
        return convertView;
    }

    public void setData(List<String> items) {
        // Keeps the caller's list object rather than a copy, so later changes to it show after the
        // next notify.
        this.items = items;
        notifyDataSetChanged();
    }
}
