/*
 * Checks a six-character code for a new-device login and then routes the user onward. onCreate
 * reads the stored mobile number and a cooldown (default 60 s) from the intent, binds views, and
 * starts a countdown that keeps the resend link disabled. Verification starts when the input
 * reaches six characters or the keyboard confirms. Success stores the token, fires a clear-alias
 * request, and opens gesture setup, the main screen or a prompt screen. Resending asks the server
 * for a new code and restarts the countdown with the cooldown it returns. The requesting flag
 * blocks a second resend, and verification, while a resend is in flight.
 */
package com.lordavik.salary.module.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.baseact.BaseFragmentAct;
import com.lordavik.salary.config.AppConstants;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.module.home.MainAct;
import com.lordavik.salary.module.login.LoginAct;
import com.lordavik.salary.module.user.bindwechat.WechatPromptAct;
import com.lordavik.salary.module.user.gesture.GesturePwdSetAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserClearAlias;
import com.lordavik.salary.parser.ParserNewDeviceCodeVerification;
import com.lordavik.salary.parser.ParserNewDeviceVerification;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.view.UnderLineEditText;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.keybord.KeyboardHelper;

/**
 * 新设备登录验证码校验
 */
public class CheckCodeActivity extends BaseFragmentAct {
    /**
     * Intent extra key for the cooldown in seconds. TYPE_KEY names the extra read into bindType.
     */
    public static final String COOL_DOWN_KEY = "coolDown";
    public static final String TYPE_KEY = "type";
    /**
     * Handler message that clears the input and reopens the keypad. It is posted by
     * clearCodeAndRetry.
     */
    public static final int MSG_RESET_INPUT = 0xAA06;
    public static final int ACTION_DEFAULT = 1;
    private static final long TICK_INTERVAL = 1000;
    /**
     * Stays -1 until readIntentExtras runs. It is later replaced by the server's cooldown after
     * each resend.
     */
    private int coolDownSeconds = -1;
    private int bindType;
    private RequestHelper request;
    private boolean requesting = false;
    private String mobileNumber;
    private KeyboardHelper keyboardHelper;
    private boolean pendingCheck = false;
    private CountDownTimer countDownTimer;
    /**
     * Set by readIntentExtras so that the next onResume raises the keypad once, then reset.
     */
    private boolean needsRefresh = false;
    RelativeLayout newDeviceLayout;
    LinearLayout deleteLayout;
    ImageView deleteImage;
    TextView tipsView;
    UnderLineEditText codeInput;
    TextView resendCodeView;

    NumberKeyBordView keyboardView;

    /**
     * Runs from onCreate and onNewIntent. A missing cooldown extra falls back to 60, which
     * onCreate turns into 60000 ms.
     */
    private void readIntentExtras(){
        needsRefresh = true;
        bindType = getIntent().getIntExtra(TYPE_KEY, 0);
        PrefsStore prefsStore = new PrefsStore(this);
        mobileNumber = prefsStore.getEncryptedString("mobile_number");
        coolDownSeconds = getIntent().getIntExtra(COOL_DOWN_KEY, 60);
    }

