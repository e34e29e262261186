/*
 * Feeds hotel rows to a RecyclerView through BaseRecyclerAdapter, using the view_life_item_hotel
 * layout, and convert fills each position. convert shows the gray strip only on the first row,
 * sets the name and minimum amount, applies the default font and loads the hotel image with Glide.
 * HotelViewHolder gets its fields from ButterKnife, which uses the matching generated binding
 * class.
 */
package com.lordavik.salary.module.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hn.xlib.widget.recycleradapter.base.BaseRecyclerAdapter;
import com.hn.xlib.widget.recycleradapter.base.BaseViewHolder;
import com.lordavik.salary.R;
import com.lordavik.salary.bean.life.HotelBean;
import com.lordavik.salary.util.FontUtils;

import java.util.List;

public class HotelRecyclerAdapter extends BaseRecyclerAdapter<HotelBean,HotelRecyclerAdapter.HotelViewHolder>{



    public HotelRecyclerAdapter(Context ctx) {
        super(ctx, R.layout.view_life_item_hotel);
    }

    public HotelRecyclerAdapter(Context ctx, int linearLayout, List<HotelBean> data) {
        super(ctx, R.layout.view_life_item_hotel, data);

    }

    @Override
    protected void convert(HotelViewHolder holder, HotelBean bean, int position) {
        // Holders are recycled, so grayLay must be set both ways. Otherwise a holder reused from
        // row 0 would keep its strip.
        if(position == 0){
            holder.grayLay.setVisibility(View.VISIBLE);
        }else{
            holder.grayLay.setVisibility(View.GONE);
        }

        holder.tvName.setText(bean.getName());
        holder.tvMoney.setText(bean.getMinAmount());
        FontUtils.applyDefaultFont(context, holder.tvName);
        // The placeholder shows until the image has loaded.
        Glide.with(context).load(bean.getImage()).placeholder(R.mipmap.icon_list_hotel_default).into(holder.ivIcon);
    }

    public class HotelViewHolder extends BaseViewHolder{
        @BindView(R.id.gray_lay)
        View grayLay;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_money)
        TextView tvMoney;


        public HotelViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }


    }



}
