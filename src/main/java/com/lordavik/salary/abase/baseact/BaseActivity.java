/*
 * Base for plain activities. Its lifecycle steps are logged through LogUtil, and page start/end
 * and resume/pause are reported to MobclickAgent under the subclass's simple name. onCreate sets
 * up the screen, keeps a reference to itself, creates the Handler and installs a crash handler.
 * The crash handler logs the error, reports it and then ends the whole process through exitApp.
 * Messages posted to the Handler come back to handleMessage; MSG_SHOW_KEYBOARD toggles the
 * keyboard. Orientation requests are dropped on API 26 for translucent activities.
 */
package com.lordavik.salary.abase.baseact;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.util.KeyboardUtils;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

/**
 * 基类
 * Base for plain activities: installs the crash handler and forwards lifecycle events to
 * analytics.
 */
public class BaseActivity extends Activity implements Handler.Callback, View.OnClickListener {
    /**
     * 设置定时消息
     */
    public static final int MSG_SHOW_KEYBOARD = 0xA001;
    public static final int CLICK_DELAY = 500;// 防止快速点击

    /**
     * Assigned in onCreate, so it is null until then; handleMessage and setRequestedOrientation
     * both read it.
     */
    protected Activity currentActivity;
    private Handler handler;
    private List<Activity> activityStack = new LinkedList<Activity>();
    public static final int MSG_NOTIFY = 0xA005;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before currentActivity is assigned.
        ScreenUtil.setupScreen(this);
        super.onCreate(savedInstanceState);
        LogUtil.prepareLogFile(this + "onCreate()");
        currentActivity = this;
        handler = getHandler();
        // Sets the handler both on this thread and as the process default; each newly created
        // activity replaces the previous one, so crashes are reported against the most recent
        // instance.
        installCrashHandler();

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.prepareLogFile(this + "onResume()");
        // The runtime subclass's simple name is used, so each subclass is tracked as its own page;
        // onPause ends the page under the same name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.prepareLogFile(this + "onPause()");
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.prepareLogFile(this + "onDestroy()");
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_SHOW_KEYBOARD:
            KeyboardUtils.toggleKeyboardIfActive(currentActivity);
            break;
        default:
            break;
        }
        // Returning false lets the Handler also run its own handleMessage after this one.
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Lazily creates a Handler with this class as its Callback, bound to the calling thread's
     * looper; the same instance is returned afterwards.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(this);
        }
        return handler;
    }

    // -------------------------------------

    /**
     * 程序崩溃处理器
     */
    Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // The text combines the thread's name with the exception message.
            String msg = "发生了异常, 线程ID: " + thread.getName() + ", 理由: " + ex.getMessage();
            LogUtil.logThrowable(msg, ex);
            // The report sent to analytics holds the device user agent followed by the full stack
            // trace.
            MobclickAgent.reportError(BaseActivity.this, DeviceInfo.getUserAgent() + " \n " + Log.getStackTraceString(ex));
            // exitApp ends the process, so the platform's default crash handling is not reached.
            exitApp();
        }
    };

    /**
     * 安装程序崩溃处理器
     */
    private void installCrashHandler() {
        Thread.currentThread().setUncaughtExceptionHandler(crashHandler);
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /**
     * 应用退出
     */
    public void exitApp() {
        // Runs before System.exit, because nothing after that call executes.
        MobclickAgent.onKillProcess(this);
        finish();
        SalaryApplication.getInstance().finishAllActivities();// 将所有Activity全部结束掉
        System.exit(0); // 杀掉进程
    }

    /**
     * 关闭输入法
     */
    protected void hideSoftInput(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // When no view holds focus, nothing is hidden.
        if (getCurrentFocus() != null){
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


	/**
	 * 由于oreo这个系统版本对透明的activity有兼容问题，使用这个方法避免crash
	 * @param requestedOrientation
	 */
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// Only on exactly API 26 with a translucent activity is the request dropped and logged; in
		// every other case it is passed on unchanged.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ScreenUtil.isTranslucentActivity(currentActivity)) {
			LogUtil.debug("avoid calling setRequestedOrientation when Oreo.");
		}
		else {
			super.setRequestedOrientation(requestedOrientation);
		}
	}

}
