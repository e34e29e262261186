/*
 * Binds and releases the header views of BaiduMapAct. bind looks up each of eight view ids inside
 * source through the finder, casts the view to the type of the matching field and stores it on
 * target. The quoted field text is passed along so findRequiredView can name the field in the
 * error it raises when a required id is absent from the layout. unbind sets the same eight fields
 * back to null, so it belongs after bind, and the target must not touch these header views after
 * it.
 */
package com.lordavik.salary.activity.map;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

public class BaiduMapAct$$ViewBinder<T extends BaiduMapAct> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // head_left_lay and ifv_left both receive the activity as click listener in initViews, so
        // the layout must contain every id here before that method runs.
        target.ifv_left = (IconFontView) finder.castView((View) finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'"), R.id.ifv_left, "field 'ifv_left'");
        target.lay_headLeft = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.head_left_lay, "field 'lay_headLeft'"), R.id.head_left_lay, "field 'lay_headLeft'");
        target.tv_headContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.head_content_tv, "field 'tv_headContent'"), R.id.head_content_tv, "field 'tv_headContent'");
        target.ifv_right = (IconFontView) finder.castView((View) finder.findRequiredView(source, R.id.ifv_right, "field 'ifv_right'"), R.id.ifv_right, "field 'ifv_right'");
        target.tv_headUnread = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.head_unread_tv, "field 'tv_headUnread'"), R.id.head_unread_tv, "field 'tv_headUnread'");
        target.btn_headOver = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.head_over_btn, "field 'btn_headOver'"), R.id.head_over_btn, "field 'btn_headOver'");
        target.lay_headRight = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.head_right_lay, "field 'lay_headRight'"), R.id.head_right_lay, "field 'lay_headRight'");
        target.lay_head = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.head_lay, "field 'lay_head'"), R.id.head_lay, "field 'lay_head'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields assigned in bind are cleared; the activity's other fields, including the
        // map view it finds itself, are left untouched.
        target.ifv_left = null;
        target.lay_headLeft = null;
        target.tv_headContent = null;
        target.ifv_right = null;
        target.tv_headUnread = null;
        target.btn_headOver = null;
        target.lay_headRight = null;
        target.lay_head = null;
    }
}
