/*
 * Hosts a single fragment whose class name comes from the "class" intent extra. All extras are
 * handed to that fragment as its arguments. On resume it may ask for a gesture check, either
 * because the extras ask for one or because the activity was paused before. Fragments can
 * influence this by sending an "isException" flag through handleBundle. Registered touch listeners
 * see every touch event before normal dispatch.
 */
package com.lordavik.salary.module.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseAppAct;
import com.lordavik.salary.abase.basefragment.BundleCallback;
import com.lordavik.salary.util.LogUtil;

import java.util.ArrayList;

public class FragmentContainerAct extends BaseAppAct implements BundleCallback {
    private boolean paused;
    public boolean isException = false;
    private ArrayList<TouchListener> touchListeners = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void initViews() {
        String className = getIntent().getStringExtra("class");
        Bundle args = getIntent().getExtras();
        try {
            // The class is loaded without running its static initialisers. A class that is not a
            // Fragment adds nothing. newInstance needs an accessible no-argument constructor, and
            // each reflective failure becomes an IllegalStateException naming the class.
            Class<?> clazz = Class.forName(className, false, getClassLoader());
            if (Fragment.class.isAssignableFrom(clazz)) {
                Fragment fragment = (Fragment) clazz.newInstance();
                fragment.setArguments(args);
                addFragment(fragment);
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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = getIntent().getExtras();
        // When the extras ask for a gesture check and one is needed, isException is set and the
        // method returns early. Later resumes then skip this block until handleBundle resets the
        // flag.
        if (bundle != null && bundle.containsKey("needGesture") && !isException) {
            if (bundle.getBoolean("needGesture") && isNeedGesture()) {
                isException = true;
                requestGestureCheck();// 需要手势验证
                return;
            } else {
                isException = false;
            }
        }

        LogUtil.prepareLogFile("onResume isPause= " + paused);
        // paused is set in onPause, so coming back from the background triggers the check when
        // isNeedGesture allows it.
        if (paused && isNeedGesture()) {
            requestGestureCheck();
        }
        paused = false;
        LogUtil.prepareLogFile(FragmentContainerAct.this + " onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        LogUtil.prepareLogFile(FragmentContainerAct.this + " onPause");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each listener is called for every event and its return value is ignored, so listeners
        // cannot consume touches.
        for (TouchListener touchListener : touchListeners) {
            touchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface TouchListener {
        public boolean onTouch(MotionEvent ev);
    }

    @Override
    public void handleBundle(Bundle bundle) {
        if (bundle != null) {
            // A Bundle without the key resets isException to false. A null Bundle leaves it
            // unchanged.
            isException = bundle.getBoolean("isException", false);
        }
    }

    public void addTouchListener(TouchListener listener) {
        touchListeners.add(listener);
    }

    public void removeTouchListener(TouchListener listener) {
        touchListeners.remove(listener);
    }
}
