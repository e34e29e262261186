/*
 * Runs a three-step sign-up screen: mobile number and SMS code, then real name and ID number, then
 * a password typed twice. The same two edit fields, nameEdit and passwordEdit, are reused by every
 * step, and enterMobileStep, enterIdentityStep and enterPasswordStep give them new icons, hints,
 * input types and length limits. During the identity step idEdit takes the place of passwordEdit.
 * Each press of the main button validates the current step, copies the accepted values into the
 * shared signonParam and sends one RequestHelper request. onDataRequestSucceed branches on the
 * parser type to start the code cooldown, move to the next step, keep the agreement list or finish
 * registration, and Back moves one step backward.
 */
package com.lordavik.salary.module.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.signon.SignonAgreement;
import com.lordavik.salary.bean.signon.SignonBean;
import com.lordavik.salary.bean.signon.SignonParam;
import com.lordavik.salary.bean.signon.SignonVerificationBean;
import com.lordavik.salary.config.AppConstants;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.home.MainAct;
import com.lordavik.salary.module.user.gesture.GesturePwdSetAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.signon.ParserSignon;
import com.lordavik.salary.parser.signon.ParserSignonPrepare;
import com.lordavik.salary.parser.signon.ParserSignonVerification;
import com.lordavik.salary.parser.signon.ParserSignonVerifySAP;
import com.lordavik.salary.parser.signon.ParserSignonVerifyVerification;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.Validator;
import com.lordavik.salary.util.DateUtils;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.keybord.KeyboardHelper;

import java.util.ArrayList;
import java.util.List;

public class RegisterAct extends BaseTitleAppAct implements DataRequestListener {

    /**
     * Values for the step field. The main button, updateStepIcons and handleBack all switch on
     * them, so any value outside 1 to 3 makes those switches do nothing.
     */
    private static final int STEP_MOBILE = 1;
    private static final int STEP_IDENTITY = 2;
    private static final int STEP_PASSWORD = 3;

    private LinearLayout contentLayout;
    private LinearLayout captchaLayout;
    private TextView licenceText;
    private TextView captchaText;

    private IconFontView stepIcon1;
    private IconFontView stepIcon2;
    private IconFontView stepIcon3;

    private IconFontView nameIcon;
    private CleanableEditText nameEdit;
    private IconFontView passwordIcon;
    private CleanableEditText passwordEdit;

    private CustomerCleanableEditText idEdit;

    private Button registerButton;
    private CountDownTimer captchaTimer;
    private NumberKeyBordView numberKeyboard;
    private KeyboardHelper keyboardHelper;

    /**
     * Set on each countdown tick and cleared by onFinish or resetCaptcha. While it is true, the
     * name watcher leaves captchaText alone and tapping captchaText sends no new request.
     */
    private boolean isCaptchaCounting;
    /**
     * Filled only from the ParserSignonPrepare response. The dialog and protocolClickListener pick
     * entries by position, and at most the first three are ever shown.
     */
    private List<SignonAgreement.Agreement> agreements;
    private RelativeLayout leftLayout;

    /**
     * Holds the most recent request only, because each send replaces it. onDataRequestError uses
     * whichever request was sent last to show the error.
     */
    private RequestHelper requestTask;
    /**
     * Collects the values accepted in each step. Later requests read the mobile number, code, name
     * and ID from here, because the fields that held them are cleared or repurposed when the step
     * changes.
     */
    private SignonParam signonParam;

    private Dialog protocolDialog;
    /**
     * Current step. It is written only by the three enter*Step methods.
     */
    private int step;

