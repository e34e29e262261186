/*
 * Verifies the user's phone by SMS code and then starts a WeChat login to bind that account. The
 * first onResume requests a code with ParserBindingVerification. Its reply supplies a cool-down in
 * seconds, which drives a countdown that keeps the resend control disabled. Submitting sends the
 * typed code, uppercased, through ParserWechatCodeVerification. A true result leads to
 * bindWechatAccount, which checks that WeChat is installed and the network is up before calling
 * WechatApi login and closing the screen.
 */
package com.lordavik.salary.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.request.DataRequest;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.errors.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserBindingVerification;
import com.lordavik.salary.parser.ParserWechatCodeVerification;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.NetworkUtil;
import com.lordavik.salary.util.PrefsUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.wxapi.WechatApi;

public class WechatBindPhoneAc extends BaseFragmentAct implements View.OnClickListener, DataRequestListener {
    /**
     * The countdown ticks once per second, so the label drops by one each tick.
     */
    private static final long COUNTDOWN_INTERVAL_MS = 1000;
    @Bind(R.id.ifv_left)IconFontView ifv_left;
    @Bind(R.id.head_left_lay)LinearLayout lay_headLeft;
    @Bind(R.id.head_content_tv)TextView tv_headContent;
    @Bind(R.id.ifv_right)IconFontView ifv_right;
    @Bind(R.id.head_unread_tv)TextView tv_headUnread;
    @Bind(R.id.head_over_btn)TextView btn_headOver;
    @Bind(R.id.head_right_lay)LinearLayout lay_headRight;
    @Bind(R.id.tips_tv)TextView tv_tips;
    @Bind(R.id.tel_tv)TextView tv_tel;
    @Bind(R.id.regist_code)CleanableEditText edt_registCode;
    @Bind(R.id.regist_resend_code)TextView tv_registResendCode;
    @Bind(R.id.binding_submit_btn)Button btn_bindingSubmit;
    @Bind(R.id.cancel_tv)TextView tv_cancel;

    private CountDownTimer countDownTimer;
    private Dialog dialog;

    private boolean requesting = false;
    private boolean paused = false;

