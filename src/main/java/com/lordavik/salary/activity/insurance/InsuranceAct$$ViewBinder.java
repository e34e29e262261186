package com.lordavik.salary.activity.insurance;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavik.salary.R;

/**
 * Fills every bound field of InsuranceAct; each view id must be in the inflated layout.
 */
public class InsuranceAct$$ViewBinder<T extends InsuranceAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so removing a view from the layout breaks
    // binding for the whole screen.
    view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
    // The field name in each message matches the @Bind field, so errors point to the field in
    // InsuranceAct.
    target.ifv_left = finder.castView(view, R.id.ifv_left, "field 'ifv_left'");
    view = finder.findRequiredView(source, R.id.head_left_lay, "field 'lay_headLeft'");
    target.lay_headLeft = finder.castView(view, R.id.head_left_lay, "field 'lay_headLeft'");
    view = finder.findRequiredView(source, R.id.head_content_tv, "field 'tv_headContent'");
    target.tv_headContent = finder.castView(view, R.id.head_content_tv, "field 'tv_headContent'");
    view = finder.findRequiredView(source, R.id.ifv_right, "field 'ifv_right'");
    target.ifv_right = finder.castView(view, R.id.ifv_right, "field 'ifv_right'");
    view = finder.findRequiredView(source, R.id.head_unread_tv, "field 'tv_headUnread'");
    target.tv_headUnread = finder.castView(view, R.id.head_unread_tv, "field 'tv_headUnread'");
    view = finder.findRequiredView(source, R.id.head_over_btn, "field 'btn_headOver'");
    target.btn_headOver = finder.castView(view, R.id.head_over_btn, "field 'btn_headOver'");
    view = finder.findRequiredView(source, R.id.head_right_lay, "field 'lay_headRight'");
    target.lay_headRight = finder.castView(view, R.id.head_right_lay, "field 'lay_headRight'");
    view = finder.findRequiredView(source, R.id.head_lay, "field 'lay_head'");
    target.lay_head = finder.castView(view, R.id.head_lay, "field 'lay_head'");
    view = finder.findRequiredView(source, R.id.hflv_insurance, "field 'hflv_Insurance'");
    target.hflv_Insurance = finder.castView(view, R.id.hflv_insurance, "field 'hflv_Insurance'");
    view = finder.findRequiredView(source, R.id.emp_img, "field 'img_Empty'");
    target.img_Empty = finder.castView(view, R.id.emp_img, "field 'img_Empty'");
    view = finder.findRequiredView(source, R.id.emp_text, "field 'tx_ListEmpty'");
    target.tx_ListEmpty = finder.castView(view, R.id.emp_text, "field 'tx_ListEmpty'");
    view = finder.findRequiredView(source, R.id.emp_lay, "field 'lay_Empty'");
    target.lay_Empty = finder.castView(view, R.id.emp_lay, "field 'lay_Empty'");
  }

  /**
   * Clears every field bound above; a field added to bind must also be nulled here, or the
   * activity keeps its views after ButterKnife.unbind.
   */
  @Override public void unbind(T target) {
    target.ifv_left = null;
    target.lay_headLeft = null;
    target.tv_headContent = null;
    target.ifv_right = null;
    target.tv_headUnread = null;
    target.btn_headOver = null;
    target.lay_headRight = null;
    target.lay_head = null;
    target.hflv_Insurance = null;
    target.img_Empty = null;
    target.tx_ListEmpty = null;
    target.lay_Empty = null;
  }
}
