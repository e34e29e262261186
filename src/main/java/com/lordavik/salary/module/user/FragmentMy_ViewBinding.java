/*
 * Binds thirty views of the inflated layout to the matching fields of a FragmentMy and releases
 * them again. The constructor looks up each view by resource id in the source view and assigns it
 * to the target's field, so the fragment can use these fields only after this object has been
 * constructed. unbind nulls the same fields and drops the target. It may run once per binding,
 * because a second call finds the target already cleared and throws.
 */
package com.lordavik.salary.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hn.xlib.widget.refresh.XRefreshLayout;
import com.lordavik.salary.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T is bounded by FragmentMy so the constructor and unbind can write its view fields directly;
 * those fields therefore cannot be private.
 */
public class FragmentMy_ViewBinding<T extends FragmentMy> implements Unbinder {
    /**
     * Holds the fragment between construction and unbind. It is null after unbind, which is how a
     * repeated unbind is detected.
     */
    protected T target;

    /**
     * Runs on the main thread after the layout holding every listed id has been inflated into
     * source. Each lookup throws IllegalStateException naming the field when the id is absent or
     * the view has another type, so a layout change that drops or retypes a view fails here rather
     * than later.
     */
    @UiThread
    public FragmentMy_ViewBinding(T target, View source) {
        this.target = target;

        // The head image must be a CircleImageView here, so the layout's view with this id has to
        // be that class or a subclass.
        target.img_MyHead = Utils.findRequiredViewAsType(source, R.id.img_my_head, "field 'img_MyHead'", CircleImageView.class);
        target.tv_MyName = Utils.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tv_MyName'", TextView.class);
        target.lay_MyInfo = Utils.findRequiredViewAsType(source, R.id.lay_my_info, "field 'lay_MyInfo'", LinearLayout.class);
        target.tv_TotalAsset = Utils.findRequiredViewAsType(source, R.id.tv_total_asset, "field 'tv_TotalAsset'", TextView.class);
        target.lay_TotalAsset = Utils.findRequiredViewAsType(source, R.id.lay_total_asset, "field 'lay_TotalAsset'", LinearLayout.class);
        target.lay_MyInsurance = Utils.findRequiredViewAsType(source, R.id.lay_my_insurance, "field 'lay_MyInsurance'", LinearLayout.class);
        target.lay_MyLife = Utils.findRequiredViewAsType(source, R.id.lay_my_life, "field 'lay_MyLife'", LinearLayout.class);
        target.lay_MyHotel = Utils.findRequiredViewAsType(source, R.id.lay_my_hotel, "field 'lay_MyHotel'", LinearLayout.class);
        // The refresh container is bound like any other view. Nothing here attaches listeners, so
        // refresh handling is left to the fragment.
        target.xrefresh_me = Utils.findRequiredViewAsType(source, R.id.xrefresh_me, "field 'xrefresh_me'", XRefreshLayout.class);
        target.lay_ToInvitation = Utils.findRequiredViewAsType(source, R.id.lay_to_invitation, "field 'lay_ToInvitation'", LinearLayout.class);
        target.lay_to_jifen = Utils.findRequiredViewAsType(source, R.id.lay_to_jifen, "field 'lay_to_jifen'", LinearLayout.class);
        target.tv_jifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tv_jifen'", TextView.class);
        target.hide_show_img = Utils.findRequiredViewAsType(source, R.id.hide_show_img, "field 'hide_show_img'", ImageView.class);
        target.hide_show_lay = Utils.findRequiredViewAsType(source, R.id.hide_show_lay, "field 'hide_show_lay'", LinearLayout.class);
        target.lay_to_message = Utils.findRequiredViewAsType(source, R.id.lay_to_message, "field 'lay_to_message'", RelativeLayout.class);
        target.lay_to_kefu = Utils.findRequiredViewAsType(source, R.id.lay_to_kefu, "field 'lay_to_kefu'", RelativeLayout.class);
        target.img_my_message = Utils.findRequiredViewAsType(source, R.id.img_my_message, "field 'img_my_message'", ImageView.class);
        target.img_my_kefu = Utils.findRequiredViewAsType(source, R.id.img_my_kefu, "field 'img_my_kefu'", ImageView.class);
        target.tvEbankAmount = Utils.findRequiredViewAsType(source, R.id.tv_ebank_amount, "field 'tvEbankAmount'", TextView.class);
        target.linearEbank = Utils.findRequiredViewAsType(source, R.id.linear_ebank, "field 'linearEbank'", LinearLayout.class);
        target.tvFundAmount = Utils.findRequiredViewAsType(source, R.id.tv_fund_amount, "field 'tvFundAmount'", TextView.class);
        target.linearFund = Utils.findRequiredViewAsType(source, R.id.linear_fund, "field 'linearFund'", LinearLayout.class);
        target.tvLcbAmount = Utils.findRequiredViewAsType(source, R.id.tv_lcb_amount, "field 'tvLcbAmount'", TextView.class);
        target.linearLcb = Utils.findRequiredViewAsType(source, R.id.linear_lcb, "field 'linearLcb'", LinearLayout.class);
        target.tvJsFinancingAmount = Utils.findRequiredViewAsType(source, R.id.tv_js_financing_amount, "field 'tvJsFinancingAmount'", TextView.class);
        target.linearJsFinancing = Utils.findRequiredViewAsType(source, R.id.linear_js_financing, "field 'linearJsFinancing'", LinearLayout.class);
        target.tvGzbAmount = Utils.findRequiredViewAsType(source, R.id.tv_gzb_amount, "field 'tvGzbAmount'", TextView.class);
        target.linearGzb = Utils.findRequiredViewAsType(source, R.id.linear_gzb, "field 'linearGzb'", LinearLayout.class);
        target.linearExtra = Utils.findRequiredViewAsType(source, R.id.linear_extra, "field 'linearExtra'", LinearLayout.class);
        target.linearAmount = Utils.findRequiredViewAsType(source, R.id.linear_amount, "field 'linearAmount'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind: after the first call target is null, so calling again
        // throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing every field leaves the fragment holding no view from the discarded layout. Any
        // use of these fields after unbind, and before a new binding, meets null.
        target.img_MyHead = null;
        target.tv_MyName = null;
        target.lay_MyInfo = null;
        target.tv_TotalAsset = null;
        target.lay_TotalAsset = null;
        target.lay_MyInsurance = null;
        target.lay_MyLife = null;
        target.lay_MyHotel = null;
        target.xrefresh_me = null;
        target.lay_ToInvitation = null;
        target.lay_to_jifen = null;
        target.tv_jifen = null;
        target.hide_show_img = null;
        target.hide_show_lay = null;
        target.lay_to_message = null;
        target.lay_to_kefu = null;
        target.img_my_message = null;
        target.img_my_kefu = null;
        target.tvEbankAmount = null;
        target.linearEbank = null;
        target.tvFundAmount = null;
        target.linearFund = null;
        target.tvLcbAmount = null;
        target.linearLcb = null;
        target.tvJsFinancingAmount = null;
        target.linearJsFinancing = null;
        target.tvGzbAmount = null;
        target.linearGzb = null;
        target.linearExtra = null;
        target.linearAmount = null;

        // Dropping the target last both releases the fragment and arms the guard above.
        this.target = null;
    }
}
