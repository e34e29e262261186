/*
 * Binds the fragment's list field to the fund_detail_list view found in a source view, and clears
 * it on unbind. The constructor assigns the field. Unbind nulls both the field and the stored
 * target, so calling unbind a second time throws.
 */
package com.lordavik.salary.module.fund.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class FragmentFundAssetDetail_ViewBinding<T extends FragmentFundAssetDetail> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentFundAssetDetail_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view, or one that is not a ListView, fails here with a message naming the field.
    target.fund_detail_list = Utils.findRequiredViewAsType(source, R.id.fund_detail_list, "field 'fund_detail_list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled on the first unbind, so a repeated call ends up here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fund_detail_list = null;

    this.target = null;
  }
}
