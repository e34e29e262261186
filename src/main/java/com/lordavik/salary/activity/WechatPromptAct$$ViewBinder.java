/*
 * Binds the two views of the WeChat prompt screen into a WechatPromptAct. bind finds each required
 * id in the source, casts the view to its field type and assigns it, failing if a view is missing
 * or of the wrong class. unbind clears both fields to null.
 */
package com.lordavik.salary.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;

public class WechatPromptAct$$ViewBinder<T extends WechatPromptAct> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.wechat_binding_btn, "field 'btnBindChat'");
        target.btnBindChat = (Button) finder.castView(view, R.id.wechat_binding_btn, "field 'btnBindChat'");
        view = (View) finder.findRequiredView(source, R.id.cancel_binding_tv, "field 'tvCancelBind'");
        target.tvCancelBind = (TextView) finder.castView(view, R.id.cancel_binding_tv, "field 'tvCancelBind'");
    }

    @Override
    public void unbind(T target) {
        target.btnBindChat = null;
        target.tvCancelBind = null;
    }
}
