/*
 * Backs a list of FundDetailInfo rows, each showing its title and its value passed through
 * FormatUtil.centsToYuanText. The constructor keeps the caller's list by reference, and getCount,
 * getItem and getView all index into it, so a position is a list index and also the item id. Each
 * inflated row caches its child views in an AssetHolder stored as the view tag. The value colour
 * depends on the item's type, and the last row hides its divider.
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
import com.lordavik.salary.bean.fund.FundDetailInfo;
import com.lordavik.salary.util.FormatUtil;

import java.util.List;

/** 
 * 文件名：FundAssetDetailAdapter<br/>
 * 功能：资产明细列表adapter<br/>
 */
public class FundAssetDetailAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<FundDetailInfo> items;
    /**
     * Points at the holder of the row currently being bound. getView reassigns it on every call,
     * so nothing relies on its value between calls.
     */
    private AssetHolder holder;

    public FundAssetDetailAdapter(Activity activity, List<FundDetailInfo> items) {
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
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // three views are looked up once and stored in the tag. Recycled rows read the holder back
        // and skip the lookups.
        if(null == convertView){
            holder = new AssetHolder();
            convertView = inflater.inflate(R.layout.listitem_fund_asset_detail, null,false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_asset_name);
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_asset_value);
            holder.dividerView = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        }else{
            holder = (AssetHolder) convertView.getTag();
        }
        FundDetailInfo item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.valueView.setText(FormatUtil.centsToYuanText(item.getValue()));
        // Type 2 gets colour tx_99 and every other type gets tx_33. Both branches set a colour
        // because a recycled row would otherwise keep the colour of the item it showed before.
        if (item.getType() == 2) {
            holder.valueView.setTextColor(context.getResources().getColor(R.color.tx_99));
        } else {
            holder.valueView.setTextColor(context.getResources().getColor(R.color.tx_33));
        }
        // Only the final row hides its divider; with 5 items, position 4 hides it. The else branch
        // shows the divider again because a reused view may have been the last row earlier.
        if (position == getCount()-1) {
            holder.dividerView.setVisibility(View.GONE);
        }else{
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class AssetHolder{
        TextView titleView;
        TextView valueView;
        View dividerView;
    }
}
