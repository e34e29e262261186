/*
 * Base for fragment-hosting activities. Each instance registers with SalaryApplication and records
 * whether the gesture screen is showing. Every other activity makes itself current on resume and
 * stamps the pause time on pause. isNeedGesture compares that stamp against a one-minute limit.
 * Delayed Handler messages open the gesture check, restore push and set the push alias, or toggle
 * the keyboard. The class also installs a crash handler that reports the error and exits. It
 * offers click debouncing, fragment adding, keyboard helpers, dialog dismissal and two logout
 * paths that clear the session and restart at the guide or login screen.
 */
package com.lordavik.salary.abase.baseact;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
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

import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.config.DeviceInfo;
import com.lordavik.salary.module.login.GuideActivity;
import com.lordavik.salary.module.login.LoginAct;
import com.lordavik.salary.module.user.gesture.GesturePwdCheckAct;
import com.lordavik.salary.receiver.PushCallbackHandler;
import com.lordavik.salary.receiver.PushCallbackHandler.PushParams;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.KeyboardUtils;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.SessionLogout;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.PrefsStore;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Set;

public class BaseFragmentAct extends FragmentActivity implements Handler.Callback {

	private static final String TAG = "BaseFragmentAct";
	/**
	 * log头, log方法头
	 */
	private static final String LOG_FUNC_PREFIX = "< Func: ";
	/**
	 * 设置定时消息
	 */
	public static final int MSG_GESTURE_CHECK = 0xAA01;
	/**
	 * Codes sent to this class's Handler; handleMessage has cases for the gesture check, set-alias
	 * and show-keyboard codes, and any other code falls to default.
	 */
	public static final int MSG_SET_ALIAS = 0xA002;
	public static final int MSG_UNUSED_1 = 0xA003;
	public static final int MSG_SHOW_KEYBOARD = 0xA004;
	public static final int MSG_SHOW_KEYPAD = 0xA005;

