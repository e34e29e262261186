/*
 * Generated binder that connects FragmentUserAsset's five header and list view fields to the views
 * in an inflated layout, and later clears them. bind looks up each view by id in source and casts
 * it to the field's type. If a view is missing, the lookup fails with the quoted field
 * description. unbind sets the same five fields back to null so the target stops holding the
 * views.
 */
package com.lordavik.salary.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

public class FragmentUserAsset$$ViewBinder<T extends FragmentUserAsset> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair finds and then casts, so a missing id or a wrong view type fails here, during
   * binding, rather than later inside the fragment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_left_lay, "field 'mHeadLeftLay'");
    target.mHeadLeftLay = finder.castView(view, R.id.head_left_lay, "field 'mHeadLeftLay'");
    view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
    target.ifv_left = finder.castView(view, R.id.ifv_left, "field 'ifv_left'");
    view = finder.findRequiredView(source, R.id.ifv_right, "field 'ifv_right'");
    target.ifv_right = finder.castView(view, R.id.ifv_right, "field 'ifv_right'");
    view = finder.findRequiredView(source, R.id.head_content_tv, "field 'mHeadContentTv'");
    target.mHeadContentTv = finder.castView(view, R.id.head_content_tv, "field 'mHeadContentTv'");
    view = finder.findRequiredView(source, R.id.user_assert_list, "field 'mAssertList'");
    target.mAssertList = finder.castView(view, R.id.user_assert_list, "field 'mAssertList'");
  }

  @Override public void unbind(T target) {
    target.mHeadLeftLay = null;
    target.ifv_left = null;
    target.ifv_right = null;
    target.mHeadContentTv = null;
    target.mAssertList = null;
  }
}
