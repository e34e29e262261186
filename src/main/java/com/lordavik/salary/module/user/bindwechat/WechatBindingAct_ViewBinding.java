/*
 * Binds WechatBindingAct's eight view fields from a layout root and clears them on unbind,
 * following the ButterKnife binding pattern.
 */
package com.lordavik.salary.module.user.bindwechat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WechatBindingAct_ViewBinding<T extends WechatBindingAct> implements Unbinder {
  protected T target;

  @UiThread
  public WechatBindingAct_ViewBinding(T target, View source) {
    this.target = target;

    // The avatar is looked up as a CircleImageView; the lookup fails, naming the field, if the
    // view under this id is missing or of another type.
    target.img_wechatHead = Utils.findRequiredViewAsType(source, R.id.wechat_head_img, "field 'img_wechatHead'", CircleImageView.class);
    target.tv_wechatNickname = Utils.findRequiredViewAsType(source, R.id.wechat_nickname_tv, "field 'tv_wechatNickname'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tv_tips'", TextView.class);
    target.tv_toBindingNewWechat = Utils.findRequiredViewAsType(source, R.id.to_binding_new_wechat_tv, "field 'tv_toBindingNewWechat'", TextView.class);
    // These two layouts are the ones refreshBindingState switches between the bound and unbound
    // states.
    target.lay_bindingNew = Utils.findRequiredViewAsType(source, R.id.binding_new_lay, "field 'lay_bindingNew'", LinearLayout.class);
    target.tv_wechatUnbinding = Utils.findRequiredViewAsType(source, R.id.wechat_unbinding_tv, "field 'tv_wechatUnbinding'", TextView.class);
    target.btn_bingWechat = Utils.findRequiredViewAsType(source, R.id.bing_wechat_btn, "field 'btn_bingWechat'", Button.class);
    target.lay_unbinding = Utils.findRequiredViewAsType(source, R.id.unbinding_lay, "field 'lay_unbinding'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to its views; any later use of them in
    // the activity would see null.
    target.img_wechatHead = null;
    target.tv_wechatNickname = null;
    target.tv_tips = null;
    target.tv_toBindingNewWechat = null;
    target.lay_bindingNew = null;
    target.tv_wechatUnbinding = null;
    target.btn_bingWechat = null;
    target.lay_unbinding = null;

    // Clearing target marks this binding as spent, which the check above relies on.
    this.target = null;
  }
}