	protected Dialog progressDialog;
	/**
	 * Set to true in onCreate and not reset anywhere in this class.
	 */
	protected boolean created;
	private Handler handler;
	/**
	 * Starting at 0 lets the first click through, since the current time is far beyond the 1000 ms
	 * window.
	 */
	private long lastClickTime = 0;
	public static final int CLICK_DELAY = 500;// 防止快速点击

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Screen setup runs before super.onCreate.
		ScreenUtil.setupScreen(this);
		super.onCreate(savedInstanceState);
		LogUtil.prepareLogFile(this + "onCreate()");
		// Installed before the Handler is created and before the activity is registered with
		// SalaryApplication.
		installCrashHandler();
		handler = getHandler();
		created = true;
		// 注册activity
		SalaryApplication.getInstance().addActivity(this);
	}



	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.prepareLogFile(this + "onStart()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.prepareLogFile(this + "onResume()");
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		// The gesture screen only flags itself as showing and never becomes the current activity;
		// every other activity clears the flag and registers itself as current.
		if (this instanceof GesturePwdCheckAct) {
			SalaryApplication.getInstance().setGestureShowing(true);
		} else {
			SalaryApplication.getInstance().setGestureShowing(false);
			SalaryApplication.getInstance().setCurrentActivity(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.prepareLogFile(this + "onPause()");
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
		// Pausing the gesture screen leaves the stored pause time unchanged, so the next check
		// still measures from the last non-gesture activity's pause.
		if (this instanceof GesturePwdCheckAct) {
			return;
		} else {
			// This timestamp is what isNeedGesture measures against.
			SalaryApplication.getInstance().setStartTime(System.currentTimeMillis());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.prepareLogFile(this + "onStop()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.prepareLogFile(this + "onDestroy()");
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Opens the gesture password screen; requestGestureCheck posts this code after 200 ms.
		case MSG_GESTURE_CHECK:
			startActivity(new Intent(this, GesturePwdCheckAct.class));
			break;
		case MSG_SET_ALIAS:
			// 登录极光
			resumePush();
			break;
		case MSG_SHOW_KEYBOARD:
			KeyboardUtils.toggleKeyboardIfActive(this);
			break;
		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage.
		return false;
	}

	/**
	 * 距上次暂停超过一分钟时，需要显示手势密码
	 *
	 * @return
	 */
	protected boolean isNeedGesture() {
		// Marks the gesture as required on every call, whatever the result.
		SalaryApplication.getInstance().setGestureRequired(true);
		// Example: the last pause was stamped at 100000 ms and the check runs at 161000 ms, so
		// 61000 > 60000 gives true; at exactly 160000 ms the gap equals 60000 and gives false.
		if (System.currentTimeMillis() - SalaryApplication.getInstance().getStartTime() > 60 * 1000) {
			LogUtil.logError(TAG, LOG_FUNC_PREFIX + "isNeedGesture()>  need to show GesturePwd");
			return true;
		} else {
			return false;
		}
	}

	// -------------------------------------

	/**
	 * 程序崩溃处理器
	 */
	Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// Unlike BaseActivity, this handler prints the stack trace instead of logging it
			// through LogUtil.
			ex.printStackTrace();
			MobclickAgent.reportError(BaseFragmentAct.this, DeviceInfo.getUserAgent() + " \n " + Log.getStackTraceString(ex));
			exitApp();
		}
	};

	/**
	 * 安装程序崩溃处理器
	 */
	protected void installCrashHandler() {
		// Both the current thread and the process default point at this instance's handler, so
		// later activities replace it.
		Thread.currentThread().setUncaughtExceptionHandler(crashHandler);
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}

	/**
	 * 应用退出
	 */
	public void exitApp() {
		String msg = LOG_FUNC_PREFIX + "exitApp >";
		LogUtil.logError(TAG, msg + " start");
		// Analytics is told before System.exit ends the process; after that call nothing further
		// runs.
		MobclickAgent.onKillProcess(this);
		finish();
		((SalaryApplication) getApplication()).finishAllActivities();// 将所有Activity全部结束掉
		System.exit(0);
	}

	/**
	 * Lazily created with this class as Callback; onCreate also calls it, so code that runs
	 * earlier still gets a Handler.
	 */
	public Handler getHandler() {
		if (handler == null) {
			handler = new Handler(this);
		}
		return handler;
	}

	// -------------------------------------

	/**
	 * 恢复极光推送
	 */
	public void resumePush() {
		// The alias is "jpush_" followed by the stored userId; if that value is null, Java string
		// joining makes it "jpush_null".
		PrefsStore prefs = new PrefsStore(this);
		String userId = "jpush_" + prefs.getEncryptedString("userId");
		Set<String> set = new HashSet<>();
		// The set gains a "company_" tag only when the stored companyId is non-empty; otherwise it
		// stays empty.
		if (!StringUtils.isEmpty(prefs.getEncryptedString("companyId"))) {
			set.add("company_" + prefs.getEncryptedString("companyId"));
		}
		LogUtil.logError("lordavik", "设置的jpush的别名是\n ************  " + userId + " ******* tag is " + set + "********");
		JPushInterface.resumePush(SalaryApplication.getInstance());
		// 配置消息通知
		SalaryApplication.getInstance().configPushNotification();

		// Push is always resumed and its notifications configured, but the alias is sent only when
		// isNeedSetJpush reports it is needed.
		if (SalaryApplication.getInstance().isNeedSetJpush()) {

			// 清除掉当前所有的通知
			SalaryApplication.getInstance().clearNotifications();

			// The alias is set with sequence 0, and then a separate request goes through
			// PushCallbackHandler.
			JPushInterface.setAlias(SalaryApplication.getInstance(), 0, userId);
			PushParams params = new PushParams();
			params.type = PushCallbackHandler.ACTION_SET;
			// The shared static sequence is advanced before use, so this request carries a number
			// one above the previous one.
			PushCallbackHandler.sequence++;
			params.alias = userId;
			params.flag = true;
			PushCallbackHandler.getInstance().sendPush(getApplicationContext(), PushCallbackHandler.sequence, params);
		}
	}

	/**
	 * 恢复极光推送
	 */
	public void resumePushIfNeeded() {
		// Posts MSG_SET_ALIAS after 200 ms when push is stopped or an alias still has to be set;
		// otherwise it does nothing.
		if (JPushInterface.isPushStopped(SalaryApplication.getInstance()) || SalaryApplication.getInstance().isNeedSetJpush()) {
			this.getHandler().sendEmptyMessageDelayed(MSG_SET_ALIAS, 200);
		}
	}

	/**
	 * 验证手势密码
	 */
	protected void requestGestureCheck() {
		this.getHandler().sendEmptyMessageDelayed(MSG_GESTURE_CHECK, 200);
	}

	/**
	 * 防止快速点击
	 *
	 * @return true 允许
	 */
	protected boolean isClickAllowed() {
		// The window is 1000 ms. Example: after an accepted click at 10000 ms, a click at 10800 ms
		// is rejected (800 < 1000) and lastClickTime stays 10000, so the window runs from the last
		// accepted click.
		if (System.currentTimeMillis() - lastClickTime < 1000) {
			LogUtil.logError(TAG, "<func:isCouldClick()> enter. time interval is less than " + CLICK_DELAY);
			return false;
		}
		lastClickTime = System.currentTimeMillis();
		return true;
	}

	/**
	 * 添加Fragment
	 *
	 * @param fragment 待添加的Fragment
	 */
	public void addFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The fragment is added, not replaced, and is not put on the back stack; the activity's
		// layout must contain real_fragment_lay.
		ft.add(R.id.real_fragment_lay, fragment);
		ft.commit();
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
	 * 关闭输入法
	 */
	protected void hideSoftInputFromView(EditText editText){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// A view that is not attached to a window has no token; in that case nothing happens.
		if (editText.getWindowToken() != null){
			imm.hideSoftInputFromWindow(editText.getWindowToken(),
					0);
		}
	}


	/**
	 * Toggle the keyboard: close it if active or open it if inactive
	 */
	protected void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is toggled only while the input method manager reports it is active.
        if (imm.isActive()) {
	        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
	}

	/**
	 * Same steps as toggleSoftInput.
	 */
	protected void toggleSoftInputState(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
	}

	/**
	 * 显示输入法
	 */
	protected void showSoftInput(View v){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, 0);
	}


	/**
	 * 清除登录信息并跳转到引导页
	 */
	public void logoutToGuide() {
		// The session is cleared first; then this activity and every registered activity are
		// finished, and the guide screen is started with isShowUser set to true.
		SessionLogout.clearUserSession(getApplicationContext());
		finish();
		SalaryApplication.getInstance().finishAllActivities();// 将所有Activity全部结束掉
		Intent intent = new Intent();
		intent.putExtra("isShowUser", true);
		intent.setClass(getApplicationContext(), GuideActivity.class);
		startActivity(intent);
	}

	/**
	 * Same sequence as logoutToGuide, but the login screen is opened instead.
	 */
	public void logoutToLogin() {
		SessionLogout.clearUserSession(getApplicationContext());
		finish();
		SalaryApplication.getInstance().finishAllActivities();// 将所有Activity全部结束掉
		Intent intent = new Intent();
		intent.putExtra("isShowUser", true);
		intent.setClass(getApplicationContext(), LoginAct.class);
		startActivity(intent);
	}

	/**
	 * 关闭所有对话框
	 */
	public void dismissAllDialogs() {
		// The activity's own progress dialog is cancelled only while it is showing; the three
		// shared DialogHelper dialogs are dismissed in any case.
		if (progressDialog!=null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		DialogHelper.dismissFingerprintDialog();
		DialogHelper.dismissAlertDialog();
		DialogHelper.dismissLoadingDialog();
	}

	/**
	 * 由于oreo这个系统版本对透明的activity有兼容问题，使用这个方法避免crash
	 * @param requestedOrientation
	 */
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// Unlike BaseActivity, this checks the activity itself rather than a stored reference.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ScreenUtil.isTranslucentActivity(this)) {
			LogUtil.debug("avoid calling setRequestedOrientation when Oreo.");
        }
		else {
			super.setRequestedOrientation(requestedOrientation);
		}
	}

}
