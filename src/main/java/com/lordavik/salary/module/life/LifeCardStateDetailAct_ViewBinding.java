/*
 * Connects LifeCardStateDetailAct's nine bound fields to the views with the matching ids inside
 * source, checking each type, and clears them all in unbind. The field list and ids have to match
 * the activity's @BindView declarations one for one.
 */
package com.lordavik.salary.module.life;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

public class LifeCardStateDetailAct_ViewBinding<T extends LifeCardStateDetailAct> implements Unbinder {
  protected T target;

  @UiThread
  public LifeCardStateDetailAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when its id is missing from the layout or the view is
    // not of the requested class.
    target.mOrderTitleTV = Utils.findRequiredViewAsType(source, R.id.order_title_tv, "field 'mOrderTitleTV'", TextView.class);
    target.mOrderContentTv = Utils.findRequiredViewAsType(source, R.id.order_content_tv, "field 'mOrderContentTv'", TextView.class);
    target.mCardPersionTv = Utils.findRequiredViewAsType(source, R.id.order_card_person_tv, "field 'mCardPersionTv'", TextView.class);
    target.mCartDesTv = Utils.findRequiredViewAsType(source, R.id.order_card_des_tv, "field 'mCartDesTv'", TextView.class);
    target.mCardReceiveTv = Utils.findRequiredViewAsType(source, R.id.order_card_receive_tv, "field 'mCardReceiveTv'", TextView.class);
    target.mCartStateTv = Utils.findRequiredViewAsType(source, R.id.card_state_tv, "field 'mCartStateTv'", TextView.class);
    // Two of the fields are IconFontView rather than a plain TextView, so a layout that uses
    // another class for these ids fails the check.
    target.mIfvCardState = Utils.findRequiredViewAsType(source, R.id.ifv_card_state, "field 'mIfvCardState'", IconFontView.class);
    target.mCardBriefImg = Utils.findRequiredViewAsType(source, R.id.card_order_brief_img, "field 'mCardBriefImg'", ImageView.class);
    target.mOrderStateImg = Utils.findRequiredViewAsType(source, R.id.order_state_img, "field 'mOrderStateImg'", IconFontView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOrderTitleTV = null;
    target.mOrderContentTv = null;
    target.mCardPersionTv = null;
    target.mCartDesTv = null;
    target.mCardReceiveTv = null;
    target.mCartStateTv = null;
    target.mIfvCardState = null;
    target.mCardBriefImg = null;
    target.mOrderStateImg = null;

    // Clearing target after the fields releases the activity and makes any later unbind fail fast.
    this.target = null;
  }
}
