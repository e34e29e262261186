/*
 * Shows the details of one life-mall card order, read from the serializable extra "mLifeCardInfo".
 * initViews copies the order's text fields into labels, picks an exchange icon from exchange
 * status 1, 2 or 3, picks an order badge from status 1 or 2, and loads the card image with Glide
 * or falls back to a default image. onPause and onResume track pauses so that a gesture check is
 * requested after the screen returns. isException makes the resume right after such a request skip
 * the check: a resume after a pause sets it and requests the check, and the next resume finds it
 * set, clears it and does nothing.
 */
package com.lordavik.salary.module.life;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.life.LifeCardInfoBean;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.view.IconFontView;

/**
 * Description: 此类用于生活商城卡订单详情的展示
 */

public class LifeCardStateDetailAct extends BaseTitleAppAct implements View.OnClickListener {
    @BindView(R.id.order_title_tv)
    TextView mOrderTitleTV;
    @BindView(R.id.order_content_tv)
    TextView mOrderContentTv;
    @BindView(R.id.order_card_person_tv)
    TextView mCardPersionTv;
    @BindView(R.id.order_card_des_tv)
    TextView mCartDesTv;
    @BindView(R.id.order_card_receive_tv)
    TextView mCardReceiveTv;
    @BindView(R.id.card_state_tv)
    TextView mCartStateTv;
    @BindView(R.id.ifv_card_state)
    IconFontView mIfvCardState;
    @BindView(R.id.card_order_brief_img)
    ImageView mCardBriefImg;
    @BindView(R.id.order_state_img)
    IconFontView mOrderStateImg;

    private LifeCardInfoBean cardInfo;
    /**
     * Stays null until the first onPause, so the first onResume never requests a gesture check.
     */
    private Boolean isPaused;//是否暂停
    public boolean isException = false;

    private Bundle extras;

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.prepareLogFile("on isPause= " + isPaused + " isException= " + isException);

        if (isPaused != null && isPaused && !isException && isNeedGesture()) {
            isException = true;
            requestGestureCheck();
        } else {
            isException = false;
        }
        isPaused = false;
        LogUtil.prepareLogFile(this + " onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        LogUtil.prepareLogFile(this + " onPause");
    }


    @Override
    public void onWindowFocusChanged(boolean focused) {
        // Clears the inherited created flag the first time the window gains focus.
        if (created && focused) {
            created = false;
        }
    }

    @Override
    public void onClick(View v) {
        // The inherited isClickAllowed guard can drop a click before any id is checked.
        if (!isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            // Only the header's back area is handled; it closes the screen.
            case R.id.head_left_lay:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        extras = getIntent().getExtras();
        if (null != extras) {
            cardInfo = (LifeCardInfoBean) extras.getSerializable("mLifeCardInfo");
        }

        // Without the extra, every view keeps its layout default.
        if (null != cardInfo) {
            mOrderTitleTV.setText(cardInfo.getNameTitle());
            mOrderContentTv.setText(cardInfo.getExchangeDue());
            mCardPersionTv.setText(cardInfo.getReceiver());
            mCartDesTv.setText(cardInfo.getReceiverSuffix());
            mCardReceiveTv.setText(cardInfo.getReceivedTime());
            mCartStateTv.setText(cardInfo.getExchangeInfo());
            // Exchange status values other than 1, 2 and 3 leave the icon as the layout set it.
            if (cardInfo.getExchangeStatus() == 1) {
                mIfvCardState.setText(R.string.iconfont_days_life);

            } else if (cardInfo.getExchangeStatus() == 2) {
                mIfvCardState.setText(R.string.iconfont_login_complete);
            } else if (cardInfo.getExchangeStatus() == 3) {
                mIfvCardState.setText(R.string.iconfont_prompt);
            }

            // An empty image URL shows the default picture directly; otherwise Glide shows the
            // default as a placeholder until the real image loads.
            if (StringUtils.isEmpty(cardInfo.getImg())) {
                mCardBriefImg.setImageResource(R.mipmap.default_img);
            } else {
                Glide.with(this).load(cardInfo.getImg()).placeholder(R.mipmap.default_img).into(mCardBriefImg);
            }

            // Status 2 shows the expired badge in tx_d5 and status 1 the received badge in the
            // main color; any other status hides the badge.
            if (cardInfo.getStatus() == 2) {
                mOrderStateImg.setVisibility(View.VISIBLE);
                mOrderStateImg.setText(R.string.iconfont_expired);
                mOrderStateImg.setTextColor(getResources().getColor(R.color.tx_d5));

            } else if (cardInfo.getStatus() == 1) {
                mOrderStateImg.setVisibility(View.VISIBLE);
                mOrderStateImg.setText(R.string.iconfont_receive);
                mOrderStateImg.setTextColor(getResources().getColor(R.color.main_color));


            } else {
                mOrderStateImg.setVisibility(View.GONE);
            }
        }





    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_order_state_detail;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }


}
