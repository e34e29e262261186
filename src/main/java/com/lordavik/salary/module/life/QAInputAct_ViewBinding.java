/*
 * Wires the views of a question input screen into fields of a QAInputAct and later releases them.
 * The constructor looks up each view in the given root by id and writes it into the target's
 * field. unbind clears the same fields and the target reference, so it must follow the constructor
 * and can succeed only once.
 */
package com.lordavik.salary.module.life;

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

public class QAInputAct_ViewBinding<T extends QAInputAct> implements Unbinder {
  protected T target;

  @UiThread
  public QAInputAct_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws when the id is absent from source or the view is not of
    // the given class; the quoted field name goes into that error message.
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
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently passing.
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
