/*
 * Looks up each header, list and empty-state view of an InsuranceAct by resource id when
 * constructed, and assigns it to the matching field of the target. unbind() nulls all twelve
 * fields and the target reference. The binding must be built after the target's layout exists, and
 * unbind works once: a second call throws.
 */
package com.lordavik.salary.module.insurance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.HFListView;
import com.lordavik.salary.view.IconFontView;

public class InsuranceAct_ViewBinding<T extends InsuranceAct> implements Unbinder {
  /**
   * Kept so unbind can clear the same fields; null means the binding was already cleared.
   */
  protected T target;

  @UiThread
  public InsuranceAct_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted field name goes into that error message.
    target.ifv_left = Utils.findRequiredViewAsType(source, R.id.ifv_left, "field 'ifv_left'", IconFontView.class);
    target.lay_headLeft = Utils.findRequiredViewAsType(source, R.id.head_left_lay, "field 'lay_headLeft'", LinearLayout.class);
    target.tv_headContent = Utils.findRequiredViewAsType(source, R.id.head_content_tv, "field 'tv_headContent'", TextView.class);
    target.ifv_right = Utils.findRequiredViewAsType(source, R.id.ifv_right, "field 'ifv_right'", IconFontView.class);
    target.tv_headUnread = Utils.findRequiredViewAsType(source, R.id.head_unread_tv, "field 'tv_headUnread'", TextView.class);
    target.btn_headOver = Utils.findRequiredViewAsType(source, R.id.head_over_btn, "field 'btn_headOver'", TextView.class);
    target.lay_headRight = Utils.findRequiredViewAsType(source, R.id.head_right_lay, "field 'lay_headRight'", LinearLayout.class);
    target.lay_head = Utils.findRequiredViewAsType(source, R.id.head_lay, "field 'lay_head'", LinearLayout.class);
    target.hflv_Insurance = Utils.findRequiredViewAsType(source, R.id.hflv_insurance, "field 'hflv_Insurance'", HFListView.class);
    target.img_Empty = Utils.findRequiredViewAsType(source, R.id.emp_img, "field 'img_Empty'", ImageView.class);
    target.tx_ListEmpty = Utils.findRequiredViewAsType(source, R.id.emp_text, "field 'tx_ListEmpty'", TextView.class);
    target.lay_Empty = Utils.findRequiredViewAsType(source, R.id.emp_lay, "field 'lay_Empty'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Refuses a second unbind instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the target's references to its views after unbinding.
    target.ifv_left = null;
    target.lay_headLeft = null;
    target.tv_headContent = null;
    target.ifv_right = null;
    target.tv_headUnread = null;
    target.btn_headOver = null;
    target.lay_headRight = null;
    target.lay_head = null;
    target.hflv_Insurance = null;
    target.img_Empty = null;
    target.tx_ListEmpty = null;
    target.lay_Empty = null;

    // Releasing the target ends this binding's hold on the activity and arms the guard above.
    this.target = null;
  }
}
