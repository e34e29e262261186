/*
 * Runs the account security settings screen. Tapping the login-password or gesture-password row
 * opens a password-check dialog, the server verifies the typed password, and on success the
 * matching change screen opens. Five wrong answers log the user out. The trading-password row
 * opens the verify page straight away when a stored preference says a trading password exists, and
 * otherwise asks the server first and caches the answer. The fingerprint toggle appears only when
 * hardware is detected; tapping it starts a system fingerprint check whose outcome is saved both
 * as a cached UserFinger record and as a boolean preference.
 */
package com.lordavik.salary.module.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.fingerprint.UserFinger;
import com.lordavik.salary.config.AppConstants;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.module.gzb.GzbResultAct;
import com.lordavik.salary.module.user.gesture.GesturePwdSetAct;
import com.lordavik.salary.module.user.loginpwd.FragmentChangePwd;
import com.lordavik.salary.module.user.tradingpwd.FragmentTraderPwdAct;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdDeal;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdSet;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAccVerifyPwd;
import com.lordavik.salary.parser.ParserLogout;
import com.lordavik.salary.parser.ParserTraderPwdInfo;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.fingerprint.CacheUtils;
import com.lordavik.salary.util.fingerprint.FingerprintManager;

/**
 * Acts as its own click listener and request listener, so every RequestHelper built here with this
 * as listener reports back to onDataRequestSucceed or onDataRequestError, which route by parser
 * type.
 */
public class SecurityAct extends BaseTitleAppAct implements View.OnClickListener, DataRequestListener {

    /**
     * Value of pwdChangeType that makes openNextStep open the login-password change page.
     */
    private static final int MODE_LOGIN_PWD = 1;

    /**
     * Value of pwdChangeType that makes openNextStep open the gesture-password setup page.
     */
    private static final int MODE_GESTURE_PWD = 2;

    @BindView(R.id.lay_change_login_pwd)
    LinearLayout layChangeLoginPwd;

    @BindView(R.id.lay_change_gesture_pwd)
    LinearLayout layChangeGesturePwd;

    @BindView(R.id.tv_fingerprint)
    TextView tvFingerprint;
    @BindView(R.id.tb_fingerprint)
    ToggleButton tbFingerprint;

    @BindView(R.id.linear_fingerprint)
    LinearLayout linearFingerprint;

    @BindView(R.id.line_finger)
    View line_finger;

    @BindView(R.id.lay_trader_pwd)
    LinearLayout lay_trader_pwd;

    // 1 代表验证密码后进入修改登录密码页面
    // 2 代表验证密码后进入修改手势密码页面
    private int pwdChangeType;


    /**
     * Counts failed verifications since initViews set it to 0; a successful check does not reset
     * it, and reaching 5 logs the user out.
     */
    private int wrongPwdCount;

    /**
     * Holds the most recent request and is replaced by each new one; onDataRequestError uses it to
     * show errors that are not handled here.
     */
    private RequestHelper dataRequest;

    /**
     * The last password sent for verification, passed on to the login-password change page once
     * the server accepts it.
     */
    private String password;

    /**
     * True between onPause and onResume; it gates the gesture re-check on return and suppresses
     * the delayed keyboard while the screen is not in front.
     */
    private boolean paused;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        LogUtil.prepareLogFile(this + " onStart");

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        LogUtil.prepareLogFile(this + " onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only a resume that follows a pause runs the gesture check, so the first resume after
        // creation (paused still false) skips it.
        if (paused) {
            if (isNeedGesture()) {
                // 不需要登录的情况下，手势验证
                requestGestureCheck();
            }
        }

        // Cleared after the check so a later resume without a pause does not check again.
        paused = false;

        LogUtil.prepareLogFile(this + " onResume");

        // Re-syncs the toggle on each resume because fingerprints may have been added or removed
        // in system settings while the screen was away.
        if(isFingerprintAvailable()){
            refreshFingerprintState();
        }

    }

