/*
 * Connects SecurityAct's view fields to the views in its layout. bind looks up eleven views by
 * resource id and stores each one, cast to its field's type, in the matching field; unbind sets
 * the same eleven fields back to null. SecurityAct calls ButterKnife.bind right after
 * setContentView and ButterKnife.unbind in onDestroy. No click listeners are set here;
 * SecurityAct.initViews attaches those.
 */
package com.lordavik.salary.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

public class SecurityAct$$ViewBinder<T extends SecurityAct> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required. If an id is absent from the source being searched,
     * findRequiredView fails with the quoted field description. So each of these ids must exist in
     * the layout SecurityAct sets before binding. The views are found in source and then cast
     * through finder.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.head_left_lay, "field 'mHeadLeftLay'");
        target.mHeadLeftLay = finder.castView(view, R.id.head_left_lay, "field 'mHeadLeftLay'");
        view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
        target.ifv_left = finder.castView(view, R.id.ifv_left, "field 'ifv_left'");
        view = finder.findRequiredView(source, R.id.head_content_tv, "field 'mHeadContentTv'");
        target.mHeadContentTv = finder.castView(view, R.id.head_content_tv, "field 'mHeadContentTv'");
        view = finder.findRequiredView(source, R.id.head_over_btn, "field 'mHeadOver'");
        target.mHeadOver = finder.castView(view, R.id.head_over_btn, "field 'mHeadOver'");
        view = finder.findRequiredView(source, R.id.head_right_lay, "field 'mRightLay'");
        target.mRightLay = finder.castView(view, R.id.head_right_lay, "field 'mRightLay'");
        view = finder.findRequiredView(source, R.id.ifv_right, "field 'ifv_right'");
        target.ifv_right = finder.castView(view, R.id.ifv_right, "field 'ifv_right'");
        view = finder.findRequiredView(source, R.id.lay_change_login_pwd, "field 'layChangeLoginPwd'");
        target.layChangeLoginPwd = finder.castView(view, R.id.lay_change_login_pwd, "field 'layChangeLoginPwd'");
        view = finder.findRequiredView(source, R.id.lay_change_gesture_pwd, "field 'layChangeGesturePwd'");
        target.layChangeGesturePwd = finder.castView(view, R.id.lay_change_gesture_pwd, "field 'layChangeGesturePwd'");
        view = finder.findRequiredView(source, R.id.tv_fingerprint, "field 'tvFingerprint'");
        target.tvFingerprint = finder.castView(view, R.id.tv_fingerprint, "field 'tvFingerprint'");
        view = finder.findRequiredView(source, R.id.tb_fingerprint, "field 'tbFingerprint'");
        target.tbFingerprint = finder.castView(view, R.id.tb_fingerprint, "field 'tbFingerprint'");
        view = finder.findRequiredView(source, R.id.linear_fingerprint, "field 'linearFingerprint'");
        target.linearFingerprint = finder.castView(view, R.id.linear_fingerprint, "field 'linearFingerprint'");
    }

    /**
     * Clears all eleven references so the destroyed activity no longer holds its views. Any use of
     * these fields after onDestroy sees null.
     */
    @Override public void unbind(T target) {
        target.mHeadLeftLay = null;
        target.ifv_left = null;
        target.mHeadContentTv = null;
        target.mHeadOver = null;
        target.mRightLay = null;
        target.ifv_right = null;
        target.layChangeLoginPwd = null;
        target.layChangeGesturePwd = null;
        target.tvFingerprint = null;
        target.tbFingerprint = null;
        target.linearFingerprint = null;
    }
}
