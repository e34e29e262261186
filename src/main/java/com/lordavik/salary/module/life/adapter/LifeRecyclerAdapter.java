/*
 * Fills the rows of a product list from LifeProductBean items on top of BaseRecyclerAdapter, whose
 * convert callback gets each LifeViewHolder with its data and position. convert loads the image,
 * sets the texts and progress, and picks colours by status. Status 2 or 3 gives a grey button, bar
 * and percent text, status 0 a light button with red text, and any other status a red button with
 * white text and a blue bar. Row views are bound through ButterKnife in LifeViewHolder.
 */
package com.lordavik.salary.module.life.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hn.xlib.widget.recycleradapter.base.BaseRecyclerAdapter;
import com.hn.xlib.widget.recycleradapter.base.BaseViewHolder;
import com.lordavik.salary.R;
import com.lordavik.salary.bean.life.LifeProductBean;
import com.lordavik.salary.util.FontUtils;
import com.lordavik.salary.view.progressbar.RoundCornerProgressBar;

import java.util.List;

/**
 * 生活产品列表的RecyclerView适配器
 */
public class LifeRecyclerAdapter extends BaseRecyclerAdapter<LifeProductBean, LifeRecyclerAdapter.LifeViewHolder> {
    public LifeRecyclerAdapter(Context context) {
        super(context, R.layout.listitem_life);
    }

    public LifeRecyclerAdapter(Context context, int layoutResId, List<LifeProductBean> data) {
        super(context, R.layout.listitem_life, data);
    }

    @Override
    protected void convert(LifeViewHolder holder, LifeProductBean data, int position) {
        // The placeholder shows while the image loads; no error image is set.
        Glide.with(context).load(data.getIndexImg()).placeholder(R.mipmap.icon_life_list).into(holder.ivProductItem);
        // Only the first row shows the top spacer, and the GONE branch resets reused rows.
        if (position == 0) {
            holder.tvTopspace.setVisibility(View.VISIBLE);
        } else {
            holder.tvTopspace.setVisibility(View.GONE);
        }

        // The label is capped: e.g. 1200 shows "≥999%" while 85 shows "85%".
        if (data.getPercent() >= 999) {
            holder.tvProgressValue.setText("≥999%");
            holder.tvProgressValue.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            holder.tvProgressValue.setText(data.getPercent() + "%");
            holder.tvProgressValue.setTextColor(context.getResources().getColor(R.color.main_color));
        }
        holder.tvContent.setText(data.minAmount);
        FontUtils.applyDefaultFont(context, holder.tvContent);

        // This runs after the percent colour is set above, so the status-based colour chosen here
        // is what the percent label ends up with.
        if (data.getStatus() == 2 || data.getStatus() == 3) {
            setMutedColor(holder.tvProgressValue);
            holder.btnProductState.setTextColor(context.getResources().getColor(R.color.white));
            holder.btnProductState.setBackgroundColor(context.getResources().getColor(R.color.tx_cc));

            holder.roundProgressbar.setColors(context.getResources().getColor(R.color.tx_cc), context.getResources().getColor(R.color.tx_cc));
        } else {
            setHighlightColor(holder.tvProgressValue);
            // Only status 0 gets the light background with red text; every other status not caught
            // above gets the red background.
            if (data.getStatus() == 0) {
                holder.btnProductState.setBackgroundColor(context.getResources().getColor(R.color.tx_ffedeb));
                holder.btnProductState.setTextColor(context.getResources().getColor(R.color.tx_ff4747));
            } else {
                holder.btnProductState.setBackgroundColor(context.getResources().getColor(R.color.tx_ff4747));
                holder.btnProductState.setTextColor(context.getResources().getColor(R.color.white));
            }
            holder.roundProgressbar.setColors(context.getResources().getColor(R.color.tx_3389ff), context.getResources().getColor(R.color.tx_62BEFF));
        }

        holder.tvName.setText(data.getName());
        holder.tvSupportNumber.setText(data.getSupportNumber());
        holder.tvCompleteAmount.setText(data.getCompleteAmount());
        holder.tvResidualDays.setText(data.getResidualDays());
        holder.btnProductState.setText(data.getStatusTip());

        // The bar gets the uncapped percent, so values the label caps at 999 still reach
        // setProgress unchanged.
        if (data.getPercent() >= 100) {
            holder.roundProgressbar.setProgress(data.getPercent());
        } else {
            holder.roundProgressbar.setProgress(data.getPercent());
        }
    }

    private void setHighlightColor(TextView textView) {
        textView.setTextColor(context.getResources().getColor(R.color.tx_166ce9));
    }

    private void setMutedColor(TextView textView) {
        textView.setTextColor(context.getResources().getColor(R.color.tx_99));
    }

    /**
     * Fields are package-private so the binding class in the same package can assign them.
     * ButterKnife.bind fills them when the holder is constructed.
     */
    public class LifeViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_topspace)
        TextView tvTopspace;
        @BindView(R.id.iv_product_item)
        ImageView ivProductItem;
        @BindView(R.id.btn_product_state)
        TextView btnProductState;
        @BindView(R.id.frame_img)
        FrameLayout frameImg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.round_progressbar)
        RoundCornerProgressBar roundProgressbar;
        @BindView(R.id.tv_progress_value)
        TextView tvProgressValue;
        @BindView(R.id.ifv_support_number)
        ImageView ifvSupportNumber;
        @BindView(R.id.tv_support_number)
        TextView tvSupportNumber;
        @BindView(R.id.ifv_complete_amount)
        ImageView ifvCompleteAmount;
        @BindView(R.id.tv_complete_amount)
        TextView tvCompleteAmount;
        @BindView(R.id.ifv_residual_days)
        ImageView ifvResidualDays;
        @BindView(R.id.tv_residual_days)
        TextView tvResidualDays;

        public LifeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
