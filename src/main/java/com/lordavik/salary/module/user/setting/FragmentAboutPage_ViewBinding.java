/*
 * Connects the nine annotated views of FragmentAboutPage to their layout IDs when the fragment is
 * bound, and clears them on unbind. The constructor looks up each view by ID and checks its class.
 * A layout that lacks one of these IDs, or uses a different widget class, therefore fails at
 * binding time rather than later in a click handler. unbind nulls every field, so the fragment no
 * longer holds views from a discarded layout, and then drops target. Calling unbind a second time
 * throws an IllegalStateException.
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

public class FragmentAboutPage_ViewBinding<T extends FragmentAboutPage> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentAboutPage_ViewBinding(T target, View source) {
    this.target = target;

    target.tvAboutVersion = Utils.findRequiredViewAsType(source, R.id.tv_about_version, "field 'tvAboutVersion'", TextView.class);
    target.tvNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_new_version, "field 'tvNewVersion'", TextView.class);
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_about_current_version, "field 'tvCurrentVersion'", TextView.class);
    target.layVersionCheck = Utils.findRequiredViewAsType(source, R.id.lay_version_check, "field 'layVersionCheck'", LinearLayout.class);
    target.layAboutCzb = Utils.findRequiredViewAsType(source, R.id.lay_about_czb, "field 'layAboutCzb'", LinearLayout.class);
    target.layAboutHn = Utils.findRequiredViewAsType(source, R.id.lay_about_hn, "field 'layAboutHn'", LinearLayout.class);
    target.softLicenceTv = Utils.findRequiredViewAsType(source, R.id.soft_licence_tv, "field 'softLicenceTv'", TextView.class);
    target.softCompanyInfo = Utils.findRequiredViewAsType(source, R.id.soft_company_info, "field 'softCompanyInfo'", TextView.class);
    target.layAboutSoftLicense = Utils.findRequiredViewAsType(source, R.id.lay_about_soft_license, "field 'layAboutSoftLicense'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAboutVersion = null;
    target.tvNewVersion = null;
    target.tvCurrentVersion = null;
    target.layVersionCheck = null;
    target.layAboutCzb = null;
    target.layAboutHn = null;
    target.softLicenceTv = null;
    target.softCompanyInfo = null;
    target.layAboutSoftLicense = null;

    // Cleared last, so the null check at the top catches a repeated unbind.
    this.target = null;
  }
}
