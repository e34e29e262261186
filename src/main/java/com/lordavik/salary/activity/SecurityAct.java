/*
 * Shows the security settings screen, where the user can change the login password, change the
 * gesture password, or switch fingerprint unlock on and off. Either password change first asks for
 * the current password in a dialog and checks it with a DataRequest. The success callback then
 * either opens the screen chosen by pendingAction or counts a failure, logging out after five. The
 * fingerprint switch is kept in step with two stores, the UserFinger record from FingerprintStore
 * and the boolean "fingerprint" preference, and is refreshed from them on each resume. One dialog
 * field holds whichever dialog is current, so password, message and fingerprint dialogs replace
 * one another.
 */
package com.lordavik.salary.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.bean.fingerprint.UserFinger;
import com.lordavik.salary.config.Constants;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.fragment.FragmentChangePwd;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAccVerifyPwd;
import com.lordavik.salary.parser.ParserLogout;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.PrefsUtil;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.SessionUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.fingerprint.FingerprintHelper;
import com.lordavik.salary.util.fingerprint.FingerprintStore;
import com.lordavik.salary.view.IconFontView;

public class SecurityAct extends BaseFragmentAct implements View.OnClickListener, DataRequestListener {
    /**
     * Values of pendingAction. gotoNextStep opens the change-password flow for 1 and the gesture
     * setup screen for 2.
     */
    private static final int TYPE_LOGIN_PWD = 1;
    private static final int TYPE_GESTURE_PWD = 2;

    
    /**
     * The activity itself, set in onCreate. It is used as the Context for the fingerprint,
     * preference and dialog helpers, including inside anonymous callbacks.
     */
    private Activity activity;

    /**
     * Set in onPause and cleared at the end of onResume. During onResume it therefore tells
     * whether the screen is coming back from a pause rather than being shown for the first time.
     */
    private boolean wasPaused;

    /**
     * The one dialog currently owned by this screen. Each show method overwrites it, so
     * dismissDialog and the verify-success path act only on the latest one.
     */
    private Dialog dialog;

    /**
     * Failed password checks since initViews; reaching 5 logs the user out. Nothing in this class
     * resets it after a correct password.
     */
    private int wrongPwdCount;
    /**
     * Which flow, TYPE_LOGIN_PWD or TYPE_GESTURE_PWD, the password dialog was opened for.
     * gotoNextStep reads it once verification succeeds.
     */
    private int pendingAction;
    /**
     * The latest request created. onDataRequestError hands errors to whichever request was
     * assigned here last.
     */
    private DataRequest request;

    /**
     * Password last submitted for verification. gotoNextStep forwards it to the change-password
     * screen.
     */
    private String password;

    @Bind(R.id.head_left_lay)
    LinearLayout mHeadLeftLay;
    @Bind(R.id.ifv_left)
    IconFontView ifv_left;
    @Bind(R.id.head_content_tv)
    TextView mHeadContentTv;
    @Bind(R.id.head_over_btn)
    TextView mHeadOver;
    @Bind(R.id.head_right_lay)
    LinearLayout mRightLay;
    @Bind(R.id.ifv_right)
    IconFontView ifv_right;

    @Bind(R.id.lay_change_login_pwd)
    LinearLayout layChangeLoginPwd;
    @Bind(R.id.lay_change_gesture_pwd)
    LinearLayout layChangeGesturePwd;
    @Bind(R.id.tv_fingerprint)
    TextView tvFingerprint;
    @Bind(R.id.tb_fingerprint)
    ToggleButton tbFingerprint;
    @Bind(R.id.linear_fingerprint)
    LinearLayout linearFingerprint;

