/*
 * Binds seventeen views of the inflated layout to the matching fields of a MyInfoAct and clears
 * them again on unbind. The constructor must run before the activity touches any of these fields.
 * unbind may run once; a second call throws because the target has already been set to null.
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

import com.lordavik.salary.R;

/**
 * Writes the activity's fields directly, so they must be visible within this package.
 */
public class MyInfoAct_ViewBinding<T extends MyInfoAct> implements Unbinder {
    protected T target;

    /**
     * Called on the main thread with the activity's content view as source. Each lookup throws
     * IllegalStateException naming the field if the id is missing from the layout or the view has
     * a different type.
     */
    @UiThread
    public MyInfoAct_ViewBinding(T target, View source) {
        this.target = target;

        // Unlike the fragment binding, the head image here only needs to be an ImageView.
        target.img_MyHead = Utils.findRequiredViewAsType(source, R.id.img_my_head, "field 'img_MyHead'", ImageView.class);
        target.tv_MyName = Utils.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tv_MyName'", TextView.class);
        target.lay_MyInfo = Utils.findRequiredViewAsType(source, R.id.lay_my_info, "field 'lay_MyInfo'", LinearLayout.class);
        target.lay_MyBank = Utils.findRequiredViewAsType(source, R.id.lay_my_bank, "field 'lay_MyBank'", LinearLayout.class);
        target.lay_MyAddress = Utils.findRequiredViewAsType(source, R.id.lay_my_address, "field 'lay_MyAddress'", LinearLayout.class);
        target.lay_MyInvoice = Utils.findRequiredViewAsType(source, R.id.lay_my_invoice, "field 'lay_MyInvoice'", LinearLayout.class);
        target.lay_MyContacts = Utils.findRequiredViewAsType(source, R.id.lay_my_contacts, "field 'lay_MyContacts'", LinearLayout.class);
        target.lay_NameAuth = Utils.findRequiredViewAsType(source, R.id.lay_name_auth, "field 'lay_NameAuth'", LinearLayout.class);
        target.lay_BindTel = Utils.findRequiredViewAsType(source, R.id.lay_bind_tel, "field 'lay_BindTel'", LinearLayout.class);
        target.lay_BindWx = Utils.findRequiredViewAsType(source, R.id.lay_bind_wx, "field 'lay_BindWx'", LinearLayout.class);
        target.tvNameAuthState = Utils.findRequiredViewAsType(source, R.id.tv_name_auth_state, "field 'tvNameAuthState'", TextView.class);
        target.tvMyPhone = Utils.findRequiredViewAsType(source, R.id.tv_my_phone, "field 'tvMyPhone'", TextView.class);
        target.tvMyWechat = Utils.findRequiredViewAsType(source, R.id.tv_my_wechat, "field 'tvMyWechat'", TextView.class);
        target.laySecurity = Utils.findRequiredViewAsType(source, R.id.lay_security, "field 'laySecurity'", LinearLayout.class);
        target.realtiveAbout = Utils.findRequiredViewAsType(source, R.id.realtive_about, "field 'realtiveAbout'", RelativeLayout.class);
        target.tvQuit = Utils.findRequiredViewAsType(source, R.id.tv_quit, "field 'tvQuit'", TextView.class);
        target.linearBankAll = Utils.findRequiredViewAsType(source, R.id.linear_bank_all, "field 'linearBankAll'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind is rejected here, since the first call nulls target at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After these assignments the activity holds no reference to the old views until a new
        // binding is made.
        target.img_MyHead = null;
        target.tv_MyName = null;
        target.lay_MyInfo = null;
        target.lay_MyBank = null;
        target.lay_MyAddress = null;
        target.lay_MyInvoice = null;
        target.lay_MyContacts = null;
        target.lay_NameAuth = null;
        target.lay_BindTel = null;
        target.lay_BindWx = null;
        target.tvNameAuthState = null;
        target.tvMyPhone = null;
        target.tvMyWechat = null;
        target.laySecurity = null;
        target.realtiveAbout = null;
        target.tvQuit = null;
        target.linearBankAll = null;

        this.target = null;
    }
}
