/*
 * Binds FragmentTraderPwdForget's channel list, data layout and info label by id. Each view is
 * required, so a missing one throws. unbind clears those three fields and throws if it is called
 * again after they have been released.
 */
package com.lordavik.salary.module.user.tradingpwd.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class FragmentTraderPwdForget_ViewBinding<T extends FragmentTraderPwdForget> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentTraderPwdForget_ViewBinding(T target, View source) {
    this.target = target;

    // The layout must contain all three ids with matching view types.
    target.chanel_list = Utils.findRequiredViewAsType(source, R.id.chanel_list, "field 'chanel_list'", ListView.class);
    target.data_lay = Utils.findRequiredViewAsType(source, R.id.data_lay, "field 'data_lay'", LinearLayout.class);
    target.tv_channel_info = Utils.findRequiredViewAsType(source, R.id.tv_channel_info, "field 'tv_channel_info'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chanel_list = null;
    target.data_lay = null;
    target.tv_channel_info = null;

    this.target = null;
  }
}
