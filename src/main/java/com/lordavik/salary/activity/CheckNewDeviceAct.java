/*
 * Verifies the login on a new device with an SMS code. The first resume requests a code through
 * ParserNewDeviceVerification, and its response gives a cool-down in seconds that drives a
 * countdown on the resend link. The user types the code on a number keyboard view, and submitCode
 * sends it through ParserNewDeviceCodeVerification. Both requests share the requester field and
 * the same callbacks, which branch on the parser type. A returned token is saved encrypted, the
 * login screen is closed, and goNextPage picks gesture setup, the main screen or WechatPromptAct
 * from saved preferences.
 */
package com.lordavik.salary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.baseact.BaseActivity;
import com.lordavik.salary.config.AppConstants;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.home.MainAct;
import com.lordavik.salary.module.login.LoginAct;
import com.lordavik.salary.module.user.bindwechat.WechatPromptAct;
import com.lordavik.salary.module.user.gesture.GesturePwdSetAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserNewDeviceCodeVerification;
import com.lordavik.salary.parser.ParserNewDeviceVerification;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.keybord.KeyboardHelper;

/**
 * 验证码核对界面  带键盘
 */
public class CheckNewDeviceAct extends BaseActivity implements DataRequestListener {

    @BindView(R.id.ifv_left)
    IconFontView ifv_left;
    @BindView(R.id.head_left_lay)
    LinearLayout lay_headLeft;
    @BindView(R.id.head_content_tv)
    TextView tv_headContent;
    @BindView(R.id.ifv_right)
    IconFontView ifv_right;
    @BindView(R.id.head_unread_tv)
    TextView tv_headUnread;
    @BindView(R.id.head_over_btn)
    TextView btn_headOver;
    @BindView(R.id.head_right_lay)
    LinearLayout lay_headRight;
    @BindView(R.id.tips_tv)
    TextView tv_tips;
    @BindView(R.id.regist_code)
    CustomerCleanableEditText edt_registCode;
    @BindView(R.id.regist_resend_code)
    TextView tv_registResendCode;
    @BindView(R.id.binding_submit_btn)
    Button btn_bindingSubmit;
    @BindView(R.id.keyboard_view)
    NumberKeyBordView keyboard_view;


