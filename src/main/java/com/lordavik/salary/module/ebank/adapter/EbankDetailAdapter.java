/*
 * Shows transfer detail entries as title and value pairs in a list. getView inflates a row only
 * when none is recycled and keeps its two text views in a ViewHolder stored as the row's tag, so
 * recycled rows skip the lookups. setItems copies the given entries into the adapter's own list.
 */
package com.lordavik.salary.module.ebank.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.ebank.EbankTransferDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行转账明细条目适配器
 */
public class EbankDetailAdapter extends BaseAdapter {
    private List<EbankTransferDetailBean.Items> items;
    private Activity activity;

    public EbankDetailAdapter(Activity context) {
        this.activity = context;
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.listitem_ebank_detail, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            // The holder saved here is read back from the tag whenever this row is reused.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EbankTransferDetailBean.Items item = (EbankTransferDetailBean.Items) getItem(position);
        holder.titleView.setText(item.getTitle());
        holder.contentView.setText(item.getValue());
        return convertView;
    }

    private class ViewHolder {
        TextView titleView;
        TextView contentView;
    }

    public void setItems(List<EbankTransferDetailBean.Items> items) {
        // A null or empty list is ignored, leaving the shown entries as they were; otherwise the
        // contents are copied, not the list reference.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }
}
