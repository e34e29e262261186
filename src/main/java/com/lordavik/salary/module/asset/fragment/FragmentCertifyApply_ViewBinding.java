/*
 * Binds and releases the three clickable views of FragmentCertifyApply. The constructor finds each
 * one by id in source and stores it on the fragment. unbind sets them back to null and drops the
 * target, throwing IllegalStateException if called a second time.
 */
package com.lordavik.salary.module.asset.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class FragmentCertifyApply_ViewBinding<T extends FragmentCertifyApply> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentCertifyApply_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a wrong view class throws here, naming the field from the quoted
    // description.
    target.lay_apply = Utils.findRequiredViewAsType(source, R.id.lay_certify_apply, "field 'lay_apply'", LinearLayout.class);
    target.imgAssetCertify = Utils.findRequiredViewAsType(source, R.id.img_asset_certify, "field 'imgAssetCertify'", ImageView.class);
    target.tvPreview = Utils.findRequiredViewAsType(source, R.id.tv_preview, "field 'tvPreview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lay_apply = null;
    target.imgAssetCertify = null;
    target.tvPreview = null;

    this.target = null;
  }
}
