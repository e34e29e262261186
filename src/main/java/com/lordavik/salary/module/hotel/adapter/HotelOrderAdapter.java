/*
 * Shows hotel orders in a ListView and opens an order's detail page in WebViewAct when its row is
 * tapped. The adapter keeps its own list: setOrders replaces the contents, addOrders appends
 * another page, and both refresh the view. getView rebinds a recycled row to whichever order now
 * sits at its position. computePageSlots adds the number of pages the held orders fill to a given
 * page value.
 */
package com.lordavik.salary.module.hotel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.life.HotelOrderBean;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HotelOrderAdapter extends BaseAdapter {

    private Activity activity;

    private List<HotelOrderBean> orders;

    private class ViewHolder {
        TextView hotelName;
        TextView stateTips;
        TextView itemName;
        TextView dateTips;
        TextView quantityTips;
        TextView dayTips;
        TextView totalAmount;
    }

    public HotelOrderAdapter(Activity activity) {
        this.activity = activity;
        orders = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The first time a row is drawn, its views are looked up once and kept in the tag, so
        // later reuse skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.view_hotel_order_item, null);
            holder.hotelName = (TextView) convertView.findViewById(R.id.tv_hotel_name);
            holder.stateTips = (TextView) convertView.findViewById(R.id.tv_state_tips);
            holder.itemName = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.dateTips = (TextView) convertView.findViewById(R.id.tv_date_tips);
            holder.quantityTips = (TextView) convertView.findViewById(R.id.tv_quantity_tips);
            holder.dayTips = (TextView) convertView.findViewById(R.id.tv_day_tips);
            holder.totalAmount = (TextView) convertView.findViewById(R.id.tv_total_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HotelOrderBean order = (HotelOrderBean) getItem(position);
        holder.hotelName.setText(order.getHotelName());
        holder.stateTips.setText(order.getStatusTip());
        holder.itemName.setText(order.getItemName());
        holder.dateTips.setText(order.getDateTips());
        holder.quantityTips.setText(order.getQuantityTips());
        holder.dayTips.setText(order.getDayTips());
        holder.totalAmount.setText(order.getTotalAmount());
        // Status 6 draws the status text in tx_9b and every other status in main_color. Both
        // branches set a color because a recycled row keeps the last one.
        if(order.getStatus() == 6){
            holder.stateTips.setTextColor(activity.getResources().getColor(R.color.tx_9b));
        }else{
            holder.stateTips.setTextColor(activity.getResources().getColor(R.color.main_color));
        }
        // The listener is replaced on each bind, so a recycled row opens the order now at its
        // position, not the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(order);
            }
        });
        return convertView;
    }

    /**
     * 初次加载数据
     *
     * @param orders
     */
    public void setOrders(List<HotelOrderBean> orders) {
        // A null or empty list returns early, so the previous orders stay on screen rather than
        // being cleared.
        if (orders == null || orders.size() <= 0) {
            return;
        }

        this.orders.clear();
        this.orders.addAll(orders);

        notifyDataSetChanged();
    }

    public void addOrders(List<HotelOrderBean> orders) {

        // A null or empty page is neither logged nor refreshed.
        if(orders != null && !orders.isEmpty()) {
            this.orders.addAll(orders);
            LogUtil.prepareLogFile(this +" 添加数据"+orders.size());
            notifyDataSetChanged();
        }
    }

    /**
     * 计算显示分页
     *
     * @param page
     * @param rp
     * @return
     */
    public int computePageSlots(int page, int rp) {
        int count = orders.size();
        // Rounds up: 25 orders with rp 10 give 2 full pages plus 1 partial page, so total is 3 and
        // page 1 returns 4. An rp of 0 throws ArithmeticException from the modulo.
        int total = count % rp == 0 ? count / rp : (count / rp) + 1;
        return page + total;
    }

    private void openDetail(HotelOrderBean order) {
        // An order without a detail URL does nothing when tapped.
        if (StringUtils.isEmpty(order.getDetail())) {
            return;
        }
        Intent intent = new Intent(activity, WebViewAct.class);
        Bundle bundle = new Bundle();
        // The whole order goes into the bundle as a Serializable, so HotelOrderBean has to stay
        // serializable for this call to compile.
        bundle.putSerializable("bean", order);
        bundle.putString("url", order.getDetail());
        bundle.putString("title", order.getHotelName());
        bundle.putBoolean("tomylcb", true);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
