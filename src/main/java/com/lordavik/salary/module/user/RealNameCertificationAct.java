/*
 * Shows the user's real-name certification state and routes taps on the status text to the next
 * step. Cached name and id number from encrypted preferences are shown first, and every onResume
 * then fetches the certification record. The response fills userCertification, refreshes the
 * status views and recaches the name and id. Taps read userCertification: level status 1 or 3
 * leads to the trading-password check, or, when no password is cached, to a password-info request
 * whose answer picks check or setup. Status 2 or 4 with identity status 3 or 4 opens ID card
 * upload, and a request error of state 3 swaps the content for a tap-to-retry empty view.
 */
package com.lordavik.salary.module.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.UserCertification;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.module.ebank.activity.EBankIDCardUploadActivity;
import com.lordavik.salary.module.user.tradingpwd.FragmentTraderPwdAct;
import com.lordavik.salary.module.user.tradingpwd.TraderPwdCheckAct;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdSet;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserTraderPwdInfo;
import com.lordavik.salary.parser.ParserUserCertification;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.PrefsStore;

public class RealNameCertificationAct extends BaseTitleAppAct implements DataRequestListener {
    /**
     * The annotated view fields are filled by RealNameCertificationAct_ViewBinding and must stay
     * non-private so it can write them.
     */
    @BindView(R.id.iv_certification)
    ImageView ivCertification;
    @BindView(R.id.tv_certification)
    TextView tvCertification;
    @BindView(R.id.tv_realname)
    TextView tvRealname;
    @BindView(R.id.tv_userid)
    TextView tvUserid;
    @BindView(R.id.tv_name_auth_state)
    TextView tvNameAuthState;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.linear_content)
    LinearLayout linearContent;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.linear_empty)
    LinearLayout linearEmpty;

    /**
     * Holds the last certification record received. It is null until the first successful fetch,
     * and the status tap handler does nothing while it or its level part is null.
     */
    private UserCertification userCertification;

    private RequestHelper requestHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_realname_certfication;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // The cached values let the screen show name and id before the fetch in onResume returns;
        // bindCertification writes them back under the same keys.
        PrefsStore prefsStore = new PrefsStore(activity);
        String name = prefsStore.getEncryptedString("name");
        String id = prefsStore.getEncryptedString("identification");

        if (!TextUtils.isEmpty(name)) {
            tvRealname.setText(name);
        }
        if (!TextUtils.isEmpty(id)) {
            tvUserid.setText(id);
        }

        tvNameAuthState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until a certification record with a level part has arrived.
                if (userCertification == null || userCertification.getCertification() == null) {
                    return;
                }
                switch (userCertification.getCertification().status) {
                    case 0:
                        break;
                    case 1:
                    case 3:
                        // A cached true goes straight to the password check. Otherwise the flag is
                        // refetched, and onDataRequestSucceed stores the answer and calls
                        // openTradePwdPage.
                        if (new PrefsStore(activity).getBoolean("hasTransactionPwd")) {
                            Intent intent = new Intent(activity, TraderPwdCheckAct.class);
                            intent.putExtra("business", "jinshang:openaccount");
                            startActivity(intent);
                        } else{
                            requestTradePwdInfo();
                        }

                        break;
                    case 2:
                    case 4:
                        // Only identity statuses 3 and 4 act on a tap, the same states in which
                        // showNameAuthButton shows the red notice icon and arrow. Any other
                        // identity status, or a missing identity part, ignores the tap.
                        if (userCertification.getIdentifyCertification() != null) {
                            switch (userCertification.getIdentifyCertification().status) {
                                case 3:
                                case 4:
                                    Intent intent = new Intent(activity, EBankIDCardUploadActivity.class);
                                    startActivity(intent);
                                    break;
                            }
                        }
                        break;
                }
            }
        });

        linearEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty view is shown only after an error, so tapping it retries the
                // certification fetch.
                requestCertification();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initData refreshes the status each time the screen returns
        // to the foreground, including after the pages it opens are closed.
        requestCertification();
    }

    /**
     * 拉取实名认证信息
     */
    private void requestCertification() {
        ParserUserCertification certification = new ParserUserCertification();
        // requestHelper is replaced on each request. onDataRequestError reports through whichever
        // helper was created last.
        requestHelper = new RequestHelper(activity, certification, this);
        requestHelper.request();
    }

    //绑定实名数据
    private void bindCertification(UserCertification certification) {
        // The record is kept for the tap handler. Status views change only when the level part is
        // present. An empty name or id number leaves the current text and cache untouched, so a
        // cached value survives a response that lacks it.
        this.userCertification = certification;
        if (certification.getCertification() != null) {
            showCertificationStatus(certification);
            showNameAuthButton(certification);
        }
        if (!TextUtils.isEmpty(certification.getName())) {
            tvRealname.setText(certification.getName());
            new PrefsStore(activity).saveEncryptedString("name", certification.getName());
        }
        if (!TextUtils.isEmpty(certification.getCertNo())) {
            tvUserid.setText(certification.getCertNo());
            new PrefsStore(activity).saveEncryptedString("identification", certification.getCertNo());
        }
    }

    private void showCertificationStatus(UserCertification certification) {
        // Status 1 shows the failure icon and text, and 2, 3 and 4 show success. Status 0 and any
        // other value leave whatever was set before.
        switch (certification.getCertification().status) {
            case 1:
                ivCertification.setImageResource(R.mipmap.cert_info_fail);
                tvCertification.setText(getString(R.string.tx_realname_false));
                break;
            case 2:
            case 3:
            case 4:
                ivCertification.setImageResource(R.mipmap.cert_info_succeed);
                tvCertification.setText(getString(R.string.tx_realname_passed));
                break;
        }
    }

    //认证等级显示按钮
    private void showNameAuthButton(UserCertification certification) {
        // Level 1 or 3 shows the level's own buttonDesc in red with the notice icon. Level 2 or 4
        // shows the identity part's buttonDesc, then styles it grey and right-aligned for identity
        // 1 or 2, or red with the icon for 3 or 4. Level 0, and level 2 or 4 without an identity
        // part, leave the button unchanged.
        switch (certification.getCertification().status) {
            case 0:
                break;
            case 1:
            case 3:
                ivNext.setVisibility(View.VISIBLE);
                Drawable errorRed = activity.getResources().getDrawable(R.mipmap.icon_notice_red);
                // setCompoundDrawables draws with the bounds the drawable already has, unlike the
                // WithIntrinsicBounds variant, so the bounds are set from the minimum size first.
                errorRed.setBounds(0, 0, errorRed.getMinimumWidth(), errorRed.getMinimumHeight());//这一步必须要做,否则不会显示.
                tvNameAuthState.setCompoundDrawables(errorRed, null, null, null);//只放左边
                tvNameAuthState.setTextColor(activity.getResources().getColor(R.color.tx_ff4747));
                tvNameAuthState.setText(certification.getCertification().buttonDesc);
                break;
            case 2:
            case 4:
                if (certification.getIdentifyCertification() != null) {
                    tvNameAuthState.setText(certification.getIdentifyCertification().buttonDesc);
                    switch (certification.getIdentifyCertification().status) {
                        case 1:
                        case 2:
                            ivNext.setVisibility(View.GONE);
                            tvNameAuthState.setCompoundDrawables(null, null, null, null);
                            tvNameAuthState.setTextColor(activity.getResources().getColor(R.color.tx_99));
                            // The cast requires tvNameAuthState to sit in a RelativeLayout. The
                            // added rule moves the text to the parent's right edge, since the
                            // arrow is hidden in this state.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvNameAuthState.getLayoutParams();
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            tvNameAuthState.setLayoutParams(layoutParams);
                            break;
                        case 3:
                        case 4:
                            ivNext.setVisibility(View.VISIBLE);
                            Drawable identifyErrorRed = activity.getResources().getDrawable(R.mipmap.icon_notice_red);
                            identifyErrorRed.setBounds(0, 0, identifyErrorRed.getMinimumWidth(), identifyErrorRed.getMinimumHeight());//这一步必须要做,否则不会显示.
                            tvNameAuthState.setCompoundDrawables(identifyErrorRed, null, null, null);//只放左边
                            tvNameAuthState.setTextColor(activity.getResources().getColor(R.color.tx_ff4747));
                            break;
                    }

                }
                break;
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Both request types report to this listener, so the parser's class decides which response
        // this is.
        if (parser instanceof ParserUserCertification) {//用户实名认证信息
            // A successful fetch replaces the error view with the content, even before the bean is
            // checked.
            linearEmpty.setVisibility(View.GONE);
            linearContent.setVisibility(View.VISIBLE);

            if (parser != null) {
                ParserUserCertification certification = (ParserUserCertification) parser;
                if (certification != null && certification.bean != null) {
                    bindCertification(certification.bean);
                }
            }
        } else if (parser instanceof ParserTraderPwdInfo) {
            ParserTraderPwdInfo traderPwdInfo = (ParserTraderPwdInfo) parser;
            // The flag is stored before openTradePwdPage runs, so that method branches on the
            // server's fresh answer rather than on the earlier cache.
            new PrefsStore(RealNameCertificationAct.this).saveBoolean("hasTransactionPwd", traderPwdInfo.hasTransactionPassword);
            openTradePwdPage();
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        requestHelper.showError(error);
        // Only error state 3 swaps to the retry view. Other states leave the current content in
        // place after the error is shown.
        if (error.errorState == 3) {
            linearContent.setVisibility(View.GONE);
            linearEmpty.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 查看账户是否设置交易密码
     */
    private void requestTradePwdInfo() {
        // The answer arrives in onDataRequestSucceed, which caches the flag and opens the matching
        // password page.
        ParserTraderPwdInfo traderPwdInfo = new ParserTraderPwdInfo();
        requestHelper = new RequestHelper(this, traderPwdInfo, this);
        requestHelper.request();
    }

    private void openTradePwdPage() {
        // Both targets receive the same business tag. Without a password, the password host is
        // told by class name to show the setup fragment.
        if (new PrefsStore(activity).getBoolean("hasTransactionPwd")) {
            Intent intent = new Intent(activity, TraderPwdCheckAct.class);
            intent.putExtra("business", "jinshang:openaccount");
            startActivity(intent);
        }else{
            Intent intent = new Intent(activity, FragmentTraderPwdAct.class);
            intent.putExtra("business", "jinshang:openaccount");
            intent.putExtra("class", FragmentTraderPwdSet.class.getName());
            startActivity(intent);
        }
    }

}
