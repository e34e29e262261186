/*
 * Drives a three-step password recovery screen that reuses one set of input views: step 1 takes an
 * identification number and a mobile, step 2 a captcha, and step 3 the new password twice.
 * currentStep decides what the submit button validates and sends, and each show...Step method
 * reconfigures icons, hints, input types and length filters for its step. Validated values
 * accumulate in signonParam so later requests and back navigation can reuse them. Each request
 * runs through DataRequest with this activity as listener, and onDataRequestSucceed advances the
 * step by matching the parser type, while a countdown timer gates asking for a new captcha.
 */
package com.lordavik.salary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseActivity;
import com.lordavik.salary.bean.signon.SignonParam;
import com.lordavik.salary.request.DataRequest;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.errors.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.retrievepwd.ParserRetrievePwdReset;
import com.lordavik.salary.parser.retrievepwd.ParserRetrievePwdVerification;
import com.lordavik.salary.parser.retrievepwd.ParserRetrievePwdVerifyVerification;
import com.lordavik.salary.util.InputCheckUtil;
import com.lordavik.salary.util.TimeUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.keybord.KeyboardHelper;

/**
 * <pre>
 * 此类描述的是：找回密码界面
 * </pre>
 */
public class RetrievePwdAct extends BaseActivity implements DataRequestListener {

    private IconFontView backIcon;
    private TextView titleText;

    private CountDownTimer countDownTimer;
    /**
     * True while the resend countdown runs; the captcha text ignores taps while it is set, so a
     * new code can only be requested after onFinish or resetCountDown clears it.
     */
    private boolean countingDown;

    private Context context;


    /**
     * 步骤提示文本
     */
    private TextView stepTipsText;
    /**
     * 验证码Layout
     */
    private LinearLayout captchaLayout;
    /**
     * 获取验证码文本
     */
    private TextView captchaText;
    private View dividerLine;

    private IconFontView stepIcon1;
    private IconFontView stepIcon2;
    private IconFontView stepIcon3;

    private IconFontView nameIcon;
    /**
     * Hidden in step 1, shown but disabled in step 2, and holds the new password in step 3.
     */
    private CleanableEditText nameEdit;
    private RelativeLayout nameLayout;

    private IconFontView passwordIcon;
    /**
     * Holds the mobile in step 1, the captcha in step 2 and the password confirmation in step 3;
     * its filters and input type are replaced at each step.
     */
    private CleanableEditText passwordEdit;
    /**
     * Used only in step 1 for the identification number, typed on the custom keyboard; nameEdit
     * takes its place in steps 2 and 3.
     */
    private CustomerCleanableEditText idEdit;
    private Button submitButton;

    private LinearLayout contentLayout;
    private RelativeLayout leftLayout;
    private NumberKeyBordView keyboardView;
    private KeyboardHelper keyboardController;

    // 第一步输入身份证号和手机号
    private static final int STEP_INPUT_ACCOUNT = 1;
    // 第二步输入验证码
    private static final int STEP_INPUT_CAPTCHA = 2;
    // 第三步设置新密码
    private static final int STEP_SET_PASSWORD = 3;


    // 当前步骤
    private int currentStep;

    /**
     * Latest request, kept so onDataRequestError can hand the failure back to it; each new request
     * overwrites it.
     */
    private DataRequest request;

