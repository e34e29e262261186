/*
 * Wires the chart screen's views into a UserAssetChartAct and releases them again: the constructor
 * looks up each view by id in the given source view and assigns it to the matching target field,
 * and unbind clears those same fields. Construction must come first, and unbind may run only once
 * per instance, because it drops the target reference and a second call throws
 * IllegalStateException.
 */
package com.lordavik.salary.module.asset;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

/**
 * Implements the butterknife Unbinder contract for UserAssetChartAct or a subclass, covering 21
 * fields: the pager, five row layouts, five title and content text pairs and five icons.
 */
public class UserAssetChartAct_ViewBinding<T extends UserAssetChartAct> implements Unbinder {
  /**
   * Holds the bound screen from construction until unbind sets it to null; a null value marks the
   * bindings as already released.
   */
  protected T target;

  /**
   * Must run on the UI thread. Each lookup throws if the id is absent from source or the view
   * there is not of the requested class, and the quoted field description names the field in that
   * error, so a layout missing any of these ids fails here rather than later.
   */
  @UiThread
  public UserAssetChartAct_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.chart_viewpager, "field 'mViewPager'", ViewPager.class);
    // The five rows share the same first-to-five naming across layouts, title and content labels,
    // and icons, with one set per row.
    target.first_lay = Utils.findRequiredViewAsType(source, R.id.first_lay, "field 'first_lay'", LinearLayout.class);
    target.second_lay = Utils.findRequiredViewAsType(source, R.id.second_lay, "field 'second_lay'", LinearLayout.class);
    target.third_lay = Utils.findRequiredViewAsType(source, R.id.third_lay, "field 'third_lay'", LinearLayout.class);
    target.fourth_lay = Utils.findRequiredViewAsType(source, R.id.fourth_lay, "field 'fourth_lay'", LinearLayout.class);
    target.five_lay = Utils.findRequiredViewAsType(source, R.id.five_lay, "field 'five_lay'", LinearLayout.class);
    target.first_title_tv = Utils.findRequiredViewAsType(source, R.id.first_title_tv, "field 'first_title_tv'", TextView.class);
    target.first_content_tv = Utils.findRequiredViewAsType(source, R.id.first_content_tv, "field 'first_content_tv'", TextView.class);
    target.second_title_tv = Utils.findRequiredViewAsType(source, R.id.second_title_tv, "field 'second_title_tv'", TextView.class);
    target.second_content_tv = Utils.findRequiredViewAsType(source, R.id.second_content_tv, "field 'second_content_tv'", TextView.class);
    target.third_title_tv = Utils.findRequiredViewAsType(source, R.id.third_title_tv, "field 'third_title_tv'", TextView.class);
    target.third_content_tv = Utils.findRequiredViewAsType(source, R.id.third_content_tv, "field 'third_content_tv'", TextView.class);
    target.fourth_title_tv = Utils.findRequiredViewAsType(source, R.id.fourth_title_tv, "field 'fourth_title_tv'", TextView.class);
    target.fourth_content_tv = Utils.findRequiredViewAsType(source, R.id.fourth_content_tv, "field 'fourth_content_tv'", TextView.class);
    target.five_title_tv = Utils.findRequiredViewAsType(source, R.id.five_title_tv, "field 'five_title_tv'", TextView.class);
    target.five_content_tv = Utils.findRequiredViewAsType(source, R.id.five_content_tv, "field 'five_content_tv'", TextView.class);
    target.first_icon = Utils.findRequiredViewAsType(source, R.id.first_icon, "field 'first_icon'", IconFontView.class);
    target.second_icon = Utils.findRequiredViewAsType(source, R.id.second_icon, "field 'second_icon'", IconFontView.class);
    target.third_icon = Utils.findRequiredViewAsType(source, R.id.third_icon, "field 'third_icon'", IconFontView.class);
    target.fourth_icon = Utils.findRequiredViewAsType(source, R.id.fourth_icon, "field 'fourth_icon'", IconFontView.class);
    target.five_icon = Utils.findRequiredViewAsType(source, R.id.five_icon, "field 'five_icon'", IconFontView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field means the target no longer keeps the screen's views reachable through
    // these references.
    target.mViewPager = null;
    target.first_lay = null;
    target.second_lay = null;
    target.third_lay = null;
    target.fourth_lay = null;
    target.five_lay = null;
    target.first_title_tv = null;
    target.first_content_tv = null;
    target.second_title_tv = null;
    target.second_content_tv = null;
    target.third_title_tv = null;
    target.third_content_tv = null;
    target.fourth_title_tv = null;
    target.fourth_content_tv = null;
    target.five_title_tv = null;
    target.five_content_tv = null;
    target.first_icon = null;
    target.second_icon = null;
    target.third_icon = null;
    target.fourth_icon = null;
    target.five_icon = null;

    // Cleared last so the null check above trips on any later call.
    this.target = null;
  }
}
