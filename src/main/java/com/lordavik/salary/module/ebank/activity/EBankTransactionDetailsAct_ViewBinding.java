/*
 * Binds the tab line, the transaction list and the empty-state layout of the transaction-details
 * screen into the target's fields, and unbind nulls them again. Each lookup fails with the quoted
 * field name when the id is missing or the view has another class. A second unbind throws, because
 * the target reference is cleared at the end of the first one.
 */
package com.lordavik.salary.module.ebank.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CustomListView;
import com.lordavik.salary.view.TabLine.TableLine;

public class EBankTransactionDetailsAct_ViewBinding<T extends EBankTransactionDetailsAct> implements Unbinder {
    protected T target;

    @UiThread
    public EBankTransactionDetailsAct_ViewBinding(T target, View source) {
        this.target = target;

        target.tablineState = Utils.findRequiredViewAsType(source, R.id.tabline_state, "field 'tablineState'", TableLine.class);
        target.serverListView = Utils.findRequiredViewAsType(source, R.id.transaction_info_list, "field 'serverListView'", CustomListView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emp_lay, "field 'emptyView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tablineState = null;
        target.serverListView = null;
        target.emptyView = null;

        this.target = null;
    }
}
