/*
 * Unlock screen that asks for the stored gesture, or for an enrolled fingerprint, before the app
 * continues. initViews loads the saved pattern and sends the user to login when none exists.
 * onStart reloads the remaining-tries count from preferences, fills in the user's name and avatar,
 * and installs the verify listener. Each failed drawing decrements the count kept in preferences
 * under GESTURE_ERROR_COUNT_KEY, and when it reaches zero the pattern is removed and the user is
 * sent back to login. Success by gesture or by fingerprint ends in goToMainPage, which starts
 * MainAct, follows a nextAction link, or just finishes, depending on flags kept in
 * SalaryApplication.
 */
package com.lordavik.salary.module.user.gesture;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hn.xlib.widget.XGestureUnlockView;
import com.lordavik.salary.R;
import com.lordavik.salary.a.AccountManager;
import com.lordavik.salary.abase.BaseAppAct;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.fingerprint.UserFinger;
import com.lordavik.salary.config.AppConstants;
import com.lordavik.salary.module.home.MainAct;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LinkRouter;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.SessionLogout;
import com.lordavik.salary.util.fingerprint.CacheUtils;
import com.lordavik.salary.util.fingerprint.FingerprintManager;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class GesturePwdCheckAct extends BaseAppAct {

    private static final String TAG = "GesturePwdCheckAct";
    private static final String FUNC_NAME_HEADER = "< Func: ";

    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.tv_login_gesture_username)
    TextView tvLoginGestureUsername;
    @BindView(R.id.tv_login_gesture_alert)
    TextView tvLoginGestureAlert;
    @BindView(R.id.xguv_gesture)
    XGestureUnlockView xguvGesture;
    @BindView(R.id.tv_login_gesture_forget)
    TextView tvLoginGestureForget;
    @BindView(R.id.tv_login_gesture_otherlogin)
    TextView tvLoginGestureOtherlogin;

    /**
     * Holds the stored pattern; onResume reloads it whenever it is empty.
     */
    private String gesturePassword = "";
    /**
     * Holds whichever dialog was shown last; the forget, lockout, info and fingerprint dialogs all
     * overwrite it, and dismissDialog cancels that one.
     */
    private Dialog dialog;
    /**
     * Holds a copy of the persisted count for the hint text; handleUnlockFailure reads preferences
     * again rather than relying on it.
     */
    private int remainingTries;
    private PrefsStore prefs;

    @Override
    protected void initViews() {
        prefs = new PrefsStore(activity);
        gesturePassword = prefs.getEncryptedString(AppConstants.GESTURE_PWD_KEY);
        // 首次进入没有密码 去登录页面
        if (gesturePassword == null) {
            clearSession(false);
        }

        // Sets the other-login label and, when a fingerprint is available and switched on, starts
        // authentication right away.
        setupOtherLogin();

        tvLoginGestureForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "login_forget_gesturepwd", DeviceInfo.getBaseParams());
                showForgetDialog();
            }
        });

        tvLoginGestureOtherlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label serves as its state: the fingerprint label restarts
                // fingerprint authentication, and any other label switches account.
                if(tvLoginGestureOtherlogin.getText().toString().equals(getString(R.string.tx_changefingerprint))){
                    setupOtherLogin();
                }else{
                   MobclickAgent.onEvent(activity, "login_other_account", DeviceInfo.getBaseParams());
                    SessionLogout.clearUserSession(activity);
                    // The error count goes back to the maximum, so the next account starts with a
                    // full set of tries.
                    prefs.saveInt(AppConstants.GESTURE_ERROR_COUNT_KEY, AppConstants.MAX_GESTURE_ERRORS);
                    clearSession(false);
                }

            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs on every onStart, the listener, the count and the profile are
        // refreshed each time the screen becomes visible.
        loadGestureState();
    }

    private void loadGestureState() {

        remainingTries = prefs.getIntWithDefault(AppConstants.GESTURE_ERROR_COUNT_KEY, AppConstants.MAX_GESTURE_ERRORS);
        // 更新 UI
        showErrorHint(false);

        // The account number and the display name are read under separate keys; the name is shown
        // only when present, and the account number, when present, becomes AccountManager's user
        // key.
        String accountNumber = prefs.getEncryptedString("mobile_number");
        String userName = prefs.getEncryptedString("mobile");
        if (!TextUtils.isEmpty(userName)) {
            tvLoginGestureUsername.setText(userName);
        }

        PrefsStore mUserStore = new PrefsStore(activity);

        // The avatar is loaded into civHead only when a URL is stored; otherwise civHead is left
        // unchanged.
        if (!TextUtils.isEmpty(mUserStore.getEncryptedString("avatar"))) {
            Glide.with(activity).load(mUserStore.getEncryptedString("avatar")).into(civHead);
        }

        if (!TextUtils.isEmpty(accountNumber)) {
            // 保存当前登录的用户手机号
            AccountManager.getInstance().setUserKey(accountNumber);
        }

        // 验证模式
        xguvGesture.setMode(XGestureUnlockView.MODE_VERIFY);
        xguvGesture.setOnUnlockListener(new XGestureUnlockView.UnlockListener() {
            @Override
            public boolean verify(String gesture) {
                return !TextUtils.isEmpty(gesturePassword) && gesturePassword.equals(gesture);
            }

            @Override
            public void onUnlocked() {
                MobclickAgent.onEvent(activity, "login_unlock_succ", DeviceInfo.getBaseParams());

                // A successful unlock restores the full count, so earlier misses do not carry
                // over.
                prefs.saveInt(AppConstants.GESTURE_ERROR_COUNT_KEY, AppConstants.MAX_GESTURE_ERRORS);
                // 手势正确，跳转到主页
                goToMainPage();
            }

            @Override
            public void onUnlockFailed() {
                // 处理手势错误次数
                handleUnlockFailure();

            }
        });
    }

    private void handleUnlockFailure() {
        // Reads the persisted count rather than the field, so misses survive a restart of the
        // screen. For example, a stored 3 becomes 2: the hint says 2 tries remain, 2 is saved, and
        // the event reports MAX_GESTURE_ERRORS - 2 failures. A stored 1 becomes 0 and takes the
        // lockout branch.
        remainingTries = prefs.getIntWithDefault(AppConstants.GESTURE_ERROR_COUNT_KEY, AppConstants.MAX_GESTURE_ERRORS);
        remainingTries--;
        if (remainingTries > 0) {
            // 记录次数
            showErrorHint(true);
            prefs.saveInt(AppConstants.GESTURE_ERROR_COUNT_KEY, remainingTries);
            HashMap<String, String> map = DeviceInfo.getBaseParams();
            map.put("gesture_fail_times", String.valueOf(AppConstants.MAX_GESTURE_ERRORS - remainingTries));
            MobclickAgent.onEvent(activity, "login_unlock_fail", map);
        } else {
            // 手势验证次数用完，退回登录界面
            tvLoginGestureAlert.setVisibility(View.INVISIBLE);
            dialog = DialogHelper.showIconDialog(activity, R.mipmap.dialog_icon_hint, getString(R.string.login_gesture_error_excption)
                    , getString(R.string.button_ok)
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null)
                                dialog.cancel();
                            clearSession(false);
                        }
                    });
            //清除手势
            prefs.remove(AppConstants.GESTURE_PWD_KEY);
            prefs.saveInt(AppConstants.GESTURE_ERROR_COUNT_KEY, AppConstants.MAX_GESTURE_ERRORS);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键退出
            LogUtil.logError(TAG, FUNC_NAME_HEADER + "onKeyDown() > keyCode is " + keyCode + " exitApp. ");
            // Returning true consumes the back key so that super does not handle it; other keys
            // fall through.
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logError(TAG, FUNC_NAME_HEADER + "onResume() > start");
        // Picks up a pattern saved after this activity was created, for instance when initViews
        // found none.
        if (TextUtils.isEmpty(gesturePassword)) {
            gesturePassword = prefs.getEncryptedString(AppConstants.GESTURE_PWD_KEY);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logError(TAG, FUNC_NAME_HEADER + "onPause() > start");
    }

    private void clearSession(boolean needToken) {
        // Resets the app-wide flags that goToMainPage reads, and then logs out to the login
        // screen.
        SalaryApplication.getInstance().setStartTime(System.currentTimeMillis());
        SalaryApplication.getInstance().setGoMainDirectly(false);
        SalaryApplication.getInstance().setFromLogin(false);
        // 返回登录
        logoutToLogin();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture_check;
    }

    private void showErrorHint(boolean needShake) {
        tvLoginGestureAlert.setVisibility(View.VISIBLE);
        // Always makes the alert visible, but rewrites its text only on a shake request after at
        // least one miss; loadGestureState passes false, so its call never changes the text.
        if (remainingTries < AppConstants.MAX_GESTURE_ERRORS && needShake) {
            tvLoginGestureAlert.setText("密码错误，还可以再绘制" + remainingTries + "次");
            tvLoginGestureAlert.setTextColor(getResources().getColor(R.color.tx_red));
            //抖动动画
            Animation shakeAnimation = AnimationUtils.loadAnimation(activity,
                    R.anim.shake);
            tvLoginGestureAlert.startAnimation(shakeAnimation);
        }
    }

    private void showForgetDialog() {
        // Confirming removes the pattern, resets the count and goes to login; cancelling only
        // closes the dialog.
        dialog = DialogHelper.showIconDialog(
                activity,
                getString(R.string.login_gesture_forget_excption),
                null,
                R.mipmap.dialog_icon_hint,
                getString(R.string.re_login_info),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null)
                            dialog.cancel();
                        // 忘记手势密码，清除手势密码错误次数和手势密码
                        new PrefsStore(activity).remove(AppConstants.GESTURE_PWD_KEY);
                        new PrefsStore(activity).saveInt(AppConstants.GESTURE_ERROR_COUNT_KEY, AppConstants.MAX_GESTURE_ERRORS);
                        // 返回登录界面
                        clearSession(true);
                    }
                },
                getString(R.string.button_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null)
                            dialog.cancel();
                    }
                },
                false);
    }

    /**
     * 处理其他登录方式按钮的状态
     * Android6.0 及以上判断是否启用指纹功能
     */
    private void setupOtherLogin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both the hardware check and the cached isOpen flag must pass before authentication
            // starts; the label then switches to the fingerprint text that the button click tests
            // for.
            if (isFingerprintAvailable() && isFingerprintOpened()) {
                tvLoginGestureOtherlogin.setText(getString(R.string.tx_changefingerprint));
                startFingerprintAuth();
            } else {
                tvLoginGestureOtherlogin.setText(getString(R.string.login_gesture_otherlogin));
            }
        } else {
            tvLoginGestureOtherlogin.setText(getString(R.string.login_gesture_otherlogin));
        }
    }

    /**
     * 判断设备是否可以使用指纹识别
     */
    private boolean isFingerprintAvailable() {
        return FingerprintManager.isHardwareDetected(activity);
    }

    /**
     * 判断指纹功能是否开启
     */
    private boolean isFingerprintOpened() {
        if (!isFingerprintSupported()) {
            return false;
        }
        // The cached UserFinger may be absent, and a null cache counts as not opened.
        UserFinger cache = CacheUtils.get(activity);
        return (cache != null && cache.isOpen);
    }

    /**
     * 判断是否支持指纹
     */
    private boolean isFingerprintSupported() {
        return FingerprintManager.isHardwareDetected(activity);
    }

    private void showInfoDialog(String message) {
        dialog = DialogHelper.showHintDialog(activity, "", message,
                getString(R.string.tx_iknow), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });
    }

    private void showFingerprintPrompt(String title, String tips) {
        // A dialog that is already showing is reused by updating its tv_title, so repeated
        // failures do not stack dialogs; only the try-again title shakes.
        if (dialog != null && dialog.isShowing()) {

            TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
            if (tv_title != null) {
                tv_title.setText(title);
                if(getString(R.string.tx_try_again).equals(title)){
                    Animation shakeAnimation = AnimationUtils.loadAnimation(activity,
                            R.anim.shake);
                    tv_title.startAnimation(shakeAnimation);
                }
            }
        }else {
            // Cancelling this dialog also cancels the pending authentication.
            dialog = DialogHelper.showFingerprintDialog(activity,
                    title,
                    tips,
                    getString(R.string.button_cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                            FingerprintManager.cancelAuthentication();
                        }
                    });
        }
    }

    protected void dismissDialog(){
        if(dialog != null){
            dialog.cancel();
        }
    }

    private void startFingerprintAuth() {
        FingerprintManager.authenticate(activity, new FingerprintManager.FingerprintCallback() {
            @Override
            public void onSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                // Closes the prompt and stops authentication before leaving for the main page.
                dismissDialog();
                FingerprintManager.cancelAuthentication();
                goToMainPage();
            }

            @Override
            public void onStart() {
                showFingerprintPrompt(getString(R.string.finger_title),getString(R.string.finger_tips));
            }

            @Override
            public void onError(int errMsgId, CharSequence errString) {
                // Only error id 7 replaces the prompt with an info dialog; any other id leaves the
                // prompt as it is, and authentication is cancelled in every case.
                if (errMsgId != 5 && errMsgId == 7) {
                    dismissDialog();
                    showInfoDialog(getString(R.string.finger_mis_match_checked));
                }
                FingerprintManager.cancelAuthentication();
            }

            @Override
            public void onFailed() {
                // Retitles the open prompt with the try-again text, which makes it shake.
                showFingerprintPrompt(getString(R.string.tx_try_again),getString(R.string.finger_tips));
            }

            @Override
            public void onHelp(int helpMsgId, CharSequence helpString) {
            }
        }, null);
    }

    /**
     * 手势密码正确或指纹验证成功跳转到主页
     */
    private void goToMainPage() {
        // The goMainDirectly flag starts MainAct and returns early, skipping the start time, the
        // gesture-checked flag and finish. Otherwise MainAct is started when no current activity
        // is tracked or when that activity is finishing or destroyed. A live current activity
        // leads to nextAction on the login entry and to no new screen otherwise. Every path except
        // the early return records the start time, marks the gesture as checked and finishes.
        if (SalaryApplication.getInstance().isGoMainDirectly()) {// 直接跳入主页
            new PrefsStore(activity).saveBoolean("mainshwoTradepwdDialog", true);/*需要显示*/
            Intent intent = new Intent(activity, MainAct.class);
            // Copies this screen's extras, so MainAct receives what came with the intent that
            // launched the unlock.
            intent.putExtras(activity.getIntent());
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
            return;
        } else {
            Activity currentActivity = SalaryApplication.getInstance().getCurrentActivity();
            if (SalaryApplication.getInstance().isFromLogin()) { // 从登录入口进入，向主页跳屏
                if (currentActivity == null) { // 直接进入主页
                    new PrefsStore(activity).saveBoolean("mainshwoTradepwdDialog", true);/*需要显示*/
                    Intent intent = new Intent(activity, MainAct.class);
                    intent.putExtras(activity.getIntent());
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivity(intent);
                } else {
                    // isDestroyed exists only from API 17, so older devices test isFinishing
                    // alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (currentActivity.isDestroyed() || currentActivity.isFinishing()) {
                            new PrefsStore(activity).saveBoolean("mainshwoTradepwdDialog", true);/*需要显示*/
                            Intent intent = new Intent(activity, MainAct.class);
                            intent.putExtras(activity.getIntent());
                            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            startActivity(intent);
                        } else {
                            // Clears the flag before routing to the link named by the nextAction
                            // extra.
                            SalaryApplication.getInstance().setGoMainDirectly(false);
                            openNextAction(activity.getIntent().getStringExtra("nextAction"));
                        }
                    } else {
                        if (currentActivity.isFinishing()) {
                            new PrefsStore(activity).saveBoolean("mainshwoTradepwdDialog", true);/*需要显示*/
                            Intent intent = new Intent(activity, MainAct.class);
                            intent.putExtras(activity.getIntent());
                            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            startActivity(intent);
                        } else {
                            SalaryApplication.getInstance().setGoMainDirectly(false);
                            openNextAction(activity.getIntent().getStringExtra("nextAction"));
                        }
                    }
                }
            } else {
                if (currentActivity == null) { // 直接进入主页
                    new PrefsStore(activity).saveBoolean("mainshwoTradepwdDialog", true);/*需要显示*/
                    // Outside the login entry, this screen's extras are not forwarded to MainAct.
                    Intent intent = new Intent(activity, MainAct.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivity(intent);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (currentActivity.isDestroyed() || currentActivity.isFinishing()) {
                            new PrefsStore(activity).saveBoolean("mainshwoTradepwdDialog", true);/*需要显示*/
                            Intent intent = new Intent(activity, MainAct.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            startActivity(intent);
                        }
                    } else {
                        if (currentActivity.isFinishing()) {
                            new PrefsStore(activity).saveBoolean("mainshwoTradepwdDialog", true);/*需要显示*/
                            Intent intent = new Intent(activity, MainAct.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            startActivity(intent);
                        }
                    }

                }

            }
        }
        SalaryApplication.getInstance().setStartTime(System.currentTimeMillis());
        SalaryApplication.getInstance().setGestureChecked(true);
        finish();
    }

    /**
     * 根据从其他页面点击进入该页面时指定的下一页面，动态的跳转到对应页面
     */
    private void openNextAction(String nextAction) {
        // Passes the nextAction string to LinkRouter; it is null when the extra is absent.
        LinkRouter.navigateIfLoggedIn(activity, nextAction, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any fingerprint authentication still running when the activity is destroyed.
        FingerprintManager.cancelAuthentication();
    }
}
