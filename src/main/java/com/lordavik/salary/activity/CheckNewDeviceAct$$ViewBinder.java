package com.lordavik.salary.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.keybord.NumberKeyBordView;

public class CheckNewDeviceAct$$ViewBinder<T extends CheckNewDeviceAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is set by a find and then a cast; the quoted field name appears in the error if
   * either step fails.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.tips_tv, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tips_tv, "field 'tv_tips'");
    view = finder.findRequiredView(source, R.id.regist_code, "field 'edt_registCode'");
    target.edt_registCode = finder.castView(view, R.id.regist_code, "field 'edt_registCode'");
    view = finder.findRequiredView(source, R.id.regist_resend_code, "field 'tv_registResendCode'");
    target.tv_registResendCode = finder.castView(view, R.id.regist_resend_code, "field 'tv_registResendCode'");
    view = finder.findRequiredView(source, R.id.binding_submit_btn, "field 'btn_bindingSubmit'");
    target.btn_bindingSubmit = finder.castView(view, R.id.binding_submit_btn, "field 'btn_bindingSubmit'");
    view = finder.findRequiredView(source, R.id.keyboard_view, "field 'keyboard_view'");
    target.keyboard_view = finder.castView(view, R.id.keyboard_view, "field 'keyboard_view'");
  }

  /**
   * Clears every bound field, so a view touched after ButterKnife.unbind in onDestroy is null. A
   * late timer callback would hit this too, but onDestroy cancels the timer first.
   */
  @Override public void unbind(T target) {
    target.ifv_left = null;
    target.lay_headLeft = null;
    target.tv_headContent = null;
    target.ifv_right = null;
    target.tv_headUnread = null;
    target.btn_headOver = null;
    target.lay_headRight = null;
    target.tv_tips = null;
    target.edt_registCode = null;
    target.tv_registResendCode = null;
    target.btn_bindingSubmit = null;
    target.keyboard_view = null;
  }
}
