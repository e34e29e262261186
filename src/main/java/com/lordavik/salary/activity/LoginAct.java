/*
 * Login screen that checks the phone number and password, sends them with the device id through
 * DataRequest using a ParserLogin, and reacts to the answer in the two DataRequestListener
 * callbacks. Success stores the login info and the number, then moves on to device verification,
 * gesture password setup, the main screen or the WeChat prompt, depending on the profile and saved
 * preferences. Server errors become a retry/forgot-password dialog, an unlock dialog, or
 * DataRequest's own handling. A global layout listener scrolls the left layout so the login button
 * stays above the soft keyboard, and shrinks the logo by a factor computeLogoScale derives.
 * keyboardShown and logoScale link that listener to the two animation methods.
 */
package com.lordavik.salary.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.base.BaseActivity;
import com.lordavik.salary.activity.unlockaccount.InformationInputAct;
import com.lordavik.salary.bean.LoginInfoBean;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.error.RequestError;
import com.lordavik.salary.net.error.ServerError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserLogin;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.PrefsUtil;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.IconFontView;

import java.util.HashSet;
import java.util.Set;

/**
 * 登录
 */
public class LoginAct extends BaseActivity implements DataRequestListener {
    private LinearLayout contentLayout;
    private EditText mobileEdit;
    private EditText pwdEdit;
    private ImageView logoView;
    private IconFontView showPwdIcon;
    private Button loginButton;
    private RelativeLayout leftLayout;
    private TextView registerText;
    private TextView retrieveText;
    /**
     * Holds whichever dialog was shown last, so that its button listeners can cancel it; each new
     * dialog replaces it.
     */
    private Dialog dialog;

    /**
     * Set by computeLogoScale and used as the end size of the shrink and the start size of the
     * restore.
     */
    private float logoScale;// logo的缩放比例
    /**
     * Ensures the restore animation plays only after a shrink, not on every layout pass with the
     * keyboard hidden.
     */
    private boolean keyboardShown;// 标记键盘状态是否被抬起

    private static final int requestCode = 1;//请求码
    private Context context;
    private DataRequest dataRequester;

    /**
     * Static reference to the latest created instance, assigned in onCreate and never cleared
     * here.
     */
    public static LoginAct currentInstance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        currentInstance=this;
        setContentView(R.layout.activity_login);

        // Push is reset before any views exist, so it runs on every creation of this screen.
        initPush();
        initViews();
        initState();

