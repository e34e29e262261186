/*
 * Connects FragmentPieChartAmount's two guide layouts to views found by id in the inflated root,
 * and clears them on unbind. The other views of that fragment are looked up by hand and are not
 * touched here.
 */
package com.lordavik.salary.module.asset.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class FragmentPieChartAmount_ViewBinding<T extends FragmentPieChartAmount> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentPieChartAmount_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if either id is missing or is not a LinearLayout.
    target.guide_left_layout = Utils.findRequiredViewAsType(source, R.id.guide_left_layout, "field 'guide_left_layout'", LinearLayout.class);
    target.guide_right_layout = Utils.findRequiredViewAsType(source, R.id.guide_right_layout, "field 'guide_right_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.guide_left_layout = null;
    target.guide_right_layout = null;

    this.target = null;
  }
}
