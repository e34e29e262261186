/*
 * Gives app fragments shared behaviour: lifecycle logging, Umeng page tracking, a debounced click
 * path, keyboard helpers and back-stack navigation inside the real_fragment_lay container.
 * Subclasses plug in through initView, called once the view exists in onActivityCreated, and
 * onViewClick, reached only after onClick passes its checks and hides the keyboard. It is its own
 * Handler callback and DataRequestListener; request errors go to requestErrorHandler, which a
 * subclass must assign.
 */
package com.lordavik.salary.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lordavik.salary.R;
import com.lordavik.salary.request.DataRequest;
import com.lordavik.salary.request.error.RequestError;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

/**基类Fragment
 */
public abstract class BaseFragment extends Fragment implements Handler.Callback, View.OnClickListener, View.OnTouchListener, DataRequestListener {
    private static final String TAG = "BaseFragment";


    public static final int REQUEST_CODE = 40964;//跳转码
    public static final int RESULT_CODE = 655376;//返回码

    /**
     * Set in onAttach; the cast there means the host must be a FragmentActivity or attaching
     * throws ClassCastException.
     */
    protected FragmentActivity activity;
    private Handler handler;
    protected DataRequest requestErrorHandler;
    /**
     * Wall-clock time of the last accepted click; rejected clicks leave it unchanged.
     */
    private long lastClickTime = 0;
    public static final int CLICK_INTERVAL_MS = 500;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //获取宿主Activity
        this.activity = (FragmentActivity) activity;
        LogUtil.log(this + " onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log(this + " onCreate");
        // Created here, on the thread running onCreate, so the Handler uses that thread's Looper;
        // handleMessage handles no message types and returns false.
        handler = getHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.log(this + " onCreateView");
        // The base Fragment returns no view here, so a subclass must override to get one, else
        // getView() is null and initView is skipped.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.log(this + " onActivityCreated");
        if (getView() != null) {
            // Set before initView, so a subclass may still replace this listener inside initView.
            getView().setOnTouchListener(this);
            initView(getView());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.log(this + " onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log(this + " onResume");
        // The page name is the runtime subclass's simple name, so each subclass is tracked
        // separately; onPause closes the same name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());//SDK基础指标自定义页面
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log(this + " onPause");
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());//SDK基础指标自定义页面
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.log(this + " onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log(this + " onDestroy");
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            default:
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The activity check comes first because hideKeyboard dereferences getActivity(); the
        // debounce runs second so a dead activity doesn't reset the click timer.
        if (isActivityUnavailable() || !isClickAllowed())
            return;
        hideKeyboard();
        onViewClick(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true; //消费触摸事件，防止点击穿透
    }

    protected void initView(View rootView) {
    }

    protected void onViewClick(View v) {
    }

    /**
     * 当前fragment替换成另一个fragment
     * @param fragment
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        //添加过渡动画效果
        transaction.setCustomAnimations(R.anim.push_right_in, R.anim.
push_left_out);

        // Requires the host layout to contain a view with id real_fragment_lay.
        transaction.replace(R.id.real_fragment_lay, fragment);
        transaction.addToBackStack(null); //返回键能返回到上一个Fragment
        transaction.commit(); //提交事务
    }

    protected boolean isActivityUnavailable() {
        return getActivity() == null || getActivity().isFinishing();
    }

    protected void hideKeyboardFor(EditText et) {
        //关闭键盘
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);

        // A view not attached to a window has no token, and the hide call is skipped for it.
        if (et.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

    protected void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isActive())
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide from, so nothing happens.
        if (getActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity()
                            .getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //让键盘显示出来
    protected void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public Handler getHandler() {
        // Lazy creation lets subclasses call getHandler before onCreate; onCreate then reuses the
        // same instance.
        if (handler == null) {
            handler = new Handler(this);
        }
        return handler;
    }

    private boolean isClickAllowed() {
        // E.g. last accepted at 1000 ms, a click at 1300 gives 300 < 500 and is dropped; a click
        // at 1600 passes and becomes the new reference.
        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
            LogUtil.e(TAG, "<func:isCouldClick()> enter. time interval is less than 500");
            return false;
        }
        lastClickTime = System.currentTimeMillis();
        return true;
    }


    /**
     * 弹出当前的Fragment， getFragmentManager().popBackStack()
     */
    public void popFragment() {
        getFragmentManager().popBackStack();
        //结束当前页的Fragment后，当前页面没有Fragment的话，结束当前的Activity
        LogUtil.log("结束当前的Fragment，当前stack entry 个数还有" + getFragmentManager().getBackStackEntryCount() );
        if ( getFragmentManager().getBackStackEntryCount() == 0 ) {
            getActivity().finish();
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {

    }

    @Override
    public void onDataRequestError(RequestError error) {
        // Throws NullPointerException unless requestErrorHandler was assigned before the error
        // arrives.
        requestErrorHandler.handleError(error);
    }
}