    private DataRequest dataRequester;
    /**
     * Stays -1 until a code request succeeds. While it is -1, every onResume sends a code request,
     * so a failed first attempt is retried on the next resume.
     */
    private int coolDown = -1;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_bind_phone);
        ButterKnife.bind(this);
        initViews();
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        LogUtil.logWithTag("lordavik", "onNewIntent");
    }

    @Override protected void onResume() {
        super.onResume();
        LogUtil.log("onResume isPause= " + paused);
        // Unlike the asset chart screen, there is no pending flag, so every resume after a pause
        // schedules the check when isNeedGesture2 holds.
        if (paused && isNeedGesture2()) {
            scheduleGestureCheck();
        }
        paused = false;
        LogUtil.log(this + " onResume");
        if (coolDown == -1) {
            sendMobileCode(tv_registResendCode);
        }
    }

    @Override protected void onPause() {
        super.onPause();
        paused = true;
        LogUtil.log(this + " onPause");
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override public void onClick(View v) {
        if (!isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.head_left_lay:
            case R.id.ifv_left:
                finish();
                break;
            case R.id.regist_resend_code:
                sendMobileCode(v);
                break;
            case R.id.binding_submit_btn:
                setCrashHandler();
                break;
            case R.id.cancel_tv:
                finish();
                break;
            default:
        }
    }

    /**
     * Cancelling any previous timer first ensures only one timer writes the label. Each tick shows
     * whole seconds rounded down, so 59,400 ms remaining displays "59 S". onFinish restores the
     * reget text and re-enables the control.
     */
    private void startCountDown(long countDownMills) {
        tv_registResendCode.setEnabled(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(countDownMills, COUNTDOWN_INTERVAL_MS) {
            @Override public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 0) {
                    long time = millisUntilFinished / 1000;
                    tv_registResendCode.setText(time + " S");
                }
            }

            @Override public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                tv_registResendCode.setText(getString(R.string.tx_wechat_code_reget));
                tv_registResendCode.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * The requesting flag drops extra taps while a code request is running. The tapped view is
     * handed to DataRequest as its trigger view.
     */
    private void sendMobileCode(View view) {
        LogUtil.logWithTag("lordavik", "WechatBindPhoneAc sendMobileCode");
        if (!requesting) {
            requesting = true;
            ParserBindingVerification parser = new ParserBindingVerification();
            dataRequester = new DataRequest(WechatBindPhoneAc.this, parser, this);
            dataRequester.setTriggerView(view);
            dataRequester.execute();
        }
    }

    private void setCrashHandler() {
        String code = edt_registCode.getText().toString();
        // Codes that are empty or shorter than four characters only produce a toast. For example,
        // "ab1" is rejected while "ab12" is sent as "AB12".
        if (StringUtil.isEmpty(code) || code.length() < 4) {
            ToastUtil.show((Context) this, getString(R.string.sms_verification_code_null));
        } else {
            ParserWechatCodeVerification parser = new ParserWechatCodeVerification(code.toUpperCase());
            dataRequester = new DataRequest(this, parser, this);
            dataRequester.setTriggerView(btn_bindingSubmit);
            dataRequester.execute();
        }
    }

    /**
     * Any dialog still open is cancelled first, so at most one is tracked in the dialog field.
     * Without WeChat installed, a dialog whose button closes itself is shown. With no network, a
     * toast appears and the screen stays open.
     */
    private void bindWechatAccount() {
        if (dialog != null) {
            dialog.cancel();
        }

        if (!WechatApi.isWechatInstalled()) {
            dialog = DialogUtil.showDialog(this, getString(R.string.app_name), getString(R.string.no_weixin),
                    null, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                }
            });
        } else {
            if (NetworkUtil.getInstance().isNetworkAvailable()) {
                WechatApi.getInstance().login();
                finish();
            } else {
                ToastUtil.show((Context) this, getString(R.string.no_network));
            }
        }
    }

    /**
     * Both controls are re-enabled whichever request finished. A true verification result proceeds
     * to the WeChat login, and a false one shows the code-error toast.
     */
    @Override public void onDataRequestSucceed(InterfaceParser parser) {
        requesting = false;
        btn_bindingSubmit.setEnabled(true);
        tv_registResendCode.setEnabled(true);
        if (parser instanceof ParserWechatCodeVerification) {
            ParserWechatCodeVerification verification = (ParserWechatCodeVerification)parser;
            if (verification.result) {
                bindWechatAccount();
            } else {
                ToastUtil.show((Context) this, getString(R.string.tx_wechat_code_error));
            }
        } else if (parser instanceof ParserBindingVerification) {
            ParserBindingVerification verification = (ParserBindingVerification)parser;
            coolDown = verification.coolDown;
            PrefsUtil prefsUtil = new PrefsUtil(this);
            tv_tel.setText(getString(R.string.tx_binding_phone_code, prefsUtil.getString("mobile")));
            // The cool-down arrives in seconds, so 60 becomes 60,000 ms. The label switches from
            // the first-time wording to the resend wording.
            startCountDown(coolDown * 1000L);
        }
    }

    /**
     * coolDown is left unchanged, so a failed first request keeps it at -1 and onResume tries
     * again.
     */
    @Override public void onDataRequestError(RequestError error) {
        requesting = false;
        tv_registResendCode.setEnabled(true);
        dataRequester.handleError(error);
    }

    /**
     * The resend control starts disabled and only becomes enabled once the automatic first request
     * returns, whether it succeeds or fails.
     */
    private void initViews() {
        ifv_right.setVisibility(View.INVISIBLE);
        tv_headContent.setText(getResources().getString(R.string.tx_weixin_tel_check));
        PrefsUtil prefsUtil = new PrefsUtil(this);
        tv_tel.setText(getString(R.string.tx_binding_phone_code_first, prefsUtil.getString("mobile")));
        tv_registResendCode.setText(getString(R.string.hint_get_captcha));
        tv_registResendCode.setEnabled(false);
        edt_registCode.requestFocus();
        edt_registCode.requestFocusFromTouch();

        //绑定监听
        ifv_left.setOnClickListener(this);
        lay_headLeft.setOnClickListener(this);
        tv_registResendCode.setOnClickListener(this);
        btn_bindingSubmit.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }
}
