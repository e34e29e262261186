/*
 * Lists the banks a user can choose, one row per card bean with icon, name, single and daily limit
 * texts and a bound marker. getView reuses recycled rows, loads the icon with Glide and shows the
 * marker only for bound cards. setItems swaps in a new list and redraws.
 */
package com.lordavik.salary.module.ebank.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.bean.ebank.EBankCardBean;
import com.lordavik.salary.util.ViewCache;
import com.lordavik.salary.view.IconFontView;

import java.util.ArrayList;
import java.util.List;

public class SupportBankAdapter extends BaseAdapter {
    List<EBankCardBean> items = new ArrayList<>();
    private Context context;

    public SupportBankAdapter(Context context) {
        this.context = context;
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
            convertView = View.inflate(context, R.layout.item_ebank_supportbank, null);
        }
        final ImageView icon = ViewCache.findViewCached(convertView, R.id.iv_icon);
        TextView nameView = ViewCache.findViewCached(convertView, R.id.tv_name);
        TextView limitView = ViewCache.findViewCached(convertView, R.id.tv_limit);
        TextView dayLimitView = ViewCache.findViewCached(convertView, R.id.tv_day_limit);
        IconFontView bindView = ViewCache.findViewCached(convertView, R.id.ifv_bind);

        EBankCardBean item = (EBankCardBean) getItem(position);
        // Glide loads the bean's icon into the row's ImageView, with the request tied to the
        // adapter's context.
        Glide.with(context).load(item.getIcon()).into(icon);
        nameView.setText(item.getBankName());
        limitView.setText(item.getLimitAmountTip());
        dayLimitView.setText(item.getLimitDayAmountTip());
        // Both branches set visibility because a recycled row may still carry the marker state of
        // the bank it showed before.
        if(item.isbind){
            bindView.setVisibility(View.VISIBLE);
        }else{
            bindView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setItems(List<EBankCardBean> items) {
        // Keeps the caller's list itself, not a copy, so later changes to it appear at the next
        // redraw.
        this.items = items;
        notifyDataSetChanged();
    }
}
