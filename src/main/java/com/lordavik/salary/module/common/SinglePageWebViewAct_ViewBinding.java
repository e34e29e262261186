/*
 * Fills the sixteen view fields of SinglePageWebViewAct from a source view and clears them again.
 * The constructor looks up each id and casts it to the field's type: header layouts, back icon,
 * header button, title and divider, empty view, progress bar, WebView, the comment input row and
 * the right-hand image. unbind nulls every field and then the stored target, so it can run only
 * once per binding.
 */
package com.lordavik.salary.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.AutoCloseEditText;
import com.lordavik.salary.view.IconFontView;

public class SinglePageWebViewAct_ViewBinding<T extends SinglePageWebViewAct> implements Unbinder {
  protected T target;

  @UiThread
  public SinglePageWebViewAct_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: an id missing from the source view, or a view of a different type,
    // throws at once with the quoted field name in the message, so the activity never sees a
    // half-bound layout.
    target.mHeadLay = Utils.findRequiredViewAsType(source, R.id.head_lay, "field 'mHeadLay'", LinearLayout.class);
    target.mHeadLeftLay = Utils.findRequiredViewAsType(source, R.id.head_left_lay, "field 'mHeadLeftLay'", LinearLayout.class);
    target.linear_head = Utils.findRequiredViewAsType(source, R.id.linear_head, "field 'linear_head'", LinearLayout.class);
    target.linear_web = Utils.findRequiredViewAsType(source, R.id.linear_web, "field 'linear_web'", LinearLayout.class);
    target.ifv_left = Utils.findRequiredViewAsType(source, R.id.ifv_left, "field 'ifv_left'", IconFontView.class);
    target.mHeadOverBtn = Utils.findRequiredViewAsType(source, R.id.head_over_btn, "field 'mHeadOverBtn'", TextView.class);
    target.mRightLay = Utils.findRequiredViewAsType(source, R.id.head_right_lay, "field 'mRightLay'", LinearLayout.class);
    target.mHeadContentTv = Utils.findRequiredViewAsType(source, R.id.head_content_tv, "field 'mHeadContentTv'", TextView.class);
    target.line_view = Utils.findRequiredViewAsType(source, R.id.line_view, "field 'line_view'", TextView.class);
    // Uses the untyped lookup because mEmptyView is held as a plain View, so any view type at
    // list_empty is accepted.
    target.mEmptyView = Utils.findRequiredView(source, R.id.list_empty, "field 'mEmptyView'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'mProgressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_lay, "field 'webView'", WebView.class);
    target.mEdtInfoCommit = Utils.findRequiredViewAsType(source, R.id.edt_information_commit, "field 'mEdtInfoCommit'", AutoCloseEditText.class);
    target.mLayCommit = Utils.findRequiredViewAsType(source, R.id.lay_info_commit, "field 'mLayCommit'", RelativeLayout.class);
    target.mPublicCommitTv = Utils.findRequiredViewAsType(source, R.id.tv_public_commit, "field 'mPublicCommitTv'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against double unbinding: target is set to null at the end of the first call, so a
    // second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views and their context be collected while the activity object
    // itself may still be reachable.
    target.mHeadLay = null;
    target.mHeadLeftLay = null;
    target.linear_head = null;
    target.linear_web = null;
    target.ifv_left = null;
    target.mHeadOverBtn = null;
    target.mRightLay = null;
    target.mHeadContentTv = null;
    target.line_view = null;
    target.mEmptyView = null;
    target.mProgressBar = null;
    target.webView = null;
    target.mEdtInfoCommit = null;
    target.mLayCommit = null;
    target.mPublicCommitTv = null;
    target.ivRight = null;

    this.target = null;
  }
}
