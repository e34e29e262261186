/*
 * Shows a list of strings, one TextView per row, and keeps a ViewHolder in each row's tag so
 * reused rows skip findViewById. The list starts empty and only grows through addPlaceholders.
 */
package com.lordavik.salary.module.life.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavik.salary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：简单的文字列表适配器
 */
public class LifeDetailAdapter extends BaseAdapter {
    private List<String> items;
    private Context context;
    private LayoutInflater inflater;
    private String label;

    public LifeDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }


    /**
     * Each call appends four copies of one fixed string and refreshes, so calling it twice gives
     * eight rows.
     */
    public void addPlaceholders() {
        List<String> placeholders = new ArrayList<String>();
        for (int i = 0; i < 4; i++) {
            placeholders.add("fhdskfjs");
        }
        items.addAll(placeholders);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout_ attributes in item_gone are not
            // applied.
            convertView = inflater.inflate(R.layout.item_gone, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Goes through getItem, which reads the same list by position.
        String item = (String) getItem(position);

        holder.nameView.setText(item);

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        TextView nameView;
    }
}
