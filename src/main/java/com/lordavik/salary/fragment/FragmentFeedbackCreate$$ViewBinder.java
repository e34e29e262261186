package com.lordavik.salary.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

/**
 * Binds eight views. The ids must exist in the layout, or bind fails and names the field.
 */
public class FragmentFeedbackCreate$$ViewBinder<T extends FragmentFeedbackCreate> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_left_lay, "field 'mHeadLeftLay'");
    target.mHeadLeftLay = (LinearLayout) finder.castView(view, R.id.head_left_lay, "field 'mHeadLeftLay'");
    view = finder.findRequiredView(source, R.id.head_right_lay, "field 'mRightLay'");
    target.mRightLay = (LinearLayout) finder.castView(view, R.id.head_right_lay, "field 'mRightLay'");
    view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
    target.ifv_left = (IconFontView) finder.castView(view, R.id.ifv_left, "field 'ifv_left'");
    view = finder.findRequiredView(source, R.id.ifv_right, "field 'ifv_right'");
    target.ifv_right = (IconFontView) finder.castView(view, R.id.ifv_right, "field 'ifv_right'");
    view = finder.findRequiredView(source, R.id.head_content_tv, "field 'mHeadContentTv'");
    target.mHeadContentTv = (TextView) finder.castView(view, R.id.head_content_tv, "field 'mHeadContentTv'");
    view = finder.findRequiredView(source, R.id.head_over_btn, "field 'mOverBtn'");
    target.mOverBtn = (TextView) finder.castView(view, R.id.head_over_btn, "field 'mOverBtn'");
    view = finder.findRequiredView(source, R.id.feedback_content_edt, "field 'mContentEdt'");
    target.mContentEdt = (EditText) finder.castView(view, R.id.feedback_content_edt, "field 'mContentEdt'");
    view = finder.findRequiredView(source, R.id.surplus_number_tv, "field 'mSurplusTv'");
    target.mSurplusTv = (TextView) finder.castView(view, R.id.surplus_number_tv, "field 'mSurplusTv'");
  }

  /**
   * Releases the views bound above, in the same order, so no view references outlive the
   * fragment's view.
   */
  @Override public void unbind(T target) {
    target.mHeadLeftLay = null;
    target.mRightLay = null;
    target.ifv_left = null;
    target.ifv_right = null;
    target.mHeadContentTv = null;
    target.mOverBtn = null;
    target.mContentEdt = null;
    target.mSurplusTv = null;
  }
}