    /**
     * Shared by the send and submit requests. Each call replaces it, and onDataRequestError passes
     * errors to the latest one.
     */
    private RequestHelper requester; //网络请求
    private KeyboardHelper keyboardHelper;
    /**
     * Guards sendVerificationCode against a second send before a response arrives. Both callbacks
     * clear it, including those for a code submission.
     */
    private boolean codeSending = false;//是否正在获取验证码
    private static final long TICK_INTERVAL_MS = 1000L; //倒数时间间隔
    private CountDownTimer countDownTimer; //倒数CountDownTimer对象
    private boolean paused = false;
    /**
     * Stays -1 until the first send-code response sets it to the server's cool-down seconds.
     * onResume sends a code only while it is -1, so a failed first send is retried on the next
     * resume.
     */
    private int coolDown = -1;
    /**
     * Read from the mobile_number preference and sent with both requests; the tip text shows the
     * separate mobile preference.
     */
    private String mobileNumber;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_device);
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent);

        LogUtil.e("lordavik", "onNewIntent");
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (coolDown == -1)
            sendVerificationCode(tv_registResendCode);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        LogUtil.log(this + " onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Cancelling the timer keeps any later onTick or onFinish from writing to the label after
        // destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // The activity is the click listener that initViews sets on the back icon, its layout, the
        // code field, the resend link and the submit button.
        switch (v.getId()) {
            // 返回
            case R.id.head_left_lay:
            case R.id.ifv_left:
                finish();
                break;
            // 键盘
            case R.id.regist_code:
                // Tapping the code field opens the number keyboard view through KeyboardHelper.
                keyboardHelper.showKeyboard(edt_registCode);
                break;
            // 获取验证码
            case R.id.regist_resend_code:
                sendVerificationCode(v);
                break;
            // 提交
            case R.id.binding_submit_btn:
                submitCode();
                break;
            default:
                break;
        }
    }

    /**
     * 接口成功回调
     *
     * @param parser
     */
    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Runs for either request. It first re-enables the submit button and the resend link, and
        // a send-code result then disables the link again through startCountdown.
        codeSending = false;
        btn_bindingSubmit.setEnabled(true);
        tv_registResendCode.setEnabled(true);
        // 验证码验证
        if (parser instanceof ParserNewDeviceCodeVerification) {
            String token = ((ParserNewDeviceCodeVerification) parser).token;
            // An empty token counts as a wrong code: a toast shows and the user stays on this
            // screen.
            if (TextUtils.isEmpty(token)) {
                ToastUtil.showShortToast((Context) this, getString(R.string.tx_wechat_code_error));
            } else {
                PrefsStore aPrefsUtil = new PrefsStore(currentActivity);
                // The token is saved before goNextPage, which reads other saved preferences to
                // choose the next screen.
                aPrefsUtil.saveEncryptedString("token", token);
                goNextPage();
            }
        } else if (parser instanceof ParserNewDeviceVerification) {
            coolDown = ((ParserNewDeviceVerification) parser).bean.getCoolDown();
            tv_tips.setText(getString(R.string.tx_device_binding, new PrefsStore(this).getEncryptedString("mobile")));
            // With coolDown 60 the timer runs 60000 ms; coolDown 0 gives a zero-length timer whose
            // onFinish soon re-enables the link.
            startCountdown(coolDown * 1000L);
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        codeSending = false;
        // Only the resend link is re-enabled here, and the error goes to the current requester's
        // showError.
        tv_registResendCode.setEnabled(true);
        requester.showError(error);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        ifv_right.setVisibility(View.INVISIBLE);
        tv_headContent.setText(getResources().getString(R.string.tx_input_check_code));
        PrefsStore aPrefs = new PrefsStore(this);
        String mobile = aPrefs.getEncryptedString("mobile");
        tv_tips.setText(getString(R.string.tx_binding_phone_code_first, mobile));
        tv_registResendCode.setText(getString(R.string.hint_get_captcha));
        // Disabled until the first send-code response, which starts the countdown that later
        // re-enables it.
        tv_registResendCode.setEnabled(false);
        edt_registCode.setOnClickListener(this);
        // Returning false from onCreateActionMode stops the text selection menu from opening; with
        // long clicks also off, the field offers no copy or paste.
        edt_registCode.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        edt_registCode.setLongClickable(false);
        edt_registCode.clearFocus();
        edt_registCode.setInputType(InputType.TYPE_CLASS_TEXT);
        keyboardHelper = new KeyboardHelper(currentActivity, keyboard_view);
        ifv_left.setOnClickListener(this);
        lay_headLeft.setOnClickListener(this);
        tv_registResendCode.setOnClickListener(this);
        btn_bindingSubmit.setOnClickListener(this);
        mobileNumber = new PrefsStore(currentActivity).getEncryptedString("mobile_number");
    }

    /**
     * 验证码倒计时
     *
     * @param time 验证码倒计时限
     */
    private void startCountdown(long time) {
        // Stays disabled for the whole countdown; onFinish re-enables it.
        tv_registResendCode.setEnabled(false);
        // Any running timer is cancelled first, so two timers never write to the label at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time, TICK_INTERVAL_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 0) {
                    // Integer division truncates the seconds, so 42900 ms left shows as 42 S.
                    tv_registResendCode.setText(millisUntilFinished / 1000 + " S");
                }
            }

            @Override
            public void onFinish() {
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
     * 验证短信
     *
     * @param view 触发请求的控件
     */
    private void sendVerificationCode(View view) {
        LogUtil.e("lordavik", "CheckNewDevice sendMobileCode");
        // A call while a send is pending is dropped; codeSending clears in either callback.
        if (!codeSending) {
            codeSending = true;
            ParserNewDeviceVerification verification = new ParserNewDeviceVerification(mobileNumber);
            requester = new RequestHelper(this, verification, this);
            // The view passed in becomes the request's trigger view; when the call comes from
            // onResume this is the resend link.
            requester.setTriggerView(view);
            requester.request();
        }
    }

    /**
     * 提交验证码验证
     */
    private void submitCode() {
        String code = edt_registCode.getText().toString();
        // Rejects an empty code, or one under four characters, with a toast and sends nothing.
        if (StringUtils.isEmpty(code)
                || code.length() < 4) {
            ToastUtil.showShortToast((Context) this, getString(R.string.sms_verification_code_null));
            return;
        }

        // Hides the keyboard view before the request starts.
        hideKeyboard();

        // Letters are upper-cased before sending, so ab12 goes out as AB12.
        ParserNewDeviceCodeVerification checkCode = new ParserNewDeviceCodeVerification(mobileNumber, code.toUpperCase());
        requester = new RequestHelper(CheckNewDeviceAct.this, checkCode, CheckNewDeviceAct.this);
        requester.setTriggerView(btn_bindingSubmit);
        requester.request();
    }

    private void goNextPage() {
        // Closes the login screen through its static instance before moving on.
        LoginAct.instance.finish();
        Intent aIntent = new Intent();
        // A missing gesture password leads to GesturePwdSetAct whatever the binding flag.
        // Otherwise hasBinding chooses between MainAct and WechatPromptAct.
        if (StringUtils.isEmpty(new PrefsStore(currentActivity).getEncryptedString(AppConstants.GESTURE_PWD_KEY))) {
            aIntent.setClass(this, GesturePwdSetAct.class);
        } else if (isBound()) {
            aIntent.setClass(this, MainAct.class);
        } else {
            aIntent.setClass(this, WechatPromptAct.class);
        }
        startActivity(aIntent);
        // This screen finishes as well, so going back from the next screen does not return here.
        finish();
    }

    private boolean isBound() {
        PrefsStore prefsUtil = new PrefsStore(currentActivity);
        return prefsUtil.getBoolean("hasBinding");
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Only hides the keyboard view; focus and the typed code stay as they are.
        if (keyboard_view != null) {
            keyboard_view.setVisibility(View.GONE);
        }
    }
}
