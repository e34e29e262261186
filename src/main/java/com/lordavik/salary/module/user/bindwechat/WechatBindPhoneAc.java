/*
 * Verifies the user's phone by SMS code before a new WeChat account can be bound. On resume it
 * asks for a code until a server reply supplies a cooldown, then counts that cooldown down on the
 * resend label. The submit button sends the typed code, and a true result leads to bindWechat,
 * which starts WeChat authorization and closes this screen. Both requests share the requester
 * field and the two listener callbacks below, which tell the replies apart by parser type and
 * re-enable the controls either way.
 */
package com.lordavik.salary.module.user.bindwechat;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserBindingVerification;
import com.lordavik.salary.parser.ParserWechatCodeVerification;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.NetworkUtils;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.wxapi.WxApiHelper;

/**
 * 绑定新微信前验证手机
 */

public class WechatBindPhoneAc extends BaseTitleAppAct implements View.OnClickListener, DataRequestListener {
    /*
     * 倒计时间隔
     */
    private static final long COUNTDOWN_INTERVAL = 1000;
    @BindView(R.id.tips_tv)
    TextView tv_tips;
    @BindView(R.id.tel_tv)
    TextView tv_tel;
    @BindView(R.id.regist_code)
    CleanableEditText edt_registCode;
    @BindView(R.id.regist_resend_code)
    TextView tv_registResendCode;
    @BindView(R.id.binding_submit_btn)
    Button btn_bindingSubmit;
    @BindView(R.id.cancel_tv)
    TextView tv_cancel;
    /**
     * Replaced by each new request; onDataRequestError shows its error through whichever request
     * was started last, so this is always set before request() runs.
     */
    private RequestHelper requester;
    /**
     * Blocks a second code request while one is in flight; both callbacks clear it, whichever way
     * the request ends.
     */
    private boolean isSendingCode = false;
    /**
     * Set in onPause so onResume can tell a return from the background from the first start.
     */
    private boolean isPaused;
    private CountDownTimer countDownTimer;
    /**
     * Cooldown in seconds from the last code reply; -1 means no reply has arrived yet, which makes
     * onResume ask for a code.
     */
    private int coolDownSeconds = -1;
    /**
     * Hint dialog shown when WeChat is missing; it is kept so that a repeat call can cancel the
     * old dialog first.
     */
    private Dialog dialog;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it instead of the one that started
        // the screen.
        setIntent(intent);
        LogUtil.logError("lordavik", "onNewIntent");

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.prepareLogFile("onResume isPause= " + isPaused);
        // The gesture check runs only when coming back after onPause, not on the first resume.
        if (isPaused && isNeedGesture()) {
            requestGestureCheck();
        }
        isPaused = false;
        LogUtil.prepareLogFile(this + " onResume");

        //尚未获取冷却时间时发送验证码
        if (coolDownSeconds == -1) {
            // If the first request fails, coolDownSeconds stays -1 and the next resume sends
            // again; after one success, returning to the screen no longer sends a code by itself.
            sendMobileCode(tv_registResendCode);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        LogUtil.prepareLogFile(this + " onPause");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Stops the timer so its callbacks no longer update this screen's label once it is
            // destroyed.
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // All three actions run only when isClickAllowed returns true.
        if (isClickAllowed()) {
            switch (v.getId()) {
                case R.id.regist_resend_code:
                    sendMobileCode(v);
                    break;
                case R.id.binding_submit_btn:
                    //提交验证码
                    submitCode();

                    break;
                case R.id.cancel_tv:
                    finish();
                    break;
            }
        }
    }

