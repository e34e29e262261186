/*
 * Connects FragmentCertifyCheckPwd's annotated view fields to the views of its inflated layout,
 * and clears them again. bind looks up each id in source through the ButterKnife Finder and casts
 * the result into the matching target field. unbind nulls the same ten fields. ButterKnife.bind in
 * the fragment's onCreateView and ButterKnife.unbind in its onDestroyView run these two methods,
 * so the fields can be read only between those two calls.
 */
package com.lordavik.salary.fragment;

import android.view.View;

import com.lordavik.salary.R;

public class FragmentCertifyCheckPwd$$ViewBinder<T extends com.lordavik.salary.fragment.FragmentCertifyCheckPwd> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: if an id is absent from source, ButterKnife raises an error naming
    // the quoted field instead of leaving it null. castView does the same when the view's type
    // doesn't fit the field.
    view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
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
    // The first eight ids are header views, which FragmentCertifySucc's binder also binds. The
    // password box and the submit button are the two views specific to this screen.
    view = finder.findRequiredView(source, R.id.edt_user_pwd, "field 'edtUserPwd'");
    target.edtUserPwd = finder.castView(view, R.id.edt_user_pwd, "field 'edtUserPwd'");
    view = finder.findRequiredView(source, R.id.btn_pwd_submit, "field 'btnCertify'");
    target.btnCertify = finder.castView(view, R.id.btn_pwd_submit, "field 'btnCertify'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the fragment's references to the destroyed view tree. These
    // fields must be bound again before any code reads them.
    target.ifv_left = null;
    target.lay_headLeft = null;
    target.tv_headContent = null;
    target.ifv_right = null;
    target.tv_headUnread = null;
    target.btn_headOver = null;
    target.lay_headRight = null;
    target.lay_head = null;
    target.edtUserPwd = null;
    target.btnCertify = null;
  }
}
