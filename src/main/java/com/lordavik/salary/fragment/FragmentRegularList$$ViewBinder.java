/*
 * Copies nine views of the regular-plan list layout into FragmentRegularList's package-visible
 * fields by resource id, throwing with the field name if a view is missing. unbind sets the same
 * nine fields back to null, so the fragment holds no references to the layout until it is bound
 * again.
 */
package com.lordavik.salary.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.PullDownView;

public class FragmentRegularList$$ViewBinder<T extends FragmentRegularList> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // castView casts to each field's declared type, so a layout view of another class fails
        // here, not later.
        target.list = finder.castView(finder.findRequiredView(source, R.id.view_regular_pulldown, "field 'list'"), R.id.view_regular_pulldown, "field 'list'");
        target.mHeadLeftLay = finder.castView(finder.findRequiredView(source, R.id.head_left_lay, "field 'mHeadLeftLay'"), R.id.head_left_lay, "field 'mHeadLeftLay'");
        target.mRightLay = finder.castView(finder.findRequiredView(source, R.id.head_right_lay, "field 'mRightLay'"), R.id.head_right_lay, "field 'mRightLay'");
        target.ifv_left = finder.castView(finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'"), R.id.ifv_left, "field 'ifv_left'");
        target.ifv_right = finder.castView(finder.findRequiredView(source, R.id.ifv_right, "field 'ifv_right'"), R.id.ifv_right, "field 'ifv_right'");
        target.mHeadContentTv = finder.castView(finder.findRequiredView(source, R.id.head_content_tv, "field 'mHeadContentTv'"), R.id.head_content_tv, "field 'mHeadContentTv'");
        target.mOverBtn = finder.castView(finder.findRequiredView(source, R.id.head_over_btn, "field 'mOverBtn'"), R.id.head_over_btn, "field 'mOverBtn'");
        target.mAddLay = finder.castView(finder.findRequiredView(source, R.id.feedback_add_lay, "field 'mAddLay'"), R.id.feedback_add_lay, "field 'mAddLay'");
        // emptyView is a plain View, so no cast is needed.
        target.emptyView = finder.findRequiredView(source, R.id.list_empty, "field 'emptyView'");
    }

    @Override
    public void unbind(T target) {
        target.list = null;
        target.mHeadLeftLay = null;
        target.mRightLay = null;
        target.ifv_left = null;
        target.ifv_right = null;
        target.mHeadContentTv = null;
        target.mOverBtn = null;
        target.mAddLay = null;
        target.emptyView = null;
    }
}
