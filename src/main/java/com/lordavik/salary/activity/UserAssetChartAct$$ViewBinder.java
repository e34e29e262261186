/*
 * Connects the seven @Bind fields of UserAssetChartAct to views in an inflated layout, and later
 * releases them. bind resolves each resource id through the Finder, then hands the result to the
 * matching field. unbind nulls the same seven fields, so the activity stops pointing at its views
 * after teardown.
 */
package com.lordavik.salary.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

public class UserAssetChartAct$$ViewBinder<T extends UserAssetChartAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView locates the id inside source and does not accept
   * a missing view. castView then converts the view to the field's declared type. The quoted
   * string names the field in any error Butter Knife reports.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_left_lay, "field 'mHeadLeftLay'");
    target.mHeadLeftLay = finder.castView(view, R.id.head_left_lay, "field 'mHeadLeftLay'");
    view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
    target.ifv_left = finder.castView(view, R.id.ifv_left, "field 'ifv_left'");
    view = finder.findRequiredView(source, R.id.head_content_tv, "field 'mHeadContentTv'");
    target.mHeadContentTv = finder.castView(view, R.id.head_content_tv, "field 'mHeadContentTv'");
    view = finder.findRequiredView(source, R.id.head_over_btn, "field 'mHeadOver'");
    target.mHeadOver = finder.castView(view, R.id.head_over_btn, "field 'mHeadOver'");
    view = finder.findRequiredView(source, R.id.head_right_lay, "field 'mRightLay'");
    target.mRightLay = finder.castView(view, R.id.head_right_lay, "field 'mRightLay'");
    view = finder.findRequiredView(source, R.id.ifv_right, "field 'ifv_right'");
    target.ifv_right = finder.castView(view, R.id.ifv_right, "field 'ifv_right'");
    view = finder.findRequiredView(source, R.id.chart_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.chart_viewpager, "field 'mViewPager'");
  }

  /**
   * Reached through ButterKnife.unbind in the activity's onDestroy. After this call, any code
   * still touching these fields sees null.
   */
  @Override public void unbind(T target) {
    target.mHeadLeftLay = null;
    target.ifv_left = null;
    target.mHeadContentTv = null;
    target.mHeadOver = null;
    target.mRightLay = null;
    target.ifv_right = null;
    target.mViewPager = null;
  }
}
