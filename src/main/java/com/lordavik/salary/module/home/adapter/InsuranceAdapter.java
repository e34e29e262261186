/*
 * Binds HomeInsurance items into horizontally spaced cells. createItemView inflates
 * item_home_insurance with a 10dp right margin. convert fills in the name, the minimum-amount text
 * in the default font and the image loaded through Glide. A click on the image is passed to the
 * listener from setListener, together with the item and its position at bind time.
 */
package com.lordavik.salary.module.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hn.xlib.widget.util.DimenUtil;
import com.hn.xlib.widget.imageview.XExpandImageView;
import com.hn.xlib.widget.recycleradapter.quick.XBaseQuickAdapter;
import com.hn.xlib.widget.recycleradapter.quick.XBaseViewHolder;
import com.lordavik.salary.R;
import com.lordavik.salary.module.home.entity.HomeInsurance;
import com.lordavik.salary.util.FontUtils;

import java.util.List;

public class InsuranceAdapter extends XBaseQuickAdapter<HomeInsurance, XBaseViewHolder> {

    /**
     * Null until setListener is called; while it is null, clicks on the image do nothing.
     */
    private OnInsuranceClickListener listener;



    public InsuranceAdapter(int layoutResId, List<HomeInsurance> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(XBaseViewHolder helper, final HomeInsurance item, final int position) {
        helper.setText(R.id.tv_name, item.getName());
        TextView tv_tips = helper.getView(R.id.tv_tips);
        tv_tips.setText(item.getMinAmount());

        FontUtils.applyDefaultFont(context,tv_tips);

        XExpandImageView eiv_icon = helper.getView(R.id.eiv_icon);
        // The placeholder mipmap is shown in the image view until the loaded image replaces it.
        Glide.with(context)
                .load(item.getImage())
                .placeholder(R.mipmap.icon_insurance_default)
                .into(eiv_icon);

        // The handler captures this bind's item and position, so each rebind of a recycled cell
        // installs a fresh handler for the new item.
        helper.getView(R.id.eiv_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(item, position);
            }
        });

    }

    @Override
    protected View createItemView(int layoutResId, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_home_insurance, null);

        // Both sizes wrap content. The 10dp right margin is converted to pixels for the screen
        // density and separates neighbouring cells.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, DimenUtil.dpToPx(context, 10), 0);
        view.setLayoutParams(layoutParams);

        return view;
    }


    public void setListener(OnInsuranceClickListener listener) {
        this.listener = listener;
    }

    public interface OnInsuranceClickListener {
        void onItemClick(HomeInsurance item, int position);
    }
}
