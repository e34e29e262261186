/*
 * Wires the views of the WeChat binding screen into the matching fields of a WechatBindingAct.
 * bind looks up each required view by resource id in the given source, casts it to the field's
 * declared type and assigns it. unbind sets those same fifteen fields back to null. bind needs the
 * layout to be in place first, and unbind undoes its work when the screen is torn down.
 */
package com.lordavik.salary.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets this binder fill a WechatBindingAct or any subclass of it, since it only
 * touches fields declared in that class.
 */
public class WechatBindingAct$$ViewBinder<T extends WechatBindingAct> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each field takes two steps: first the view is
        // found, then it is cast.
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // source, so the layout must contain every one of these ids.
        view = (View) finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
        // castView checks the found view against the field type, so a layout element of another
        // class makes the bind fail instead of leaving a wrongly typed field.
        target.ifv_left = (IconFontView) finder.castView(view, R.id.ifv_left, "field 'ifv_left'");
        view = (View) finder.findRequiredView(source, R.id.head_left_lay, "field 'lay_headLeft'");
        target.lay_headLeft = (LinearLayout) finder.castView(view, R.id.head_left_lay, "field 'lay_headLeft'");
        view = (View) finder.findRequiredView(source, R.id.head_content_tv, "field 'tv_headContent'");
        target.tv_headContent = (TextView) finder.castView(view, R.id.head_content_tv, "field 'tv_headContent'");
        view = (View) finder.findRequiredView(source, R.id.ifv_right, "field 'ifv_right'");
        target.ifv_right = (IconFontView) finder.castView(view, R.id.ifv_right, "field 'ifv_right'");
        view = (View) finder.findRequiredView(source, R.id.head_unread_tv, "field 'tv_headUnread'");
        target.tv_headUnread = (TextView) finder.castView(view, R.id.head_unread_tv, "field 'tv_headUnread'");
        view = (View) finder.findRequiredView(source, R.id.head_over_btn, "field 'btn_headOver'");
        // The field is declared as a TextView, so any TextView or subclass of it in the layout
        // passes this cast.
        target.btn_headOver = (TextView) finder.castView(view, R.id.head_over_btn, "field 'btn_headOver'");
        view = (View) finder.findRequiredView(source, R.id.head_right_lay, "field 'lay_headRight'");
        target.lay_headRight = (LinearLayout) finder.castView(view, R.id.head_right_lay, "field 'lay_headRight'");
        // The layout must use a CircleImageView from the circleimageview library for this id, or
        // the cast fails.
        view = (View) finder.findRequiredView(source, R.id.wechat_head_img, "field 'img_wechatHead'");
        target.img_wechatHead = (CircleImageView) finder.castView(view, R.id.wechat_head_img, "field 'img_wechatHead'");
        view = (View) finder.findRequiredView(source, R.id.wechat_nickname_tv, "field 'tv_wechatNickname'");
        target.tv_wechatNickname = (TextView) finder.castView(view, R.id.wechat_nickname_tv, "field 'tv_wechatNickname'");
        view = (View) finder.findRequiredView(source, R.id.tips_tv, "field 'tv_tips'");
        target.tv_tips = (TextView) finder.castView(view, R.id.tips_tv, "field 'tv_tips'");
        view = (View) finder.findRequiredView(source, R.id.to_binding_new_wechat_tv, "field 'tv_toBindingNewWechat'");
        target.tv_toBindingNewWechat = (TextView) finder.castView(view, R.id.to_binding_new_wechat_tv, "field 'tv_toBindingNewWechat'");
        view = (View) finder.findRequiredView(source, R.id.binding_new_lay, "field 'lay_bindingNew'");
        target.lay_bindingNew = (LinearLayout) finder.castView(view, R.id.binding_new_lay, "field 'lay_bindingNew'");
        view = (View) finder.findRequiredView(source, R.id.wechat_unbinding_tv, "field 'tv_wechatUnbinding'");
        target.tv_wechatUnbinding = (TextView) finder.castView(view, R.id.wechat_unbinding_tv, "field 'tv_wechatUnbinding'");
        view = (View) finder.findRequiredView(source, R.id.bing_wechat_btn, "field 'btn_bingWechat'");
        target.btn_bingWechat = (Button) finder.castView(view, R.id.bing_wechat_btn, "field 'btn_bingWechat'");
        view = (View) finder.findRequiredView(source, R.id.unbinding_lay, "field 'lay_unbinding'");
        target.lay_unbinding = (RelativeLayout) finder.castView(view, R.id.unbinding_lay, "field 'lay_unbinding'");
    }

    /**
     * Dropping the references lets the views be reclaimed after the screen ends. The activity
     * reaches this through ButterKnife.unbind in onDestroy, and the fields must not be used after
     * that.
     */
    @Override
    public void unbind(T target) {
        target.ifv_left = null;
        target.lay_headLeft = null;
        target.tv_headContent = null;
        target.ifv_right = null;
        target.tv_headUnread = null;
        target.btn_headOver = null;
        target.lay_headRight = null;
        target.img_wechatHead = null;
        target.tv_wechatNickname = null;
        target.tv_tips = null;
        target.tv_toBindingNewWechat = null;
        target.lay_bindingNew = null;
        target.tv_wechatUnbinding = null;
        target.btn_bingWechat = null;
        target.lay_unbinding = null;
    }
}
