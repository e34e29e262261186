/*
 * Binds the settings fragment's phone, WeChat, security, about and logout views to its fields, and
 * clears them again. The constructor must run against the fragment's inflated root before those
 * fields are used. unbind then nulls every field it set and drops the target, so each binding can
 * be undone only once.
 */
package com.lordavik.salary.module.user.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class FragmentSetting_ViewBinding<T extends FragmentSetting> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentSetting_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given type,
    // and the quoted field name appears in that error message.
    target.tvMyPhone = Utils.findRequiredViewAsType(source, R.id.tv_my_phone, "field 'tvMyPhone'", TextView.class);
    target.layBindTel = Utils.findRequiredViewAsType(source, R.id.lay_bind_tel, "field 'layBindTel'", LinearLayout.class);
    target.tvMyWechat = Utils.findRequiredViewAsType(source, R.id.tv_my_wechat, "field 'tvMyWechat'", TextView.class);
    target.layBindWx = Utils.findRequiredViewAsType(source, R.id.lay_bind_wx, "field 'layBindWx'", LinearLayout.class);
    target.laySecurity = Utils.findRequiredViewAsType(source, R.id.lay_security, "field 'laySecurity'", LinearLayout.class);
    target.layAbout = Utils.findRequiredViewAsType(source, R.id.lay_about, "field 'layAbout'", LinearLayout.class);
    target.layLogout = Utils.findRequiredViewAsType(source, R.id.lay_logout, "field 'layLogout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call ends here, because the first one nulls target on its way out.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMyPhone = null;
    target.layBindTel = null;
    target.tvMyWechat = null;
    target.layBindWx = null;
    target.laySecurity = null;
    target.layAbout = null;
    target.layLogout = null;

    this.target = null;
  }
}
