/*
 * Collects phone, id number and SMS code for the first step of login-password recovery. Both
 * buttons run validateInput, which stores phone and id into signonParam. The code button sends the
 * SMS request and starts a cooldown countdown. Next adds the entered code and sends a verify
 * request. One listener handles both replies, told apart by parser type, and a true verify result
 * hands signonParam to step two.
 */
package com.lordavik.salary.module.login.loginpwd;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseAppFragment;
import com.lordavik.salary.bean.signon.SignonParam;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.retrievepwd.ParserRetrievePwdVerification;
import com.lordavik.salary.parser.retrievepwd.ParserRetrievePwdVerifyVerification;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.Validator;
import com.lordavik.salary.view.CleanableEditText;

/**
 * 找回登录密码第一步：手机号、身份证号、短信验证码；验证通过后交给 FindPwdStepTwoFragment
 */
public class FindPwdStepOneFragment extends BaseAppFragment implements DataRequestListener {

    private CleanableEditText cetPhone;
    private CleanableEditText cetId;
    private CleanableEditText cetCode;
    private TextView tvCode;

    /**
     * At most one timer runs: startCountDown replaces it, and it is cancelled on moving to step
     * two and when the view is destroyed.
     */
    private CountDownTimer countDownTimer; // 倒计时
    /**
     * True from startCountDown until onFinish or goToStepTwo; while set, code taps are ignored and
     * a request error leaves tvCode disabled.
     */
    private boolean isCounting; // 是否正在倒计时

    /**
     * Created in initData, filled by validateInput, given the code on Next, then passed to step
     * two.
     */
    private SignonParam signonParam;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_findpwd_step_one;
    }

    @Override
    protected void initView(View view) {
        cetPhone = (CleanableEditText) view.findViewById(R.id.cet_phone);
        cetId = (CleanableEditText) view.findViewById(R.id.cet_id);
        cetCode = (CleanableEditText) view.findViewById(R.id.cet_code);
        tvCode = (TextView) view.findViewById(R.id.tv_code);
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling before the request stops a double tap from sending two SMS requests;
                // the button comes back on error or when the countdown ends.
                if (!isCounting && validateInput()) {
                    tvCode.setEnabled(false);
                    requestCode();
                }
            }
        });
        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateInput runs again here, so a phone or id edited after the code was sent
                // is re-read and stored before verifying.
                if (validateInput() && Validator.validateSmsCode(activity, cetCode.getText().toString())) {
                    signonParam.setVerification(cetCode.getText().toString());
                    requestVerify();
                }
            }
        });
        view.findViewById(R.id.iv_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // signonParam is null until this runs, and every click path writes into it.
        signonParam = new SignonParam();
    }

    /**
     * 校验手机号与身份证号，通过后存入 signonParam
     */
    private boolean validateInput() {
        // All spaces are removed, not just outer ones, so a number typed in groups validates as
        // plain digits; the id below is only trimmed.
        String mobile = cetPhone.getText().toString().replace(" ", "");
        if (!Validator.validateMobile(activity, mobile)) {
            cetPhone.setErrorStyle();
            return false;
        }
        String identification = cetId.getText().toString().trim();
        if (!Validator.validateIdCard(activity, identification)) {
            cetId.setErrorStyle();
            return false;
        }
        // Written only when both checks pass, so a failed check leaves earlier values in place.
        signonParam.setMobile(mobile);
        signonParam.setIdentification(identification);
        return true;
    }

    /**
     * 发送短信验证码
     */
    private void requestCode() {
        DialogHelper.showLoadingDialog(activity);
        ParserRetrievePwdVerification parser = new ParserRetrievePwdVerification(signonParam.getIdentification(), signonParam.getMobile());
        // Each request replaces errorHandler, so onDataRequestError reports through the latest
        // one.
        errorHandler = new RequestHelper(activity, parser, this);
        errorHandler.request();
    }

    /**
     * 验证短信验证码
     */
    private void requestVerify() {
        DialogHelper.showLoadingDialog(activity);
        ParserRetrievePwdVerifyVerification parser = new ParserRetrievePwdVerifyVerification(signonParam.getMobile(), signonParam.getVerification());
        errorHandler = new RequestHelper(activity, parser, this);
        errorHandler.request();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogHelper.dismissLoadingDialog();
        if (parser instanceof ParserRetrievePwdVerification) {
            ParserRetrievePwdVerification p = (ParserRetrievePwdVerification) parser;
            // The cooldown in seconds comes from the reply; a null bean falls back to 60, giving a
            // 60,000 ms timer that ticks each second.
            startCountDown(p.bean == null ? 60 : p.bean.getCoolDown());
        } else if (parser instanceof ParserRetrievePwdVerifyVerification) {
            // A false result keeps the user here with a toast, and any running countdown
            // continues.
            if (((ParserRetrievePwdVerifyVerification) parser).result) {
                goToStepTwo();
            } else {
                CustomToast.showShortCustomToast(activity, getString(R.string.tx_code_error));
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        // With no countdown running (an SMS request failed) the button is re-enabled; during a
        // countdown it stays off until onFinish.
        if (!isCounting) {
            tvCode.setEnabled(true);
        }
        errorHandler.showError(error);
    }

    /**
     * 跳转到第二步，带上 SignonParam
     */
    private void goToStepTwo() {
        // Cancelling first stops onFinish from later relabelling and re-enabling the button once
        // this page is left.
        if (countDownTimer != null) countDownTimer.cancel();
        isCounting = false;
        hideKeyboard();
        FindPwdStepTwoFragment fragment = new FindPwdStepTwoFragment();
        Bundle bundle = new Bundle();
        // Stored under the key "SignonParam" as a Serializable; the receiving fragment has to read
        // that same key.
        bundle.putSerializable("SignonParam", signonParam);
        fragment.setArguments(bundle);
        addFragment(fragment);
    }

    private void startCountDown(int seconds) {
        if (countDownTimer != null) countDownTimer.cancel();
        isCounting = true;
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds by integer division, e.g. 42,500 ms left shows "42 s".
                tvCode.setText(millisUntilFinished / 1000 + " s");
            }

            @Override
            public void onFinish() {
                isCounting = false;
                tvCode.setEnabled(true);
                tvCode.setText(getString(R.string.tx_get_captcha_again));
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops timer callbacks from updating tvCode after the view is gone.
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
