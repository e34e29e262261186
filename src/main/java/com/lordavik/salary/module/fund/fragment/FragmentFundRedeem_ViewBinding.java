/*
 * Attaches the views of the fund redeem screen to fields of a FragmentFundRedeem and detaches them
 * again. The constructor finds each view by resource id inside the given root, checks its type and
 * stores it on the target. A missing or mistyped view fails straight away. unbind nulls the same
 * fields and forgets the target. It must be created on the UI thread after the layout is inflated,
 * and unbind succeeds only once.
 */
package com.lordavik.salary.module.fund.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.keybord.NumberKeyBordView;

public class FragmentFundRedeem_ViewBinding<T extends FragmentFundRedeem> implements Unbinder {
    /**
     * The fragment being filled; it is set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    protected T target;

    @UiThread
    public FragmentFundRedeem_ViewBinding(T target, View source) {
        this.target = target;

        // The id transfer_out_money is stored in transferOutMoney and must be a CleanableEditText.
        target.transferOutMoney = Utils.findRequiredViewAsType(source, R.id.transfer_out_money, "field 'transferOutMoney'", CleanableEditText.class);
        target.unit_tv = Utils.findRequiredViewAsType(source, R.id.unit_tv, "field 'unit_tv'", TextView.class);
        target.unit_lay = Utils.findRequiredViewAsType(source, R.id.unit_lay, "field 'unit_lay'", LinearLayout.class);
        target.total_redeem_tv = Utils.findRequiredViewAsType(source, R.id.total_redeem_tv, "field 'total_redeem_tv'", TextView.class);
        // The id error_tv is stored in the field mShowTv, not in a field named after the id.
        target.mShowTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'mShowTv'", TextView.class);
        // The id income_url_tv is stored in mIncomeUrlTv.
        target.mIncomeUrlTv = Utils.findRequiredViewAsType(source, R.id.income_url_tv, "field 'mIncomeUrlTv'", TextView.class);
        // The id transfer_out_submit is stored in btnSubmit and must be a Button.
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.transfer_out_submit, "field 'btnSubmit'", Button.class);
        target.mRedeemLay = Utils.findRequiredViewAsType(source, R.id.redeem_lay, "field 'mRedeemLay'", LinearLayout.class);
        // There are two matching blocks, first and second, each with a layout, an image, a title
        // and a content text; all eight views are required.
        target.redeem_first_lay = Utils.findRequiredViewAsType(source, R.id.redeem_first_lay, "field 'redeem_first_lay'", LinearLayout.class);
        target.redeem_first_img = Utils.findRequiredViewAsType(source, R.id.redeem_first_img, "field 'redeem_first_img'", ImageView.class);
        target.redeem_first_title_tv = Utils.findRequiredViewAsType(source, R.id.redeem_first_title_tv, "field 'redeem_first_title_tv'", TextView.class);
        target.redeem_first_content_tv = Utils.findRequiredViewAsType(source, R.id.redeem_first_content_tv, "field 'redeem_first_content_tv'", TextView.class);
        target.redeem_second_lay = Utils.findRequiredViewAsType(source, R.id.redeem_second_lay, "field 'redeem_second_lay'", LinearLayout.class);
        target.redeem_second_img = Utils.findRequiredViewAsType(source, R.id.redeem_second_img, "field 'redeem_second_img'", ImageView.class);
        target.redeem_second_title_tv = Utils.findRequiredViewAsType(source, R.id.redeem_second_title_tv, "field 'redeem_second_title_tv'", TextView.class);
        target.redeem_second_content_tv = Utils.findRequiredViewAsType(source, R.id.redeem_second_content_tv, "field 'redeem_second_content_tv'", TextView.class);
        // The custom number keyboard is bound like any other view and must be a NumberKeyBordView.
        target.keyboard_view = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboard_view'", NumberKeyBordView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call, after the target was already released, fails here with
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field bound in the constructor is nulled, so the fragment keeps no reference to
        // the destroyed view tree.
        target.transferOutMoney = null;
        target.unit_tv = null;
        target.unit_lay = null;
        target.total_redeem_tv = null;
        target.mShowTv = null;
        target.mIncomeUrlTv = null;
        target.btnSubmit = null;
        target.mRedeemLay = null;
        target.redeem_first_lay = null;
        target.redeem_first_img = null;
        target.redeem_first_title_tv = null;
        target.redeem_first_content_tv = null;
        target.redeem_second_lay = null;
        target.redeem_second_img = null;
        target.redeem_second_title_tv = null;
        target.redeem_second_content_tv = null;
        target.keyboard_view = null;

        // Clearing the target last arms the guard above for any later unbind.
        this.target = null;
    }
}
