/*
 * Displays HomeFinancing rows in a recycler: BaseRecyclerAdapter gets the
 * item_home_financing_special layout and, optionally, an initial list. convert fills one
 * FinancingViewHolder for each item and position. The holder obtains its views through ButterKnife
 * binding when it is built, so convert only sets text, colours and visibility. The gray layer,
 * status tag, signed profit and range follow the same rules as FinancingListAdapter.getView, while
 * the minimum amount number here comes from the describe text.
 */
package com.lordavik.salary.module.financing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hn.xlib.widget.recycleradapter.base.BaseRecyclerAdapter;
import com.hn.xlib.widget.recycleradapter.base.BaseViewHolder;
import com.lordavik.salary.R;
import com.lordavik.salary.module.home.entity.HomeFinancing;
import com.lordavik.salary.util.FontUtils;
import com.lordavik.salary.util.StringUtils;

import java.util.List;

public class FinancingRecyclerAdapter extends BaseRecyclerAdapter<HomeFinancing, FinancingRecyclerAdapter.FinancingViewHolder> {

    public FinancingRecyclerAdapter(Context context) {
        super(context, R.layout.item_home_financing_special);
    }

    /**
     * Passes the layout and the initial list to BaseRecyclerAdapter.
     */
    public FinancingRecyclerAdapter(Context context, List<HomeFinancing> homeFinancings) {
        super(context, R.layout.item_home_financing_special, homeFinancings);
    }

    @Override
    protected void convert(FinancingViewHolder h, final HomeFinancing item, int position) {
        // Only position 0 shows the gray layer; the else branch resets it for holders recycled
        // from the first position.
        if (position == 0) {
            h.grayLay.setVisibility(View.VISIBLE);
        } else {
            h.grayLay.setVisibility(View.GONE);
        }
        h.tvName.setText(item.getName());
        // Statuses 1 and 2 show the description in the tag with different text colours and
        // backgrounds and hide the state image; status 3 hides the tag and shows the image.
        switch (item.getStatus()) {
            case 1:
                h.tvTag.setVisibility(View.VISIBLE);
                h.tvTag.setText(item.getStatusDescribe());
                h.tvTag.setTextColor(context.getResources().getColor(R.color.tx_ff4747));
                h.tvTag.setBackgroundResource(R.drawable.shape_bg_border_red_no_corneer);
                h.ifvLcbProductState.setVisibility(View.INVISIBLE);
                break;
            case 2:
                h.tvTag.setVisibility(View.VISIBLE);
                h.tvTag.setText(item.getStatusDescribe());
                h.tvTag.setTextColor(context.getResources().getColor(R.color.white));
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
        // For "+6.5" the '+' is at index 0, so the sign view shows "+" and the data shows "6.5" in
        // tx_ff4747. A '-' does the same in tx_1fcc97. Text with neither sign is shown whole, with
        // the sign view gone.
        if (profit != null) {
            if (profit.contains("-")) {
                h.tvOneId.setVisibility(View.VISIBLE);
                h.tvOneId.setText("-");
                h.tvOneId.setTextColor(context.getResources().getColor(R.color.tx_1fcc97));
                h.tvOneData.setTextColor(context.getResources().getColor(R.color.tx_1fcc97));
                h.tvOneDataUnit.setTextColor(context.getResources().getColor(R.color.tx_1fcc97));
                int startIndex = profit.indexOf("-");
                h.tvOneData.setText(profit.substring(startIndex + 1));
            } else if (profit.contains("+")) {
                h.tvOneId.setVisibility(View.VISIBLE);
                h.tvOneId.setText("+");
                h.tvOneId.setTextColor(context.getResources().getColor(R.color.tx_ff4747));
                h.tvOneData.setTextColor(context.getResources().getColor(R.color.tx_ff4747));
                h.tvOneDataUnit.setTextColor(context.getResources().getColor(R.color.tx_ff4747));
                int startIndex = profit.indexOf("+");
                h.tvOneData.setText(profit.substring(startIndex + 1));
            } else {
                h.tvOneId.setVisibility(View.GONE);
                h.tvOneData.setTextColor(context.getResources().getColor(R.color.tx_ff4747));
                h.tvOneDataUnit.setTextColor(context.getResources().getColor(R.color.tx_ff4747));
                h.tvOneData.setText(item.getProfit());
            }
            FontUtils.applyDefaultFont(context, h.tvOneData);
        } else {
            // A null profit empties the data and hides the sign view.
            h.tvOneId.setVisibility(View.GONE);
            h.tvOneData.setText("");
        }
        // The range and minimum amount fields are updated whatever the profit, so a recycled
        // row never keeps the previous item's values or visibility.
        String strRange = item.getRange();

        // TextUtils.isEmpty treats both null and "" as empty; INVISIBLE keeps the views' space in
        // the row.
        if (TextUtils.isEmpty(strRange)) {
            h.tvTwoData.setVisibility(View.INVISIBLE);
            h.tvTwoDataUnit.setVisibility(View.INVISIBLE);
        } else {
            h.tvTwoData.setVisibility(View.VISIBLE);
            h.tvTwoDataUnit.setVisibility(View.VISIBLE);
            FontUtils.applyDefaultFont(context, h.tvTwoData);
            h.tvTwoData.setText(StringUtils.getNumberPart(strRange));
            h.tvTwoDataUnit.setText(StringUtils.getUnitPart(strRange));
        }

        String miniAmountDescribe = item.getMiniAmountDescribe();
        if (TextUtils.isEmpty(miniAmountDescribe)) {
            h.tvTwoTitle.setVisibility(View.INVISIBLE);
            h.tvTwoTitleUnit.setVisibility(View.INVISIBLE);
        } else {
            h.tvTwoTitle.setVisibility(View.VISIBLE);
            h.tvTwoTitleUnit.setVisibility(View.VISIBLE);
            FontUtils.applyDefaultFont(context, h.tvTwoTitle);
            // Both the number and the unit come from the describe string; the unit is read after 起
            // is appended.
            h.tvTwoTitle.setText(StringUtils.getNumberPart(miniAmountDescribe));
            h.tvTwoTitleUnit.setText(StringUtils.getUnitPart(miniAmountDescribe + "起"));
        }
    }


    public class FinancingViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_tag)
        TextView tvTag;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_one_id)
        TextView tvOneId;
        @BindView(R.id.tv_one_data)
        TextView tvOneData;
        @BindView(R.id.tv_one_data_unit)
        TextView tvOneDataUnit;
        @BindView(R.id.tv_one_title)
        TextView tvOneTitle;
        @BindView(R.id.tv_two_data)
        TextView tvTwoData;
        @BindView(R.id.tv_two_data_unit)
        TextView tvTwoDataUnit;
        @BindView(R.id.tv_two_title)
        TextView tvTwoTitle;
        @BindView(R.id.tv_two_title_unit)
        TextView tvTwoTitleUnit;
        @BindView(R.id.ifv_lcb_product_state)
        ImageView ifvLcbProductState;
        @BindView(R.id.lay_financing)
        LinearLayout layFinancing;
        @BindView(R.id.gray_lay)
        View grayLay;

        public FinancingViewHolder(View itemView) {
            super(itemView);
            // Binding runs here, before convert can touch any field, and throws if the row lacks
            // one of the bound ids.
            ButterKnife.bind(this, itemView);
        }
    }


}