    private boolean needReLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        // Binding must come after setContentView so the views exist, and before initViews, which
        // uses the bound fields straight away.
        ButterKnife.bind(this);
        activity = this;

        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.log(this + " onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.log(this + " onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only a return from a pause can trigger the gesture check, and only when isNeedGesture2
        // agrees. The flag is cleared afterwards, so a later resume needs a new pause first.
        if (wasPaused && isNeedGesture2())
            scheduleGestureCheck();

        wasPaused = false;

        LogUtil.log(this + " onResume");

        // The switch is refreshed on every resume so that changes made elsewhere, such as removing
        // all enrolled fingerprints, show up here. Devices without the hardware skip this step,
        // and their fingerprint row is hidden.
        if (hasFingerprintHardware()) {
            setCrashHandler();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
        LogUtil.log(this + " onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.log(this + " onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields through the binder's unbind.
        ButterKnife.unbind(this);
        LogUtil.log(this + " onDestroy");
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // This is the same code that showCheckPwdDialog posts 500 ms after opening the dialog.
            // The keyboard is toggled only if the screen has not been paused in the meantime.
            case 40964:
                /* 密码框弹出后延迟发送的消息 */
                if (!this.wasPaused)
                    this.toggleKeyboard();
                break;
        }

        super.handleMessage(msg);
        return false;
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser result) {
        // Only password-check results are handled; any other result type is ignored.
        if (result instanceof ParserAccVerifyPwd) {
            if (((ParserAccVerifyPwd)result).result) {
                // On a correct password the dialog is closed, then the flow recorded in
                // pendingAction is opened.
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }

                this.gotoNextStep();

            } else {
                // Example: a fourth wrong password makes the count 4 and shows the retry toast. A
                // fifth makes it 5, shows the limit toast and logs out via logout(false), which
                // skips the server logout request.
                wrongPwdCount++;
                if (wrongPwdCount >= 5) {
                    ToastUtil.show(this, getString(R.string.pwd_error_five));
                    this.logout(false);
                } else {
                    ToastUtil.show(this, getString(R.string.passwd_wrong_repeat));
                }
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        // The request handles error display itself. The password dialog stays open, so the user
        // can try again.
        request.handleError(error);
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by isClickAllowed are dropped before any branch runs.
        if (!isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.head_left_lay:
            case R.id.ifv_left:
                finish();
                break;
            case R.id.lay_change_login_pwd:
                // pendingAction is set before the dialog opens because gotoNextStep reads it only
                // after the verify request reports success.
                pendingAction = TYPE_LOGIN_PWD;
                showCheckPwdDialog();
                break;
            case R.id.lay_change_gesture_pwd:
                pendingAction = TYPE_GESTURE_PWD;

                showCheckPwdDialog();

                break;
            // A ToggleButton flips its checked state before this listener runs, so isChecked
            // already shows the state the user asked for. With fingerprints enrolled,
            // authentication starts whatever the stored record says. The success callback then
            // saves the state the switch now shows.
            case R.id.tb_fingerprint:
                UserFinger userFinger = FingerprintStore.getUserFinger(activity);
                if (isFingerprintEnabled()) {
                    if (userFinger != null && userFinger.isOpen) {
                        startFingerprintAuth();
                    } else {
                        startFingerprintAuth();
                    }
                } else {
                    // With no enrolled fingerprints the switch is forced off and both stores are
                    // cleared. The preference becomes false, and any saved UserFinger is marked
                    // closed with its device fingerprint ids removed.
                    tbFingerprint.setChecked(false);
                    this.saveFingerprintSetting(tbFingerprint.isChecked());
                    if (userFinger != null) {
                        userFinger.isOpen = false;
                        userFinger.deviceFingerIds = null;
                        FingerprintStore.saveUserFinger(activity, userFinger);
                    }
                    showMessageDialog(getString(R.string.finger_no_set), "");
                }
                break;

        }
    }

    /**
     * 根据保存的指纹设置刷新开关状态
     */
    private void setCrashHandler() {
        // The switch is checked only when a saved record is open and the device still has enrolled
        // fingerprints. For example, a record left open after every fingerprint was removed shows
        // as off, although the stored record itself is not changed here.
        UserFinger userFinger = FingerprintStore.getUserFinger(activity);
        if (userFinger != null && userFinger.isOpen && isFingerprintEnabled()) {
            tbFingerprint.setChecked(true);
        } else {
            tbFingerprint.setChecked(false);
        }
    }

    /**
     * Desc: 初始化数据
     */
    private void initViews() {
        SalaryApplication.getInstance().setAgreedPrivacy(false);
        // Each new instance starts the five-try limit from zero.
        wrongPwdCount = 0;

        mHeadLeftLay.setOnClickListener(this);
        ifv_left.setOnClickListener(this);
        layChangeLoginPwd.setOnClickListener(this);
        layChangeGesturePwd.setOnClickListener(this);

        // INVISIBLE rather than GONE, so the right header area still takes up its space in the
        // layout.
        mRightLay.setVisibility(View.INVISIBLE);
        mHeadContentTv.setText(getString(R.string.tx_security));

        tbFingerprint.setOnClickListener(this);
        // The fingerprint row is shown or hidden once, here; its switch state is set later, in
        // onResume.
        this.updateFingerprintVisibility();
    }

    private void showCheckPwdDialog() {
        // Skipped while the activity is finishing, so no dialog is built for a window that is
        // going away.
        if (isFinishing()) {
            return;
        }
        // 构建Dialog
        LayoutInflater inflater = getLayoutInflater();
        // The dialog's views come from a separately inflated layout, so they are looked up on
        // dialogView rather than on the activity.
        View dialogView = inflater.inflate(R.layout.dialog_check_pwd, null);
        final EditText passwordEdit = (EditText) dialogView.findViewById(R.id.check_password_edit);
        TextView okView = (TextView) dialogView.findViewById(R.id.check_password_ok);
        TextView cancelView = (TextView) dialogView.findViewById(R.id.check_password_cancel);

        // The dialog is shown before its content and window attributes are set. Its width is the
        // screen width less 100, so 1080 gives 980, and its height wraps the content.
        dialog = new Dialog(this, R.style.ContentOverlay);
        dialog.show();
        dialog.setContentView(dialogView);
        LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtil.getScreenWidth(this) - 100;
        params.height = LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        // Back can cancel it, but a touch outside cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        // Delays message 40964 by 500 ms; handleMessage then toggles the keyboard unless the
        // screen was paused in between.
        this.getHandler().sendEmptyMessageDelayed(40964, 500);

        if (passwordEdit != null) {
            passwordEdit.setCursorVisible(true);
            passwordEdit.setFocusableInTouchMode(true);
            passwordEdit.requestFocus();
            showKeyboard(passwordEdit);
            // Focus, showKeyboard and the visible soft-input mode all work to open the keyboard on
            // the password field as the dialog appears.
            dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            // Returning false from onCreateActionMode stops the text-selection action mode from
            // starting, so no copy, cut or paste menu appears for the password.
            passwordEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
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
        }

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwdStr = passwordEdit.getText().toString();
                // Checks run in order. Empty input shows the enter-password toast, and anything
                // under six characters, such as five digits, shows the length toast. Neither case
                // sends a request.
                if (StringUtil.isEmpty(pwdStr)) {
                    ToastUtil.show(SecurityAct.this, getString(R.string.activity_login_password));
                    return;
                } else if (pwdStr.length() < 6) {
                    ToastUtil.show(SecurityAct.this, getString(R.string.regist_password_alert));
                    return;
                }
                // The tapped OK view goes to the request as its trigger view.
                hideInput(passwordEdit);
                verifyPassword(pwdStr, v);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; pendingAction and the failure count keep their
                // values.
                hideInput(passwordEdit);
                hideKeyboard();
                dialog.dismiss();
            }
        });
    }

    private void verifyPassword(String pwdStr, View v) {
        this.password = pwdStr;
        // The password is stored in the field before sending, so gotoNextStep can forward it after
        // success. This activity receives the result as listener.
        ParserAccVerifyPwd parser = new ParserAccVerifyPwd(this.password);
        request = new DataRequest(this, parser, this);
        request.setTriggerView(v);
        request.execute();
    }

    private void gotoNextStep() {
        if (pendingAction == TYPE_LOGIN_PWD) {
            // GzbResultAct gets FragmentChangePwd's class name under "class", plus the verified
            // password and the type "reset" in its extras.
            Intent intent = new Intent(this, GzbResultAct.class);
            intent.putExtra("class", FragmentChangePwd.class.getName());
            Bundle bundle = new Bundle();
            bundle.putString("password", this.password);
            bundle.putString("type", "reset");
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (pendingAction == TYPE_GESTURE_PWD) {
            // Gesture setup is opened with Constants.FROM_SECURITY under "from".
            Intent intent = new Intent(this, GesturePwdSetAct.class);
            intent.putExtra("from", Constants.FROM_SECURITY);
            startActivity(intent);
        }
    }

    /**
     * Desc:退出登录
     */
    private void logout(boolean showQuietDialog) {
        // A logout request is sent only when showQuietDialog is true, and it has no listener, so
        // its result is not handled here. The local session is cleared in either case.
        if (showQuietDialog) {
            ParserLogout parser = new ParserLogout();
            request = new DataRequest(this, parser, null);
            request.execute();
        }

        SessionUtil.clearSession(this);

        // LoginAct is started with isShowUser set. Then this activity and every activity the
        // application tracks are finished.
        Intent intent = new Intent();
        intent.putExtra("isShowUser", true);
        intent.setClass(this, LoginAct.class);

        startActivity(intent);

        this.finish();
        SalaryApplication.getInstance().finishAllActivities();
    }

    /**
     * 显示隐藏指纹
     */
    private void updateFingerprintVisibility() {
        // Visibility depends only on the hardware; whether fingerprints are enrolled is checked at
        // click and resume time.
        if (hasFingerprintHardware()) {
            linearFingerprint.setVisibility(View.VISIBLE);
        } else {
            linearFingerprint.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否有硬件支持指纹解锁
     *
     * @return true:有指纹硬件
     */
    private boolean hasFingerprintHardware() {
        return FingerprintHelper.isHardwareDetected(activity);
    }

    /**
     * 判断当前设备是否可用
     */
    private boolean isFingerprintEnabled() {
        return FingerprintHelper.hasEnrolledFingerprints(activity);
    }

    /**
     * 得到指纹设置
     */
    private boolean getFingerprintSetting() {
        // Reads the key that saveFingerprintSetting writes. It is used to put the switch back
        // after a cancel or an authentication error.
        return new PrefsUtil(activity).getBoolean("fingerprint");
    }

    /**
     * 存储指纹配置
     *
     * @param isOpen true:打开指纹
     */
    private void saveFingerprintSetting(boolean isOpen) {
        new PrefsUtil(activity).putBoolean("fingerprint", isOpen);
    }

    private void dismissDialog() {
        if (dialog != null) {
            // Uses cancel rather than dismiss, so any cancel listener on the dialog runs before it
            // closes.
            dialog.cancel();
        }
    }

    /**
     * 提示信息
     */
    private void showMessageDialog(String title, String content) {
        // An empty content falls back to the fixed literal before the confirm dialog is built.
        if (TextUtils.isEmpty(content)) {
            content = "确定";
        }
        dialog = DialogUtil.showConfirmDialog(activity, "", title, content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

    }

    private void showReloginDialog(){
        String title = getString(R.string.finger_reload);
        String content = getString(R.string.re_login_info);
        dialog = DialogUtil.showConfirmDialog(activity, "", title, content
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SalaryApplication.getInstance().setAgreedPrivacy(false);
                        needReLogin = true;
                        dismissDialog();
                        scheduleGestureCheck();
                    }
                });
    }

    /**
     * 指纹提示窗口
     */
    private void showFingerprintDialog(String title, String content) {
        // If a dialog is already showing, only its tv_title text changes and content is not used;
        // a dialog without tv_title is left as it is. The shake plays only when the title equals
        // the try-again string.
        if (dialog != null && dialog.isShowing()) {
            TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
            if (tv_title != null) {
                tv_title.setText(title);
                if (getString(R.string.tx_try_again).equals(title)) {
                    //重试动画
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.shake);
                    tv_title.startAnimation(animation);
                }
            }
        } else {
            // A new title dialog is built only when none is showing. Its cancel button sets the
            // switch back to the saved preference, undoing the flip made by the click, then closes
            // the dialog and stops listening.
            dialog = DialogUtil.showTitleDialog(activity, title, content, getString(R.string.button_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消
                    tbFingerprint.setChecked( getFingerprintSetting());
                    dismissDialog();
                    FingerprintHelper.cancel();
                }
            });
        }
    }

    /**
     * 开始指纹验证
     */
    private void startFingerprintAuth() {
        // The callbacks drive the prompt. Start opens it, each failure retitles it to the
        // try-again text, and success closes it after saving the new state.
        FingerprintHelper.authenticate(activity, new FingerprintHelper.FingerprintCallback() {
            @Override
            public void onAuthenticationStart() {
                //显示指纹提示框
                showFingerprintDialog(getString(R.string.finger_title), getString(R.string.finger_tips));
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                //验证成功
                UserFinger finger = new UserFinger();
                // A fresh record replaces any saved one. Its isOpen follows the switch, which
                // already holds the state the click chose.
                finger.fingerId = "";
                finger.deviceFingerIds = FingerprintHelper.getDeviceFingerIds(activity);
                finger.usrId = new PrefsUtil(activity).getString("userid");
                if (tbFingerprint.isChecked()) {
                    ToastUtil.show(activity, getString(R.string.finger_open_succeed));
                    //指纹解锁
                    tbFingerprint.setChecked(true);
                    finger.isOpen = true;
                } else {
                    //取消解锁
                    ToastUtil.show(activity, getString(R.string.finger_close_succeed));
                    tbFingerprint.setChecked(false);
                    finger.isOpen = false;
                }
                // The record is saved first, then listening stops, the dialog closes, and the
                // preference gets the same switch state, so both stores agree.
                FingerprintStore.saveUserFinger(activity, finger);
                //取消监听
                FingerprintHelper.cancel();
                dismissDialog();
                SecurityAct.this.saveFingerprintSetting(tbFingerprint.isChecked());
            }

            @Override
            public void onAuthenticationFailed() {
                //重试
                showFingerprintDialog(getString(R.string.tx_try_again), getString(R.string.finger_tips));
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // Only code 7 gets an explanatory dialog. Every error code stops listening and
                // puts the switch back to the saved preference.
                switch (errMsgId) {
                    case 7:
                        // 错误次数过多，指纹被锁定
                        dismissDialog();
                        showMessageDialog(getString(R.string.finger_mis_match), getString(R.string.tx_iknow));
                        break;
                    default:
                        break;
                }
                FingerprintHelper.cancel();
                tbFingerprint.setChecked(getFingerprintSetting());

            }

            @Override
            public void onAuthenticationHelp(int errMsgId, CharSequence errString) {
            }
        }, null);
    }
}