    @Override
    protected void initViews() {
        contentLayout = findViewById(R.id.linear_content);
        leftLayout = findViewById(R.id.relative_left);
        captchaLayout = findViewById(R.id.linear_captcha);
        captchaText = findViewById(R.id.tv_captcha);
        // The mobile number is validated first, and validateMobileInput also stores it in
        // signonParam. captchaText is disabled before the request so a second tap can't send
        // again. onDataRequestError re-enables it, and on success it stays disabled until the
        // countdown's onFinish.
        captchaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateMobileInput()) {
                    if (!isCaptchaCounting) {
                        captchaText.setEnabled(false);
                        captchaText.setTextColor(getResources().getColor(R.color.tx_9b));

                        requestCaptcha();
                    }
                }
            }
        });

        stepIcon1 = findViewById(R.id.iv_in_1);
        stepIcon2 = findViewById(R.id.iv_in_2);
        stepIcon3 = findViewById(R.id.iv_in_3);

        nameIcon = findViewById(R.id.iv_name);
        passwordIcon = findViewById(R.id.iv_password);

        licenceText = findViewById(R.id.tv_register_licence);
        // Invisible rather than gone, so it keeps its space. Only enterPasswordStep shows it.
        licenceText.setVisibility(View.INVISIBLE);
        licenceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProtocolDialog();
            }
        });

        nameEdit = findViewById(R.id.et_name);
        // While no countdown runs, this keeps captchaText enabled only when nameEdit has text,
        // which in the mobile step is the phone number. The watcher stays attached in every step,
        // so it also fires when the later steps clear or set nameEdit.
        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!isCaptchaCounting) {
                    if (!TextUtils.isEmpty(editable)) {
                        captchaText.setEnabled(true);
                        captchaText.setTextColor(getResources().getColor(R.color.tx_orange));
                    } else {
                        captchaText.setEnabled(false);
                        captchaText.setTextColor(getResources().getColor(R.color.tx_d5));
                    }
                }
            }
        });
        passwordEdit = findViewById(R.id.et_password);
        idEdit = findViewById(R.id.edit_id);

        numberKeyboard = findViewById(R.id.keyboard_view);

        registerButton = findViewById(R.id.btn_register);
        // Every branch hides the custom number keyboard, then validates the visible fields. The
        // validators store accepted values in signonParam, and the request is sent only if
        // validation passes.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (step) {
                    case STEP_MOBILE:
                        hideKeyboard();
                        if (validateCaptchaInput()) {
                            verifyCaptcha();
                        }
                        break;
                    case STEP_IDENTITY:
                        hideKeyboard();
                        if (validateIdentityInput()) {
                            verifySap();
                        }
                        break;
                    case STEP_PASSWORD:
                        hideKeyboard();
                        if (validatePasswordInput()) {
                            submitRegistration();
                        }
                        break;
                }
            }
        });

        // Giving the captcha row a click listener makes it consume taps, even though the handler
        // does nothing.
        captchaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Steps already passed get the complete icon and the current step gets the dot, both in the
     * main color. Steps still ahead get the loop icon in the secondary color.
     */
    private void updateStepIcons() {
        switch (step) {
            case STEP_MOBILE:
                stepIcon1.setText(getString(R.string.iconfont_dot));
                stepIcon1.setTextColor(getResources().getColor(R.color.main_color));
                stepIcon2.setText(getString(R.string.iconfont_loop));
                stepIcon2.setTextColor(getResources().getColor(R.color.secondly_color));
                stepIcon3.setText(getString(R.string.iconfont_loop));
                stepIcon3.setTextColor(getResources().getColor(R.color.secondly_color));
                break;
            case STEP_IDENTITY:
                stepIcon1.setText(getString(R.string.iconfont_login_complete));
                stepIcon1.setTextColor(getResources().getColor(R.color.main_color));
                stepIcon2.setText(getString(R.string.iconfont_dot));
                stepIcon2.setTextColor(getResources().getColor(R.color.main_color));
                stepIcon3.setText(getString(R.string.iconfont_loop));
                stepIcon3.setTextColor(getResources().getColor(R.color.secondly_color));
                break;

            case STEP_PASSWORD:
                stepIcon1.setText(getString(R.string.iconfont_login_complete));
                stepIcon1.setTextColor(getResources().getColor(R.color.main_color));
                stepIcon2.setText(getString(R.string.iconfont_login_complete));
                stepIcon2.setTextColor(getResources().getColor(R.color.main_color));
                stepIcon3.setText(getString(R.string.iconfont_dot));
                stepIcon3.setTextColor(getResources().getColor(R.color.main_color));
                break;
        }
    }

    @Override
    protected void initData() {
        // The list and signonParam are created before any request, because response callbacks
        // write into both. loadAgreements runs immediately, so the agreement list is fetched while
        // the user is still in the first step.
        agreements = new ArrayList<>();
        signonParam = new SignonParam();
        isCaptchaCounting = false;
        enterMobileStep("");
        loadAgreements();
    }

    /**
     * Hides only the in-layout number keyboard view. The system soft keyboard is not touched here.
     */
    private void hideKeyboard() {
        if (numberKeyboard != null) {
            numberKeyboard.setVisibility(View.GONE);
        }
    }

    private boolean canProceed() {
        return true;
    }

    private boolean isPasswordRequired() {
        return true;
    }

    /**
     * Both values are trimmed, so a field holding only spaces counts as empty.
     */
    private boolean isInputComplete() {
        String name = nameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

        // Return true if both fields are filled
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(password);
    }

    private void gotoMain() {
        Intent intent = new Intent(this, MainAct.class);
        startActivity(intent);
        finish();
    }

    /**
     * Used for the first display with an empty number, and by Back from the identity step with the
     * saved number. nameEdit becomes a phone field of up to 11 characters, and passwordEdit
     * becomes a numeric code field of up to 6 digits.
     */
    private void enterMobileStep(String mobile) {
        step = STEP_MOBILE;

        hideKeyboard();

        // The identity step shows idEdit in place of passwordEdit, so the two are swapped back
        // here.
        idEdit.setVisibility(View.GONE);
        passwordEdit.setVisibility(View.VISIBLE);

        updateStepIcons();


        nameIcon.setText(R.string.iconfont_phone);
        passwordIcon.setText(R.string.iconfont_key);

        captchaLayout.setVisibility(View.VISIBLE);
        licenceText.setVisibility(View.INVISIBLE);

        // Name
        if (TextUtils.isEmpty(mobile)) {
            nameEdit.setText("");
        } else {
            nameEdit.setText(mobile);
        }
        nameEdit.setDisable(true);

        // password
        passwordEdit.setDisable(true);

        // Set name field properties
        nameEdit.setHint(getString(R.string.hint_input_phone));
        nameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        InputFilter[] nameFilters = new InputFilter[1];
        nameFilters[0] = new InputFilter.LengthFilter(11);
        nameEdit.setFilters(nameFilters);
        nameEdit.requestFocus();

        // Set password field properties
        passwordEdit.setText("");
        passwordEdit.setHint(getString(R.string.hint_input_captcha));
        passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Set input length limited

        InputFilter[] passwordFilters = new InputFilter[1];
        passwordFilters[0] = new InputFilter.LengthFilter(6);
        passwordEdit.setFilters(passwordFilters);

        // Set button text
        registerButton.setText(getString(R.string.button_next));
    }

    /**
     * The arguments refill the name and ID fields. Empty strings are passed when arriving from a
     * verified code, and the saved values are passed on Back from the password step. idEdit is
     * given the custom keyboard defined by R.xml.keyboardid instead of the system keyboard.
     */
    private void enterIdentityStep(String mobile, String identification) {
        step = STEP_IDENTITY;
        updateStepIcons();

        nameIcon.setText(R.string.iconfont_me);
        passwordIcon.setText(R.string.iconfont_identification);

        captchaLayout.setVisibility(View.GONE);
        licenceText.setVisibility(View.INVISIBLE);

        // Name
        if (TextUtils.isEmpty(mobile)) {
            nameEdit.setText("");
        } else {
            nameEdit.setText(mobile);
        }
        nameEdit.setDisable(true);

        idEdit.setVisibility(View.VISIBLE);
        passwordEdit.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(identification)) {
            idEdit.setText(identification);
        }
        idEdit.setHint(getString(R.string.hint_input_cardid));
        idEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // The keyboard view is looked up again, and a new KeyboardHelper is built each time this
        // step is entered.
        numberKeyboard = this.findViewById(R.id.keyboard_view);
        idEdit.setLongClickable(false);
        idEdit.setFocusable(true);
        idEdit.setFocusableInTouchMode(true);
        idEdit.requestFocus();
        keyboardHelper = new KeyboardHelper(activity, numberKeyboard, R.xml.keyboardid);
        // On finger lift the custom keyboard is shown for idEdit. Returning false lets idEdit
        // still handle the touch itself, for example to place the cursor.
        idEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    idEdit.requestFocus();
                    keyboardHelper.showKeyboard(idEdit);
                }
                return false;
            }
        });

        // nameEdit now takes the user's real name, limited to 15 characters.
        nameEdit.setHint(getString(R.string.hint_input_username));
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        InputFilter[] nameFilters = new InputFilter[1];
        nameFilters[0] = new InputFilter.LengthFilter(15);
        nameEdit.setFilters(nameFilters);
        // Focus is requested on nameEdit last, so focus ends up on the name field rather than
        // idEdit.
        nameEdit.requestFocus();

        // Cancels any running code countdown, so the get-code text is back and enabled if the user
        // returns to the mobile step.
        resetCaptcha();
    }

    /**
     * nameEdit now holds the new password and passwordEdit the repeat. Both are masked, limited to
     * 20 characters and cleared, and the agreement link becomes visible.
     */
    private void enterPasswordStep() {
        step = STEP_PASSWORD;
        updateStepIcons();

        idEdit.setVisibility(View.GONE);
        passwordEdit.setVisibility(View.VISIBLE);

        nameIcon.setText(R.string.iconfont_lock02);
        passwordIcon.setText(R.string.iconfont_lock01);

        captchaLayout.setVisibility(View.GONE);
        licenceText.setVisibility(View.VISIBLE);

        nameEdit.setDisable(false);
        passwordEdit.setDisable(false);
        // Set name field properties
        nameEdit.setText("");
        nameEdit.setHint(getString(R.string.hint_input_set_pwd));
        // TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD makes the field mask the
        // characters typed.
        nameEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // Set input length limited
        InputFilter[] nameFilters = new InputFilter[1];
        nameFilters[0] = new InputFilter.LengthFilter(20);
        nameEdit.setFilters(nameFilters);
        nameEdit.requestFocus();

        // Set password field properties
        passwordEdit.setText("");
        passwordEdit.setHint(getString(R.string.hint_input_twice));
        passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // Set input length limited
        InputFilter[] passwordFilters = new InputFilter[1];
        passwordFilters[0] = new InputFilter.LengthFilter(20);
        passwordEdit.setFilters(passwordFilters);

        // Set button text
        registerButton.setText(getString(R.string.button_regist));

        resetCaptcha();
    }

    @Override
    public void onBackPressed() {
        // 在这里处理返回键事件
        handleBack();
    }

    /**
     * Each step clears the signonParam values it collected, then redraws the step before it. Only
     * the mobile step closes the screen.
     */
    private void handleBack() {
        switch (step) {
            case STEP_MOBILE:
                signonParam.setMobile("");
                finish();
                break;
            case STEP_IDENTITY:
                signonParam.setName("");
                signonParam.setIdentification("");
                enterMobileStep(signonParam.getMobile());
                break;
            case STEP_PASSWORD:
                signonParam.setPassword("");
                enterIdentityStep(signonParam.getName(), signonParam.getIdentification());
                break;

        }
    }

    /**
     * Any earlier timer is cancelled first, so only one countdown updates captchaText. Each tick,
     * every 1000 ms, writes the remaining time formatted by DateUtils.formatDuration followed by "
     * S".
     */
    private void startCountdownTimer(long time) {
        if (captchaTimer != null) {
            captchaTimer.cancel();
        }
        captchaTimer = new CountDownTimer(time, 1000) {

            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }

            @Override
            public void onTick(long time) {
                isCaptchaCounting = true;
                captchaText.setText(DateUtils.formatDuration(time) + " S");
            }

            @Override
            public void onFinish() {
                if (captchaTimer != null) {
                    captchaTimer.cancel();
                }
                isCaptchaCounting = false;
                captchaText.setEnabled(true);
                captchaText.setText(getString(R.string.hint_get_captcha));
            }
        };
        captchaTimer.start();
    }

    /**
     * Stops the countdown early and restores the same enabled get-code state that onFinish leaves.
     */
    private void resetCaptcha() {
        isCaptchaCounting = false;
        if (captchaTimer != null) {
            captchaTimer.cancel();
        }
        captchaText.setEnabled(true);
        captchaText.setText(getString(R.string.hint_get_captcha));
    }

    /**
     * Each call adds another layout listener. On every layout it subtracts the bottom of the
     * visible frame from the root height, and a gap over 100 px is treated as an open soft
     * keyboard. Example: root height 1920 and visible bottom 1100 give a gap of 820. A focused
     * view at y 1050 that is 120 tall then gives scrollAmount 70, so the view scrolls to 110.
     */
    public void adjustScrollForKeyboard(final View scrollView, final View focusedView) {
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                scrollView.getWindowVisibleDisplayFrame(r);
                int screenHeight = scrollView.getRootView().getHeight();
                int heightDiff = screenHeight - r.bottom;

                // If the height difference is more than 100 pixels, it implies the keyboard is open
                if (heightDiff > 100) {
                    // Hides the custom number keyboard while the system keyboard is open, so the
                    // two are not shown together.
                    hideKeyboard();

                    int[] location = new int[2];
                    focusedView.getLocationInWindow(location);
                    int scrollAmount = location[1] + focusedView.getHeight() - r.bottom;

                    if (scrollAmount > 0) {
                        scrollView.scrollTo(0, scrollAmount + 40); // Scroll by the amount needed plus a small buffer
                    }
                } else {
                    // Reset the scroll when the keyboard is closed
                    scrollView.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Reads nameEdit, so it is meaningful only in the mobile step. The mobile number is stored
     * only when Validator accepts it.
     */
    private boolean validateMobileInput() {
        String mobile = nameEdit.getText().toString();
        if (!Validator.validateMobile(activity, mobile)) {
            return false;
        }
        signonParam.setMobile(mobile);
        return true;
    }

    /**
     * Validates the mobile number again so the number stored in signonParam matches the field when
     * the code is verified. The code is stored only if both checks pass.
     */
    private boolean validateCaptchaInput() {
        String captcha = passwordEdit.getText().toString();
        if (!validateMobileInput()) {
            return false;
        }
        if (!Validator.validateSmsCode(activity, captcha)) {
            return false;
        }
        signonParam.setVerification(captcha);
        return true;
    }

    /**
     * The name must pass the Chinese-name check and the ID the ID-card check. Neither is stored
     * unless both pass.
     */
    private boolean validateIdentityInput() {
        String name = nameEdit.getText().toString();
        String id = idEdit.getText().toString();
        if (!Validator.validateChineseName(activity, name)) {
            return false;
        }
        if (!Validator.validateIdCard(activity, id)) {
            return false;
        }
        signonParam.setName(name);
        signonParam.setIdentification(id);
        return true;
    }

    /**
     * In the password step nameEdit holds the new password and passwordEdit the repeat. Only the
     * first is stored, after the strength check and the match check.
     */
    private boolean validatePasswordInput() {
        String pwd = nameEdit.getText().toString();
        String cfPwd = passwordEdit.getText().toString();
        if (!Validator.validatePassword(activity, pwd)) {
            return false;
        }
        if (!Validator.validatePasswordMatch(activity, pwd, cfPwd)) {
            return false;
        }
        signonParam.setPassword(pwd);
        return true;
    }

    private void showToast(String msg) {
        ToastUtil.showShortToastSafe(activity, msg);
    }

    /**
     * Each request shows the loading dialog and passes this activity as the listener. Both
     * callbacks dismiss the dialog, and the number is read straight from the field.
     */
    private void requestCaptcha() {
        DialogHelper.showLoadingDialog(activity);
        String mobile = nameEdit.getText().toString();
        InterfaceParser iParser = new ParserSignonVerification(mobile);
        requestTask = new RequestHelper(this, iParser, this);
        requestTask.request();
    }

    /**
     * The answer arrives in onDataRequestSucceed as a ParserSignonVerifyVerification. It moves to
     * the identity step only if isAvailable is true.
     */
    private void verifyCaptcha() {
        DialogHelper.showLoadingDialog(activity);
        String mobile = nameEdit.getText().toString();
        String captcha = passwordEdit.getText().toString();
        InterfaceParser iParser = new ParserSignonVerifyVerification(mobile, captcha);
        requestTask = new RequestHelper(this, iParser, this);
        requestTask.request();
    }

    /**
     * Name and ID come from the fields, but the mobile number and code come from signonParam,
     * because the mobile step's fields now hold other data.
     */
    private void verifySap() {
        DialogHelper.showLoadingDialog(activity);
        String name = nameEdit.getText().toString();
        String idCard = idEdit.getText().toString();
        InterfaceParser iParser = new ParserSignonVerifySAP(name, signonParam.getMobile(), idCard, signonParam.getVerification());
        requestTask = new RequestHelper(this, iParser, this);
        requestTask.request();
    }

    /**
     * All identity data comes from signonParam, and the password is read directly from nameEdit,
     * which holds it in this step.
     */
    private void submitRegistration() {
        DialogHelper.showLoadingDialog(activity);
        String pwd = nameEdit.getText().toString();
        InterfaceParser iParser = new ParserSignon(signonParam.getName(), signonParam.getMobile(), signonParam.
                getIdentification(), signonParam.getVerification(), pwd);
        requestTask = new RequestHelper(this, iParser, this);
        requestTask.request();
    }

    /**
     * Fetches the agreement list shown in the dialog. If this request fails, the list stays empty
     * and the dialog shows its default texts.
     */
    private void loadAgreements() {
        DialogHelper.showLoadingDialog(activity);
        InterfaceParser iParser = new ParserSignonPrepare();
        requestTask = new RequestHelper(this, iParser, this);
        requestTask.request();
    }

    /**
     * One listener serves all five request types, so the branch is chosen by the parser's class,
     * and every branch first closes the loading dialog.
     */
    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogHelper.dismissLoadingDialog();

        if (parser instanceof ParserSignonVerification) {
            startCooldown(((ParserSignonVerification) parser).bean);
        } else if (parser instanceof ParserSignonVerifyVerification) {
            ParserSignonVerifyVerification result = (ParserSignonVerifyVerification) parser;
            if (result.isAvailable) {
                // The identity step opens with empty name and ID fields.
                showToast("验证通过");
                // 进入身份验证阶段
                enterIdentityStep("", "");
            } else {
                // A rejected code is removed from signonParam, and the screen stays on the mobile
                // step.
                signonParam.setVerification("");
                showToast("验证码错误");
            }
        } else if (parser instanceof ParserSignonVerifySAP) {
            ParserSignonVerifySAP result = (ParserSignonVerifySAP) parser;
            if (result.result) {
                showToast("SAP验证通过");
                enterPasswordStep();
            } else {
                showToast("SAP验证错误");
            }
        } else if (parser instanceof ParserSignon) {
            ParserSignon result = (ParserSignon) parser;
            // A non-empty token in the response is what counts as successful registration.
            if (!TextUtils.isEmpty(result.signonBean.token)) {
                showToast("注册成功");
                onRegisterSuccess(result.signonBean);
            } else {
                showToast("注册失败");
            }
        } else if (parser instanceof ParserSignonPrepare) {
            ParserSignonPrepare result = (ParserSignonPrepare) parser;
            // The list is replaced only when the response holds at least one agreement. An empty
            // or missing list keeps the previous contents.
            if (result.bean != null && result.bean.getAgreements() != null && result.bean.getAgreements().size() > 0) {
                agreements.clear();
                agreements.addAll(result.bean.getAgreements());
            }
        }
    }

    /**
     * captchaText is re-enabled after any failed request, since requestCaptcha disabled it before
     * sending.
     */
    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        captchaText.setEnabled(true);
        if (error.errorState == 10) {
            requestTask.showError(error);
        } else {
            requestTask.showError(error);
        }
    }

    /**
     * The server's cooldown is taken one second short and converted to milliseconds. Example: a
     * cooldown of 60 gives 59000 ms, about 59 ticks. A cooldown of 1 or less gives zero or a
     * negative time, so the timer finishes at once.
     */
    private void startCooldown(SignonVerificationBean bean) {
        long coolTime = (bean.getCoolDown() - 1) * 1000;
        startCountdownTimer(coolTime);
    }

    /**
     * The profile values and token are saved encrypted through PrefsStore, and userId is removed
     * before it is written again. The number from signonParam is also kept under mobile_number,
     * but only when it is not empty.
     */
    private void onRegisterSuccess(SignonBean signonBean) {
        PrefsStore prefStore = new PrefsStore(this);
        prefStore.remove("userId");
        prefStore.saveEncryptedString("mobile", signonBean.profile.mobile);
        prefStore.saveEncryptedString("userId", signonBean.profile.userId);
        prefStore.saveEncryptedString("companyId", signonBean.profile.companyId);
        if (signonParam != null && !TextUtils.isEmpty(signonParam.getMobile())) {
            prefStore.saveEncryptedString("mobile_number", signonParam.getMobile());
        }
        prefStore.saveEncryptedString("token", signonBean.token);
        prefStore.saveEncryptedString("userid", signonBean.profile.userId);
        prefStore.saveEncryptedString("name", signonBean.profile.name);

        Intent intent = new Intent();
        // With no gesture password saved, the login screen held in LoginAct.instance is closed and
        // gesture setup opens next. Otherwise the user is sent to the login screen. This needs
        // LoginAct.instance to be set.
        String gestureKey = prefStore.getEncryptedString(AppConstants.GESTURE_PWD_KEY);
        if (StringUtils.isEmpty(gestureKey)) {
            LoginAct.instance.finish();
            intent.setClass(RegisterAct.this, GesturePwdSetAct.class);
        } else {
            gotoLogin();
            return;
        }
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * Opens the login screen with closeType 0 and closes this screen.
     */
    private void gotoLogin() {
        Intent intent = new Intent(activity, LoginAct.class);
        intent.putExtra("closeType", 0);
        startActivity(intent);
        finish();
    }

    /**
     * Closes the login screen held in LoginAct.instance, then replaces this screen with gesture
     * setup using the same slide animation as onRegisterSuccess.
     */
    private void gotoGestureSetup() {
        LoginAct.instance.finish();
        Intent intent = new Intent();
        intent.setClass(RegisterAct.this, GesturePwdSetAct.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * A dialog that is already showing is cancelled and a new one is built each time. One
     * agreement shows only the privacy text. Two agreements show the user and privacy texts and
     * hide the separator. Three agreements show all three texts. With none or more than three, the
     * layout's default texts stay as they are.
     */
    private void showProtocolDialog() {
        if (protocolDialog != null && protocolDialog.isShowing()) {
            protocolDialog.cancel();
        }
        protocolDialog = new Dialog(activity, R.style.DialogStyle);
        protocolDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_about_protocol_url, null);
        Button cancelButton = root.findViewById(R.id.cancel_button);
        TextView userProtocolText = root.findViewById(R.id.user_protocol_tv);
        userProtocolText.setOnClickListener(protocolClickListener);
        TextView serverProtocolText = root.findViewById(R.id.server_protocol_tv);
        serverProtocolText.setOnClickListener(protocolClickListener);
        TextView privacyProtocolText = root.findViewById(R.id.privacy_protocol_tv);
        privacyProtocolText.setOnClickListener(protocolClickListener);
        View line = root.findViewById(R.id.v_line);
        if (agreements != null && agreements.size() > 0) {
            switch (agreements.size()) {
                case 1:
                    userProtocolText.setVisibility(View.GONE);
                    serverProtocolText.setVisibility(View.GONE);
                    privacyProtocolText.setVisibility(View.VISIBLE);
                    privacyProtocolText.setText("《" + agreements.get(0).name + "》");
                    break;
                case 2:
                    userProtocolText.setVisibility(View.VISIBLE);
                    serverProtocolText.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    privacyProtocolText.setVisibility(View.VISIBLE);
                    userProtocolText.setText("《" + agreements.get(0).name + "》");
                    privacyProtocolText.setText("《" + agreements.get(1).name + "》");
                    break;
                case 3:
                    userProtocolText.setVisibility(View.VISIBLE);
                    serverProtocolText.setVisibility(View.VISIBLE);
                    privacyProtocolText.setVisibility(View.VISIBLE);
                    userProtocolText.setText("《" + agreements.get(0).name + "》");
                    serverProtocolText.setText("《" + agreements.get(1).name + "》");
                    privacyProtocolText.setText("《" + agreements.get(2).name + "》");
                    break;
            }
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                protocolDialog.dismiss();
            }
        });
        protocolDialog.setContentView(root);
        // The dialog is as wide as the screen, as tall as its content and anchored to the bottom
        // edge.
        WindowManager.LayoutParams layoutParams = protocolDialog.getWindow().getAttributes();
        layoutParams.width = ScreenUtil.getScreenWidth(activity);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        protocolDialog.getWindow()
                .setAttributes(layoutParams);
        Window window = protocolDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.alphaDialogStyle);
        protocolDialog.show();
    }

    /**
     * Closes the dialog, then opens the agreement behind the tapped text. With 2 agreements the
     * user and privacy views map to indexes 0 and 1. Otherwise the user, server and privacy views
     * map to indexes 0, 1 and 2, except that a single agreement sits behind the privacy view.
     * With no agreements nothing is opened.
     */
    private View.OnClickListener protocolClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog is closed before any page opens, including when the list is empty.
            if (protocolDialog != null && protocolDialog.isShowing()) {
                protocolDialog.cancel();
            }

            if (agreements.isEmpty()) {
                return;
            }
            if (agreements.size() == 2) {
                switch (view.getId()) {
                    case R.id.user_protocol_tv:
                        openWebPage(agreements.get(0).name, agreements.get(0).action);
                        break;
                    case R.id.privacy_protocol_tv:
                        openWebPage(agreements.get(1).name, agreements.get(1).action);
                        break;
                }
            } else {
                switch (view.getId()) {
                    case R.id.user_protocol_tv:
                        openWebPage(agreements.get(0).name, agreements.get(0).action);
                        break;
                    case R.id.server_protocol_tv:
                        openWebPage(agreements.get(1).name, agreements.get(1).action);
                        break;
                    case R.id.privacy_protocol_tv:
                        // Example: with one agreement, min(2, 0) gives index 0. With three or
                        // more, the index is 2.
                        int privacyIndex = Math.min(2, agreements.size() - 1);
                        openWebPage(agreements.get(privacyIndex).name, agreements.get(privacyIndex).action);
                        break;
                }
            }
        }
    };

    /**
     * Passes the title and the agreement's action as the url, with tomylcb set to false, to
     * WebViewAct in a bundle. This screen stays open underneath.
     */
    private void openWebPage(String title, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", action);
        bundle.putBoolean("tomylcb", false);
        Intent intent = new Intent(activity, WebViewAct.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }
}
