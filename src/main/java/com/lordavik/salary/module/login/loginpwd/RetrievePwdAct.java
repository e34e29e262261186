/*
 * Drives a three-step password recovery screen: the user enters an ID card number and mobile
 * number, then an SMS code, then a new password twice. currentStep chooses what the shared submit
 * button validates and requests, and what the back key does. Each validate method copies accepted
 * input into signonParam, and later steps read their request values from it instead of from the
 * fields. Every request goes through RequestHelper with this activity as listener, and
 * onDataRequestSucceed moves the screen to the next step according to which parser came back. The
 * same few input views are reused with different hints, input types and length filters in each
 * step.
 */
package com.lordavik.salary.module.login.loginpwd;

import android.content.Intent;
import android.graphics.Rect;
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
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.signon.SignonParam;
import com.lordavik.salary.module.home.MainAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.retrievepwd.ParserRetrievePwdReset;
import com.lordavik.salary.parser.retrievepwd.ParserRetrievePwdVerification;
import com.lordavik.salary.parser.retrievepwd.ParserRetrievePwdVerifyVerification;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.util.DateUtils;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.Validator;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.keybord.KeyboardHelper;

/**
 * 找回密码 主界面
 */
public class RetrievePwdAct extends BaseTitleAppAct implements DataRequestListener {

    /**
     * Step codes stored in currentStep; updateStepUi, the submit handler and handleBack each
     * switch on them, so a new step must be added to all three switches.
     */
    private static final int STEP_IDENTIFY = 1;
    private static final int STEP_VERIFY = 2;
    private static final int STEP_RESET = 3;

    private RelativeLayout leftLayout;
    private LinearLayout contentLayout;
    private TextView stepTipsText;

    private View dividerView;
    private RelativeLayout nameLayout;

    private LinearLayout captchaLayout;
    private TextView captchaText;

    private IconFontView nameIcon;
    private IconFontView passwordIcon;

    private CountDownTimer countDownTimer;
    private Button submitButton;

    /**
     * True while the resend countdown runs; the captcha label's click handler ignores taps while
     * it is set.
     */
    private boolean counting = false;
    private CleanableEditText nameEditText;
    private CustomerCleanableEditText idEditText;
    private CleanableEditText passwordEditText;
    private IconFontView stepIcon1;
    private IconFontView stepIcon2;
    private IconFontView stepIcon3;

    /**
     * Holds the helper for the latest request so onDataRequestError can report through the same
     * helper.
     */
    private RequestHelper requestTask;
    /**
     * Carries the identification, mobile, verification code and password between steps once each
     * has passed validation.
     */
    private SignonParam signonParam;
    /**
     * Looked up only in showIdentifyStep, so hideKeyboard does nothing until the identify step has
     * been shown once.
     */
    private NumberKeyBordView keyboardView;//自定义键盘
    private KeyboardHelper keyboardHelper;


