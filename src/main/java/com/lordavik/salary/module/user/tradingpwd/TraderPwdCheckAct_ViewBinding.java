/*
 * Fills the five @BindView fields of TraderPwdCheckAct by looking up each id in the given root
 * view and casting it to the field's type. unbind sets the fields back to null. The constructor
 * must run before the activity touches those views, and unbind may run only once.
 */
package com.lordavik.salary.module.user.tradingpwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.traderpwd.PasswordInputView;

/**
 * Defining the View Binding for {@link TraderPwdCheckAct}
 */
public class TraderPwdCheckAct_ViewBinding<T extends TraderPwdCheckAct> implements Unbinder {

    /**
     * Reference to the original target
     */
    protected T target;

    @UiThread
    public TraderPwdCheckAct_ViewBinding(T target, View source) {
        // The target is kept so unbind knows which instance's fields to clear.
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or has another type; the quoted field
        // name appears in that error.
        target.trader_pwd_input_view = Utils.findRequiredViewAsType(source, R.id.trader_pwd_input_view, "field 'trader_pwd_input_view'", PasswordInputView.class);
        target.keyboard_view = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboard_view'", NumberKeyBordView.class);
        target.pwd_confirm_btn = Utils.findRequiredViewAsType(source, R.id.pwd_confirm_btn, "field 'pwd_confirm_btn'", Button.class);
        target.pwd_title_tv = Utils.findRequiredViewAsType(source, R.id.pwd_title_tv, "field 'pwd_title_tv'", TextView.class);
        target.pwd_content_tv = Utils.findRequiredViewAsType(source, R.id.pwd_content_tv, "field 'pwd_content_tv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws, because the first call cleared it at
        // the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.trader_pwd_input_view = null;
        target.keyboard_view = null;
        target.pwd_confirm_btn = null;
        target.pwd_title_tv = null;
        target.pwd_content_tv = null;



        // Clearing the reference marks the bindings as released and is what makes a repeated
        // unbind fail.
        this.target = null;
    }
}
