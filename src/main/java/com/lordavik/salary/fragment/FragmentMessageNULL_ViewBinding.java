/*
 * Binds the message list (an HFListView) and the three views of its empty state to the fragment's
 * fields, and unbind clears all four and then the stored target.
 */
package com.lordavik.salary.fragment;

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

public class FragmentMessageNULL_ViewBinding<T extends FragmentMessageNULL> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentMessageNULL_ViewBinding(T target, View source) {
    this.target = target;

    // Throws with an error naming mMessageInfoList if message_info_list is missing or is not an
    // HFListView.
    target.mMessageInfoList = Utils.findRequiredViewAsType(source, R.id.message_info_list, "field 'mMessageInfoList'", HFListView.class);
    target.img_Empty = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'img_Empty'", ImageView.class);
    target.tx_ListEmpty = Utils.findRequiredViewAsType(source, R.id.list_empty_text, "field 'tx_ListEmpty'", TextView.class);
    target.lay_Empty = Utils.findRequiredViewAsType(source, R.id.list_empty, "field 'lay_Empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeat call, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMessageInfoList = null;
    target.img_Empty = null;
    target.tx_ListEmpty = null;
    target.lay_Empty = null;

    // After this the binding keeps no reference to the fragment or its views.
    this.target = null;
  }
}
