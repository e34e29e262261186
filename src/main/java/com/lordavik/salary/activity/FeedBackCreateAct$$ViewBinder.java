package com.lordavik.salary.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

/**
 * Binds each annotated field of FeedBackCreateAct to its view in the layout; every view here is
 * required.
 */
public class FeedBackCreateAct$$ViewBinder<T extends com.lordavik.salary.activity.FeedBackCreateAct>
		implements ButterKnife.ViewBinder<T> {

	/**
	 * findRequiredView fails when an id is absent from the inflated layout, and castView fails
	 * when the view type does not match the field. The field name string is used only in those
	 * error messages.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		target.mHeadLeftLay = (LinearLayout) finder.castView(
				(View) finder.findRequiredView(source, R.id.head_left_lay, "field 'mHeadLeftLay'"),
				R.id.head_left_lay, "field 'mHeadLeftLay'"
		);

		target.mRightLay = (LinearLayout) finder.castView(
				(View) finder.findRequiredView(source, R.id.head_right_lay, "field 'mRightLay'"),
				R.id.head_right_lay, "field 'mRightLay'"
		);

		target.ifv_left = (IconFontView) finder.castView(
				(View) finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'"),
				R.id.ifv_left, "field 'ifv_left'"
		);

		target.ifv_right = (IconFontView) finder.castView(
				(View) finder.findRequiredView(source, R.id.ifv_right, "field 'ifv_right'"),
				R.id.ifv_right, "field 'ifv_right'"
		);

		target.mHeadContentTv = (TextView) finder.castView(
				(View) finder.findRequiredView(source, R.id.head_content_tv, "field 'mHeadContentTv'"),
				R.id.head_content_tv, "field 'mHeadContentTv'"
		);

		target.mOverBtn = (TextView) finder.castView(
				(View) finder.findRequiredView(source, R.id.head_over_btn, "field 'mOverBtn'"),
				R.id.head_over_btn, "field 'mOverBtn'"
		);

		target.mContentEdt = (EditText) finder.castView(
				(View) finder.findRequiredView(source, R.id.feedback_content_edt, "field 'mContentEdt'"),
				R.id.feedback_content_edt, "field 'mContentEdt'"
		);

		target.mSurplusTv = (TextView) finder.castView(
				(View) finder.findRequiredView(source, R.id.surplus_number_tv, "field 'mSurplusTv'"),
				R.id.surplus_number_tv, "field 'mSurplusTv'"
		);

	}

	/**
	 * Nulls every bound field; code running after unbind must check for null, as onPause and
	 * submitFeedback do for mContentEdt.
	 */
	@Override
	public void unbind(final T target) {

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