    /**
     * The toggle shows on only when a cached record exists, is marked open, and the device still
     * has enrolled fingerprints; if any of the three is missing it shows off.
     */
    private void refreshFingerprintState(){
        UserFinger finger = CacheUtils.get(activity);
        if(null==finger||!finger.isOpen||!hasFingerprintEnrolled()){
            tbFingerprint.setChecked(false);
        }else{
            tbFingerprint.setChecked(true);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        paused = true;

        LogUtil.prepareLogFile(this + " onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();

        LogUtil.prepareLogFile(this + " onStop");
    }

    @Override
    protected void initViews() {

        // Resets the app-wide gesture-verified flag each time this screen sets up its views.
        SalaryApplication.getInstance().setGestureVerified(false);

        // 初始化验证密码计数为0
        wrongPwdCount = 0;

        layChangeLoginPwd.setOnClickListener(this);
        layChangeGesturePwd.setOnClickListener(this);

        lay_trader_pwd.setOnClickListener(this);
        // The toggle uses a click listener rather than a checked-change listener, so only user
        // taps start authentication and setChecked calls made here do not.
        tbFingerprint.setOnClickListener(this);

        // Hides the fingerprint row and its divider on devices without fingerprint hardware.
        updateFingerprintVisibility();
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {

            case MSG_SHOW_KEYBOARD: // 弹出密码框后延时显示软键盘
                // This message arrives 500 ms after the password dialog opens; if the activity
                // paused in between, the keyboard is not toggled.
                if (!paused) {
                    toggleSoftInput();
                }
                break;

        }

        // The base class still receives the message after the local handling.
        super.handleMessage(msg);
        return false;
    }

    @Override
    public void onClick(View v) {

        // Returns without acting when the base-class click guard rejects the tap.
        if (!isClickAllowed())
            return;

        switch (v.getId()) {

            case R.id.head_left_lay:
            case R.id.ifv_left:

                finish();
                break;


            case R.id.lay_change_login_pwd:

                // The mode must be set before the dialog opens because the asynchronous success
                // path reads it later in openNextStep.
                pwdChangeType = MODE_LOGIN_PWD;
                showCheckPwdDialog();
                break;

            case R.id.lay_change_gesture_pwd:

                pwdChangeType = MODE_GESTURE_PWD;
                showCheckPwdDialog();

                break;

            case R.id.lay_trader_pwd:

                checkTraderPwd();
                break;

            case R.id.tb_fingerprint://指纹

                UserFinger finger = CacheUtils.get(activity);
                // With fingerprints enrolled, a tap starts authentication whichever state the
                // toggle is in; the toggle has already flipped, and onSucceeded reads that new
                // state to decide whether the feature is being switched on or off.
                if(hasFingerprintEnrolled()) {//手机已设置指纹

                    if (null!=finger&&finger.isOpen) {
                        startFingerprintAuth();//开始指纹验证
                    } else {
                        startFingerprintAuth();//开启指纹验证
                    }

                }else{//手机未设
                    // With no enrolled fingerprints, the toggle is forced off, the preference is
                    // saved as false, and any cached record loses its open flag and finger ids
                    // before the tip appears.
                    tbFingerprint.setChecked(false);
                    saveFingerprintSwitch(tbFingerprint.isChecked());
                    if(null!=finger){
                        finger.isOpen=false;
                        finger.deviceFingerIds=null;
                        CacheUtils.save(activity,finger);
                    }

                    showTipDialog(getString(R.string.finger_no_set),"");
                }

                break;
            default:
                break;

        }

    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {

        // Verification result: true closes the dialog and moves on; false counts a wrong attempt.
        if (parser instanceof ParserAccVerifyPwd) {

            if (((ParserAccVerifyPwd) parser).result) {

                dismissAllDialogs();

                openNextStep();

            } else {

                wrongPwdCount = wrongPwdCount + 1;

                // Example: the fifth false result in this screen's lifetime raises the count to 5,
                // shows the too-many-errors toast and logs out locally without a server logout
                // request.
                if (wrongPwdCount >= 5) {

                    showToast(getString(R.string.pwd_error_five));

                    logout(false);

                } else {

                    showToast(getString(R.string.passwd_wrong_repeat));

                }

            }

        } else if (parser instanceof ParserTraderPwdInfo) {

            ParserTraderPwdInfo pws = (ParserTraderPwdInfo) parser;

            // Caches the server answer so that later taps on the row skip the request once a
            // trading password is known to exist.
            PrefsStore ps = new PrefsStore(this);
            ps.saveBoolean("hasTransactionPwd", pws.hasTransactionPassword);

            openTraderPwdPage(pws.hasTransactionPassword);

        }

    }

    @Override
    public void onDataRequestError(RequestError requestError) {

        // A null server error means a failure the helper reports with its default handling.
        ServerError serverError = requestError.getAppException();

        // Closes any open dialog, including the password dialog, before an error dialog may
        // replace it in progressDialog.
        dismissAllDialogs();

        if (null != serverError) {

            // The button on this dialog reopens the password check so the user can try again.
            if (serverError.isPwdRetryLimit()) {// 密码输入次数过多，重新显示验证密码框
                progressDialog = DialogHelper
                        .showIconDialog(activity, R.mipmap.dialog_icon_hint, serverError.getMessage(), getString(R.string.tx_pwd_input_more),
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dismissAllDialogs();
                                        showCheckPwdDialog();
                                    }
                                });
            } else if (serverError.isSessionExpired()) {// 未登录或登录超时

                // The button on this dialog logs out and returns to the login screen.
                progressDialog = DialogHelper.showIconDialog(activity, R.mipmap.dialog_icon_hint, serverError.getMessage(), getString(R.string.button_ok),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dismissAllDialogs();
                                logoutToLogin();
                            }
                        });
            } else {
                dataRequest.showError(requestError);
            }
        } else {
            dataRequest.showError(requestError);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    /**
     * Builds the password-check dialog; its OK button validates the input locally and then sends
     * it to the server, which answers in onDataRequestSucceed.
     */
    private void showCheckPwdDialog() {

        // Skips building the dialog when the activity is already finishing.
        if (isFinishing()) {
            return;
        }

        // progressDialog tracks only one dialog at a time, so any previous one is closed first.
        dismissAllDialogs();

        View layout = getLayoutInflater().inflate(R.layout.dialog_check_pwd, null);
        final EditText editText = (EditText) layout.findViewById(R.id.check_password_edit);
        TextView okText = (TextView) layout.findViewById(R.id.check_password_ok);
        TextView cancelText = (TextView) layout.findViewById(R.id.check_password_cancel);

        progressDialog = new Dialog(this, R.style.ContentOverlay);
        progressDialog.show();
        progressDialog.setContentView(layout);

        WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
        // The dialog is 100 narrower than the width ScreenUtil reports; for example, 1080 gives
        // 980.
        params.width = ScreenUtil.getScreenWidth(this) - 100;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        progressDialog.getWindow().setAttributes(params);

        // The back key may cancel the dialog, but touches outside it do not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        // The keyboard opens after a delay through handleMessage, which checks paused first.
        getHandler().sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 500);

        if (null != editText) {

            editText.setCursorVisible(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();

            progressDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            // Every callback refuses the selection action mode, so no copy or paste menu appears
            // for the password field.
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

                    return false;
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {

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

        }

        okText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                String pwd = editText.getText().toString();

                // Empty input and input shorter than 6 characters are rejected locally before any
                // request; for example, "12345" shows the length hint.
                if (StringUtils.isEmpty(pwd)) {
                    showToast(getString(R.string.activity_login_password));
                    return;
                }

                if (pwd.length() < 6) {

                    showToast(getString(R.string.regist_password_alert));
                    return;
                }

                hideSoftInputFromView(editText);

                // The tapped OK view is passed along as the request's trigger view.
                verifyPassword(pwd, v);
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                hideSoftInputFromView(editText);

                hideSoftInput();

                dismissAllDialogs();
            }
        });

    }

    private void verifyPassword(String pwd, View triggerView) {

        // Stored before the request so that openNextStep can forward it to the change page after
        // the server confirms it.
        password = pwd;
        ParserAccVerifyPwd parser = new ParserAccVerifyPwd(pwd);
        dataRequest = new RequestHelper(this, parser, this);
        dataRequest.setTriggerView(triggerView);
        dataRequest.request();
    }

    /**
     * Opens the screen chosen by pwdChangeType; any value other than the two modes opens nothing.
     */
    private void openNextStep() {

        if (pwdChangeType == MODE_LOGIN_PWD) {

            // The login change runs in a generic host activity told which fragment to show through
            // the "class" extra, along with the verified password and type "reset".
            Intent intent = new Intent(this, GzbResultAct.class);
            intent.putExtra("class", FragmentChangePwd.class.getName());
            Bundle bundle = new Bundle();
            bundle.putString("password", password);
            bundle.putString("type", "reset");
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (pwdChangeType == MODE_GESTURE_PWD) {

            Intent intent = new Intent(this, GesturePwdSetAct.class);
            intent.putExtra("from", AppConstants.GESTURE_CHANGE_ACTION);
            startActivity(intent);
        }
    }

    /**
     * With request false, as on the wrong-password path, only the local logout to the guide screen
     * happens; with true, a logout request with no listener is sent first.
     */
    private void logout(boolean request) {

        if (request) {
            ParserLogout parserLogout = new ParserLogout();
            dataRequest = new RequestHelper(this, parserLogout, null);
            dataRequest.request();
        }

        logoutToGuide();
    }

    /**
     * 根据指纹硬件是否可用显示或隐藏指纹设置项
     */
    private void updateFingerprintVisibility() {

        if (!isFingerprintAvailable()) {

            linearFingerprint.setVisibility(View.GONE);
            line_finger.setVisibility(View.GONE);
        } else {
            linearFingerprint.setVisibility(View.VISIBLE);
            line_finger.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 硬件是否可用
     */
    private boolean isFingerprintAvailable(){
        return FingerprintManager.isHardwareDetected(activity)==true;

    }

    /**
     * 是否已设置指纹
     */
    private boolean hasFingerprintEnrolled(){
        return FingerprintManager.hasEnrolledFingerprints(activity)==true;
    }

    /**
     * Reads the persisted switch, which is used to restore the toggle after a cancelled or failed
     * authentication.
     */
    private boolean isFingerprintSwitchOn(){
        PrefsStore ps = new PrefsStore(activity);
       return ps.getBoolean("fingerprint");
    }
    private void saveFingerprintSwitch(boolean isOpen){

        // 将当前指纹开关状态存储到 Preference
        PrefsStore ps = new PrefsStore(activity);
        ps.saveBoolean("fingerprint", isOpen);
    }

    /**
     * Uses cancel rather than dismiss, so any cancel listener set on the dialog also runs.
     */
    protected void dismissDialog(){
        if(null!= progressDialog){
            progressDialog.cancel();
        }

    }

    private void showTipDialog(String content,String buttonText){

        // Empty or null button text falls back to the fixed label written here.
        if(TextUtils.isEmpty(buttonText)) {
            buttonText = "确定";
        }

        progressDialog = DialogHelper.showHintDialog(activity, "", content,
                buttonText, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissDialog();

                    }
                });
    }

    private boolean needRelogin=false;
    /**
     * Its button clears the gesture-verified flag, sets needRelogin and starts a gesture check.
     */
    private void showReloginDialog(){
        progressDialog = DialogHelper.showHintDialog(activity, "", getString(R.string.finger_reload),
                getString(R.string.re_login_info), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SalaryApplication.getInstance().setGestureVerified(false);
                        needRelogin=true;
                        dismissDialog();

                        requestGestureCheck();
                    }
                });
    }

    private void showFingerprintPrompt(String title, String tips){
        // If a dialog is already showing, only its title changes, and the try-again title shakes;
        // otherwise a new fingerprint dialog is created, so repeated onFailed calls reuse one
        // dialog.
        if(null!=progressDialog&&progressDialog.isShowing()) {
            TextView tvTitle = (TextView) progressDialog.findViewById(R.id.tv_title);
            if (null != tvTitle) {
                tvTitle.setText(title);
                if (getString(R.string.tx_try_again).equals(title)) {//没匹配成功
                    tvTitle.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
                }
            }
        }else {
            progressDialog = DialogHelper.showFingerprintDialog(activity, title, tips, getString(R.string.button_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {//取消验证
                    // Cancelling restores the toggle to the persisted state, undoing the tap's
                    // flip, and stops listening on the sensor.
                    tbFingerprint.setChecked(isFingerprintSwitchOn());
                    dismissDialog();
                    FingerprintManager.cancelAuthentication();

                }
            });
        }
    }

    private void startFingerprintAuth(){
        FingerprintManager.authenticate(activity, new FingerprintManager.FingerprintCallback() {
            @Override
            public void onStart() {//开始指纹验证
                showFingerprintPrompt(getString(R.string.finger_title),getString(R.string.finger_tips));
            }

            @Override
            public void onError(int errMsgId, CharSequence errString) {

                // 5：验证被取消；7：失败次数过多被锁定
                if(5==errMsgId){

                }else if(7==errMsgId){

                    dismissDialog();
                    showTipDialog(getString(R.string.finger_mis_match),getString(R.string.tx_iknow));
                }
                FingerprintManager.cancelAuthentication();
                tbFingerprint.setChecked(isFingerprintSwitchOn());
            }

            @Override
            public void onFailed() {//指纹不匹配
                showFingerprintPrompt(getString(R.string.tx_try_again),getString(R.string.finger_tips));
            }

            @Override
            public void onHelp(int helpMsgId, CharSequence helpString) {

            }

            @Override
            public void onSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
//匹配成功
                UserFinger finger = new UserFinger();
                // A fresh record is built from the currently enrolled finger ids and the stored
                // user id, and it replaces any cached one.
                finger.fingerId="";
                finger.deviceFingerIds=FingerprintManager.getEnrolledFingerIds(activity);
                finger.usrId=new PrefsStore(activity).getEncryptedString("userid");

                // The toggle already shows the state the user tapped toward, so checked means this
                // authentication switches the feature on.
                if(tbFingerprint.isChecked()){//此次是开启
                    showToast(getString(R.string.finger_open_succeed));
                    tbFingerprint.setChecked(true);
                    finger.isOpen=true;
                }else{
                    showToast(getString(R.string.finger_close_succeed));
                    tbFingerprint.setChecked(false);
                    finger.isOpen=false;

                }
                CacheUtils.save(activity,finger);

                FingerprintManager.cancelAuthentication();
                dismissDialog();

                // Keeps the preference in step with the isOpen flag just cached.
                saveFingerprintSwitch(tbFingerprint.isChecked());
            }
        },null);

    }


    /**
     * Chooses the fragment for the host activity: verify an existing trading password, or set a
     * new one.
     */
    private void openTraderPwdPage(boolean isSet) {

        Intent intent = new Intent(this, FragmentTraderPwdAct.class);
        if (isSet) {//已设置交易密码,需先验证
            intent.putExtra("class", FragmentTraderPwdDeal.class.getName());

        } else {// 未设置交易密码
            intent.putExtra("class", FragmentTraderPwdSet.class.getName());

        }
        startActivity(intent);

    }

    /**
     * 检查交易密码
     */
    private void checkTraderPwd() {

        // A stored true skips the network; a stored false asks the server, whose answer
        // onDataRequestSucceed saves before opening the page.
        boolean isSet = new PrefsStore(this).getBoolean("hasTransactionPwd");

        if (isSet) {//已经设置交易密码，不用请求接口，直接进入交易密码验证页面

            openTraderPwdPage(isSet);
        } else { //暂未设，请求接口获取最新情况

            ParserTraderPwdInfo parser = new ParserTraderPwdInfo();
            dataRequest = new RequestHelper(this, parser, this);
            dataRequest.request();

        }

    }

    /**
     * Shows every message on this screen as a short custom toast.
     */
    public    void showToast(String s){

        CustomToast.showShortCustomToast(activity, s);
    }
}
