/*
 * Binds FragmentPieChartIncome's annotated view fields to the views in an inflated layout, and
 * clears them again on unbind. The constructor fills each of the six fields from its layout id.
 * unbind nulls the same fields and drops the target, so a binding can be cleared only once.
 */
package com.lordavik.salary.module.asset.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.lordavik.salary.R;

public class FragmentPieChartIncome_ViewBinding<T extends FragmentPieChartIncome> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentPieChartIncome_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_AssetValue = Utils.findRequiredViewAsType(source, R.id.tv_asset_value, "field 'tv_AssetValue'", TextView.class);
    target.tv_AssetDes = Utils.findRequiredViewAsType(source, R.id.tv_asset_des, "field 'tv_AssetDes'", TextView.class);
    target.lay_TotalAssetInfo = Utils.findRequiredViewAsType(source, R.id.lay_total_asset_info, "field 'lay_TotalAssetInfo'", LinearLayout.class);
    target.lay_chart = Utils.findRequiredViewAsType(source, R.id.chart_lay, "field 'lay_chart'", PieChart.class);
    target.guide_left_layout = Utils.findRequiredViewAsType(source, R.id.guide_left_layout, "field 'guide_left_layout'", LinearLayout.class);
    target.guide_right_layout = Utils.findRequiredViewAsType(source, R.id.guide_right_layout, "field 'guide_right_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_AssetValue = null;
    target.tv_AssetDes = null;
    target.lay_TotalAssetInfo = null;
    target.lay_chart = null;
    target.guide_left_layout = null;
    target.guide_right_layout = null;

    this.target = null;
  }
}
