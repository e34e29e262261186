/*
 * Connects each annotated view field of FragmentCertifyApply to its view in the inflated layout,
 * and clears those fields again. ButterKnife.bind calls bind after the fragment inflates its
 * layout, and ButterKnife.unbind calls unbind when the view is torn down. The fields are therefore
 * non-null only between those two calls.
 */
package com.lordavik.salary.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

public class FragmentCertifyApply$$ViewBinder<T extends FragmentCertifyApply> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair looks up a required id under source and casts the view to the field's declared type.
   * ButterKnife raises an error naming the quoted field if an id is absent or the view has the
   * wrong type, so the layout must contain all eleven ids.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
    target.ifv_left = finder.castView(view, R.id.ifv_left, "field 'ifv_left'");
    view = finder.findRequiredView(source, R.id.head_left_lay, "field 'lay_headLeft'");
    target.lay_headLeft = finder.castView(view, R.id.head_left_lay, "field 'lay_headLeft'");
    view = finder.findRequiredView(source, R.id.head_content_tv, "field 'tv_headContent'");
    target.tv_headContent = finder.castView(view, R.id.head_content_tv, "field 'tv_headContent'");
    view = finder.findRequiredView(source, R.id.ifv_right, "field 'ifv_right'");
    target.ifv_right = finder.castView(view, R.id.ifv_right, "field 'ifv_right'");
    view = finder.findRequiredView(source, R.id.head_unread_tv, "field 'tv_headUnread'");
    target.tv_headUnread = finder.castView(view, R.id.head_unread_tv, "field 'tv_headUnread'");
    view = finder.findRequiredView(source, R.id.head_over_btn, "field 'btn_headOver'");
    target.btn_headOver = finder.castView(view, R.id.head_over_btn, "field 'btn_headOver'");
    view = finder.findRequiredView(source, R.id.head_right_lay, "field 'lay_headRight'");
    target.lay_headRight = finder.castView(view, R.id.head_right_lay, "field 'lay_headRight'");
    view = finder.findRequiredView(source, R.id.head_lay, "field 'lay_head'");
    target.lay_head = finder.castView(view, R.id.head_lay, "field 'lay_head'");
    view = finder.findRequiredView(source, R.id.lay_certify_apply, "field 'lay_apply'");
    target.lay_apply = finder.castView(view, R.id.lay_certify_apply, "field 'lay_apply'");
    view = finder.findRequiredView(source, R.id.img_asset_certify, "field 'imgAssetCertify'");
    target.imgAssetCertify = finder.castView(view, R.id.img_asset_certify, "field 'imgAssetCertify'");
    view = finder.findRequiredView(source, R.id.tv_preview, "field 'tvPreview'");
    target.tvPreview = finder.castView(view, R.id.tv_preview, "field 'tvPreview'");
  }

  /**
   * Nulls every field set in bind, so the fragment holds no views after its view is destroyed; a
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.ifv_left = null;
    target.lay_headLeft = null;
    target.tv_headContent = null;
    target.ifv_right = null;
    target.tv_headUnread = null;
    target.btn_headOver = null;
    target.lay_headRight = null;
    target.lay_head = null;
    target.lay_apply = null;
    target.imgAssetCertify = null;
    target.tvPreview = null;
  }
}
