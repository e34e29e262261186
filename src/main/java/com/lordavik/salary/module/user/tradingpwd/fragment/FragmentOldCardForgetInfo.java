/*
 * Collects bank card number, full name, ID number and mobile number for the reset type passed in
 * the arguments, requests an SMS code, and exchanges all of it for a reset token. Both buttons
 * validate first: the code request checks four fields, and the submission also checks the SMS
 * code. A successful code response locks the code button for the server's cooldown, and a
 * successful submission stores the token and pushes FragmentTraderPwdReset. A custom keyboard
 * serves the card, ID and code fields and is hidden when any other bound control is touched.
 */
package com.lordavik.salary.module.user.tradingpwd.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.bean.traderpwd.PwdResetType;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserTraderPwdResetToken;
import com.lordavik.salary.parser.ParserTraderPwdVerification;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.Validator;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.keybord.KeyboardHelper;
import com.lordavik.salary.view.keybord.NumberKeyBordView;

public class FragmentOldCardForgetInfo extends BaseTitleAppFragment {

    @BindView(R.id.edt_bank_number)
    CustomerCleanableEditText edt_bank_number;//银行卡号
    @BindView(R.id.edt_name)
    CleanableEditText edt_name;//姓名
    @BindView(R.id.edt_tel)
    CleanableEditText edt_tel;//手机号
    @BindView(R.id.edt_code)
    CustomerCleanableEditText edt_code;//验证码
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;//获取验证码
    @BindView(R.id.keyboard_view)
    NumberKeyBordView keyboard_view;
    @BindView(R.id.tv_next)
    TextView tv_next;//确定
    @BindView(R.id.edt_id)
    CustomerCleanableEditText edt_id; // 身份证

