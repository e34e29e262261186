/*
 * Binds each view a FragmentRegularCreate needs by looking up its id under the source view and
 * assigning it to the matching field, and clears those fields again on unbind. The constructor
 * does all lookups in one pass on the UI thread. Each lookup is required, so the fragment's layout
 * must contain every listed id with a compatible class. unbind may run once per binding; a second
 * call throws.
 */
package com.lordavik.salary.module.gzb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.keybord.NumberKeyBordView;

/**
 * The generic bound lets the same binding fill the inherited fields of any subclass of the
 * fragment.
 */
public class FragmentRegularCreate_ViewBinding<T extends FragmentRegularCreate> implements Unbinder {
  /**
   * Non-null from construction until unbind; null is the marker unbind uses to detect that
   * bindings were already cleared.
   */
  protected T target;

  @UiThread
  public FragmentRegularCreate_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches the source tree by id and casts to the given class; the quoted text
    // names the field in the error raised when the view is missing or of another type.
    target.ifv_left = Utils.findRequiredViewAsType(source, R.id.ifv_left, "field 'ifv_left'", IconFontView.class);
    target.lay_headLeft = Utils.findRequiredViewAsType(source, R.id.head_left_lay, "field 'lay_headLeft'", LinearLayout.class);
    target.tv_headContent = Utils.findRequiredViewAsType(source, R.id.head_content_tv, "field 'tv_headContent'", TextView.class);
    target.ifv_right = Utils.findRequiredViewAsType(source, R.id.ifv_right, "field 'ifv_right'", IconFontView.class);
    target.tv_headUnread = Utils.findRequiredViewAsType(source, R.id.head_unread_tv, "field 'tv_headUnread'", TextView.class);
    target.btn_headOver = Utils.findRequiredViewAsType(source, R.id.head_over_btn, "field 'btn_headOver'", TextView.class);
    target.lay_headRight = Utils.findRequiredViewAsType(source, R.id.head_right_lay, "field 'lay_headRight'", LinearLayout.class);
    target.lay_head = Utils.findRequiredViewAsType(source, R.id.head_lay, "field 'lay_head'", LinearLayout.class);
    target.mContentEdt = Utils.findRequiredViewAsType(source, R.id.money_edit, "field 'mContentEdt'", CustomerCleanableEditText.class);
    target.mSelectTimeLay = Utils.findRequiredViewAsType(source, R.id.select_time_lay, "field 'mSelectTimeLay'", LinearLayout.class);
    target.mSelectTimeTv = Utils.findRequiredViewAsType(source, R.id.select_time_tv, "field 'mSelectTimeTv'", TextView.class);
    target.bankImg = Utils.findRequiredViewAsType(source, R.id.bank_item_icon, "field 'bankImg'", ImageView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_item_name, "field 'bankName'", TextView.class);
    target.bankInfo = Utils.findRequiredViewAsType(source, R.id.bank_item_info, "field 'bankInfo'", TextView.class);
    target.mShowTv = Utils.findRequiredViewAsType(source, R.id.show_tv, "field 'mShowTv'", TextView.class);
    // The empty view is fetched without a cast, so any View subclass in the layout satisfies it.
    target.emptyView = Utils.findRequiredView(source, R.id.list_empty, "field 'emptyView'");
    target.mDeleteLay = Utils.findRequiredViewAsType(source, R.id.lay_delete, "field 'mDeleteLay'", LinearLayout.class);
    target.keyboard_view = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboard_view'", NumberKeyBordView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Repeat calls fail here instead of silently nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled so the fragment stops holding the view tree after its views are destroyed.
    target.ifv_left = null;
    target.lay_headLeft = null;
    target.tv_headContent = null;
    target.ifv_right = null;
    target.tv_headUnread = null;
    target.btn_headOver = null;
    target.lay_headRight = null;
    target.lay_head = null;
    target.mContentEdt = null;
    target.mSelectTimeLay = null;
    target.mSelectTimeTv = null;
    target.bankImg = null;
    target.bankName = null;
    target.bankInfo = null;
    target.mShowTv = null;
    target.emptyView = null;
    target.mDeleteLay = null;
    target.keyboard_view = null;

    // Clearing the target last makes any later unbind stop at the check above.
    this.target = null;
  }
}