    /** 注册/登录/重设密码等 需要使用的参数 */
    private SignonParam signonParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_retrieve_password);
        initViews();
        initData();
        // Runs after initViews so leftLayout and submitButton are already found.
        keepViewAboveKeyboard(leftLayout, submitButton);
    }

    private void initViews() {
        backIcon = (IconFontView) findViewById(R.id.ifv_left);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackStep();
            }
        });

        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.activity_login_forget));

        stepTipsText = (TextView) findViewById(R.id.tv_step_tips);

        contentLayout = (LinearLayout) findViewById(R.id.linear_content);
        nameLayout = (RelativeLayout) findViewById(R.id.relative_name);
        leftLayout = (RelativeLayout) findViewById(R.id.relative_left);

        captchaLayout = (LinearLayout) findViewById(R.id.linear_captcha);

        captchaText = (TextView) findViewById(R.id.tv_captcha);
        captchaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard stops repeat requests during the countdown; the text is recoloured at
                // once, before any response arrives.
                if (!countingDown) {
                    captchaText.setTextColor(getResources().getColor(R.color.tx_9b));
                    requestVerification();
                }
            }
        });

        dividerLine = findViewById(R.id.view_line);

        stepIcon1 = (IconFontView) findViewById(R.id.iv_in_1);
        stepIcon2 = (IconFontView) findViewById(R.id.iv_in_2);
        stepIcon3 = (IconFontView) findViewById(R.id.iv_in_3);

        nameIcon = (IconFontView) findViewById(R.id.iv_name);
        passwordIcon = (IconFontView) findViewById(R.id.iv_password);
        nameEdit = (CleanableEditText) findViewById(R.id.et_name);
        passwordEdit = (CleanableEditText) findViewById(R.id.et_password);
        idEdit = (CustomerCleanableEditText) findViewById(R.id.edit_id);

        submitButton = (Button) findViewById(R.id.btn_register);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each step validates first; the validate methods store accepted values into
                // signonParam, which later requests read, so step 3 depends on the verification
                // stored in step 2.
                switch (currentStep) {
                    case STEP_INPUT_ACCOUNT:
                        if (validateIdentification()) {
                            requestVerification();
                        }
                        break;
                    case STEP_INPUT_CAPTCHA:
                        if (validateVerification()) {
                            requestVerifyCaptcha();
                        }
                        break;
                    case STEP_SET_PASSWORD:
                        if (validatePasswords()) {
                            requestReset();
                        }
                        break;

                }

            }
        });
        captchaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initData() {
        signonParam = new SignonParam();
        countingDown = false;
        // Starts at step 1; the empty strings leave idEdit untouched and clear passwordEdit.
        showIdentityStep("", "");
    }

    /**
     * Finished steps show the complete icon, the current step a dot, and later steps a loop in the
     * light colour; for example at STEP_INPUT_CAPTCHA icon 1 is complete, icon 2 a dot and icon 3
     * a loop.
     */
    private void updateStepIcons() {
        switch (currentStep) {
            case STEP_INPUT_ACCOUNT:
                stepIcon1.setText(getString(R.string.iconfont_dot));
                stepIcon1.setTextColor(getResources().getColor(R.color.main_color));
                stepIcon2.setText(getString(R.string.iconfont_loop));
                stepIcon2.setTextColor(getResources().getColor(R.color.tx_d5));
                stepIcon3.setText(getString(R.string.iconfont_loop));
                stepIcon3.setTextColor(getResources().getColor(R.color.tx_d5));
                break;
            case STEP_INPUT_CAPTCHA:
                stepIcon1.setText(getString(R.string.iconfont_login_complete));
                stepIcon1.setTextColor(getResources().getColor(R.color.main_color));
                stepIcon2.setText(getString(R.string.iconfont_dot));
                stepIcon2.setTextColor(getResources().getColor(R.color.main_color));
                stepIcon3.setText(getString(R.string.iconfont_loop));
                stepIcon3.setTextColor(getResources().getColor(R.color.tx_d5));
                break;
            case STEP_SET_PASSWORD:
                stepIcon1.setText(getString(R.string.iconfont_login_complete));
                stepIcon1.setTextColor(getResources().getColor(R.color.main_color));
                stepIcon2.setText(getString(R.string.iconfont_login_complete));
                stepIcon2.setTextColor(getResources().getColor(R.color.main_color));
                stepIcon3.setText(getString(R.string.iconfont_dot));
                stepIcon3.setTextColor(getResources().getColor(R.color.main_color));
                break;
        }
    }

    /**
     * 检查用户名密码是否存在
     */
    private boolean hasNameAndPassword() {
        String name = nameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        return !(TextUtils.isEmpty(name) || TextUtils.isEmpty(password));
    }

    private boolean canSkipIdentity() {
        return true;
    }

    private boolean canSkipCaptcha() {
        return true;
    }

    private void gotoMain() {
        startActivity(new Intent(this, MainAct.class));
        finish();
    }


    /**
     * Called at start and when going back from step 2 with the stored values, so earlier input
     * reappears. A non-empty identification overwrites idEdit and an empty one leaves its text as
     * is, while the mobile field is always set, cleared when empty. A new KeyboardHelper is built
     * on each call.
     */
    private void showIdentityStep(String identification, String mobile) {
        currentStep = STEP_INPUT_ACCOUNT;
        updateStepIcons();

        nameIcon.setVisibility(View.VISIBLE);
        nameIcon.setText(getString(R.string.iconfont_identification));
        passwordIcon.setText(getString(R.string.iconfont_phone));

        captchaLayout.setVisibility(View.GONE);
        dividerLine.setVisibility(View.VISIBLE);
        nameLayout.setVisibility(View.VISIBLE);
        stepTipsText.setVisibility(View.INVISIBLE);

        idEdit.setVisibility(View.VISIBLE);
        nameEdit.setVisibility(View.GONE);
        // 设置身份证
        if (!TextUtils.isEmpty(identification)) {
            idEdit.setText(identification);
        }
        idEdit.setHint(getString(R.string.hint_input_cardid));
        idEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        keyboardView = ((NumberKeyBordView) findViewById(R.id.keyboard_view));
        idEdit.setLongClickable(false);
        idEdit.setFocusable(true);
        idEdit.setFocusableInTouchMode(true);
        idEdit.requestFocus();
        keyboardController = new KeyboardHelper((Activity) context, keyboardView, R.xml.keyboardid);
        // On release, idEdit is refocused and the custom keyboard shown; returning false lets the
        // edit text also handle the touch.
        idEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        idEdit.requestFocus();
                        keyboardController.showKeyboard(idEdit);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });


        // 设置手机号
        if (TextUtils.isEmpty(mobile)) {
            passwordEdit.setText("");
        } else {
            passwordEdit.setText(mobile);
        }
        passwordEdit.setHint(getString(R.string.toast_input_phone));
        passwordEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        // An 11-character limit for the mobile; later steps replace these filters, so each step
        // must set its own.
        InputFilter[] filters = {new InputFilter.LengthFilter(11)};
        passwordEdit.setFilters(filters);


        submitButton.setText(getString(R.string.button_next));
    }

    /**
     * With resetCountDown true, a countdown of coolDown seconds starts, converted to milliseconds,
     * so 60 gives 60000; false, used when stepping back from step 3, cancels any timer and offers
     * a new code at once. passwordEdit is cleared, so the captcha must be typed again.
     */
    private void showCaptchaStep(String mobile, boolean resetCountDown, int coolDown) {
        hideKeyboard();
        nameEdit.setVisibility(View.VISIBLE);
        idEdit.setVisibility(View.GONE);
        currentStep = STEP_INPUT_CAPTCHA;
        updateStepIcons();

        nameIcon.setVisibility(View.GONE);
        passwordIcon.setText(getString(R.string.iconfont_key));

        nameLayout.setVisibility(View.INVISIBLE);
        dividerLine.setVisibility(View.GONE);
        stepTipsText.setVisibility(View.VISIBLE);
        if (mobile != null) {
            // Masks the middle four digits of an 11-digit run, so 12345678901 becomes 123****8901;
            // a value without such a run is shown unchanged.
            String tmpText = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            stepTipsText.setText("请输入手机 " + tmpText + " 收到的验证码");
        }

        captchaLayout.setVisibility(View.VISIBLE);

        // Both edits are disabled in this step and re-enabled by setDisable(false) in
        // showPasswordStep.
        nameEdit.setDisable(true);
        passwordEdit.setDisable(true);
        nameEdit.requestFocus();
        passwordEdit.setText("");
        passwordEdit.setHint(getString(R.string.hint_input_captcha));
        passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter[] filters = {new InputFilter.LengthFilter(6)};
        passwordEdit.setFilters(filters);

        if (resetCountDown) {
            startCountDown(coolDown * 1000);
        } else {
            resetCountDown();
        }
    }

    private void showPasswordStep() {
        hideKeyboard();
        nameEdit.setVisibility(View.VISIBLE);
        idEdit.setVisibility(View.GONE);
        currentStep = STEP_SET_PASSWORD;
        updateStepIcons();

        nameIcon.setVisibility(View.VISIBLE);
        nameIcon.setText(R.string.iconfont_lock02);
        passwordIcon.setText(getString(R.string.iconfont_lock01));

        stepTipsText.setVisibility(View.INVISIBLE);
        captchaLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);

        nameEdit.setDisable(false);
        passwordEdit.setDisable(false);

        nameEdit.setText("");
        nameEdit.setHint(getString(R.string.hint_input_set_pwd));
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // The same 20-character filter array is shared by both password fields.
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        nameEdit.setFilters(filters);
        nameEdit.requestFocus();

        passwordEdit.setText("");
        passwordEdit.setHint(getString(R.string.hint_input_twice));
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setFilters(filters);

        submitButton.setText(getString(R.string.button_ok));
        // Stops the captcha countdown once the code is accepted, so going back to step 2 shows the
        // get-again text.
        resetCountDown();
    }

    @Override
    public void onBackPressed() {
        // 监控按下返回键
        goBackStep();
    }

    /**
     * Back from step 1 clears the stored identification and mobile and closes the screen; back
     * from step 2 clears the stored password and redisplays step 1 with the saved identification
     * and mobile; back from step 3 returns to step 2 without a new countdown.
     */
    private void goBackStep() {
        switch (currentStep) {
            case STEP_INPUT_ACCOUNT:
                // 退出activity
                signonParam.setIdentification("");
                signonParam.setMobile("");
                finish();
                break;
            case STEP_INPUT_CAPTCHA:

                // 返回到父界面
                signonParam.setPassword("");
                showIdentityStep(signonParam.getIdentification(), signonParam.getMobile());

                break;

            case STEP_SET_PASSWORD:
                // 返回到验证码界面
                showCaptchaStep(signonParam.getMobile(), false, 0);
                break;
        }
    }

    /**
     * Cancels any running timer before starting a new one, so two timers never write to
     * captchaText at once. countDown is in milliseconds and the timer ticks once per second.
     */
    private void startCountDown(long countDown) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        captchaText.setTextColor(getResources().getColor(R.color.tx_d5));
        countingDown = true;
        countDownTimer = new CountDownTimer(countDown, 1000) {
            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                countingDown = true;
                captchaText.setText(TimeUtil.formatSeconds(millisUntilFinished) + " S");
            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countingDown = false;
                captchaText.setText(getString(R.string.tx_get_captcha_again));
                captchaText.setTextColor(getResources().getColor(R.color.tx_orange));
            }

        };
        countDownTimer.start();

    }

    private void resetCountDown() {
        countingDown = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        captchaText.setText(getString(R.string.tx_get_captcha_again));
    }



    /**
     * On each global layout, compares the root view height with the bottom of the visible window
     * frame and treats a gap over 100 pixels as a shown keyboard. Then, if aboveKeyboard's bottom
     * lies below the frame, the container scrolls up by the overlap plus 40, so a bottom of 1500
     * with a frame bottom of 1200 scrolls to 340; otherwise the scroll returns to 0.
     */
    public void keepViewAboveKeyboard(View activityContainer, View aboveKeyboard) {
        final View finalActivityContainer = activityContainer;
        final View finalAboveKeyboard = aboveKeyboard;
        finalActivityContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        finalActivityContainer.getWindowVisibleDisplayFrame(r);
                        int heightDiff = finalActivityContainer.getRootView()
                                .getHeight() - (r.bottom);
                        if (heightDiff > 100) {
                            int[] location = new int[2];
                            finalAboveKeyboard.getLocationInWindow(location);
                            int myBottom = location[1] + finalAboveKeyboard.getHeight();
                            int offset = myBottom - r.bottom;
                            hideKeyboard();
                            if (offset > 0) {
                                finalActivityContainer.scrollTo(0, offset + 40);
                            }
                        } else {
                            finalActivityContainer.scrollTo(0, 0);
                        }

                    }
                });
    }


    private void showToast(String text) {
        ToastUtil.show(context, text);
    }


    private void requestVerification() {

        String identification;
        String mobile;
        // In step 1 the values come straight from the views, which validateIdentification has just
        // checked; in later steps, such as a resend tap, the stored values are used because those
        // views then hold other input.
        if (currentStep == STEP_INPUT_ACCOUNT) {
            // 输入账号和身份证点击下一步
            identification = idEdit.getText().toString();
            mobile = passwordEdit.getText().toString();
        } else {
            identification = signonParam.getIdentification();
            mobile = signonParam.getMobile();
        }

        // 对于验证码输入和设置新密码界面，需要取出新的mobile,和identification
        ParserRetrievePwdVerification parser = new ParserRetrievePwdVerification(identification, mobile);
        request = new DataRequest(this, parser, this);
        request.execute();
    }


    /**
     * The captcha comes from passwordEdit after validateVerification; the mobile is the one stored
     * in step 1.
     */
    private void requestVerifyCaptcha() {
        String verification = passwordEdit.getText().toString();
        ParserRetrievePwdVerifyVerification parser = new ParserRetrievePwdVerifyVerification(
                signonParam.getMobile(), verification);
        request = new DataRequest(this, parser, this);
        request.execute();
    }

    // 重设密码
    private void requestReset() {
        // Needs the mobile, identification and verification stored by earlier steps; the password
        // is read from nameEdit, the first of the two fields.
        String password = nameEdit.getText().toString();
        ParserRetrievePwdReset parserRetrievePwdReset = new ParserRetrievePwdReset(signonParam.getMobile(), signonParam
                .getIdentification(), signonParam.getVerification(), password);
        request = new DataRequest(this, parserRetrievePwdReset, this);
        request.execute();
    }

    /**
     * Stores the mobile only when InputCheckUtil accepts it; otherwise returns false without
     * storing.
     */
    private boolean validateMobile() {
        String mobile = passwordEdit.getText().toString();

        if (!InputCheckUtil.checkMobile(context, mobile)) {
            return false;
        }
        signonParam.setMobile(mobile);
        return true;
    }

    /**
     * 校验账号
     */
    private boolean validateIdentification() {
        String identification = idEdit.getText().toString();
        // The identification is checked first and, because of short-circuiting, the mobile is
        // neither checked nor stored when it fails; the identification is stored only after both
        // pass.
        if (!InputCheckUtil.checkIdentification(context, identification) || !validateMobile()) {
            return false;
        }

        signonParam.setIdentification(identification);
        return true;
    }

    /**
     * 校验验证码
     */
    private boolean validateVerification() {
        String verification = passwordEdit.getText().toString();

        if (!InputCheckUtil.checkVerification(context, verification)) {
            return false;
        }

        signonParam.setVerification(verification);
        return true;
    }

    /**
     * 验证密码
     */
    private boolean validatePasswords() {
        String password = nameEdit.getText().toString();
        String password2 = passwordEdit.getText().toString();

        // The confirmation is checked only after the password itself passes.
        if (!InputCheckUtil.checkPassword(context, password) ||
                !InputCheckUtil.checkPasswordConfirm(context, password, password2)) {
            return false;
        }
        signonParam.setPassword(password);
        return true;
    }


    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // The parser's type tells which step's request finished; the verification response
        // supplies both the mobile to show and the cool-down seconds for the timer.
        if (parser instanceof ParserRetrievePwdVerification) {
            ParserRetrievePwdVerification parserRetrievePwdVerification = (ParserRetrievePwdVerification) parser;
            showCaptchaStep(parserRetrievePwdVerification.mobile, true, parserRetrievePwdVerification.bean.getCoolDown());
        } else if (parser instanceof ParserRetrievePwdVerifyVerification) {
            ParserRetrievePwdVerifyVerification parserVerifyVerification = (ParserRetrievePwdVerifyVerification) parser;
            if (parserVerifyVerification.result) {
                showToast("验证码通过");
                showPasswordStep();
            } else {
                // A false result keeps the user on step 2 with only a toast.
                showToast("验证码错误");
            }
        } else if (parser instanceof ParserRetrievePwdReset) {
            ParserRetrievePwdReset parserRetrievePwdReset = (ParserRetrievePwdReset) parser;
            if (parserRetrievePwdReset.result) {
                showToast("修改密码成功");
                // A successful reset closes the screen.
                finish();
            } else {
                showToast("修改密码失败");
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        // Failure handling goes to the latest request; the step does not change.
        request.handleError(error);
    }

    /**
     * Hides only the custom keyboard view; keyboardView stays null until showIdentityStep first
     * runs.
     */
    private void hideKeyboard() {
        if (keyboardView != null) {
            keyboardView.setVisibility(View.GONE);
        }
    }

}
