/*
 * Binds the transaction-detail screen's title and amount text views and its detail ListView into
 * the fragment by resource id, and nulls them on unbind. The fragment's onStart writes to these
 * fields, so this constructor must run before it. A second unbind throws IllegalStateException.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class EBankTransactionDetailFragment_ViewBinding<T extends EBankTransactionDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EBankTransactionDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    // Throws if lv_detail is missing or is not a ListView, leaving the two text fields above
    // already set.
    target.lv_detail = Utils.findRequiredViewAsType(source, R.id.lv_detail, "field 'lv_detail'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_content = null;
    target.lv_detail = null;

    this.target = null;
  }
}
