/*
 * Base fragment that keeps its host activity, logs each lifecycle step, and reports page start and
 * end to MobclickAgent. Once the activity is created, the root view gets a touch listener that
 * consumes touches, and onContentReady is called with that view. Clicks are checked in order: the
 * host must still be available, the 800 ms debounce must pass, the keyboard is closed, and then
 * onClickAccepted runs. Fragments added through addFragment replace the content and go on the back
 * stack, which goBack pops, finishing the activity when nothing is left. Request errors are passed
 * to errorHandler, which subclasses must supply.
 */
package com.lordavik.salary.abase.basefragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.module.login.GuideActivity;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.SessionLogout;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment基类
 * Base fragment: debounces clicks, closes the keyboard before passing clicks on, and routes
 * request errors to errorHandler.
 */
public abstract class BaseFragment extends Fragment implements Handler.Callback, View.OnClickListener, View.OnTouchListener, DataRequestListener {

    /**
     * handleMessage has no case for these codes, so each one falls to default unless a subclass
     * overrides it.
     */
    public static final int MSG_SHOW_KEYBOARD = 0xA004;
    public static final int MSG_FRAGMENT_B = 0xA005;
    public static final int MSG_FRAGMENT_C = 0xA0010;

    private Handler handler;// 消息处理器
    /**
     * Starting at 0 lets the first click through.
     */
    private long lastClickTime = 0;// 上一次的点击时间
    public static final int CLICK_DELAY = 500;// 防止快速点击
    private static final String TAG = "BaseFragment";

    /**
     * Not assigned in this class; a subclass must set it before any request error arrives, because
     * onDataRequestError calls it directly.
     */
    protected RequestHelper errorHandler;// 数据请求错误管理器
    protected Dialog progressDialog;// 进度条
    protected FragmentActivity activity;// 关联Activity

    /*  生命周期  */

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a FragmentActivity; showToast
        // relies on this field.
        this.activity = (FragmentActivity) activity;
        LogUtil.prepareLogFile(this + " onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.prepareLogFile(this + " onCreate");
        // Creates the Handler early so that messages posted later reach handleMessage.
        handler = getHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.prepareLogFile(this + " onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.prepareLogFile(this + " onActivityCreated");
        // When the subclass created no view, the touch listener and onContentReady are both
        // skipped.
        if (getView() != null) {
            // onTouch returns true, so touches that reach the root are consumed there and do not
            // pass to views lying behind this fragment.
            getView().setOnTouchListener(this);
            onContentReady(getView());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.prepareLogFile(this + " onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟
        LogUtil.prepareLogFile(this + " onResume");
        // Only the page is reported here; the resume and pause sessions are left to the host
        // activity.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();

        // 友盟
        LogUtil.prepareLogFile(this + " onPause");
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.prepareLogFile(this + " onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.prepareLogFile(this + " onDestroy");
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always consuming the touch keeps it from falling through the fragment's empty areas.
        return true;
    }

    @Override
    public void onClick(View view) {
        // A missing or finishing host stops the click before the debounce, so lastClickTime is not
        // updated.
        if (isActivityUnavailable()) {
            return;
        }
        if (isClickAllowed()) { // 点击时间判断
            hideKeyboard();
            onClickAccepted(view);
        }
    }

    /**
     * 添加Fragment
     * @param fragment 待添加的Fragment
     */
    public void addFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out);
        // Replaces the content of real_fragment_lay with slide animations and records the change
        // on the back stack, so goBack can undo it.
        transaction.replace(R.id.real_fragment_lay, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * 回调
     */
    protected void onClickAccepted(View view) {
    }

    /**
     * Activity创建完成后以根视图调用
     */
    protected void onContentReady(View view) {
    }

    /**
     * 判断Activity是否不可用
     */
    protected boolean isActivityUnavailable() {
        // True when the fragment is detached or its host activity is finishing.
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * 关闭输入法
     */
    protected void hideSoftInput(EditText editText){
        // Needs an attached activity; a view with no window token is left alone.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (editText.getWindowToken() != null){
            imm.hideSoftInputFromWindow(editText.getWindowToken(),
                    0);
        }
    }


    /**
     * Toggle the keyboard: close it if active or open it if inactive
     */
    protected void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 关闭键盘
     */
    protected void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // When no view in the host holds focus, nothing is hidden.
        if (getActivity().getCurrentFocus() != null){
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示输入法
     */
    protected void showKeyboard(View v){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(this);
        }
        return handler;
    }

    /**
     * 防止快速点击
     * @return true 允许
     */
    private boolean isClickAllowed() {
        // Example: after an accepted click at 5000 ms, a click at 5700 ms is rejected (700 < 800);
        // one at 5800 ms is accepted and becomes the new lastClickTime.
        if (System.currentTimeMillis() - lastClickTime < 800) {
            LogUtil.logError(TAG, "<func:isCouldClick()> enter. time interval is less than 800");
            return false;
        }
        lastClickTime = System.currentTimeMillis();
        return true;
    }

    /**
     * 结束当前Fragment
     */
    public void goBack() {
        FragmentManager fm = getFragmentManager();
        // popBackStack only queues the pop, so the count read next still includes the entry being
        // removed; the activity is finished only when the stack was already empty.
        fm.popBackStack();
        LogUtil.prepareLogFile("结束当前的Fragment，当前stack entry 个数还有" + fm.getBackStackEntryCount());
        if (fm.getBackStackEntryCount() == 0) {
            getActivity().finish();
        }
    }

    public void showToast(String msg) {
        // Uses the activity stored in onAttach.
        CustomToast.showShortCustomToast(activity, msg);
    }

    /*  请求数据  */

    @Override
    public void onDataRequestError(RequestError error) {
        // Depends on errorHandler having been assigned by the subclass.
        errorHandler.showError(error);
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
    }

    public void logoutToGuide() {
        // The session is cleared before any activity is finished, and the guide screen then starts
        // in a new task with the top cleared.
        SessionLogout.clearUserSession(getActivity());
        getActivity().finish();
        SalaryApplication.getInstance().finishAllActivities();// 将所有Activity全部结束掉
        Intent intent = new Intent();
        intent.putExtra("isShowUser", true);
        intent.setClass(getActivity(), GuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * 关闭所有对话框
     */
    public void dismissAllDialogs() {
        // The fragment's own progress dialog is cancelled only while it is showing; the three
        // shared dialogs are dismissed in any case.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        DialogHelper.dismissFingerprintDialog();
        DialogHelper.dismissAlertDialog();
        DialogHelper.dismissLoadingDialog();
    }


}