    private void bindViews(){
        newDeviceLayout = (RelativeLayout) findViewById(R.id.check_new_device_lay);
        deleteImage = (ImageView) findViewById(R.id.delete_img);
        deleteLayout = (LinearLayout) findViewById(R.id.delete_lay);
        tipsView = (TextView) findViewById(R.id.tips_tv);
        codeInput = (UnderLineEditText) findViewById(R.id.underline_lay);
        resendCodeView = (TextView) findViewById(R.id.regist_resend_code);
        keyboardView = (NumberKeyBordView) findViewById(R.id.keyboard_view);
        // Only an 11-character number is shown, and substring(7) keeps its last four characters
        // for the tip text.
        if (!TextUtils.isEmpty(mobileNumber) && mobileNumber.length() == 11) {
            tipsView.setText(getString(R.string.tx_device_binding, mobileNumber.substring(7, mobileNumber.length())));
        }
        resendCodeView.setText(getString(R.string.hint_get_captcha));
        resendCodeView.setEnabled(false);
        codeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openKeyboard();
            }
        });


        // Fires verification as soon as exactly six characters are present. Shorter input waits
        // for the keyboard's confirm.
        codeInput.setmTextIndexChangeListener(new UnderLineEditText.TextIndexChangeListener() {
            @Override
            public void onTextIndexChanged(CharSequence s, int lenght) {
                if (s != null && s.length() == 6) {
                    verifyCode(s.toString());
                }
            }
        });

        // Returning false from onCreateActionMode stops the selection menu, so text cannot be
        // copied or pasted. Together with disabling long click, input goes only through the number
        // keyboard.
        codeInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        codeInput.setLongClickable(false);
        codeInput.clearFocus();
        codeInput.setInputType(InputType.TYPE_CLASS_TEXT);

        keyboardHelper = new KeyboardHelper(this, keyboardView);
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onConfirm() {
                // Confirm tries whatever is typed, and verifyCode ignores it unless it is six
                // characters.
                verifyCode(codeInput.getText().toString());
            }

            @Override
            public void onDelete() {

            }

            @Override
            public void onHide() {

            }
        });

        resendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                sendMobileCode(v);
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_device);
        ButterKnife.bind(this);
        readIntentExtras();
        bindViews();
        // The resend link stays disabled for the whole cooldown from the intent.
        startCountDown(coolDownSeconds * 1000L);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent and rereading the extras sets needsRefresh, so the keypad opens
        // again on the next resume. The countdown is not restarted here.
        setIntent(intent);
        readIntentExtras();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super keeps timer ticks from reaching views after the activity is
        // gone.
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            // The 300 ms delay lets the window finish showing before the keypad is raised; message
            // MSG_SHOW_KEYPAD is handled in handleMessage.
            getHandler().sendEmptyMessageDelayed(MSG_SHOW_KEYPAD,300);
            needsRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case MSG_SHOW_KEYPAD:{
                openKeyboard();
            }
            break;
            // This case clears the input and raises the keypad again for a new attempt.
            case MSG_RESET_INPUT: {
                if (codeInput != null) {
                    codeInput.setText("");
                }

                openKeyboard();
            }
        }
        return false;
    }

    /**
     * Called after a successful resend: it reveals the verification layout and opens the keypad
     * after 300 ms.
     */
    private void showDeviceLayout() {
        getHandler().sendEmptyMessageDelayed(MSG_SHOW_KEYPAD,300);
        newDeviceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns at once while another resend is in flight. The number is reread from preferences so
     * the request uses the stored value.
     */
    private void sendMobileCode(final View view){
        LogUtil.logError("lordavik", "CheckNewDevice sendMobileCode");
        if (requesting) {
            return;
        }
        requesting = true;
        PrefsStore prefsStore = new PrefsStore(this);
        mobileNumber = prefsStore.getEncryptedString("mobile_number");
        final ParserNewDeviceVerification parser = new ParserNewDeviceVerification(mobileNumber);
        request = new RequestHelper(this, parser, new DataRequestListener() {
            @Override
            public void onDataRequestSucceed(InterfaceParser parser) {
                view.setEnabled(true);
                requesting = false;
                ParserNewDeviceVerification rspParser = (ParserNewDeviceVerification) parser;
                // The server's cooldown replaces the intent value, and the countdown restarts from
                // it, e.g. 90 gives 90000 ms.
                coolDownSeconds = rspParser.bean.getCoolDown();
                showDeviceLayout();
                if (!TextUtils.isEmpty(mobileNumber) && mobileNumber.length() == 11) {
                    tipsView.setText(getString(R.string.tx_device_binding, mobileNumber.substring(7, mobileNumber.length())));
                }
                startCountDown(coolDownSeconds * 1000L);
            }

            @Override
            public void onDataRequestError(RequestError error) {
                view.setEnabled(true);
                requesting = false;
                CheckCodeActivity.this.request.showError(error);
            }
        });
        request.setTriggerView(view);
        request.request();
    }


    /**
     * Does nothing while a resend request is in flight or unless the code is exactly six
     * characters. The code is upper-cased before it is sent.
     */
    private void verifyCode(String code){
        if (requesting) {
            return;
        }
        if (!TextUtils.isEmpty(code)&&code.length()==6) {
            hideKeyboardView();
            ParserNewDeviceCodeVerification parser = new ParserNewDeviceCodeVerification(mobileNumber,code.toUpperCase());
            request = new RequestHelper(this, parser, new DataRequestListener() {
                @Override
                public void onDataRequestSucceed(InterfaceParser parser) {
                    requesting = false;
                    ParserNewDeviceCodeVerification rspParser = (ParserNewDeviceCodeVerification) parser;
                    String token = rspParser.token;
                    // An empty token counts as a failure even though the request succeeded, so
                    // only a toast is shown and the user stays on this page.
                    if (TextUtils.isEmpty(token)) {
                        CustomToast.showShortCustomToast(CheckCodeActivity.this,
                                getString(R.string.tx_wechat_code_error));
                    } else {
                        // The timer is stopped and the token saved before the alias request and
                        // navigation, so the next screen can read the token.
                        cancelCountDown();
                        new PrefsStore(CheckCodeActivity.this).saveEncryptedString("token",token);
                        clearAlias();
                        hideKeyboardView();
                        navigateAfterLogin();
                    }
                }

                @Override
                public void onDataRequestError(RequestError error) {
                    requesting = false;
                    ServerError serverError = error.getAppException();
                    //服务器错误
                    if (serverError != null) {
                        //错误码统一错误提示服务器提供
                        if (serverError.getSubCode() == 1) {
                            CustomToast.showShortCustomToast(CheckCodeActivity.this,
                                    serverError.getMessage());
                            if (serverError.getCode() == 4006) {
                               closePage();
                            } else {
                                clearCodeAndRetry();
                            }
                        } else {
                            request.showError(error);
                        }
                    } else {
                        // Without a server error, state 3 also schedules the input reset. The
                        // generic error display happens in every case.
                        if (error.errorState == 3) {
                            clearCodeAndRetry();
                        }
                        request.showError(error);
                    }
                }
            });
            request.setTriggerView(codeInput);
            request.request();
        }
    }

    private void hideKeyboardView(){
        if (keyboardView != null) {
            keyboardView.setVisibility(View.GONE);
        }
    }

    private void openKeyboard(){
        keyboardHelper.showKeyboard(codeInput);
    }

    /**
     * Cancels any running timer first, so only one countdown updates the link. Each tick shows
     * whole seconds by integer division, e.g. 45300 ms left shows 45.
     */
    private void startCountDown(long millisInFuture){
        resendCodeView.setEnabled(false);
        resendCodeView.setTextColor(getResources().getColor(R.color.tx_99));

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(millisInFuture,TICK_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 0) {
                    resendCodeView.setText((millisUntilFinished / 1000) + " 秒后重新获取");
                }
            }

            @Override
            public void onFinish() {
                onCountDownFinished();
            }
        };
        countDownTimer.start();
    }

    /**
     * Highlights the input, then after 2000 ms MSG_RESET_INPUT clears it and reopens the keypad.
     */
    private void clearCodeAndRetry(){
        if (codeInput != null) {
            codeInput.highlight();
        }
        getHandler().sendEmptyMessageDelayed(MSG_RESET_INPUT,2000);
    }

    private boolean isBindingDone(){
        PrefsStore store = new PrefsStore(this);
        return store.getBoolean("hasBinding");
    }

    private void cancelCountDown(){
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * With no stored gesture password, gesture setup opens first. Otherwise the stored
     * "hasBinding" flag chooses the main screen or the prompt screen. The login screen is finished
     * through its static instance along with this one.
     */
    private void navigateAfterLogin(){
        CustomToast.showIconToastDefault(this,R.mipmap.toast_icon_right,getString(R.string.tx_login_succ));
        hideKeyboardView();
        Intent intent = new Intent();
        PrefsStore prefsStore = new PrefsStore(this);
        if (StringUtils.isEmpty(prefsStore.getEncryptedString(AppConstants.GESTURE_PWD_KEY))){
            intent.setClass(this,GesturePwdSetAct.class);
        } else {
            if (isBindingDone()) {
                intent.setClass(this, MainAct.class);
            } else {
                intent.setClass(this, WechatPromptAct.class);
            }
        }
        startActivity(intent);
        LoginAct.instance.finish();
        finish();
    }

    /**
     * Puts the resend link back in its clickable state with new text and colour.
     */
    private void onCountDownFinished(){
        cancelCountDown();
        resendCodeView.setText(getString(R.string.tx_wechat_code_reget));
        resendCodeView.setTextColor(getResources().getColor(R.color.tx_166ce9));
        resendCodeView.setEnabled(true);
    }

    /**
     * Clears the input and hides the keyboard and layout before finishing, so nothing typed stays
     * visible during the exit.
     */
    private void closePage(){
        if (codeInput != null) {
            codeInput.setText("");
        }
        hideKeyboardView();
        newDeviceLayout.setVisibility(View.GONE);
        finish();
    }

    /**
     * The request has no listener, so its result and errors are not handled here.
     */
    private void clearAlias(){
        ParserClearAlias parser = new ParserClearAlias();
        request = new RequestHelper(this,parser,null);
        request.request();
    }
}
