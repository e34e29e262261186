/*
 * Connects the eleven views of a NewsActivity layout to the activity's fields and disconnects them
 * again. The constructor looks each view up in source by id and type and stores it on the target.
 * unbind sets the same fields to null and drops the target, so a binding can be released only
 * once.
 */
package com.lordavik.salary.module.discovery.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.HFListView;
import com.lordavik.salary.view.IconFontView;

public class NewsActivity_ViewBinding<T extends NewsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NewsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or one of a different class fails at bind time, and
    // the quoted field name appears in that error.
    target.ifvLeft = Utils.findRequiredViewAsType(source, R.id.ifv_left, "field 'ifvLeft'", IconFontView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ifvRight = Utils.findRequiredViewAsType(source, R.id.ifv_right, "field 'ifvRight'", IconFontView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.frameRight = Utils.findRequiredViewAsType(source, R.id.frame_right, "field 'frameRight'", FrameLayout.class);
    target.tvHeadLine = Utils.findRequiredViewAsType(source, R.id.tv_head_line, "field 'tvHeadLine'", TextView.class);
    target.hfNews = Utils.findRequiredViewAsType(source, R.id.hf_news, "field 'hfNews'", HFListView.class);
    target.empImg = Utils.findRequiredViewAsType(source, R.id.emp_img, "field 'empImg'", ImageView.class);
    target.empText = Utils.findRequiredViewAsType(source, R.id.emp_text, "field 'empText'", TextView.class);
    target.ifvReload = Utils.findRequiredViewAsType(source, R.id.ifv_reload, "field 'ifvReload'", IconFontView.class);
    target.empLay = Utils.findRequiredViewAsType(source, R.id.emp_lay, "field 'empLay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ifvLeft = null;
    target.tvTitle = null;
    target.ifvRight = null;
    target.tvRight = null;
    target.frameRight = null;
    target.tvHeadLine = null;
    target.hfNews = null;
    target.empImg = null;
    target.empText = null;
    target.ifvReload = null;
    target.empLay = null;

    // Dropping the reference lets the activity be collected after unbinding and marks this binding
    // as spent.
    this.target = null;
  }
}
