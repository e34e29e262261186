/*
 * Shows one card voucher's details from a LifeCardInfoBean passed in the Intent extras under
 * "mLifeCardInfo". onCreate binds the views through ButterKnife, reads the bean and fills the
 * screen once in setCrashHandler; no network request is made. One status code picks the exchange
 * icon and another picks the stamp over the card, while the picture loads with Glide and falls
 * back to a default image. onResume wires the back button and runs the same pause-and-resume
 * gesture check as ExpressRecordAct.
 */
package com.lordavik.salary.activity.life;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.bean.life.LifeCardInfoBean;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.view.IconFontView;

/**
 * 卡券详情页面
 */
public class LifeCardStateDetailAct extends BaseFragmentAct implements
        View.OnClickListener {
    /**
     * Filled by ButterKnife.bind in onCreate; the fields must stay non-private so the binder can
     * set them.
     */
    @Bind(R.id.head_left_lay)
    LinearLayout mHeadLeftLay;
    @Bind(R.id.ifv_left)
    IconFontView ifv_left;
    @Bind(R.id.ifv_right)
    IconFontView ifv_right;
    @Bind(R.id.head_content_tv)
    TextView mHeadContentTv;
    @Bind(R.id.order_title_tv)
    TextView mOrderTitleTV;
    @Bind(R.id.order_content_tv)
    TextView mOrderContentTv;
    @Bind(R.id.order_card_person_tv)
    TextView mCardPersionTv;
    @Bind(R.id.order_card_des_tv)
    TextView mCartDesTv;
    @Bind(R.id.order_card_receive_tv)
    TextView mCardReceiveTv;
    @Bind(R.id.card_state_tv)
    TextView mCartStateTv;
    @Bind(R.id.ifv_card_state)
    IconFontView mIfvCardState;
    @Bind(R.id.card_order_brief_img)
    ImageView mCardBriefImg;
    @Bind(R.id.order_state_img)
    IconFontView mOrderStateImg;
    private Bundle extras;
    private LifeCardInfoBean cardInfo;
    /**
     * Null until the first onPause, so the first resume never schedules a gesture check.
     */
    private Boolean isPaused;
    /**
     * Set when a check is scheduled and cleared on the following resume, so checks are never
     * scheduled on two resumes in a row.
     */
    public boolean requestPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_order_state_detail);
        // Must follow setContentView, since the binder looks the ids up in the layout just set.
        ButterKnife.bind(this);
        extras = getIntent().getExtras();
        if (extras != null) {
            // With no extras or no bean, cardInfo stays null and only the title bar is filled.
            cardInfo = (LifeCardInfoBean) extras.getSerializable("mLifeCardInfo");
        }
        setCrashHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set on every resume; setting it again replaces the same handler.
        mHeadLeftLay.setOnClickListener(this);

        LogUtil.log("on isPause= " + isPaused
                + " isException= " + requestPending);
        if (isPaused != null && isPaused
                && !requestPending && isNeedGesture2()) {
            requestPending = true;
            scheduleGestureCheck();
        } else {
            requestPending = false;
        }
        isPaused = false;
        LogUtil.log(this + " onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        LogUtil.log(this + " onPause");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // created is inherited from the base class; it is cleared the first time the window gains
        // focus while it is set.
        if (created) {
            if (hasFocus) {
                created = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A click is handled only when isClickAllowed agrees, and the back area is the only id
        // acted on.
        if (isClickAllowed()) {
            switch (v.getId()) {
                case R.id.head_left_lay:
                    finish();
                    break;
            }
        }
    }

    private void setCrashHandler() {
        ifv_right.setVisibility(View.INVISIBLE);
        mHeadContentTv.setText(getResources().getString(R.string.tx_card_detail));
        if (cardInfo != null) {
            mOrderTitleTV.setText(cardInfo.getNameTitle());
            mOrderContentTv.setText(cardInfo.getExchangeDue());
            mCardPersionTv.setText(cardInfo.getReceiver());
            mCartDesTv.setText(cardInfo.getReceiverSuffix());
            mCardReceiveTv.setText(cardInfo.getReceivedTime());
            mCartStateTv.setText(cardInfo.getExchangeInfo());
            // Values 1, 2 and 3 pick three different glyphs; any other value leaves mIfvCardState
            // with its text from the layout.
            if (cardInfo.getExchangeStatus() == 1) {
                mIfvCardState.setText(R.string.iconfont_days_life);
            } else if (cardInfo.getExchangeStatus() == 2) {
                mIfvCardState.setText(R.string.iconfont_login_complete);
            } else if (cardInfo.getExchangeStatus() == 3) {
                mIfvCardState.setText(R.string.iconfont_prompt);
            }
            // Without an image URL the default picture is set directly; otherwise Glide loads the
            // URL with the same default passed to d.
            if (StringUtil.isEmpty(cardInfo.getImg())) {
                mCardBriefImg.setImageResource(R.mipmap.default_img);
            } else {
                Glide.with(this)
                        .load(cardInfo.getImg())
                        .d(R.mipmap.default_img)
                        .into(mCardBriefImg);
            }
            // Status 2 shows the expired stamp in tx_d5, status 1 shows the received stamp in
            // main_color, and any other status hides the stamp.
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
}
