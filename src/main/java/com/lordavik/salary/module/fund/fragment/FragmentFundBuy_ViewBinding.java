/*
 * Attaches the views of the fund buy screen to fields of a FragmentFundBuy and detaches them
 * again. The constructor looks up each view by resource id inside the given root view, casts it to
 * the field's type and stores it on the target. It fails at once if an id is absent or of the
 * wrong type. unbind nulls the same fields and then forgets the target. Construction must happen
 * on the UI thread after the layout holding all these ids is inflated. unbind can succeed only
 * once per binding.
 */
package com.lordavik.salary.module.fund.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.keybord.NumberKeyBordView;

public class FragmentFundBuy_ViewBinding<T extends FragmentFundBuy> implements Unbinder {
    /**
     * The fragment whose fields are filled; it is set to null by unbind, which is how a repeated
     * unbind is detected.
     */
    protected T target;

    @UiThread
    public FragmentFundBuy_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field description is used only in the error message raised when the id is
        // missing or the view has another type.
        target.buy_lay = Utils.findRequiredViewAsType(source, R.id.buy_lay, "field 'buy_lay'", LinearLayout.class);
        target.item_icon = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'item_icon'", ImageView.class);
        target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
        target.total_tv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'total_tv'", TextView.class);
        target.buy_ebank_tv = Utils.findRequiredViewAsType(source, R.id.buy_ebank_tv, "field 'buy_ebank_tv'", TextView.class);
        // The field name does not follow the id here: the view with id transfer_out_money goes
        // into transferOutMoneyEdt.
        target.transferOutMoneyEdt = Utils.findRequiredViewAsType(source, R.id.transfer_out_money, "field 'transferOutMoneyEdt'", CleanableEditText.class);
        target.unit_tv = Utils.findRequiredViewAsType(source, R.id.unit_tv, "field 'unit_tv'", TextView.class);
        target.unit_lay = Utils.findRequiredViewAsType(source, R.id.unit_lay, "field 'unit_lay'", LinearLayout.class);
        target.total_buy_tv = Utils.findRequiredViewAsType(source, R.id.total_buy_tv, "field 'total_buy_tv'", TextView.class);
        target.error_tv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'error_tv'", TextView.class);
        target.info_tv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'info_tv'", TextView.class);
        target.income_url_tv = Utils.findRequiredViewAsType(source, R.id.income_url_tv, "field 'income_url_tv'", TextView.class);
        // The view with id transfer_out_submit is stored as btnSubmit and must be a Button.
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.transfer_out_submit, "field 'btnSubmit'", Button.class);
        target.tv_protocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tv_protocol'", TextView.class);
        target.cbProtocol = Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'cbProtocol'", CheckBox.class);
        target.keyboard_view = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboard_view'", NumberKeyBordView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind, or an unbind after the target was cleared, stops here instead of
        // touching a released fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every bound field drops the fragment's references to the old view tree once that
        // view is destroyed.
        target.buy_lay = null;
        target.item_icon = null;
        target.name_tv = null;
        target.total_tv = null;
        target.buy_ebank_tv = null;
        target.transferOutMoneyEdt = null;
        target.unit_tv = null;
        target.unit_lay = null;
        target.total_buy_tv = null;
        target.error_tv = null;
        target.info_tv = null;
        target.income_url_tv = null;
        target.btnSubmit = null;
        target.tv_protocol = null;
        target.cbProtocol = null;
        target.keyboard_view = null;

        // Clearing the target last arms the guard above for any later call.
        this.target = null;
    }
}
