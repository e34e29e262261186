/*
 * Binds HomeShortcut items into cells with a name, an icon and an optional bubble label. convert
 * colours the name grey for the "wait more" entry and dark otherwise. It loads the icon through
 * Glide when an image address is present and shows the bubble when StringUtils.shouldShowBubble
 * agrees. It then moves the bubble's right margin according to the length of its title.
 * createItemView inflates a fixed cell layout with a negative 8dp bottom margin. Icon clicks go to
 * the listener from setListener, along with the item and its position.
 */
package com.lordavik.salary.module.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hn.xlib.widget.util.DimenUtil;
import com.hn.xlib.widget.recycleradapter.quick.XBaseQuickAdapter;
import com.hn.xlib.widget.recycleradapter.quick.XBaseViewHolder;
import com.lordavik.salary.R;
import com.lordavik.salary.module.home.entity.HomeShortcut;
import com.lordavik.salary.util.StringUtils;

import java.util.List;

public class ShortcutAdapter extends XBaseQuickAdapter<HomeShortcut,XBaseViewHolder> {

    private OnShortcutClickListener listener;

    public ShortcutAdapter(int layoutResId, List<HomeShortcut> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(XBaseViewHolder helper, final HomeShortcut item,final int position) {
        TextView tv_name= helper.getView(R.id.tv_name);
        tv_name.setText(item.getName());


        ImageView iv_icon= helper.getView(R.id.iv_icon);
        TextView tv_bubble =helper.getView(R.id.tv_bubble);
        // Cancels a pending load of a recycled view and clears its drawable.
        if (TextUtils.isEmpty(item.getImage())) {
            Glide.with(context).load((String) null).into(iv_icon);
        }
        // The entry is recognised by comparing its name with the localized string resource.
        // getName() must be non-null here, or equals throws a NullPointerException.
        if (item.getName().equals(context.getString(R.string.tx_home_wait_more))) {
            tv_name.setTextColor(context.getResources().getColor(R.color.tx_cc));
            // Only this entry gets the fixed icon. The Glide load further down replaces it if the
            // item also has an image address.
            iv_icon.setImageResource(R.mipmap.icon_more);
        }else{
            tv_name.setTextColor(context.getResources().getColor(R.color.tx_33));
        }

        // With an empty image address the icon shows the "more" icon for that entry and is
        // left empty otherwise.
        if (!TextUtils.isEmpty(item.getImage())) {
            Glide.with(context).load(item.getImage())
                    .placeholder(R.mipmap.icon_placeholder).into(iv_icon);
        }

        // When hidden, the bubble is INVISIBLE rather than GONE, so it keeps its space and the
        // rest of the cell does not shift.
        if (StringUtils.shouldShowBubble(context,item)) {
            tv_bubble.setVisibility(View.VISIBLE);

        tv_bubble.setText(item.getBubble().getTitle());

        }else{
            tv_bubble.setVisibility(View.INVISIBLE);
        }

        // the right margin of the bubble depends on the length of its title
        if(item.getBubble()!=null &&  item.getBubble().getTitle()!=null){

        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) tv_bubble.getLayoutParams();
            // The top margin is always 9dp, and the right margin shrinks as the title grows: 1
            // character gives 16dp, 2 give 11dp, 3 give 8dp and 4 give 4dp. Other lengths keep
            // whatever margins the params already hold, which on a recycled view are the last
            // bind's values.
            switch (item.getBubble().getTitle().length()) {
                case 1:
                    layoutParam.setMargins(0, DimenUtil.dpToPx(context,9), DimenUtil.dpToPx(context,16), 0);
                    break;
                case 2:
                    layoutParam.setMargins(0, DimenUtil.dpToPx(context,9), DimenUtil.dpToPx(context,11), 0);
                    break;
                case 3:
                    layoutParam.setMargins(0, DimenUtil.dpToPx(context,9), DimenUtil.dpToPx(context,8), 0);
                    break;
                case 4:
                    layoutParam.setMargins(0, DimenUtil.dpToPx(context,9), DimenUtil.dpToPx(context,4), 0);
                    break;
            }
            // Setting the params again makes the changed margins take effect on the next layout
            // pass.
            tv_bubble.setLayoutParams(layoutParam);
    }

        // listener is read at click time, so a listener set after binding still receives the
        // click.
        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(item, position);
            }
        });
    }

    @Override
    protected View createItemView(int layoutResId, ViewGroup parent) {
        View view = View.inflate(context, R.layout.homerecycler_item_shortcut_item, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The negative bottom margin lets the following content overlap the bottom 8dp of this
        // cell.
        layoutParams.setMargins( 0, 0, 0, -DimenUtil.dpToPx(context, 8));
        view.setLayoutParams(layoutParams);

        return view;
    }


    public void setListener(OnShortcutClickListener listener) {
        this.listener = listener;
    }

    public interface OnShortcutClickListener {
        void onItemClick(HomeShortcut item, int position);
    }
}
