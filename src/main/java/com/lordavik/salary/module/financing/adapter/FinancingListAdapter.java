/*
 * Backs a ListView of financing products. Callers fill it with setItems or extend it with
 * appendItems, and both call notifyDataSetChanged so the list redraws. getView inflates
 * item_home_financing_special once per row, caches its child views in an ItemViewHolder stored as
 * the view tag, and fills name, status tag, signed profit, range and minimum amount from the
 * HomeFinancing at that position. Tapping a row calls openDetail, which opens WebViewAct with the
 * item and its detail URL.
 */
package com.lordavik.salary.module.financing.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.home.entity.HomeFinancing;
import com.lordavik.salary.util.FontUtils;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FinancingListAdapter extends BaseAdapter {

    /**
     * Used as the inflation context, for colour resources and fonts, and to start the detail
     * screen.
     */
    private Activity activity;
    /**
     * Created empty in the constructor; setItems and appendItems copy the caller's entries into it
     * rather than keeping the caller's list.
     */
    private List<HomeFinancing> items;


    public FinancingListAdapter(Activity activity) {
        this.activity = activity;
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
    public View getView(int i, View view, ViewGroup viewGroup) {

        ItemViewHolder h = null;
        // A null view means there is no row to recycle, so the layout is inflated and each child
        // is looked up once and kept in the holder tag; otherwise the holder comes back from the
        // tag.
        if (view == null) {
            h = new ItemViewHolder();
            view = View.inflate(activity, R.layout.item_home_financing_special, null);
            h.tvTag = (TextView) view.findViewById(R.id.tv_tag);
            h.tvName = (TextView) view.findViewById(R.id.tv_name);
            h.tvOneId = (TextView) view.findViewById(R.id.tv_one_id);
            h.tvOneData = (TextView) view.findViewById(R.id.tv_one_data);
            h.tvOneDataUnit = (TextView) view.findViewById(R.id.tv_one_data_unit);
            h.tvOneTitle = (TextView) view.findViewById(R.id.tv_one_title);
            h.tvTwoData = (TextView) view.findViewById(R.id.tv_two_data);
            h.tvTwoDataUnit = (TextView) view.findViewById(R.id.tv_two_data_unit);
            h.tvTwoTitle = (TextView) view.findViewById(R.id.tv_two_title);
            h.tvTwoTitleUnit = (TextView) view.findViewById(R.id.tv_two_title_unit);
            h.ifvLcbProductState = (ImageView) view.findViewById(R.id.ifv_lcb_product_state);
            h.grayLay = view.findViewById(R.id.gray_lay);
            view.setTag(h);
        } else {
            h = (ItemViewHolder) view.getTag();
        }

        // Only the first row shows the gray layer; the else branch resets it to GONE because a
        // view may be recycled from position 0.
        if (i == 0) {
            h.grayLay.setVisibility(View.VISIBLE);
        } else {
            h.grayLay.setVisibility(View.GONE);
        }

        final HomeFinancing item = (HomeFinancing) getItem(i);
        h.tvName.setText(item.getName());
        // Statuses 1 and 2 show the status description in the tag and hide the state image: status
        // 1 uses tx_ff4747 text on the bordered background, status 2 uses white text on the filled
        // background. Status 3 hides the tag and shows the image instead.
        switch (item.getStatus()) {
            case 1:
                h.tvTag.setVisibility(View.VISIBLE);
                h.tvTag.setText(item.getStatusDescribe());
                h.tvTag.setTextColor(activity.getResources().getColor(R.color.tx_ff4747));
                h.tvTag.setBackgroundResource(R.drawable.shape_bg_border_red_no_corneer);
                h.ifvLcbProductState.setVisibility(View.INVISIBLE);
                break;
            case 2:
                h.tvTag.setVisibility(View.VISIBLE);
                h.tvTag.setText(item.getStatusDescribe());
                h.tvTag.setTextColor(activity.getResources().getColor(R.color.white));
                h.tvTag.setBackgroundResource(R.drawable.shape_rounded_rectangle_red_no_corner);
                h.ifvLcbProductState.setVisibility(View.INVISIBLE);
                break;
            case 3:
                h.tvTag.setVisibility(View.GONE);
                h.ifvLcbProductState.setVisibility(View.VISIBLE);
                break;
        }
        h.tvOneTitle.setText(item.getAppointAnnualProfitRateTitle());
        String profit = item.getProfit();
        // The sign is split from the digits into tvOneId. For "-3.20" the first '-' is at index 0,
        // so tvOneId shows "-" and tvOneData shows "3.20", all in tx_1fcc97; "+3.20" gives "+" and
        // "3.20" in tx_ff4747. Because contains and indexOf are used, any text before the sign is
        // dropped as well.
        if (profit != null) {
            if (profit.contains("-")) {
                h.tvOneId.setVisibility(View.VISIBLE);
                h.tvOneId.setText("-");
                h.tvOneId.setTextColor(activity.getResources().getColor(R.color.tx_1fcc97));
                h.tvOneData.setTextColor(activity.getResources().getColor(R.color.tx_1fcc97));
                h.tvOneDataUnit.setTextColor(activity.getResources().getColor(R.color.tx_1fcc97));
                int startIndex = profit.indexOf("-");
                h.tvOneData.setText(profit.substring(startIndex + 1));
            } else if (profit.contains("+")) {
                h.tvOneId.setVisibility(View.VISIBLE);
                h.tvOneId.setText("+");
                h.tvOneId.setTextColor(activity.getResources().getColor(R.color.tx_ff4747));
                h.tvOneData.setTextColor(activity.getResources().getColor(R.color.tx_ff4747));
                h.tvOneDataUnit.setTextColor(activity.getResources().getColor(R.color.tx_ff4747));
                int startIndex = profit.indexOf("+");
                h.tvOneData.setText(profit.substring(startIndex + 1));
            } else {
                h.tvOneId.setVisibility(View.GONE);
                h.tvOneData.setTextColor(activity.getResources().getColor(R.color.tx_ff4747));
                h.tvOneDataUnit.setTextColor(activity.getResources().getColor(R.color.tx_ff4747));
                h.tvOneData.setText(item.getProfit());
            }

            FontUtils.applyDefaultFont(activity, h.tvOneData);
        } else {
            // A null profit empties the number and hides the sign view.
            h.tvOneId.setVisibility(View.GONE);
            h.tvOneData.setText("");
        }


        String strRange = item.getRange();

        // INVISIBLE rather than GONE keeps the space these views take, so the row layout does not
        // shift when an item has no range.
        if (StringUtils.isEmpty(strRange)) {
            h.tvTwoData.setVisibility(View.INVISIBLE);
            h.tvTwoDataUnit.setVisibility(View.INVISIBLE);
        } else {
            h.tvTwoData.setVisibility(View.VISIBLE);
            h.tvTwoDataUnit.setVisibility(View.VISIBLE);

            FontUtils.applyDefaultFont(activity, h.tvTwoData);
            // StringUtils splits the range string into its numeric part and its unit part, which
            // go to separate views.
            h.tvTwoData.setText(StringUtils.getNumberPart(strRange));
            h.tvTwoDataUnit.setText(StringUtils.getUnitPart(strRange));

        }

        String mMiniAmountDescribe = item.getMiniAmountDescribe();
        if (StringUtils.isEmpty(mMiniAmountDescribe)) {
            h.tvTwoTitle.setVisibility(View.INVISIBLE);
            h.tvTwoTitleUnit.setVisibility(View.INVISIBLE);
        } else {
            h.tvTwoTitle.setVisibility(View.VISIBLE);
            h.tvTwoTitleUnit.setVisibility(View.VISIBLE);
            FontUtils.applyDefaultFont(activity, h.tvTwoTitle);
            // The number is getMiniAmount concatenated with an empty string; only the unit is
            // taken from the describe text, with 起 appended before extraction.
            h.tvTwoTitle.setText(item.getMiniAmount() + "");
            h.tvTwoTitleUnit.setText(StringUtils.getUnitPart(mMiniAmountDescribe + "起"));
        }

        // A new listener is set on every bind, so a recycled row always opens the item it
        // currently shows; item is final so the listener can capture it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(item);
            }
        });

        return view;
    }

    /**
     * Replaces the contents only when the new list is non-empty; null or empty input leaves the
     * current rows in place and skips the redraw.
     */
    public void setItems(List<HomeFinancing> items) {
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds to the end of the list and ignores null or empty input. Each non-empty append is also
     * passed to LogUtil with this adapter's toString and the count added.
     */
    public void appendItems(List<HomeFinancing> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
            LogUtil.prepareLogFile(this + " 添加数据" + items.size());
            notifyDataSetChanged();
        }
    }

    public int size() {
        return items.size();
    }

    /**
     * 计算多列adapter对齐行数
     */
    public int getRowAlignedCount(int position, int col) {
        // Rounds size / col up and adds the result to position. For example, 5 items in 2 columns
        // gives 2 remainder 1, so 3 rows and a result of position + 3. A col of 0 throws
        // ArithmeticException.
        int size = items.size();
        int rows = size % col == 0 ? size / col : size / col + 1;
        return position + rows;
    }

    /**
     * Holds each row's child views, found once at inflation and reused through the view tag.
     */
    private class ItemViewHolder {

        TextView tvTag; //产品状态
        TextView tvName;//理财名称
        TextView tvOneId;//标识
        TextView tvOneData;//一个数据
        TextView tvOneDataUnit;//一个数据单位
        TextView tvOneTitle;//一个标题
        TextView tvTwoData;//两个数据
        TextView tvTwoDataUnit;//两个数据单位
        TextView tvTwoTitle;//两个标题
        TextView tvTwoTitleUnit;//两个标题
        ImageView ifvLcbProductState;
        View grayLay;

    }

    private void openDetail(final HomeFinancing item) {
        // The intent is built with the application context but started from the activity. The
        // bundle carries the whole item under "bean", its detail URL and name under "url" and
        // "title", and "tomylcb" set true. After the start, the application's start time is set to
        // -1.
        Intent intent = new Intent(SalaryApplication.getInstance(), WebViewAct.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", item);
        bundle.putString("url", item.getDetailUrl());
        bundle.putString("title", item.getName());
        bundle.putBoolean("tomylcb", true);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        SalaryApplication.getInstance().setStartTime(-1L);
    }

}
