/*
 * Fills the nineteen view fields of WebViewAct from a source view and clears them again. The first
 * sixteen lookups use the same ids and types as the single-page binding, and three more cover the
 * empty-state image, the empty-state text and the reload icon. The constructor looks up and casts
 * each view; unbind nulls every field and then the stored target, so a binding can be unbound only
 * once.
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

public class WebViewAct_ViewBinding<T extends WebViewAct> implements Unbinder {
  protected T target;

  @UiThread
  public WebViewAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: if an id is absent from the source view, or the view there has
    // another type, the call throws at once with the quoted field name in its message, so
    // WebViewAct never runs with part of its layout unbound.
    target.mHeadLay = Utils.findRequiredViewAsType(source, R.id.head_lay, "field 'mHeadLay'", LinearLayout.class);
    target.mHeadLeftLay = Utils.findRequiredViewAsType(source, R.id.head_left_lay, "field 'mHeadLeftLay'", LinearLayout.class);
    target.linear_head = Utils.findRequiredViewAsType(source, R.id.linear_head, "field 'linear_head'", LinearLayout.class);
    target.linear_web = Utils.findRequiredViewAsType(source, R.id.linear_web, "field 'linear_web'", LinearLayout.class);
    target.ifv_left = Utils.findRequiredViewAsType(source, R.id.ifv_left, "field 'ifv_left'", IconFontView.class);
    target.mHeadOverBtn = Utils.findRequiredViewAsType(source, R.id.head_over_btn, "field 'mHeadOverBtn'", TextView.class);
    target.mRightLay = Utils.findRequiredViewAsType(source, R.id.head_right_lay, "field 'mRightLay'", LinearLayout.class);
    target.mHeadContentTv = Utils.findRequiredViewAsType(source, R.id.head_content_tv, "field 'mHeadContentTv'", TextView.class);
    target.line_view = Utils.findRequiredViewAsType(source, R.id.line_view, "field 'line_view'", TextView.class);
    // mEmptyView is a plain View, so the untyped lookup is used and no cast is applied to the view
    // found at list_empty.
    target.mEmptyView = Utils.findRequiredView(source, R.id.list_empty, "field 'mEmptyView'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'mProgressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_lay, "field 'webView'", WebView.class);
    target.mEdtInfoCommit = Utils.findRequiredViewAsType(source, R.id.edt_information_commit, "field 'mEdtInfoCommit'", AutoCloseEditText.class);
    target.mLayCommit = Utils.findRequiredViewAsType(source, R.id.lay_info_commit, "field 'mLayCommit'", RelativeLayout.class);
    target.mPublicCommitTv = Utils.findRequiredViewAsType(source, R.id.tv_public_commit, "field 'mPublicCommitTv'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    // These three empty-state views are what this binding adds over the single-page one, so the
    // layout behind WebViewAct must contain empty_img, list_empty_text and ifv_reload, or
    // construction throws.
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    target.listEmptyText = Utils.findRequiredViewAsType(source, R.id.list_empty_text, "field 'listEmptyText'", TextView.class);
    target.ifvReload = Utils.findRequiredViewAsType(source, R.id.ifv_reload, "field 'ifvReload'", IconFontView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target becomes null at the end of the first unbind, so a second call throws rather than
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here, so the views can be collected after
    // unbinding even while the activity object is still referenced.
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
    target.emptyImg = null;
    target.listEmptyText = null;
    target.ifvReload = null;

    this.target = null;
  }
}
