/*
 * Connects each annotated view field of FragmentCertifyCheckCodeID to its view in the inflated
 * layout, and clears them again. ButterKnife.bind invokes bind from onCreateView, and
 * ButterKnife.unbind invokes unbind from onDestroyView. The fragment's view fields, including the
 * inputs and the countdown text, are therefore usable only between those calls.
 */
package com.lordavik.salary.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.IconFontView;

public class FragmentCertifyCheckCodeID$$ViewBinder<T extends FragmentCertifyCheckCodeID> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup requires the id to exist under source and casts the found view to the field's
   * type; a missing id or wrong type raises an error quoting the field name. Besides the shared
   * header views, the layout must provide the ID and code inputs, the mobile hint text, the submit
   * button and the get-code text.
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
    view = finder.findRequiredView(source, R.id.head_unread_tv, "field 'tv_headUnread'");
    target.tv_headUnread = finder.castView(view, R.id.head_unread_tv, "field 'tv_headUnread'");
    view = finder.findRequiredView(source, R.id.head_over_btn, "field 'btn_headOver'");
    target.btn_headOver = finder.castView(view, R.id.head_over_btn, "field 'btn_headOver'");
    view = finder.findRequiredView(source, R.id.head_right_lay, "field 'lay_headRight'");
    target.lay_headRight = finder.castView(view, R.id.head_right_lay, "field 'lay_headRight'");
    view = finder.findRequiredView(source, R.id.head_lay, "field 'lay_head'");
    target.lay_head = finder.castView(view, R.id.head_lay, "field 'lay_head'");
    view = finder.findRequiredView(source, R.id.edt_user_id, "field 'edtUserID'");
    target.edtUserID = finder.castView(view, R.id.edt_user_id, "field 'edtUserID'");
    view = finder.findRequiredView(source, R.id.edt_vertify_code, "field 'edtVertifyCode'");
    target.edtVertifyCode = finder.castView(view, R.id.edt_vertify_code, "field 'edtVertifyCode'");
    view = finder.findRequiredView(source, R.id.tv_send_mobile, "field 'tvSendMobile'");
    target.tvSendMobile = finder.castView(view, R.id.tv_send_mobile, "field 'tvSendMobile'");
    view = finder.findRequiredView(source, R.id.btn_certify_submit, "field 'btnCertify'");
    target.btnCertify = finder.castView(view, R.id.btn_certify_submit, "field 'btnCertify'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode'");
    target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
  }

  /**
   * Clears all thirteen fields set in bind. Code that runs after unbind, such as a late network
   * callback, must check these fields for null, as the fragment does with tvGetCode and edtUserID.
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
    target.edtUserID = null;
    target.edtVertifyCode = null;
    target.tvSendMobile = null;
    target.btnCertify = null;
    target.tvGetCode = null;
  }
}
