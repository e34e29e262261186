/*
 * Connects FragmentAboutPage's view fields to the views of its inflated layout and later releases
 * them. bind looks up each resource id in the source view, casts the result to the field's
 * declared type and stores it on the target. unbind sets every one of those same sixteen fields
 * back to null. The fragment calls ButterKnife.bind right after inflation and ButterKnife.unbind
 * in onDestroyView, so the fields hold views only between those two calls.
 */
package com.lordavik.salary.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

/**
 * The generic bound lets this binder serve FragmentAboutPage or any subclass, since it writes only
 * fields declared there. Those fields are package-private so that this class, in the same package,
 * can assign them.
 */
public class FragmentAboutPage$$ViewBinder<T extends com.lordavik.salary.fragment.FragmentAboutPage> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; each result is cast and stored before the
    // next lookup overwrites it.
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent, so every
    // id here must exist in the fragment's layout. The quoted text is used only for that message.
    view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
    // castView converts to the field's declared type, here IconFontView. A view of another class
    // under the same id fails with the same field name.
    target.ifv_left = finder.castView(view, R.id.ifv_left, "field 'ifv_left'");
    view = finder.findRequiredView(source, R.id.head_left_lay, "field 'lay_headLeft'");
    target.lay_headLeft = finder.castView(view, R.id.head_left_lay, "field 'lay_headLeft'");
    view = finder.findRequiredView(source, R.id.head_content_tv, "field 'tv_headContent'");
    target.tv_headContent = finder.castView(view, R.id.head_content_tv, "field 'tv_headContent'");
    view = finder.findRequiredView(source, R.id.ifv_right, "field 'ifv_right'");
    target.ifv_right = finder.castView(view, R.id.ifv_right, "field 'ifv_right'");
    view = finder.findRequiredView(source, R.id.head_over_btn, "field 'btn_headOver'");
    target.btn_headOver = finder.castView(view, R.id.head_over_btn, "field 'btn_headOver'");
    view = finder.findRequiredView(source, R.id.head_right_lay, "field 'lay_headRight'");
    target.lay_headRight = finder.castView(view, R.id.head_right_lay, "field 'lay_headRight'");
    view = finder.findRequiredView(source, R.id.head_lay, "field 'lay_head'");
    target.lay_head = finder.castView(view, R.id.head_lay, "field 'lay_head'");
    view = finder.findRequiredView(source, R.id.tv_about_version, "field 'tvAboutVersion'");
    target.tvAboutVersion = finder.castView(view, R.id.tv_about_version, "field 'tvAboutVersion'");
    view = finder.findRequiredView(source, R.id.tv_new_version, "field 'tvNewVersion'");
    target.tvNewVersion = finder.castView(view, R.id.tv_new_version, "field 'tvNewVersion'");
    view = finder.findRequiredView(source, R.id.tv_about_current_version, "field 'tvCurrentVersion'");
    target.tvCurrentVersion = finder.castView(view, R.id.tv_about_current_version, "field 'tvCurrentVersion'");
    view = finder.findRequiredView(source, R.id.lay_version_check, "field 'layVersionCheck'");
    target.layVersionCheck = finder.castView(view, R.id.lay_version_check, "field 'layVersionCheck'");
    view = finder.findRequiredView(source, R.id.lay_about_czb, "field 'layAboutCzb'");
    target.layAboutCzb = finder.castView(view, R.id.lay_about_czb, "field 'layAboutCzb'");
    view = finder.findRequiredView(source, R.id.lay_about_hn, "field 'layAboutHn'");
    target.layAboutHn = finder.castView(view, R.id.lay_about_hn, "field 'layAboutHn'");
    view = finder.findRequiredView(source, R.id.soft_licence_tv, "field 'softLicenceTv'");
    target.softLicenceTv = finder.castView(view, R.id.soft_licence_tv, "field 'softLicenceTv'");
    view = finder.findRequiredView(source, R.id.soft_company_info, "field 'softCompanyInfo'");
    target.softCompanyInfo = finder.castView(view, R.id.soft_company_info, "field 'softCompanyInfo'");
    view = finder.findRequiredView(source, R.id.lay_about_soft_license, "field 'layAboutSoftLicense'");
    target.layAboutSoftLicense = finder.castView(view, R.id.lay_about_soft_license, "field 'layAboutSoftLicense'");
  }

  /**
   * Dropping the references lets the destroyed view hierarchy be collected while the fragment
   * instance lives on. After this, any use of these fields reads null.
   */
  @Override
  public void unbind(T target) {
    target.ifv_left = null;
    target.lay_headLeft = null;
    target.tv_headContent = null;
    target.ifv_right = null;
    target.btn_headOver = null;
    target.lay_headRight = null;
    target.lay_head = null;
    target.tvAboutVersion = null;
    target.tvNewVersion = null;
    target.tvCurrentVersion = null;
    target.layVersionCheck = null;
    target.layAboutCzb = null;
    target.layAboutHn = null;
    target.softLicenceTv = null;
    target.softCompanyInfo = null;
    target.layAboutSoftLicense = null;
  }
}
