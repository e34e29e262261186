/*
 * Binds the ten view fields of MyHotelOrderAct to views found by id, and clears them again, under
 * the ButterKnife ViewBinder contract. The activity's calls to ButterKnife.bind and
 * ButterKnife.unbind reach this class.
 */
package com.lordavik.salary.activity.life;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.HFListView;
import com.lordavik.salary.view.IconFontView;

public class MyHotelOrderAct$$ViewBinder<T extends com.lordavik.salary.activity.life.MyHotelOrderAct>
    implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView looks up the id in source and castView casts the view to the
   * field's type. The quoted text names the field in the exception ButterKnife throws when the
   * view is missing or of the wrong type. Since the activity binds right after setContentView,
   * every id must exist in that layout.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
    target.ifv_left = finder.castView(view, R.id.ifv_left, "field 'ifv_left'");
    view = finder.findRequiredView(source, R.id.head_left_lay, "field 'lay_headLeft'");
    target.lay_headLeft = finder.castView(view, R.id.head_left_lay, "field 'lay_headLeft'");
    view = finder.findRequiredView(source, R.id.head_content_tv, "field 'tv_headContent'");
    target.tv_headContent = finder.castView(view, R.id.head_content_tv, "field 'tv_headContent'");
    view = finder.findRequiredView(source, R.id.ifv_right, "field 'ifv_right'");
    target.ifv_right = finder.castView(view, R.id.ifv_right, "field 'ifv_right'");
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
   * Sets all ten fields to null so the activity keeps no view references; any code that runs later
   * sees null.
   */
  @Override public void unbind(T target) {
    target.ifv_left = null;
    target.lay_headLeft = null;
    target.tv_headContent = null;
    target.ifv_right = null;
    target.lay_headRight = null;
    target.lay_head = null;
    target.hflv_Insurance = null;
    target.img_Empty = null;
    target.tx_ListEmpty = null;
    target.lay_Empty = null;
  }
}
