/*
 * Binds thirteen views of an account-opening screen into fields of the target activity, and clears
 * them again later. The constructor finds each view by resource id under the given root view and
 * casts it to the field's declared type. unbind nulls the same fields and then drops the target
 * reference, so each binding can be unbound only once.
 */
package com.lordavik.salary.module.ebank.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.keybord.NumberKeyBordView;

public class EBankOpenAccountAct_ViewBinding<T extends EBankOpenAccountAct> implements Unbinder {
    /**
     * Holds the activity until unbind. After that it is null, and unbind treats null as the marker
     * that the bindings were already cleared.
     */
    protected T target;

    @UiThread
    public EBankOpenAccountAct_ViewBinding(T target, View source) {
        this.target = target;

        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
        target.relativeBank = Utils.findRequiredViewAsType(source, R.id.relative_bank, "field 'relativeBank'", RelativeLayout.class);
        target.tvBankSupportinfo = Utils.findRequiredViewAsType(source, R.id.tv_bank_supportinfo, "field 'tvBankSupportinfo'", TextView.class);
        target.tvBankname = Utils.findRequiredViewAsType(source, R.id.tv_bankname, "field 'tvBankname'", TextView.class);
        target.cetName = Utils.findRequiredViewAsType(source, R.id.cet_name, "field 'cetName'", CleanableEditText.class);
        // The id, bank card and captcha inputs are CustomerCleanableEditText, while the name and
        // phone inputs are CleanableEditText. The field types in the activity must match these
        // classes, or the cast fails.
        target.cetId = Utils.findRequiredViewAsType(source, R.id.cet_id, "field 'cetId'", CustomerCleanableEditText.class);
        target.cetBankcard = Utils.findRequiredViewAsType(source, R.id.cet_bankcard, "field 'cetBankcard'", CustomerCleanableEditText.class);
        target.cetPhone = Utils.findRequiredViewAsType(source, R.id.cet_phone, "field 'cetPhone'", CleanableEditText.class);
        target.cetCaptcha = Utils.findRequiredViewAsType(source, R.id.cet_captcha, "field 'cetCaptcha'", CustomerCleanableEditText.class);
        target.tvGetCaptcha = Utils.findRequiredViewAsType(source, R.id.tv_get_captcha, "field 'tvGetCaptcha'", TextView.class);
        target.keyboard_view = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboard_view'", NumberKeyBordView.class);
        target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
        target.cbProtocol = Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'cbProtocol'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvNext = null;
        target.relativeBank = null;
        target.tvBankSupportinfo = null;
        target.tvBankname = null;
        target.cetName = null;
        target.cetId = null;
        target.cetBankcard = null;
        target.cetPhone = null;
        target.cetCaptcha = null;
        target.tvGetCaptcha = null;
        target.keyboard_view = null;
        target.tvProtocol = null;
        target.cbProtocol = null;

        // Dropping the reference last marks the binding as cleared, and the binding no longer
        // keeps the activity reachable.
        this.target = null;
    }
}
