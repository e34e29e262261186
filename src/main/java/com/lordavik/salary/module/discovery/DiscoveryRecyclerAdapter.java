/*
 * Binds discovery items into rows below an optional header, showing title, supplier, release time,
 * two images, a read count and like, comment and share controls whose visibility follows each
 * item's flags. formatCount shortens large counts. Clicks on the comment, like and share areas are
 * registered per row so the fragment's child click listener can tell them apart by view id.
 * updateLike writes a new like count and liked flag into the item with a given id and then redraws
 * the list.
 */
package com.lordavik.salary.module.discovery;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hn.xlib.widget.XIconFontView;
import com.hn.xlib.widget.recycleradapter.base.HeaderRecyclerAdapter;
import com.hn.xlib.widget.recycleradapter.base.HeaderViewHolder;
import com.lordavik.salary.R;
import com.lordavik.salary.bean.discovery.DiscoveryInforBean;

import java.util.List;

public class DiscoveryRecyclerAdapter extends HeaderRecyclerAdapter<DiscoveryInforBean, DiscoveryRecyclerAdapter.DiscoveryViewHolder> {
    public DiscoveryRecyclerAdapter(Context context) {
        // Items start empty; the fragment fills them through replaceAll and addAll.
        super(context, R.layout.item_discovery_infor);
    }

    public DiscoveryRecyclerAdapter(Context context, int res, List<DiscoveryInforBean> data) {
        super(context, R.layout.item_discovery_infor, data);
    }

    @Override
    protected void convert(DiscoveryViewHolder holder, DiscoveryInforBean data, int position) {
        holder.tvName.setText(data.getTitle());
        holder.tvProvider.setText(data.getSupplier());
        holder.tvTime.setText(data.getReleaseAt());

        // Placeholders show while the thumbnail and supplier icon load.
        Glide.with(context).load(data.getThumbnail()).placeholder(R.mipmap.image_information_none).into(holder.ivIcon);
        Glide.with(context).load(data.getSupplierIcon()).placeholder(R.mipmap.image_logo).into(holder.ivProvider);

        // The share area is always visible; only the icon inside it is hidden below when sharing
        // is disabled.
        holder.linearShare.setVisibility(View.VISIBLE);
        // Example: 25000 reads display as 2万+人阅读.
        String readStr = formatCount(data.getReadingQuantity()) + "人阅读";
        holder.tvReadcount.setText(readStr);
        if (data.getLike().enabled) {
            holder.linearLike.setVisibility(View.VISIBLE);
        } else {
            holder.linearLike.setVisibility(View.GONE);
        }

        if (data.getLike().liked) {
            holder.xifvLike.setText(R.string.iconfont_like02);
            holder.xifvLike.setTextColor(context.getResources().getColor(R.color.tx_red));
        } else {
            holder.xifvLike.setText(R.string.iconfont_like01);
            holder.xifvLike.setTextColor(context.getResources().getColor(R.color.tx_9b));
        }

        // A zero count hides the number with INVISIBLE, which keeps its space in the layout.
        if (data.getLike().quantity > 0) {
            holder.tvLike.setVisibility(View.VISIBLE);
            holder.tvLike.setText("" + formatCount(data.getLike().quantity));
        } else {
            holder.tvLike.setVisibility(View.INVISIBLE);
        }

        if (data.getComment().enabled) {
            holder.linearComment.setVisibility(View.VISIBLE);
        } else {
            holder.linearComment.setVisibility(View.GONE);
        }

        // With no comments the count shows as empty text rather than 0.
        if (data.getComment().quantity > 0) {
            holder.tvComment.setText("" + formatCount(data.getComment().quantity));
        } else {
            holder.tvComment.setText("");
        }

        if (data.getShare().enabled) {
            holder.xifvShare.setVisibility(View.VISIBLE);
        } else {
            holder.xifvShare.setVisibility(View.GONE);
        }

        // The fragment's child click listener switches on these three ids.
        holder.addClickListener(R.id.linear_comment)
                .addClickListener(R.id.linear_like)
                .addClickListener(R.id.xifv_share);
    }

    /**
     * The constructor binds the views with ButterKnife.
     */
    public class DiscoveryViewHolder extends HeaderViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.linear_comment)
        LinearLayout linearComment;
        @BindView(R.id.xifv_like)
        XIconFontView xifvLike;
        @BindView(R.id.tv_like)
        TextView tvLike;
        @BindView(R.id.linear_like)
        LinearLayout linearLike;
        @BindView(R.id.xifv_share)
        XIconFontView xifvShare;
        @BindView(R.id.linear_share)
        LinearLayout linearShare;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.iv_provider)
        ImageView ivProvider;
        @BindView(R.id.tv_provider)
        TextView tvProvider;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_readcount)
        TextView tvReadcount;
        @BindView(R.id.relative_provider)
        RelativeLayout relativeProvider;

        public DiscoveryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Shortens counts with the 万 (ten thousand) unit. Counts of 100000 or more give 10万+, and
     * counts from 10001 to 99999 give whole ten-thousands plus a plus sign (25000 gives 2万+, 10001
     * gives 1万+). Exactly 10000 gives 1万, and smaller counts, negatives included, print as they
     * are.
     */
    private String formatCount(int count) {
        String change = "";
        if (count >= 100000) {
            change = "10万+";
        } else if (count < 100000 && count > 10000) {
            int left = count / 10000;
            change = left + "万+";
        } else if (count == 10000) {
            change = "1万";
        } else {
            change = "" + count;
        }

        return change;
    }

    /**
     * 点赞后刷新列表子项
     */
    public void updateLike(String needUpdateId, int newCount, boolean newLiked) {
        // Stops at the first item with the given id and changes only that one; the whole list is
        // redrawn even when no id matches.
        for (DiscoveryInforBean entity : dataList) {
            if (entity.getId().equals(needUpdateId)) {
                DiscoveryInforBean.IconAttr like = entity.getLike();
                like.quantity = newCount;
                like.liked = newLiked;

                entity.setLike(like);
                break;
            }
        }
        notifyDataSetChanged();
    }
}
