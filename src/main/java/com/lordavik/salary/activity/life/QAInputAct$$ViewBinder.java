/*
 * Copies view references from an inflated layout into the fields of a QAInputAct, and clears them
 * again. bind looks up each of eight views by resource id and casts it to the type of the field it
 * fills. unbind sets the same eight fields back to null, so it should run only once those views
 * are no longer used.
 */
package com.lordavik.salary.activity.life;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

public class QAInputAct$$ViewBinder<T extends com.lordavik.salary.activity.life.QAInputAct> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each find-then-cast pair must use the same id
        // for the cast to apply to the view just found.
        View view;
        // The quoted text names the target field, and ButterKnife uses it in the error it raises
        // when a required view is missing from the layout.
        view = finder.findRequiredView(source, R.id.head_left_lay, "field 'mHeadLeftLay'");
        target.mHeadLeftLay = finder.castView(view, R.id.head_left_lay, "field 'mHeadLeftLay'");

        view = finder.findRequiredView(source, R.id.head_right_lay, "field 'mRightLay'");
        target.mRightLay = finder.castView(view, R.id.head_right_lay, "field 'mRightLay'");

        view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
        target.ifv_left = finder.castView(view, R.id.ifv_left, "field 'ifv_left'");

        view = finder.findRequiredView(source, R.id.ifv_right, "field 'ifv_right'");
        target.ifv_right = finder.castView(view, R.id.ifv_right, "field 'ifv_right'");

        view = finder.findRequiredView(source, R.id.head_content_tv, "field 'mHeadContentTv'");
        target.mHeadContentTv = finder.castView(view, R.id.head_content_tv, "field 'mHeadContentTv'");

        view = finder.findRequiredView(source, R.id.head_over_btn, "field 'mOverBtn'");
        target.mOverBtn = finder.castView(view, R.id.head_over_btn, "field 'mOverBtn'");

        view = finder.findRequiredView(source, R.id.feedback_content_edt, "field 'mContentEdt'");
        target.mContentEdt = finder.castView(view, R.id.feedback_content_edt, "field 'mContentEdt'");

        view = finder.findRequiredView(source, R.id.surplus_number_tv, "field 'mSurplusTv'");
        target.mSurplusTv = finder.castView(view, R.id.surplus_number_tv, "field 'mSurplusTv'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to its views, so any later use of
        // them in the target meets a null.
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
