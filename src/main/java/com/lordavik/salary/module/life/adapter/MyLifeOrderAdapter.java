/*
 * Backs a ListView of bill-payment orders. getView inflates listitem_my_shb only when no recycled
 * row is given, attaches pay, cancel, tracking and detail click listeners, and on every call fills
 * the row from the LifeMyOrderInfo at that position. Pay and cancel taps are not handled here:
 * they post a Message to the Handler supplied by the owning screen. Tracking and detail taps start
 * activities directly. The orders list is the state everything reads; setOrders, addOrders,
 * addOrdersToFront and markCancelledByOrderNo change it and redraw, and getRowCount turns its size
 * into a page index for paging.
 */
package com.lordavik.salary.module.life.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.bean.life.LifeMyOrderInfo;
import com.lordavik.salary.module.life.ExpressRecordAct;
import com.lordavik.salary.module.life.MyLifeCardOrderDetailAct;
import com.lordavik.salary.module.life.MyLifeOrderDetailAct;
import com.lordavik.salary.util.ViewCache;
import com.lordavik.salary.view.TagClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的生活缴费列表
 */

public class MyLifeOrderAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<LifeMyOrderInfo> orders;
    /**
     * Receives the pay and cancel Messages, so it must be non-null before any such tap.
     */
    private Handler handler;

    public MyLifeOrderAdapter(Activity context, Handler handler) {
        this.activity = context;
        this.orders = new ArrayList<>();
        this.handler = handler;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Listeners are attached only when a row is first inflated, and the view is later reused
        // for other positions. For that reason they take the row index from the
        // id_adapter_item_position tag handed to TagClickListener rather than capturing position.
        // The setTag after this block refreshes that tag on every bind.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.listitem_my_shb, null);
            TextView pay = (TextView) ViewCache.findViewCached(convertView, R.id.tv_pay);
            pay.setOnClickListener(new TagClickListener(convertView, R.id.id_adapter_item_position) {
                @Override
                public void onTaggedClick(View v, int... postions) {
                    //去付款
                    Message msg = new Message();
                    // The Handler gets the order number in obj, the project id in arg1 and the
                    // project type in arg2. The cancel listener below packs the same three fields
                    // and differs only in what.
                    msg.what = 31;
                    msg.obj = orders.get(postions[0]).getOrderNo();
                    msg.arg1 = orders.get(postions[0]).getProjectId();
                    msg.arg2 = orders.get(postions[0]).getProjectType();
                    handler.sendMessage(msg);
                }
            });
            TextView tvPayCancel = (TextView) ViewCache.findViewCached(convertView, R.id.tv_pay_cancel);
            tvPayCancel.setOnClickListener(new TagClickListener(convertView, R.id.id_adapter_item_position) {
                @Override
                public void onTaggedClick(View v, int... postions) {
                    //取消订单
                    Message msg = new Message();
                    msg.what = 30;
                    msg.obj = orders.get(postions[0]).getOrderNo();
                    msg.arg1 = orders.get(postions[0]).getProjectId();
                    msg.arg2 = orders.get(postions[0]).getProjectType();
                    handler.sendMessage(msg);
                }
            });
            TextView tvExpress = (TextView) ViewCache.findViewCached(convertView, R.id.tv_express);
            tvExpress.setOnClickListener(new TagClickListener(convertView, R.id.id_adapter_item_position) {
                @Override
                public void onTaggedClick(View v, int... postions) {
                    Intent intent = new Intent(activity, ExpressRecordAct.class);
                    intent.putExtra("express_recordno", orders.get(postions[0]).getOrderNo());
                    // The numeric ids are sent as String extras built by concatenation, so the
                    // tracking screen must read all three with getStringExtra.
                    intent.putExtra("express_recordid", "" + orders.get(postions[0]).getProjectId());
                    intent.putExtra("express_recordtype", "" + orders.get(postions[0]).getProjectType());
                    activity.startActivity(intent);
                }
            });
            convertView.setOnClickListener(new TagClickListener(convertView, R.id.id_adapter_item_position) {
                @Override
                public void onTaggedClick(View v, int... postions) {
                    Intent intent = new Intent(activity, MyLifeOrderDetailAct.class);
                    // Rows whose type is 2 open the card-order detail screen. Every other type,
                    // including unexpected values, falls back to the generic detail screen. Both
                    // screens receive only the order number.
                    if (orders.get(postions[0]).getType() == 2) {
                        intent = new Intent(activity, MyLifeCardOrderDetailAct.class);
                    }
                    intent.putExtra("order_no", orders.get(postions[0]).getOrderNo());
                    activity.startActivity(intent);
                }
            });
            TextView space = (TextView) ViewCache.findViewCached(convertView, R.id.tv_space);
        }
        convertView.setTag(R.id.id_adapter_item_position, position); //设置该 item 位置

        TextView projectName = (TextView) ViewCache.findViewCached(convertView, R.id.tv_project_name);
        TextView projectStatus = (TextView) ViewCache.findViewCached(convertView, R.id.tv_project_status);
        ImageView projectIcon = (ImageView) ViewCache.findViewCached(convertView, R.id.iv_project_img);
        TextView projectProduct = (TextView) ViewCache.findViewCached(convertView, R.id.tv_product_name);
        TextView projectPay = (TextView) ViewCache.findViewCached(convertView, R.id.tv_project_pay);
        RelativeLayout rlExpress = (RelativeLayout) ViewCache.findViewCached(convertView, R.id.relative_express);
        RelativeLayout rlPay = (RelativeLayout) ViewCache.findViewCached(convertView, R.id.relative_pay);
        LinearLayout llWaitpay = (LinearLayout) ViewCache.findViewCached(convertView, R.id.linear_waitpay);
        TextView projectStatusTips = (TextView) ViewCache.findViewCached(convertView, R.id.tv_project_status_tips);
        LifeMyOrderInfo info = orders.get(position);
        projectName.setText(info.getProjectName());
        projectProduct.setText(info.getItemName());
        projectStatus.setText(info.getStatusTip());
        projectPay.setText(info.getSupportAmount());
        projectStatusTips.setText(info.getProjectStatusTip());
        // Each branch sets visibility explicitly because a recycled view keeps whatever the
        // previous order left. Status 1 shows relative_pay, status 4 shows relative_express, and
        // any other status hides the whole linear_waitpay block.
        if ("1".equals(info.getStatus())) {
            llWaitpay.setVisibility(View.VISIBLE);
            rlPay.setVisibility(View.VISIBLE);
            rlExpress.setVisibility(View.GONE);
        } else if ("4".equals(info.getStatus())) {
            llWaitpay.setVisibility(View.VISIBLE);
            rlPay.setVisibility(View.GONE);
            rlExpress.setVisibility(View.VISIBLE);
        } else {
            llWaitpay.setVisibility(View.GONE);
        }
        // Status 6, the value markCancelledByOrderNo writes, is drawn in tx_9b; all other statuses
        // use main_color.
        if ("6".equals(info.getStatus())) {
            projectStatus.setTextColor(activity.getResources().getColor(R.color.tx_9b));
        } else {
            projectStatus.setTextColor(activity.getResources().getColor(R.color.main_color));
        }
        if ("1".equals(info.getProjectStatus())) {
            projectStatusTips.setBackground(activity.getResources().getDrawable(R.drawable.btn_myorder_status_tips_red));
        } else {
            projectStatusTips.setBackground(activity.getResources().getDrawable(R.drawable.btn_myorder_status_tips));
        }
        Glide.with(activity).load(info.getImage()).placeholder(R.mipmap.default_img).into(projectIcon);
        return convertView;
    }

    public List<LifeMyOrderInfo> getOrders() {
        if (orders == null) {
            orders = new ArrayList<>();
        }
        return orders;
    }

    /**
     * Replaces the contents in place, so the list object returned by getOrders stays the same one.
     * Passing that very list clears it before copying and leaves the adapter empty. A null
     * argument throws NullPointerException from addAll.
     */
    public void setOrders(List<LifeMyOrderInfo> orders) {
        if (this.orders == null) {
            this.orders = new ArrayList<>();
        }
        this.orders.clear();
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    /**
     * 添加数据，在末尾追加
     */
    public void addOrders(List<LifeMyOrderInfo> newOrders) {
        if (this.orders == null) {
            this.orders = new ArrayList<>();
        }
        this.orders.addAll(newOrders);
        notifyDataSetChanged();
    }

    /**
     * 将数据添加到列表最前端
     */
    public void addOrdersToFront(List<LifeMyOrderInfo> followInfos) {
        if (this.orders == null) {
            this.orders = new ArrayList<>();
        }
        // Inserts the whole batch at index 0 and keeps its internal order, so adding [C,D] to
        // [A,B] gives [C,D,A,B].
        this.orders.addAll(0, followInfos);
        notifyDataSetChanged();
    }

    /**
     * 取消生活缴费订单
     */
    public void markCancelledByOrderNo(String orderNo) {
        // This is a linear search. Only the first order with an equal number is changed, and
        // nothing is redrawn when no order matches. Every stored order number must be non-null,
        // since equals is called on it.
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).getOrderNo().equals(orderNo)) {
                orders.get(i).setStatus("6");
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * 起始值加上已加载数据所占的页数
     */
    public int getRowCount(int row, int pageNum) {
        // Rounds the loaded count up to whole pages and adds that to row. With 25 orders and
        // pageNum 10, 25 % 10 is 5, so the count is 2 + 1 = 3 pages, and row 1 gives 4. An empty
        // list returns row unchanged. pageNum must be positive, because 0 makes the modulo throw
        // ArithmeticException.
        int count = orders.size();
        return row + (count % pageNum == 0 ? (count / pageNum) : (count / pageNum + 1));
    }
}