    private KeyboardHelper keyboardHelper;// 自定义键盘
    private PwdResetType.ResetType resetType;
    private int resetTypeCode;
    private String userName;
    private String idNumber;
    private String phone;
    private String bankNumber;
    private String verifyCode;
    private int cooldownSeconds;
    private static final long COUNT_DOWN_INTERVAL = 1000L;
    /**
     * At most one countdown runs: startCountDown cancels the old timer before replacing it, and
     * onDestroyView cancels it so ticks stop writing to a discarded view.
     */
    private CountDownTimer countDownTimer;
    private boolean forgetPwdFromWeb;//是否从web端进入，传给重置页面

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trader_pwd_forget_oldcard;
    }

    @Override
    protected void initView(View fragmentView) {
        //获取从web端是否带来的值
        forgetPwdFromWeb = getArguments().getBoolean("forgetpwdfromweb", false);

        // Requires a serializable "resetType" argument, which
        // FragmentTraderPwdForget.openResetType supplies; if it is absent, getType() throws on
        // null.
        resetType = (PwdResetType.ResetType) getArguments().getSerializable("resetType");
        resetTypeCode = resetType.getType();
        edt_id.clearFocus();
        edt_id.setInputType(InputType.TYPE_CLASS_TEXT);
        // showKeyboardListener replaces this helper on each touch-up with the layout for the
        // touched field.
        keyboardHelper = new KeyboardHelper(activity, keyboard_view, R.xml.keyboardid);

        edt_bank_number.setHint(resetType.getTitle());
        PrefsStore prefs = new PrefsStore(activity);
        // The hint is the stored name masked by StringUtils.maskName, followed by a prompt asking
        // for the complete name.
        edt_name.setHint(StringUtils.maskName(prefs.getEncryptedString("name")) + "(请填写完整姓名)");

    }

    @Override
    protected void setToolbar(ToolbarHelper helper) {
        super.setToolbar(helper);
        helper.setTitle(getResources().getString(R.string.tx_pwd_forget))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideCustomKeyboard();
                        goBack();
                    }
                });
    }

    @Override
    protected void onContentReady(View fragmentView) {
        tv_get_code.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        // The buttons and the name and phone fields hide the custom keyboard; the card, ID and
        // code fields show it.
        tv_get_code.setOnTouchListener(hideKeyboardListener);
        tv_next.setOnTouchListener(hideKeyboardListener);
        edt_name.setOnTouchListener(hideKeyboardListener);
        edt_tel.setOnTouchListener(hideKeyboardListener);
        edt_bank_number.setOnTouchListener(showKeyboardListener);
        edt_id.setOnTouchListener(showKeyboardListener);
        edt_code.setOnTouchListener(showKeyboardListener);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    protected void onClickAccepted(View v) {
        // Both actions hide the custom keyboard first; each handler then validates and sends
        // nothing on failure.
        switch (v.getId()) {
            case R.id.tv_next:
                hideCustomKeyboard();
                submitReset(v);
                break;
            case R.id.tv_get_code:
                hideCustomKeyboard();
                requestVerifyCode(v);
                break;
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        if (isActivityUnavailable()) {
            return;
        }
        DialogHelper.dismissLoadingDialog();
        if (parser instanceof ParserTraderPwdVerification) {
            cooldownSeconds = ((ParserTraderPwdVerification) parser).coolDown;
            // The response can arrive after unbind has set tv_get_code to null, so the countdown
            // starts only while the view and the field exist.
            if (getView() != null && tv_get_code != null) {
                // The long literal keeps the product 64-bit: a coolDown of 60 gives 60000 ms.
                startCountDown(cooldownSeconds * 1000L, tv_get_code);
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        if (isActivityUnavailable()) {
            return;
        }
        DialogHelper.dismissLoadingDialog();
        super.onDataRequestError(error);

    }

    private void openResetFragment(String resetToken) {
        Bundle bundle = new Bundle();
        bundle.putString("resetToken", resetToken);
        bundle.putBoolean("forgetpwdfromweb",forgetPwdFromWeb);
        FragmentTraderPwdReset resetFragment = new FragmentTraderPwdReset();
        resetFragment.setArguments(bundle);
        addFragment(resetFragment);
    }

    private void requestVerifyCode(View v) {
        if (validateInputs(false)) {
            DialogHelper.showLoadingDialog(activity);
            // validateInputs(false) has just checked the phone and skips only the SMS code, so an
            // empty code field still allows this request.
            ParserTraderPwdVerification parser = new ParserTraderPwdVerification(resetTypeCode, edt_tel.getText().toString());
            errorHandler = new RequestHelper(activity, parser, this);
            errorHandler.setTriggerView(v);
            errorHandler.request();
        }
    }

    private void submitReset(final View v) {
        if (validateInputs(true)) {
            DialogHelper.showLoadingDialog(activity, null, false);
            // Blocks a second submission while this one is pending; both callbacks re-enable the
            // button.
            v.setEnabled(false);
            // Values come from the members that validateInputs(true) filled just above; the second
            // argument is always null here.
            ParserTraderPwdResetToken parser = new ParserTraderPwdResetToken(resetTypeCode, null, idNumber, phone, bankNumber, userName, verifyCode);
            errorHandler = new RequestHelper(activity, parser, new DataRequestListener() {
                @Override
                public void onDataRequestSucceed(InterfaceParser parser) {
                    if (parser instanceof ParserTraderPwdResetToken) {
                        DialogHelper.dismissLoadingDialog();
                        String token = ((ParserTraderPwdResetToken) parser).resetToken;
                        PrefsStore prefs = new PrefsStore(activity);
                        // The token is kept in encrypted preferences under "transaction-token"
                        // besides being passed, with the web-entry flag, to the reset screen.
                        prefs.saveEncryptedString("transaction-token", token);
                        openResetFragment(token);
                        v.setEnabled(true);
                    }
                }

                @Override
                public void onDataRequestError(RequestError error) {
                    if (isActivityUnavailable()) {
                        return;
                    }
                    DialogHelper.dismissLoadingDialog();
                    errorHandler.showError(error);
                    v.setEnabled(true);
                }
            });
            errorHandler.request();
        }
    }

    /**
     * Copies every field into its member before checking, then tests card, name, ID and mobile in
     * that order and returns false at the first failure; the SMS code is tested last and only when
     * checkSmsCode is true.
     */
    private boolean validateInputs(boolean checkSmsCode) {
        userName = edt_name.getText().toString();
        idNumber = edt_id.getText().toString();
        phone = edt_tel.getText().toString();
        bankNumber = edt_bank_number.getText().toString();
        verifyCode = edt_code.getText().toString();
        if (!Validator.validateBankCard(activity, bankNumber)) {
            return false;
        }
        if (!Validator.validateChineseName(activity, userName)) {
            return false;
        }
        if (!Validator.validateIdCard(activity, idNumber)) {
            return false;
        }
        if (!Validator.validateMobile(activity, phone)) {
            return false;
        }
        return !checkSmsCode || Validator.validateSmsCode(activity, verifyCode);
    }

    private void startCountDown(long time, final TextView countDownText) {
        // The view stays disabled until onFinish re-enables it with the retry label.
        countDownText.setEnabled(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 0) {
                    // Integer division truncates, so 59400 ms left shows "59 S".
                    countDownText.setText("" + millisUntilFinished / 1000 + " S");
                }
            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownText.setText(getString(R.string.tx_wechat_code_reget));
                countDownText.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * On touch-up it calls the inherited hideKeyboard(), focuses the field, and shows the custom
     * keyboard bound to it.
     */
    View.OnTouchListener showKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                hideKeyboard();
                v.requestFocus();
                // A fresh helper is built each time: the ID field gets the keyboardid layout, card
                // and code get the two-argument form, and any other view keeps the last helper.
                if (v.getId() == R.id.edt_id) {
                    keyboardHelper = new KeyboardHelper(activity, keyboard_view, R.xml.keyboardid);
                } else if (v.getId() == R.id.edt_bank_number || v.getId() == R.id.edt_code) {
                    keyboardHelper = new KeyboardHelper(activity, keyboard_view);
                }
                keyboardHelper.showKeyboard((EditText) v);
            }
            // Returning false leaves the event unconsumed, so the EditText still handles the touch
            // itself.
            return false;
        }
    };

    View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                hideCustomKeyboard();
            }
            // Not consuming the event lets the button's click or the field's own touch handling
            // proceed.
            return false;
        }
    };

    // 隐藏键盘
    private void hideCustomKeyboard() {
        // keyboard_view is null after unbind, hence the check.
        if (keyboard_view != null) {
            keyboard_view.setVisibility(View.GONE);
        }
    }

}
