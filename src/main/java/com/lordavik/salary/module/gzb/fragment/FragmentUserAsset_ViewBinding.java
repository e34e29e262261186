/*
 * Binds the fragment's asset ListView from the layout and clears it on unbind. Because target is
 * set to null at the end of unbind, a second unbind throws.
 */
package com.lordavik.salary.module.gzb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class FragmentUserAsset_ViewBinding<T extends FragmentUserAsset> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentUserAsset_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an exception if user_assert_list is missing or is not a ListView.
    target.mAssertList = Utils.findRequiredViewAsType(source, R.id.user_assert_list, "field 'mAssertList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAssertList = null;

    this.target = null;
  }
}
