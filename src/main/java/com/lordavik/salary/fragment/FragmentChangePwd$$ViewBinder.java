/*
 * Binds the six header and password-field views of FragmentChangePwd: each is looked up in the
 * source by id, cast to the field's type and stored on the target, and unbind sets the same six
 * fields back to null. The quoted field name passed with each lookup identifies which field a
 * missing or wrongly typed view belongs to.
 */
package com.lordavik.salary.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

public class FragmentChangePwd$$ViewBinder<T extends FragmentChangePwd> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view goes through findRequiredView and then castView, so an absent id or a view of
   * another type fails at bind time instead of leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_left_lay, "field 'mHeadLeftLay'");
    target.mHeadLeftLay = (LinearLayout) finder.castView(view, R.id.head_left_lay, "field 'mHeadLeftLay'");
    view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
    target.ifv_left = (IconFontView) finder.castView(view, R.id.ifv_left, "field 'ifv_left'");
    view = finder.findRequiredView(source, R.id.ifv_right, "field 'ifv_right'");
    target.ifv_right = (IconFontView) finder.castView(view, R.id.ifv_right, "field 'ifv_right'");
    view = finder.findRequiredView(source, R.id.head_content_tv, "field 'mHeadContentTv'");
    target.mHeadContentTv = (TextView) finder.castView(view, R.id.head_content_tv, "field 'mHeadContentTv'");
    view = finder.findRequiredView(source, R.id.change_psw_new_psw, "field 'editPassword'");
    target.editPassword = (EditText) finder.castView(view, R.id.change_psw_new_psw, "field 'editPassword'");
    view = finder.findRequiredView(source, R.id.change_psw_new_psw_again, "field 'editPswAgain'");
    target.editPswAgain = (EditText) finder.castView(view, R.id.change_psw_new_psw_again, "field 'editPswAgain'");
  }

  @Override public void unbind(T target) {
    target.mHeadLeftLay = null;
    target.ifv_left = null;
    target.ifv_right = null;
    target.mHeadContentTv = null;
    target.editPassword = null;
    target.editPswAgain = null;
  }
}
