/*
 * ButterKnife binding for FragmentInvitation: the constructor finds the required vertical view
 * pager in the source view and assigns it to the target's field, and unbind clears that field and
 * the target reference.
 */
package com.lordavik.salary.module.user.invitation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.VerticalViewPager;

public class FragmentInvitation_ViewBinding<T extends FragmentInvitation> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentInvitation_ViewBinding(T target, View source) {
    this.target = target;

    target.invitation_viewpager = Utils.findRequiredViewAsType(source, R.id.invitation_viewpager, "field 'invitation_viewpager'", VerticalViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled below, so a second unbind call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.invitation_viewpager = null;

    this.target = null;
  }
}
