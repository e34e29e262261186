/*
 * Connects LifeCardStateDetailAct's annotated view fields to the views of its layout, and later
 * clears them. ButterKnife.bind(this) in that activity's onCreate runs bind with the activity as
 * source. Each field is found by id with findRequiredView and passed through castView, and the
 * field name string is used to describe the failure if the view is missing or of the wrong type.
 * unbind sets the same thirteen fields back to null so the views are no longer held.
 */
package com.lordavik.salary.activity.life;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

public class LifeCardStateDetailAct$$ViewBinder<T extends LifeCardStateDetailAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after setContentView so the ids resolve; the fields are non-private in the activity
   * so this class can assign them directly.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view is reused for every lookup; the explicit cast ties each view to its field's
    // type, so a mismatch fails during binding rather than later.
    view = finder.findRequiredView(source, R.id.head_left_lay, "field 'mHeadLeftLay'");
    target.mHeadLeftLay = (LinearLayout) finder.castView(view, R.id.head_left_lay, "field 'mHeadLeftLay'");
    view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
    target.ifv_left = (IconFontView) finder.castView(view, R.id.ifv_left, "field 'ifv_left'");
    view = finder.findRequiredView(source, R.id.ifv_right, "field 'ifv_right'");
    target.ifv_right = (IconFontView) finder.castView(view, R.id.ifv_right, "field 'ifv_right'");
    view = finder.findRequiredView(source, R.id.head_content_tv, "field 'mHeadContentTv'");
    target.mHeadContentTv = (TextView) finder.castView(view, R.id.head_content_tv, "field 'mHeadContentTv'");
    view = finder.findRequiredView(source, R.id.order_title_tv, "field 'mOrderTitleTV'");
    target.mOrderTitleTV = (TextView) finder.castView(view, R.id.order_title_tv, "field 'mOrderTitleTV'");
    view = finder.findRequiredView(source, R.id.order_content_tv, "field 'mOrderContentTv'");
    target.mOrderContentTv = (TextView) finder.castView(view, R.id.order_content_tv, "field 'mOrderContentTv'");
    view = finder.findRequiredView(source, R.id.order_card_person_tv, "field 'mCardPersionTv'");
    target.mCardPersionTv = (TextView) finder.castView(view, R.id.order_card_person_tv, "field 'mCardPersionTv'");
    view = finder.findRequiredView(source, R.id.order_card_des_tv, "field 'mCartDesTv'");
    target.mCartDesTv = (TextView) finder.castView(view, R.id.order_card_des_tv, "field 'mCartDesTv'");
    view = finder.findRequiredView(source, R.id.order_card_receive_tv, "field 'mCardReceiveTv'");
    target.mCardReceiveTv = (TextView) finder.castView(view, R.id.order_card_receive_tv, "field 'mCardReceiveTv'");
    view = finder.findRequiredView(source, R.id.card_state_tv, "field 'mCartStateTv'");
    target.mCartStateTv = (TextView) finder.castView(view, R.id.card_state_tv, "field 'mCartStateTv'");
    // mIfvCardState and mOrderStateImg are IconFontView, so the activity sets glyph text on them
    // rather than images.
    view = finder.findRequiredView(source, R.id.ifv_card_state, "field 'mIfvCardState'");
    target.mIfvCardState = (IconFontView) finder.castView(view, R.id.ifv_card_state, "field 'mIfvCardState'");
    // The only plain ImageView here; the activity loads the card picture into it.
    view = finder.findRequiredView(source, R.id.card_order_brief_img, "field 'mCardBriefImg'");
    target.mCardBriefImg = (ImageView) finder.castView(view, R.id.card_order_brief_img, "field 'mCardBriefImg'");
    view = finder.findRequiredView(source, R.id.order_state_img, "field 'mOrderStateImg'");
    target.mOrderStateImg = (IconFontView) finder.castView(view, R.id.order_state_img, "field 'mOrderStateImg'");
  }

  /**
   * Once this runs, any use of these fields finds null.
   */
  @Override public void unbind(T target) {
    target.mHeadLeftLay = null;
    target.ifv_left = null;
    target.ifv_right = null;
    target.mHeadContentTv = null;
    target.mOrderTitleTV = null;
    target.mOrderContentTv = null;
    target.mCardPersionTv = null;
    target.mCartDesTv = null;
    target.mCardReceiveTv = null;
    target.mCartStateTv = null;
    target.mIfvCardState = null;
    target.mCardBriefImg = null;
    target.mOrderStateImg = null;
  }
}
