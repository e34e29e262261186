/*
 * Binds the balance activity's view fields to views in the inflated layout by id, and clears them
 * again on unbind. The constructor needs the layout already inflated into source. unbind may run
 * once only, since a second call finds target null and throws IllegalStateException.
 */
package com.lordavik.salary.module.ebank.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class EBankBalanceAct_ViewBinding<T extends EBankBalanceAct> implements Unbinder {
    protected T target;

    @UiThread
    public EBankBalanceAct_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view is not of the given
        // class, so the layout must contain all fifteen views; the quoted field name is used in
        // that error message.
        target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'ivToolbarBack'", ImageView.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
        target.tvToolbarRight = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_right, "field 'tvToolbarRight'", TextView.class);
        target.ivToolbarRight = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_right, "field 'ivToolbarRight'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvBalanceTotal = Utils.findRequiredViewAsType(source, R.id.tv_balance_total, "field 'tvBalanceTotal'", TextView.class);
        target.tvBalanceTitle = Utils.findRequiredViewAsType(source, R.id.tv_balance_title, "field 'tvBalanceTitle'", TextView.class);
        target.tvUsrname = Utils.findRequiredViewAsType(source, R.id.tv_usrname, "field 'tvUsrname'", TextView.class);
        target.linearJsCard = Utils.findRequiredViewAsType(source, R.id.linear_js_card, "field 'linearJsCard'", RelativeLayout.class);
        target.tvTransferin = Utils.findRequiredViewAsType(source, R.id.tv_transferin, "field 'tvTransferin'", TextView.class);
        target.tvTransferout = Utils.findRequiredViewAsType(source, R.id.tv_transferout, "field 'tvTransferout'", TextView.class);
        target.tvBalanceTips = Utils.findRequiredViewAsType(source, R.id.tv_balance_tips, "field 'tvBalanceTips'", TextView.class);
        target.tvCardno = Utils.findRequiredViewAsType(source, R.id.tv_cardno, "field 'tvCardno'", TextView.class);
        target.linearCard = Utils.findRequiredViewAsType(source, R.id.linear_card, "field 'linearCard'", LinearLayout.class);
        target.linearBalance = Utils.findRequiredViewAsType(source, R.id.linear_balance, "field 'linearBalance'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling each field drops the activity's references to its views, and clearing target
        // last makes any later unbind call fail at once.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivToolbarBack = null;
        target.tvToolbarTitle = null;
        target.tvToolbarRight = null;
        target.ivToolbarRight = null;
        target.toolbar = null;
        target.tvBalanceTotal = null;
        target.tvBalanceTitle = null;
        target.tvUsrname = null;
        target.linearJsCard = null;
        target.tvTransferin = null;
        target.tvTransferout = null;
        target.tvBalanceTips = null;
        target.tvCardno = null;
        target.linearCard = null;
        target.linearBalance = null;

        this.target = null;
    }
}
