/*
 * Wires each view in the settings layout to its matching field on a FragmentSetting. bind looks up
 * every required id in the source, casts the view to the field's type and stores it, and unbind
 * clears the same seventeen fields. ButterKnife.bind(this, view) in FragmentSetting.onCreateView
 * runs bind against the inflated layout, and ButterKnife.unbind in onDestroyView runs unbind, so
 * the fields hold live views only between those two calls.
 */
package com.lordavik.salary.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavik.salary.R;

public class FragmentSetting$$ViewBinder<T extends com.lordavik.salary.fragment.FragmentSetting> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls follows one pattern. findRequiredView fails, quoting the field description,
   * if the id is absent from source, and castView fails the same way if the view is not of the
   * field's type. A layout change that drops or retypes one of these ids therefore stops binding
   * at that field instead of leaving it null. The header ids are bound first, then the rows of the
   * settings list.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.tv_name_auth_state, "field 'tvNameAuthState'");
    target.tvNameAuthState = finder.castView(view, R.id.tv_name_auth_state, "field 'tvNameAuthState'");
    view = finder.findRequiredView(source, R.id.lay_name_auth, "field 'layNameAuth'");
    target.layNameAuth = finder.castView(view, R.id.lay_name_auth, "field 'layNameAuth'");
    view = finder.findRequiredView(source, R.id.tv_my_phone, "field 'tvMyPhone'");
    target.tvMyPhone = finder.castView(view, R.id.tv_my_phone, "field 'tvMyPhone'");
    view = finder.findRequiredView(source, R.id.lay_bind_tel, "field 'layBindTel'");
    target.layBindTel = finder.castView(view, R.id.lay_bind_tel, "field 'layBindTel'");
    view = finder.findRequiredView(source, R.id.tv_my_wechat, "field 'tvMyWechat'");
    target.tvMyWechat = finder.castView(view, R.id.tv_my_wechat, "field 'tvMyWechat'");
    view = finder.findRequiredView(source, R.id.lay_bind_wx, "field 'layBindWx'");
    target.layBindWx = finder.castView(view, R.id.lay_bind_wx, "field 'layBindWx'");
    view = finder.findRequiredView(source, R.id.lay_security, "field 'laySecurity'");
    target.laySecurity = finder.castView(view, R.id.lay_security, "field 'laySecurity'");
    view = finder.findRequiredView(source, R.id.lay_about, "field 'layAbout'");
    target.layAbout = finder.castView(view, R.id.lay_about, "field 'layAbout'");
    view = finder.findRequiredView(source, R.id.lay_logout, "field 'layLogout'");
    target.layLogout = finder.castView(view, R.id.lay_logout, "field 'layLogout'");
  }

  /**
   * Nulls every field set in bind so the fragment keeps no references to views after its view is
   * destroyed; any use of these fields after this call meets null.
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
    target.tvNameAuthState = null;
    target.layNameAuth = null;
    target.tvMyPhone = null;
    target.layBindTel = null;
    target.tvMyWechat = null;
    target.layBindWx = null;
    target.laySecurity = null;
    target.layAbout = null;
    target.layLogout = null;
  }
}
