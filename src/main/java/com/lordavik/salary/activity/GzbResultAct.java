/*
 * Hosts one fragment whose class name arrives in the launching intent's "class" extra; the class
 * is instantiated by reflection, given all intent extras as its arguments and passed to
 * addFragment. On resume, scheduleGestureCheck runs when the "needGesture" extra is true, or when
 * the activity is returning from a pause, and in both cases only if isNeedGesture2() holds. The
 * paused field carries that pause state: onPause sets it and the non-extra branch of onResume
 * clears it. Back finishes the activity once the fragment back stack is empty.
 */
package com.lordavik.salary.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.util.LogUtil;

/**
 * 普通Activity
 */
public class GzbResultAct extends BaseFragmentAct {

    private boolean paused;
    private String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // 获取Class类名
        className = getIntent().getStringExtra("class");

        Bundle args = getIntent().getExtras();
        try {
            // The class needs an accessible no-argument constructor; a missing "class" extra
            // leaves className null, which Class.forName rejects with an exception that none of
            // these catches handle.
            Object fragment = Class.forName(className).newInstance();
            // An instance that is not a support Fragment is created and then dropped, leaving the
            // layout without content.
            if (fragment instanceof Fragment) {
                ((Fragment) fragment).setArguments(args);
                addFragment((Fragment) fragment);
            }
        } catch (InstantiationException e) {
            throw new IllegalStateException("无法初始化Class：" + className, e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("无法初始化Class：" + className, e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("无法初始化Class：" + className, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle extras = this.getIntent().getExtras();
        // The extra must be present and true; otherwise control falls to the pause-based check
        // below.
        if (extras != null && extras.containsKey("needGesture")
                && extras.getBoolean("needGesture") && this.isNeedGesture2()) {
            scheduleGestureCheck();
        } else {
            LogUtil.log("onResume isPause= " + paused);
            if (paused && this.isNeedGesture2()) {
                scheduleGestureCheck();
            }
            // Cleared here so the next resume triggers the check only if another onPause happens
            // first.
            paused = false;
            LogUtil.log(this + " onResume");

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by the next onResume to tell a return from the background apart from the first
        // resume.
        paused = true;
        LogUtil.log(this + " onPause");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With entries on the back stack the superclass handles the key; with none the
                // activity closes itself and consumes the event.
                if (this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    this.finish();
                    return true;
                }

            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