    @Override
    protected void initViews() {

        stepTipsText = (TextView) findViewById(R.id.tv_step_tips);

        contentLayout = (LinearLayout) findViewById(R.id.linear_content);

        nameLayout = (RelativeLayout) findViewById(R.id.relative_name);
        leftLayout = (RelativeLayout) findViewById(R.id.relative_left);


        captchaLayout = (LinearLayout) findViewById(R.id.linear_captcha);
        captchaText = (TextView) findViewById(R.id.tv_captcha);
        captchaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeat SMS requests during the countdown; startCountdown sets the flag
                // and onFinish or resetCaptchaButton clears it.
                if (counting) return;

                captchaText.setTextColor(getResources().getColor(R.color.tx_9b));
                requestVerification();
            }
        });

        dividerView = findViewById(R.id.view_line);

        stepIcon1 = (IconFontView) findViewById(R.id.iv_in_1);
        stepIcon2 = (IconFontView) findViewById(R.id.iv_in_2);
        stepIcon3 = (IconFontView) findViewById(R.id.iv_in_3);

        nameIcon = (IconFontView) findViewById(R.id.iv_name);
        passwordIcon = (IconFontView) findViewById(R.id.iv_password);

        nameEditText = (CleanableEditText) findViewById(R.id.et_name);
        passwordEditText = (CleanableEditText) findViewById(R.id.et_password);
        idEditText = (CustomerCleanableEditText) findViewById(R.id.edit_id);

        submitButton = (Button) findViewById(R.id.btn_register);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button serves all three steps: each case runs its validator first and sends
                // its request only if validation passed, so invalid input never reaches the
                // network.
                switch (currentStep) {
                    case STEP_IDENTIFY:
                        if (validateIdentification()) {
                            requestVerification();
                        }
                        break;
                    case STEP_VERIFY:
                        if (validateVerification()) {
                            requestVerifyCode();
                        }
                        break;
                    case STEP_RESET:
                        if (validatePassword()) {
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


    @Override
    protected int getLayoutId() {

        return R.layout.activity_retrieve_password;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }


    @Override
    protected void initData() {

        // Starts each visit with an empty parameter holder; the identify step opens with blank ID
        // and mobile fields.
        signonParam = new SignonParam();
        counting = false;

        showIdentifyStep("", "");
    }


    /**
     * Set only by the three show*Step methods before they call updateStepUi, which reads it.
     */
    private int currentStep;

    /**
     * Draws the step indicator from currentStep: finished steps show the complete icon, the
     * current step shows a dot, and later steps show a grey loop icon.
     */
    private void updateStepUi() {
        switch (currentStep) {
            case STEP_IDENTIFY:
                stepIcon1.setText(getString(R.string.iconfont_dot));
                stepIcon1.setTextColor(getResources().getColor(R.color.main_color));

                stepIcon2.setText(getString(R.string.iconfont_loop));
                stepIcon2.setTextColor(getResources().getColor(R.color.tx_d5));

                stepIcon3.setText(getString(R.string.iconfont_loop));
                stepIcon3.setTextColor(getResources().getColor(R.color.tx_d5));

                break;
            case STEP_VERIFY:
                stepIcon1.setText(getString(R.string.iconfont_login_complete));
                stepIcon1.setTextColor(getResources().getColor(R.color.main_color));

                stepIcon2.setText(getString(R.string.iconfont_dot));
                stepIcon2.setTextColor(getResources().getColor(R.color.main_color));

                stepIcon3.setText(getString(R.string.iconfont_loop));
                stepIcon3.setTextColor(getResources().getColor(R.color.tx_d5));


                break;

            case STEP_RESET:
                stepIcon1.setText(getString(R.string.iconfont_login_complete));
                stepIcon1.setTextColor(getResources().getColor(R.color.main_color));

                stepIcon2.setText(getString(R.string.iconfont_login_complete));
                stepIcon2.setTextColor(getResources().getColor(R.color.main_color));

                stepIcon3.setText(getString(R.string.iconfont_dot));
                stepIcon3.setTextColor(getResources().getColor(R.color.main_color));


                break;
        }
    }


    private boolean isStepValid() {
        return true;
    }

    private boolean isInputValid() {
        return true;
    }


    /**
     * Returns false when either field is empty once spaces are trimmed, so a value of only spaces
     * counts as empty.
     */
    private boolean isNameAndPasswordFilled() {
        String name = nameEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) return false;
        if (TextUtils.isEmpty(password)) return false;
        return true;
    }


    private void goToMain() {
        startActivity(new Intent(this, MainAct.class));
        finish();
    }

    /**
     * Sets up step 1, in which idEditText takes the ID number and passwordEditText takes the
     * mobile number. handleBack calls it again with the saved values so the user sees what they
     * typed before.
     */
    private void showIdentifyStep(String identification, String mobile) {
        currentStep = STEP_IDENTIFY;
        updateStepUi();

        nameIcon.setVisibility(View.VISIBLE);
        nameIcon.setText(getString(R.string.iconfont_identification));
        passwordIcon.setText(getString(R.string.iconfont_phone));
        captchaLayout.setVisibility(View.GONE);

        dividerView.setVisibility(View.VISIBLE);
        nameLayout.setVisibility(View.VISIBLE);
        stepTipsText.setVisibility(View.INVISIBLE);
        idEditText.setVisibility(View.VISIBLE);
        nameEditText.setVisibility(View.GONE);

        // An empty identification keeps whatever text idEditText already holds instead of clearing
        // it.
        if (!TextUtils.isEmpty(identification)) {
            idEditText.setText(identification);
        }
        idEditText.setHint(getString(R.string.hint_input_cardid));
        idEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        keyboardView = findViewById(R.id.keyboard_view);
        idEditText.setLongClickable(false);
        idEditText.setFocusable(true);
        idEditText.setFocusableInTouchMode(true);
        idEditText.requestFocus();
        // A new KeyboardHelper is built each time this step is shown, using the keyboardid key
        // layout for ID card input.
        keyboardHelper = new KeyboardHelper(activity, keyboardView, R.xml.keyboardid);
        // On finger-up the field takes focus and the custom number keyboard is shown; returning
        // false lets the field handle the touch as well.
        idEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    idEditText.requestFocus();
                    keyboardHelper.showKeyboard(idEditText);
                }
                return false;
            }
        });

        if (TextUtils.isEmpty(mobile)) {
            passwordEditText.setText("");
        } else {
            passwordEditText.setText(mobile);
        }
        passwordEditText.setHint(getString(R.string.toast_input_phone));
        passwordEditText.setInputType(InputType.TYPE_CLASS_PHONE);

        // Limits the mobile field to 11 characters; later steps replace this filter with their
        // own.
        InputFilter[] filters = {new InputFilter.LengthFilter(11)};
        passwordEditText.setFilters(filters);
        submitButton.setText(getString(R.string.button_next));

    }

    /**
     * Sets up step 2, reusing passwordEditText for the SMS code. isResend is true only after a
     * fresh code request succeeds, so the countdown starts then; when coming back from step 3 the
     * label is reset instead.
     */
    private void showVerifyStep(String mobile, boolean isResend, int second) {
        hideKeyboard();
        nameEditText.setVisibility(View.VISIBLE);
        idEditText.setVisibility(View.GONE);
        currentStep = STEP_VERIFY;
        updateStepUi();

        nameIcon.setVisibility(View.GONE);
        passwordIcon.setText(getString(R.string.iconfont_key));
        nameLayout.setVisibility(View.INVISIBLE);
        dividerView.setVisibility(View.GONE);
        stepTipsText.setVisibility(View.VISIBLE);
        if (mobile != null) {
            // Masks the middle four of eleven digits for the tip text, e.g. 13812345678 becomes
            // 138****5678; a number that doesn't match the pattern is shown unchanged.
            String prefixMobile = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            String tipContent = "请输入手机 " + prefixMobile + " 收到的验证码";
            stepTipsText.setText(tipContent);
        }

        captchaLayout.setVisibility(View.VISIBLE);

        nameEditText.setDisable(true);
        passwordEditText.setDisable(true);

        nameEditText.requestFocus();

        // Clears the mobile number left in the shared field so the user types the code into an
        // empty box, capped at 6 digits below.
        passwordEditText.setText("");
        passwordEditText.setHint(getString(R.string.hint_input_captcha));
        passwordEditText.setInputType(InputType.TYPE_CLASS_NUMBER);


        InputFilter[] filters = {new InputFilter.LengthFilter(6)};
        passwordEditText.setFilters(filters);


        if (isResend) {
            // The server's cooldown is in seconds; for example 60 gives a 60000 ms countdown that
            // ticks once a second.
            startCountdown(second * 1000);
        } else {
            resetCaptchaButton();
        }
    }

    /**
     * Sets up step 3: nameEditText takes the new password and passwordEditText the confirmation,
     * both masked and capped at 20 characters by the same filter array.
     */
    private void showResetStep() {
        hideKeyboard();

        nameEditText.setVisibility(View.VISIBLE);
        idEditText.setVisibility(View.GONE);
        currentStep = STEP_RESET;
        updateStepUi();

        nameIcon.setVisibility(View.VISIBLE);
        nameIcon.setText(R.string.iconfont_lock02);
        passwordIcon.setText(getString(R.string.iconfont_lock01));
        stepTipsText.setVisibility(View.INVISIBLE);
        captchaLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        nameEditText.setDisable(false);
        passwordEditText.setDisable(false);


        nameEditText.setText("");
        nameEditText.setHint(getString(R.string.hint_input_set_pwd));
        nameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        nameEditText.setFilters(filters);
        nameEditText.requestFocus();

        passwordEditText.setText("");
        passwordEditText.setHint(getString(R.string.hint_input_twice));
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEditText.setFilters(filters);
        submitButton.setText(getString(R.string.button_ok));
        // Stops any countdown still running from step 2 and clears counting.
        resetCaptchaButton();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Moves one step back rather than leaving the screen. Only step 1 finishes the activity, after
     * clearing the saved ID and mobile. Step 2 clears the saved password and refills step 1 from
     * signonParam. Step 3 returns to step 2 without starting a new countdown.
     */
    private void handleBack() {
        switch (currentStep) {
            case STEP_IDENTIFY:
                signonParam.setIdentification("");
                signonParam.setMobile("");
                finish();
                break;
            case STEP_VERIFY:
                signonParam.setPassword("");
                showIdentifyStep(signonParam.getIdentification(), signonParam.getMobile());
                break;
            case STEP_RESET:
                showVerifyStep(signonParam.getMobile(), false, 0);
                break;
        }
    }

    /**
     * Cancels any earlier timer first so two timers never update the label together, then greys
     * the label until the time runs out.
     */
    private void startCountdown(long time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        captchaText.setTextColor(getResources().getColor(R.color.tx_d5));

        counting = true;
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Renders the remaining milliseconds through DateUtils.formatDuration followed by
                // " S".
                counting = true;
                captchaText.setText(DateUtils.formatDuration(millisUntilFinished) + " S");
            }

            // When the time runs out, counting is cleared and the label turns orange with the "get
            // again" text, so taps send a new request.
            @Override
            public void onFinish() {
                if (countDownTimer != null)
                    countDownTimer.cancel();
                counting = false;
                captchaText.setText(getString(R.string.tx_get_captcha_again));
                captchaText.setTextColor(getResources().getColor(R.color.tx_orange));
            }
        };
        countDownTimer.start();
    }

    /**
     * Cancels the countdown without changing the label's colour; only onFinish switches it back to
     * orange.
     */
    private void resetCaptchaButton() {
        counting = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        captchaText.setText(getString(R.string.tx_get_captcha_again));
    }


    /**
     * Registers a layout listener on container that guesses whether a keyboard is open by how much
     * of the root view lies below the visible frame. For example, a root height of 1920 and a
     * frame bottom of 1200 give 720, which is over 100. If focusView then ends at 1300, overlap is
     * 100 and the container scrolls to 140. A gap of 100 or less scrolls back to the top.
     */
    public void bindKeyboardScroll(final View container, final View focusView) {
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                container.getWindowVisibleDisplayFrame(rect);
                int screenHeight = container.getRootView().getHeight();
                int keypadHeight = screenHeight - rect.bottom;
                if (keypadHeight > 100) {
                    int[] location = new int[2];
                    focusView.getLocationInWindow(location);
                    int focusViewBottom = location[1] + focusView.getHeight();
                    int overlap = focusViewBottom - rect.bottom;
                    hideKeyboard();
                    if (overlap > 0)
                        container.scrollTo(0, overlap + 40);
                } else {
                    container.scrollTo(0, 0);
                }
            }
        });
    }


    private void showToast(String toast) {
        ToastUtil.showShortToastSafe(activity, toast);
    }

    /**
     * Sends the SMS request. In step 1 it reads the fields directly, because the submit handler
     * has just validated them. From the step 2 resend label it uses the values saved in
     * signonParam, because those fields now hold other input.
     */
    private void requestVerification() {

        String identification;
        String mobile;

        if (currentStep == STEP_IDENTIFY) {
            identification = idEditText.getText().toString();
            mobile = passwordEditText.getText().toString();
        } else {
            identification = signonParam.getIdentification();
            mobile = signonParam.getMobile();
        }

        ParserRetrievePwdVerification parser = new ParserRetrievePwdVerification(identification, mobile);
        requestTask = new RequestHelper(this, parser, this);
        requestTask.request();
    }

    /**
     * Pairs the typed code with the mobile saved in step 1; the server's answer arrives in
     * onDataRequestSucceed as p.result.
     */
    private void requestVerifyCode() {

        String verification = passwordEditText.getText().toString();

        String mobile = signonParam.getMobile();

        ParserRetrievePwdVerifyVerification parser = new ParserRetrievePwdVerifyVerification(mobile, verification);
        requestTask = new RequestHelper(this, parser, this);
        requestTask.request();
    }

    /**
     * Uses the new password from nameEditText together with the mobile, identification and code
     * saved in the earlier steps.
     */
    private void requestReset() {
        String password = nameEditText.getText().toString();

        ParserRetrievePwdReset parser = new ParserRetrievePwdReset(signonParam.getMobile(), signonParam.getIdentification(), signonParam.getVerification(), password);

        requestTask = new RequestHelper(this, parser, this);
        requestTask.request();
    }


    /**
     * Saves the mobile only if Validator accepts it; on rejection nothing is stored.
     */
    private boolean validateMobile() {
        String mobile = passwordEditText.getText().toString();

        if (!Validator.validateMobile(activity, mobile))
            return false;

        signonParam.setMobile(mobile);

        return true;
    }

    /**
     * Checks the ID card first and the mobile only if that passes. The identification is stored
     * last, so a failed mobile check leaves it unsaved even though the ID was valid.
     */
    private boolean validateIdentification() {
        String identification = idEditText.getText().toString();

        if (!Validator.validateIdCard(activity, identification))
            return false;

        if (!validateMobile())
            return false;

        signonParam.setIdentification(identification);

        return true;
    }

    /**
     * Stores the code that validateVerification accepted; requestVerifyCode reads the field again,
     * which holds the same text at submit time.
     */
    private boolean validateVerification() {
        String captcha = passwordEditText.getText().toString();

        if (!Validator.validateSmsCode(activity, captcha))
            return false;

        signonParam.setVerification(captcha);
        return true;
    }

    /**
     * Checks the new password's rules, then that the confirmation matches, and saves the password
     * only after both pass.
     */
    private boolean validatePassword() {
        String password = nameEditText.getText().toString();
        String confirm = passwordEditText.getText().toString();

        if (!Validator.validatePassword(activity, password))
            return false;

        if (!Validator.validatePasswordMatch(activity, password, confirm))
            return false;

        signonParam.setPassword(password);
        return true;
    }

    /**
     * Works out which request finished from the parser's type. A code request advances to step 2
     * and starts the cooldown. A code check advances to step 3 only if the result is true. A reset
     * closes the screen only if it succeeded; any false result shows a toast and keeps the current
     * step.
     */
    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        //必须是从父类那里检查得到的子类 参数
        if (parser instanceof ParserRetrievePwdVerification) {
            ParserRetrievePwdVerification p = (ParserRetrievePwdVerification) parser;
            // Uses the mobile and cooldown returned by the parser instead of the field text, so
            // the tip and timer match what the server answered.
            showVerifyStep(p.mobile, true, p.bean.getCoolDown());
        } else if (parser instanceof ParserRetrievePwdVerifyVerification) {
            ParserRetrievePwdVerifyVerification p = (ParserRetrievePwdVerifyVerification) parser;
            if (p.result)
            {
                showToast("验证码通过");
                showResetStep();}
            else
                showToast("验证码错误");

        }else if (parser instanceof  ParserRetrievePwdReset)
        {
            ParserRetrievePwdReset p = (ParserRetrievePwdReset) parser;
            if (p.result)
            {
                showToast("修改密码成功");
                finish();
            }else {
                showToast("修改密码失败");
            }
        }
    }

    @Override
    public void onDataRequestError(com.lordavik.salary.error.RequestError error) {
        // Failed requests are handed back to the helper that made them; currentStep does not
        // change, so the user can submit again.
        requestTask.showError(error);
    }


    /**
     * Hide keyboard.
     */
    private void hideKeyboard() {
        // Hides only the custom number keyboard view.
        if (keyboardView != null)
            keyboardView.setVisibility(View.GONE);
    }
}