        // 监听键盘弹出/消失
        addKeyboardListener(leftLayout, loginButton);
    }

    /**
     * Sets alias "1" with an empty tag set, clears notifications, stops the push service and flags
     * the application to set up JPush again; the alias callback only logs its result.
     */
    private void initPush() {
        // 取消alias
        JPushInterface.setAliasAndTags(SalaryApplication.getInstance(), "1", new HashSet(),
                new TagAliasCallback() {

                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        LogUtil.log("取消alias的结果: " + i + ", alias: " + s + ", tags: " + set);
                    }
                });
        SalaryApplication.getInstance().clearAllNotifications();

        // 停止推送服务
        SalaryApplication.getInstance().stopPush();
        // 需要初始化jpush
        SalaryApplication.getInstance().setNeedSetJpush(true);
    }

    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.linear_content);
        leftLayout = (RelativeLayout) findViewById(R.id.relative_left);

        mobileEdit = (EditText) findViewById(R.id.cet_login_name);
        pwdEdit = (EditText) findViewById(R.id.cet_login_pwd);
        logoView = (ImageView) findViewById(R.id.iv_logo);

        showPwdIcon = (IconFontView) findViewById(R.id.ifv_show_pwd);
        showPwdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePwdVisibility();
            }
        });

        loginButton = (Button) findViewById(R.id.login_btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent only when every input rule in checkInput passes.
                if (checkInput()) {
                    login(loginButton);
                }
            }
        });

        registerText = (TextView) findViewById(R.id.tv_register);
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RegisterAct.class);
                startActivity(intent);
            }
        });

        retrieveText = (TextView) findViewById(R.id.tv_retrieve);
        retrieveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRetrievePwd();
            }
        });

    }

    private void initState() {
        keyboardShown = false;

        fillSavedAccount();
    }

    /**
     * Prefills the saved number only when the "isShowUser" extra is true, placing the caret after
     * it. Any other launch clears both fields and deletes the stored "mobile_number". The password
     * field is always emptied.
     */
    private void fillSavedAccount() {
        PrefsUtil prefsUtil = new PrefsUtil(this);
        Boolean fromUnLock = getIntent().getBooleanExtra("isShowUser", false);
        if (fromUnLock) {
            if (StringUtil.isEmpty(prefsUtil.getString("mobile_number"))) {
                mobileEdit.setText("");
            } else {
                String phone = prefsUtil.getString("mobile_number");
                mobileEdit.setText(phone);
                mobileEdit.setSelection(phone.length());
            }
            pwdEdit.setText("");
        } else {
            mobileEdit.setText("");
            pwdEdit.setText("");
            prefsUtil.remove("mobile_number");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Checks the rules in order and reports only the first one that fails. The number must be 11
     * digits starting with 1, so "13800000000" passes and "2380000000" fails. The password then
     * needs at least 6 characters.
     */
    private boolean checkInput() {
        boolean pass = false;

        String mobile = mobileEdit.getText().toString();
        String password = pwdEdit.getText().toString();

        if (StringUtil.isEmpty(mobile)) {
            showToast(getString(R.string.toast_input_phone));
        } else if (!StringUtil.matches(mobile, "^1\\d{10}$")) {
            showToast(getString(R.string.alert_phone));
        } else if (StringUtil.isEmpty(password)) {
            showToast(getString(R.string.activity_login_password));
        } else if (password.length() < 6) {
            showToast(getString(R.string.regist_password_alert));
        } else {
            pass = true;
        }
        return pass;
    }

    private void showToast(String msg) {
        ToastUtil.show(context, msg);
    }

    /**
     * 登录
     *
     * @param view
     */
    private void login(View view) {
        final String mobile = mobileEdit.getText().toString();
        final String pwd = pwdEdit.getText().toString();

        // The number field stays disabled while the request is pending; both listener callbacks
        // enable it again.
        mobileEdit.setEnabled(false);

        // The device id is sent with the credentials, and a server flag can later ask for
        // verification of a new device.
        ParserLogin parser = new ParserLogin(mobile, pwd, com.lordavik.salary.config.AppConfig.getDeviceId(context));
        // This activity is both the request context and the listener that receives
        // onDataRequestSucceed or onDataRequestError.
        dataRequester = new DataRequest(this, parser, this);
        dataRequester.setTriggerView(view);
        dataRequester.request();

    }


    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        mobileEdit.setEnabled(true);

        // 登录
        if (parser instanceof ParserLogin) {
            // The button is enabled again only for a login parser; other parsers leave it
            // unchanged.
            loginButton.setEnabled(true);
            ParserLogin res = (ParserLogin) parser;
            if (res != null) {
                handleLoginInfo(res.loginInfoBean);
            }
        }
    }


    @Override
    public void onDataRequestError(RequestError error) {
        mobileEdit.setEnabled(true);
        // A null server error means a failure that was not classified from a server reply;
        // DataRequest handles it.
        ServerError serverError = error.getServerError();
        if (serverError != null) {

            // A wrong password offers a retry that only closes the dialog, or a jump to password
            // recovery.
            if (serverError.isPasswordError()) { // 密码错误
                dialog = DialogUtil.showDialog(this, getString(R.string.app_name), serverError.getMessage(),
                        "重新输入", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.cancel();
                                    }
                                }, "忘记密码",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                                openRetrievePwd();
                            }
                        });
            } else if (serverError.isAccountLocked()) {
                // A locked account gets its own dialog leading to the unlock flow; every other
                // server error is passed to DataRequest.
                showUnlockDialog(serverError.getMessage());
            } else {
                dataRequester.handleError(error);
            }
        } else {
            dataRequester.handleError(error);
        }
    }

    /**
     * "解锁" cancels the dialog and opens InformationInputAct without finishing this screen; "取消"
     * only cancels.
     */
    private void showUnlockDialog(String msg) {
        dialog = DialogUtil.showDialog(this, getString(R.string.app_name), msg,
                "解锁",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        //去解锁页面
                        Intent intent = new Intent(context, InformationInputAct.class);
                        context.startActivity(intent);
                    }
                },
                "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
    }


    private void gotoMain() {
        Intent intent = new Intent(this, MainAct.class);
        startActivity(intent);
        finish();
    }

    /**
     * 切换密码可见
     */
    private void togglePwdVisibility() {
        // The visible state is recognised only when the input type equals the visible-password
        // variation exactly. In that case the field is masked again with class text plus the
        // password variation, and otherwise it is made visible.
        if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == pwdEdit
                .getInputType()) {
            // 可见
            pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            showPwdIcon.setText(R.string.iconfont_hide);
            // Setting a new input type can move the caret, so it is placed back at the end of the
            // text.
            pwdEdit.setSelection(pwdEdit.getText().toString().length());
        } else {
            // 遮挡
            pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            showPwdIcon.setText(R.string.iconfont_showup);
            pwdEdit.setSelection(pwdEdit.getText().toString().length());
        }
    }

    /**
     * 添加键盘抬起监听
     */

    public void addKeyboardListener(final View outView, final View targetView) {
        // Runs on every global layout pass and compares the visible window frame with the root
        // view height to estimate the keyboard height.
        outView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect outRect = new Rect();

                outView.getWindowVisibleDisplayFrame(outRect);

                /**
                 * 计算出可见屏幕的高度
                 */
                int displayHeight = outRect.bottom;
                /**
                 * 获得屏幕的高度
                 */
                int screenHeight = outView.getRootView().getHeight();
                /**
                 * 得到键盘的高度
                 */
                int keypadHeight = screenHeight - displayHeight;


                // 当键盘高度大于100时视为键盘显现
                if (keypadHeight > 100) {
                    int[] locations = new int[2];
                    targetView.getLocationInWindow(locations);
                    int targetBottom = locations[1] + targetView.getHeight();
                    // Positive when the target's bottom edge is below the visible area. A bottom
                    // at 1200 with a visible bottom of 1100 gives 100, and the layout scrolls by
                    // 140 to leave a 40 px gap above the keyboard.
                    int distance = targetBottom - displayHeight;
                    // 如果输入法挡住了目标view
                    if (distance > 0) {
                        keyboardShown = true;
                        outView.scrollTo(0, distance+40);// 让目标view高于输入框一定距离

                        // 计算logo需要缩放的比例
                        computeLogoScale();
                        // logo缩小变小
                        animateLogoUp();
                    }
                } else {
                    // Resets the scroll on every layout with the keyboard hidden, even if no
                    // scroll happened.
                    outView.scrollTo(0, 0);// 回到原来的位置

                    if (keyboardShown) {
                        keyboardShown = false;
                        // logo缩放回去
                        animateLogoDown();
                    }
                }

            }
        });
    }

    /**
     * 计算logo需要缩放的比例
     */
    private void computeLogoScale() {
        //获取可视区域的高度
        Rect outrect = new Rect();
        contentLayout.getWindowVisibleDisplayFrame(outrect);
        //当前contentLayout距离顶部的距离
        int[] locations = new int[2];
        contentLayout.getLocationInWindow(locations);

        int statusHeight = ScreenUtil.getStatusBarHeight(context);//statusbar的高度

        // The ratio of the content's current window offset to its laid-out top, both measured
        // below the status bar. With top 600, status bar 60 and a window y of 330 after scrolling,
        // the scale is 270 / 540 = 0.5. The cast makes this float division, so equal top and
        // status heights give infinity or NaN instead of an exception.
        logoScale = (float) (locations[1] - statusHeight)
                / (contentLayout.getTop() - statusHeight);
    }

    /**
     * logo变小向上移动
     */
    private void animateLogoUp() {
        //logo缩小缩放动画
        ScaleAnimation animation = new ScaleAnimation(1.0f, logoScale, 1.0f, logoScale,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_PARENT, 1.0f);
        // Centred horizontally on the logo and anchored at the parent's bottom edge. The animation
        // runs 500 ms after a 50 ms delay, and fill-after keeps the shrunk size once it ends.
        animation.setDuration(500);
        animation.setStartOffset(50);
        animation.setFillAfter(true);
        logoView.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * logo变大向下移动
     */
    private void animateLogoDown() {
        //logo放大缩放动画
        ScaleAnimation animation = new ScaleAnimation(logoScale, 1.0f, logoScale, 1.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Mirrors the shrink, going from logoScale back to full size around the logo's own centre,
        // so it needs logoScale from the last computeLogoScale call.
        animation.setDuration(500);
        animation.setStartOffset(50);
        animation.setFillAfter(true);
        logoView.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 处理登录信息
     *
     * @param bean 登录信息
     */
    private void handleLoginInfo(LoginInfoBean bean) {
        // A null bean does nothing, so the user stays on this screen with the fields enabled
        // again.
        if (bean != null) {
            // 存储登录信息
            com.lordavik.salary.account.LoginInfoStore.save(this, bean);

            // 存储账号
            com.lordavik.salary.account.AccountManager.getInstance().setAccount(mobileEdit.getText().toString().trim());
            // The field text is stored without trimming, while the account above gets the trimmed
            // value; fillSavedAccount reads it back on a later launch with "isShowUser".
            PrefsUtil prefsUtil = new PrefsUtil(this);
            if (!TextUtils.isEmpty(mobileEdit.getText())) {
                prefsUtil.putString("mobile_number", mobileEdit.getText().toString());
            }

            Intent intent = new Intent();
            // A profile value of 1 deletes the stored "token" and opens device verification
            // without finishing this screen, so it stays on the back stack. Any other value
            // finishes it after choosing the next screen.
            if (1 == bean.getProfile().getNeedVerify()) {
                //需要设备验证
                //清除本地token
                new PrefsUtil(context).remove("token");

                //去设备验证页面
                Intent i = new Intent(context, CheckNewDeviceAct.class);
                startActivity(i);

            } else {

                // With no gesture password saved, setup comes first. Otherwise the saved
                // "hasBinding" flag chooses between the main screen and the WeChat prompt.
                if (StringUtil.isEmpty(prefsUtil.getString(com.lordavik.salary.config.Constants.KEY_GESTURE_PWD))) {
                    // 需要手势密码
                    intent.setClass(this, GesturePwdSetAct.class);
                } else {
                    if (hasBound()) {
                        intent.setClass(this, MainAct.class);
                    } else {
                        intent.setClass(this, WechatPromptAct.class);
                    }
                }
                startActivity(intent);
                finish();
            }
            // Applied on both paths, including the device-verification one, where this activity is
            // not finished.
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    }

    /**
     * 是否之前绑定过微信
     */
    private boolean hasBound() {
        // Reads the "hasBinding" flag from preferences.
        return new PrefsUtil(this).getBoolean("hasBinding");
    }



    /**
     * Shared by the "retrieve" link and the "忘记密码" button of the wrong-password dialog; it opens
     * RetrievePwdAct without finishing this screen.
     */
    public void openRetrievePwd() {
        Intent intent = new Intent(context, RetrievePwdAct.class);
        startActivity(intent);
    }
}
