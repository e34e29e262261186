/*
 * Binds the eight views of a feedback-entry screen to fields of a FeedBackCreateAct and releases
 * them later, through ButterKnife's Unbinder contract. The constructor fills every field from the
 * given root view. unbind clears those same fields and the held target, so both lists must be
 * changed together when a field is added or removed.
 */
package com.lordavik.salary.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

public class FeedBackCreateAct_ViewBinding<T extends FeedBackCreateAct> implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public FeedBackCreateAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so the layout must contain all eight ids.
    target.mHeadLeftLay = Utils.findRequiredViewAsType(source, R.id.head_left_lay, "field 'mHeadLeftLay'", LinearLayout.class);
    target.mRightLay = Utils.findRequiredViewAsType(source, R.id.head_right_lay, "field 'mRightLay'", LinearLayout.class);
    target.ifv_left = Utils.findRequiredViewAsType(source, R.id.ifv_left, "field 'ifv_left'", IconFontView.class);
    target.ifv_right = Utils.findRequiredViewAsType(source, R.id.ifv_right, "field 'ifv_right'", IconFontView.class);
    target.mHeadContentTv = Utils.findRequiredViewAsType(source, R.id.head_content_tv, "field 'mHeadContentTv'", TextView.class);
    target.mOverBtn = Utils.findRequiredViewAsType(source, R.id.head_over_btn, "field 'mOverBtn'", TextView.class);
    target.mContentEdt = Utils.findRequiredViewAsType(source, R.id.feedback_content_edt, "field 'mContentEdt'", EditText.class);
    target.mSurplusTv = Utils.findRequiredViewAsType(source, R.id.surplus_number_tv, "field 'mSurplusTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call stops here instead of clearing fields of a target that is no longer
    // held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeadLeftLay = null;
    target.mRightLay = null;
    target.ifv_left = null;
    target.ifv_right = null;
    target.mHeadContentTv = null;
    target.mOverBtn = null;
    target.mContentEdt = null;
    target.mSurplusTv = null;

    this.target = null;
  }
}
