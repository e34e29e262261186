/*
 * Fills the view fields of a WebViewAct from its layout and later clears them, using ButterKnife's
 * Finder to look up each view by resource id. bind assigns fifteen fields in a fixed order, and
 * unbind sets the same fifteen fields to null so the activity no longer holds the views. The two
 * methods must list the same fields, so a field added to one also belongs in the other.
 */
package com.lordavik.salary.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.AutoCloseEditText;
import com.lordavik.salary.view.IconFontView;

/**
 * T is limited to WebViewAct and its subclasses, so every field written below must be visible to
 * this class (not private) on WebViewAct.
 */
public class WebViewAct$$ViewBinder<T extends WebViewAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup and holds each found view only until the next line
    // stores it in a field.
    View view;
    // findRequiredView fails when source has no view with this id, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.head_lay, "field 'mHeadLay'");
    // castView converts the view to the field's declared type and uses the same id and name in its
    // error if the types do not match.
    target.mHeadLay = finder.castView(view, R.id.head_lay, "field 'mHeadLay'");
    view = finder.findRequiredView(source, R.id.head_left_lay, "field 'mHeadLeftLay'");
    target.mHeadLeftLay = finder.castView(view, R.id.head_left_lay, "field 'mHeadLeftLay'");
    view = finder.findRequiredView(source, R.id.linear_head, "field 'linear_head'");
    target.linear_head = finder.castView(view, R.id.linear_head, "field 'linear_head'");
    view = finder.findRequiredView(source, R.id.linear_web, "field 'linear_web'");
    target.linear_web = finder.castView(view, R.id.linear_web, "field 'linear_web'");
    view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
    target.ifv_left = finder.castView(view, R.id.ifv_left, "field 'ifv_left'");
    view = finder.findRequiredView(source, R.id.ifv_right, "field 'ifv_right'");
    target.ifv_right = finder.castView(view, R.id.ifv_right, "field 'ifv_right'");
    view = finder.findRequiredView(source, R.id.head_over_btn, "field 'mHeadOverBtn'");
    target.mHeadOverBtn = finder.castView(view, R.id.head_over_btn, "field 'mHeadOverBtn'");
    view = finder.findRequiredView(source, R.id.head_right_lay, "field 'mRightLay'");
    target.mRightLay = finder.castView(view, R.id.head_right_lay, "field 'mRightLay'");
    view = finder.findRequiredView(source, R.id.head_content_tv, "field 'mHeadContentTv'");
    target.mHeadContentTv = finder.castView(view, R.id.head_content_tv, "field 'mHeadContentTv'");
    view = finder.findRequiredView(source, R.id.list_empty, "field 'mEmptyView'");
    // mEmptyView is assigned the found view directly, with no castView step.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.web_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.web_progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.web_lay, "field 'webView'");
    // The web_lay id is bound to the webView field, so that layout element has to match webView's
    // declared type.
    target.webView = finder.castView(view, R.id.web_lay, "field 'webView'");
    view = finder.findRequiredView(source, R.id.edt_information_commit, "field 'mEdtInfoCommit'");
    target.mEdtInfoCommit = finder.castView(view, R.id.edt_information_commit, "field 'mEdtInfoCommit'");
    view = finder.findRequiredView(source, R.id.lay_info_commit, "field 'mLayCommit'");
    target.mLayCommit = finder.castView(view, R.id.lay_info_commit, "field 'mLayCommit'");
    view = finder.findRequiredView(source, R.id.tv_public_commit, "field 'mPublicCommitTv'");
    target.mPublicCommitTv = finder.castView(view, R.id.tv_public_commit, "field 'mPublicCommitTv'");
  }

  @Override
  public void unbind(T target) {
    target.mHeadLay = null;
    target.mHeadLeftLay = null;
    target.linear_head = null;
    target.linear_web = null;
    target.ifv_left = null;
    target.ifv_right = null;
    target.mHeadOverBtn = null;
    target.mRightLay = null;
    target.mHeadContentTv = null;
    target.mEmptyView = null;
    target.mProgressBar = null;
    target.webView = null;
    target.mEdtInfoCommit = null;
    target.mLayCommit = null;
    target.mPublicCommitTv = null;
  }
}