    private void startCountDown(long millisInFuture) {
        // Resend stays disabled for the whole cooldown; only onFinish or a later request callback
        // enables it again.
        tv_registResendCode.setEnabled(false);

        if (countDownTimer != null) {
            // Cancels any running timer so that two countdowns never write to the same label.
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millisInFuture, COUNTDOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 0) {
                    // Integer division truncates, so 59400 ms left shows "59 S".
                    tv_registResendCode.setText(millisUntilFinished / 1000 + " S");
                }
            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restores the resend label and lets the user ask for a new code.
                tv_registResendCode.setText(getString(R.string.tx_wechat_code_reget));
                tv_registResendCode.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    private void sendMobileCode(View view) {
        //发送短信验证码
        LogUtil.logError("lordavik", "WechatBindPhoneAc sendMobileCode");
        if (isSendingCode) {
            return;
        }
        isSendingCode = true;
        ParserBindingVerification parser = new ParserBindingVerification();
        // The activity is both the context and the listener, so the reply comes back to
        // onDataRequestSucceed or onDataRequestError.
        requester = new RequestHelper(this, parser, this);
        // The tapped view goes to the helper with the request; on the automatic send from onResume
        // this is the resend label.
        requester.setTriggerView(view);
        requester.request();
    }

    private void submitCode() {
        String code = edt_registCode.getText().toString();
        // Rejects empty input and anything under four characters, such as "12a", without sending a
        // request.
        if (StringUtils.isEmpty(code) || code.length() < 4) {
            showToast(getString(R.string.sms_verification_code_null));
            return;
        }

        // The code is upper-cased before sending, so "ab12" goes out as "AB12".
        ParserWechatCodeVerification parser = new ParserWechatCodeVerification(code.toUpperCase());
        requester = new RequestHelper(this, parser, this);
        requester.setTriggerView(btn_bindingSubmit);
        requester.request();

    }

    private void bindWechat() {
        // Cancels any earlier hint so at most one is open.
        if (dialog != null) {
            dialog.cancel();
        }
        if (!WxApiHelper.isWechatInstalled()) {
            //判断  手机是否有微信
            dialog = DialogHelper.showHintDialog(this,
                    getString(R.string.app_name),
                    getString(R.string.no_weixin), null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                        }
                    });
            return;
        }

        // With a network, authorization starts and this screen closes; without one, it stays open
        // and shows a toast.
        if (NetworkUtils.getInstance().isNetworkAvailable()) {
            //请求微信授权
            WxApiHelper.getInstance().sendAuthRequest();
            finish();
        } else {
            showToast(getString(R.string.no_network));
        }


    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Clears the in-flight flag and re-enables both controls for either reply type; for a code
        // reply, startCountDown then disables resend again.
        isSendingCode = false;
        btn_bindingSubmit.setEnabled(true);
        tv_registResendCode.setEnabled(true);


        if (parser instanceof ParserWechatCodeVerification) {
            if (((ParserWechatCodeVerification) parser).result) {
                //跳转微信绑定授权页
                bindWechat();
            } else {
                // A false result only shows an error toast, so the user can retype the code and
                // submit again.
                showToast(getString(R.string.tx_wechat_code_error));
            }
        } else if (parser instanceof ParserBindingVerification) {
            coolDownSeconds = ((ParserBindingVerification) parser).coolDown;
            // Replaces the first-time prompt set in initViews with the sent-code text, filled with
            // the stored mobile number.
            tv_tel.setText(getString(R.string.tx_binding_phone_code,
                    new PrefsStore(this).getEncryptedString("mobile")));
            // Multiplying by 1000L does the arithmetic in long, so 60 seconds becomes 60000 ms
            // without int overflow.
            startCountDown(coolDownSeconds * 1000L);

        }

    }

    @Override
    public void onDataRequestError(RequestError error) {
        isSendingCode = false;
        // Unblocks the resend label so the user can retry; the submit button is left as it is.
        tv_registResendCode.setEnabled(true);
        requester.showError(error);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_bind_phone;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initViews() {
        setTitle(getResources().getString(R.string.tx_weixin_tel_check));
        tv_tel.setText(getString(R.string.tx_binding_phone_code_first, new PrefsStore(this).getEncryptedString("mobile")));
        tv_registResendCode.setText(getString(R.string.hint_get_captcha));
        tv_registResendCode.setEnabled(false);//发送验证码之前 重新发送 不可点
        // Focuses the code field so typing can start at once.
        edt_registCode.requestFocus();
        edt_registCode.requestFocusFromTouch();

        // Only these three views get this listener, and onClick switches on their ids.
        tv_registResendCode.setOnClickListener(this);
        btn_bindingSubmit.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

    }

    public void showToast(String msg) {
        CustomToast.showShortCustomToast(activity, msg);
    }
}
