/*
 * Binds six header and tab views of a PushAct, including its FragmentTabHost, to the activity's
 * fields and releases them again, following ButterKnife's Unbinder contract. The constructor fills
 * the fields from the root view, and unbind nulls the same six and drops the target, so both lists
 * must match.
 */
package com.lordavik.salary.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

public class PushAct_ViewBinding<T extends PushAct> implements Unbinder {
  protected T target;

  @UiThread
  public PushAct_ViewBinding(T target, View source) {
    this.target = target;

    // Every id must be in the layout; a missing one, or a view of another class, raises an
    // exception naming the field.
    target.mHeadLeftLay = Utils.findRequiredViewAsType(source, R.id.head_left_lay, "field 'mHeadLeftLay'", LinearLayout.class);
    target.ifv_left = Utils.findRequiredViewAsType(source, R.id.ifv_left, "field 'ifv_left'", IconFontView.class);
    target.mUnReadNewsTv = Utils.findRequiredViewAsType(source, R.id.head_unread_news_tv, "field 'mUnReadNewsTv'", TextView.class);
    target.mUnReadFeedbackTv = Utils.findRequiredViewAsType(source, R.id.head_unread_feedback_tv, "field 'mUnReadFeedbackTv'", TextView.class);
    target.mTabHost = Utils.findRequiredViewAsType(source, R.id.tabhost, "field 'mTabHost'", FragmentTabHost.class);
    target.mHeadLay = Utils.findRequiredViewAsType(source, R.id.push_head, "field 'mHeadLay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, because the first call set the target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeadLeftLay = null;
    target.ifv_left = null;
    target.mUnReadNewsTv = null;
    target.mUnReadFeedbackTv = null;
    target.mTabHost = null;
    target.mHeadLay = null;

    this.target = null;
  }
}
