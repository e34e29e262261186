/*
 * Shows a list of FundContentBean.Content entries, one row per entry with its title and value in
 * two text views. The caller's list is held by reference and indexed directly, so position, list
 * index and item id are the same number. Each inflated row keeps a FeatureHolder in its tag so
 * that recycled rows skip the view lookups.
 */
package com.lordavik.salary.module.fund.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.fund.FundContentBean;

import java.util.List;

/** 
 * 文件名：FundFeatureAdapter<br/>
 * 功能：基金特点列表adapter<br/>
 */
public class FundFeatureAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<FundContentBean.Content> items;
    /**
     * Reassigned on each getView call to the holder of the row being bound; it carries no state
     * between calls.
     */
    private FeatureHolder holder;

    public FundFeatureAdapter(Activity activity, List<FundContentBean.Content> items) {
        this.context = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The layout is inflated without attaching it to a parent, and the two text views are
        // looked up only when a new row is created. A recycled row gets its holder back from the
        // tag.
        if(null == convertView){
            holder = new FeatureHolder();
            convertView = inflater.inflate(R.layout.view_fund_feature_item, null,false);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            holder.contentView = (TextView) convertView.findViewById(R.id.content_tv);
            convertView.setTag(holder);
        }else{
            holder = (FeatureHolder) convertView.getTag();
        }
        FundContentBean.Content item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.contentView.setText(item.getValue());
        return convertView;
    }

    class FeatureHolder {
        TextView titleView;
        TextView contentView;
    }
}
