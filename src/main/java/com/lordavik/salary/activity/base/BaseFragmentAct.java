/*
 * Base activity that records lifecycle and page analytics, installs a crash handler that reports
 * the error and ends the process, and runs deferred work through one Handler whose callback is the
 * activity itself. The GESTURE_CHECK_MSG, JPUSH_ALIAS_MSG and LOGOUT_MSG messages are turned into
 * starting the gesture screen, refreshing the push alias and going to login. onResume and onPause
 * share state through the application object: the gesture screen enables push, other screens
 * disable it, register as current activity and stamp a leave time that isNeedGesture2 compares
 * with the clock. It also holds helpers for double-click filtering, fragment adding and the soft
 * keyboard.
 */
package com.lordavik.salary.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.GesturePwdCheckAct;
import com.lordavik.salary.info.AppInfo;
import com.lordavik.salary.util.ActivityUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.PrefsUtil;
import com.lordavik.salary.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Set;

/**
 * 类描述:所有Fragment Activity的基类
 */
public class BaseFragmentAct extends FragmentActivity implements
        Handler.Callback {
    /* 日志 */
    private static final String Tag = "BaseFragmentAct";
    private static final String TagFunc = "< Func: ";

    /*一:属性定义 */
    /* 0.1 静态常量定义 */
    public static final int GESTURE_CHECK_MSG = 0xaa01; //手势密码消息
    public static final int JPUSH_ALIAS_MSG = 0xa002;  //极光推送消息
    public static final int JPUSH_RETRY_MSG = 0xa003;
    public static final int LOGOUT_MSG = 0xa004;

    public static final int CLICK_INTERVAL_MS = 500; //500毫秒内屏蔽二次点击

    /* 0.2 成员变量定义 */
    private Handler mhandler; //这个handler是为了单独处理整个类的消息队列
    /**
     * Starts at 0, so the first call to isClickAllowed always passes.
     */
    private long lastClickTime = 0;

    protected boolean mCreated;

    /** 0.3 异常捕获机制 */
    Thread.UncaughtExceptionHandler mUncaughtHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            ex.printStackTrace();
            MobclickAgent.reportError(BaseFragmentAct.this,
                    AppInfo.getInfo() + " \n " + Log.getStackTraceString(ex));
            exitApp();
        }

    };

    /**
     * onCreate: 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(this + "onCreate()");

        // Runs before anything else in subclasses' onCreate bodies, so their setup code is already
        // covered by the crash handler.
        setCrashHandler();

        // getHandler creates the handler lazily; calling it here binds the handler to the looper
        // of the thread running onCreate.
        mhandler = getHandler();

        mCreated = true;

        SalaryApplication.getInstance().addActivity(this);

    }


    /**
     * onStart：显示界面
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i(this + "onStart()");
    }

    /**
     * onResume：resume界面
     */
    @Override
    protected void onResume() {
        super.onResume();

        LogUtil.i(this + "onResume()");
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);

        // Only the gesture screen turns push on; every other screen turns it off and becomes the
        // current activity, so the gesture screen is never stored as current.
        if (this instanceof GesturePwdCheckAct) {
            SalaryApplication.getInstance().setPushEnabled(true);
        } else {
            SalaryApplication.getInstance().setPushEnabled(false);
            SalaryApplication.getInstance().setCurrentActivity(this);
        }

    }

    /**
     * onPause：pause
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(this + "onPause()");
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);

        // The leave time is stamped only for non-gesture screens, so time spent on the gesture
        // screen does not reset the sixty second window used by isNeedGesture2.
        if (!(this instanceof GesturePwdCheckAct)) {
            SalaryApplication.getInstance().setStartTime(
                    System.currentTimeMillis());
        }


    }

    /**
     * onStop
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i(this + "onStop()");
    }

    /**
     * onDestroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(this + "onDestroy()");
    }

    /**
     * 异步处理消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case GESTURE_CHECK_MSG:
                startActivity(new Intent(this, GesturePwdCheckAct.class));
                break;
            case JPUSH_ALIAS_MSG: //极光推送
                updateJPushAlias();
                break;
            case LOGOUT_MSG:
                ActivityUtil.goToLogin((Context) this);
                break;
            default:
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage, which does nothing by
        // default.
        return false;
    }

    /**
     * 距离上次离开界面超过一分钟时需要显示手势密码
     */
    protected boolean isNeedGesture2() {

        // Side effect: every call marks the network as available in the application object.
        SalaryApplication.getInstance().setHasNetwork(true);
        boolean needshow = false;
        // Elapsed time must be strictly over 60000 ms: left at t=0 and resumed at t=60000 gives
        // false, at t=60001 gives true.
        if (System.currentTimeMillis()
                - SalaryApplication.getInstance().getStartTime() > 60 * 1000) {
            needshow = true;
            LogUtil.e(Tag, TagFunc + "isNeedGesture()>  need to show GesturePwd");

        }

        return needshow;
    }

    /**
     * 设置应用崩溃捕获
     */
    private void setCrashHandler() {
        // Installed both on the calling thread and as the process default, so exceptions on other
        // threads also reach mUncaughtHandler; each new activity replaces the previous one.
        Thread.currentThread().setUncaughtExceptionHandler(mUncaughtHandler);
        Thread.setDefaultUncaughtExceptionHandler(mUncaughtHandler);
    }

    public void exitApp() {
        LogUtil.e(Tag, TagFunc + "exitApp > start");
        // Analytics are flushed before the activities are finished, because System.exit below ends
        // the process at once.
        MobclickAgent.onKillProcess(this);
        finish();
        /*销毁app内的所有activity*/
        ((SalaryApplication) getApplication()).finishAllActivities();
        System.exit(0);
    }

    /**
     * 获取异步消息回调对象
     */
    public Handler getHandler() {
        if (mhandler == null) {
            // Handler(Callback) routes every message to handleMessage of this activity.
            mhandler = new Handler(this);
        }
        return mhandler;
    }

    /**
     * 更新极光推送的别名
     */
    public void updateJPushAlias() {
        final PrefsUtil prefsUtil = new PrefsUtil(this);
        // The alias is built from the stored user id, for example "42" gives "jpush_42".
        String alias = "jpush_" + prefsUtil.getString("userId");
        Set<String> tag = new HashSet<String>();
        // The tag set stays empty when no company id is stored; otherwise it holds a single
        // "company_" tag.
        if (!StringUtil.isEmpty(prefsUtil.getString("companyId"))) {
            tag.add("company_" + prefsUtil.getString("companyId"));
        }
        LogUtil.e("lordavik", "设置的jpush的别名是\n ************  " + alias + " ******* tag is " + tag + "********");

        JPushInterface.resumePush(SalaryApplication.getInstance());
        SalaryApplication.getInstance().setupPushNotification();
        // Alias and tags are only sent while the application flags that they still need setting;
        // otherwise only push resume and notification setup happen.
        if (SalaryApplication.getInstance().isNeedSetJpush()) { //clear all notification
            SalaryApplication.getInstance().clearAllNotifications();
            // The call is asynchronous; the result arrives in gotResult with a result code.
            JPushInterface.setAliasAndTags(SalaryApplication.getInstance(),
                    alias, tag, new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String alias, Set<String> tags) {
                            LogUtil.i("设置JPush的结果: " + i + ", alias: " + alias + ", tags: " + tags);
                            switch (i) {
                                // On code 0 the flag is cleared, so later scheduleJPushAlias calls
                                // post nothing unless push has been stopped.
                                case 0:
                                    if (JPushInterface
                                            .isPushStopped(SalaryApplication.getInstance())) {
                                        JPushInterface
                                                .resumePush(SalaryApplication.getInstance());
                                    }
                                    if (SalaryApplication.getInstance().isNeedSetJpush()) {
                                        SalaryApplication.getInstance().clearAllNotifications();
                                        SalaryApplication.getInstance().setNeedSetJpush(false);
                                    }
                                    LogUtil.e("lordavik", "设置push 别名成功！！！！\n ************  " + alias + " ******* tag is " + tags + "********");
                                    break;
                                // Code 6002 posts JPUSH_ALIAS_MSG without delay, so handleMessage
                                // calls updateJPushAlias again; other non-zero codes are ignored.
                                case 6002:
                                    getHandler().sendEmptyMessage(
                                            JPUSH_ALIAS_MSG);
                                    break;

                                default:

                                    break;
                            }
                        }
                    });

        }
    }


    /**
     * Posts the alias update after 200 ms, and only when push is stopped or the alias still needs
     * setting.
     */
    public void scheduleJPushAlias() {
        if (JPushInterface.isPushStopped(SalaryApplication.getInstance()) || SalaryApplication.getInstance().isNeedSetJpush()) {
            getHandler().sendEmptyMessageDelayed(
                    JPUSH_ALIAS_MSG, 200);
        }
    }

    /**
     * The 200 ms delay defers the gesture screen until after the current message has been handled.
     */
    protected void scheduleGestureCheck() {
        getHandler().sendEmptyMessageDelayed(GESTURE_CHECK_MSG, 200);
    }


    /**
     * 在CLICK_INTERVAL_MS毫秒内都返回false防止重复点击
     */
    protected boolean isClickAllowed() {
        // Example: a click accepted at t=1000 blocks a click at t=1300; since a rejected click
        // does not move lastClickTime, a click at t=1500 is allowed again.
        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
            LogUtil.e(Tag, "<func:isCouldClick()> enter. time interval is less than 500");
            return false;
        }
        lastClickTime = System.currentTimeMillis();
        return true;
    }

    /**
     * 初始化fragment并填充到界面
     */
    public void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The current layout must contain a view with id real_fragment_lay; commit schedules the
        // transaction rather than running it at once.
        ft.add(R.id.real_fragment_lay, fragment);
        ft.commit();
    }

    /**
     * 收键盘
     */
    protected void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide from, so the call is skipped.
        if (getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏键盘
     */
    protected void hideInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The token is null while the EditText is not attached to a window.
        if (editText.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 切换键盘
     */
    protected void toggleKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggling is skipped when the input method manager reports it is not active.
        if (inputMethodManager.isActive())
            inputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示键盘
     */
    protected void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, 0);
    }

}
