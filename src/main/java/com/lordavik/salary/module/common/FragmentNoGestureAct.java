/*
 * Hosts one Fragment whose class is picked at run time. initViews reads the class name from the
 * launching Intent's "class" extra, builds it by reflection, hands it all of the Intent's extras
 * as arguments and adds it through the inherited addFragment. Each touch on the activity goes to
 * every registered TouchListener before normal dispatch, so a fragment can watch touches on the
 * whole screen. Resume stamps the application start time, and both resume and pause write a marker
 * line through LogUtil.
 */
package com.lordavik.salary.module.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseStatusBarAppAct;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.abase.basefragment.BundleCallback;
import com.lordavik.salary.util.LogUtil;

import java.util.ArrayList;

public class FragmentNoGestureAct extends BaseStatusBarAppAct implements BundleCallback {

    public boolean isException = false;
    /**
     * Kept in registration order, and duplicates are allowed, so a listener added twice is called
     * twice per event.
     */
    private ArrayList<TouchListener> touchListeners;

    public FragmentNoGestureAct() {
        touchListeners = new ArrayList<>();
    }

    @Override
    protected void initViews() {

        String clazz = getIntent().getStringExtra("class");
        // The extras still hold the "class" entry, so the fragment's arguments contain it too.
        Bundle bundle = getIntent().getExtras();

        try {
            // A missing "class" extra gives null here, and Class.forName(null) throws
            // NullPointerException, which none of the catch blocks below handle.
            Class<?> fragmentClass = Class.forName(clazz);
            // Needs an accessible no-argument constructor; without one the failure is rethrown
            // below as IllegalStateException.
            Object instance = fragmentClass.newInstance();
            // A class that is not a Fragment is dropped without any error, leaving the container
            // empty.
            if (instance instanceof Fragment) {
                Fragment fragment = (Fragment) instance;
                fragment.setArguments(bundle);
                addFragment(fragment);
            }
        } catch (InstantiationException e) {
            throw new IllegalStateException("无法初始化Class：" + clazz, e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("无法初始化Class：" + clazz, e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("无法初始化Class：" + clazz, e);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls, such as the one in onResume, see the newest extras; this override
        // does not rebuild the fragment.
        setIntent(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    private boolean isPaused;

    @Override
    protected void onResume() {
        super.onResume();
        SalaryApplication.getInstance().setStartTime(System.currentTimeMillis());

        Bundle bundle = getIntent().getExtras();

        isPaused = false;
        LogUtil.prepareLogFile(this + " onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();

        isPaused = true;
        LogUtil.prepareLogFile(this + " onPause");
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        for (TouchListener listener : touchListeners) {
            // The boolean from onTouch is ignored, so a listener cannot consume an event and super
            // always dispatches it.
            listener.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void handleBundle(Bundle data) {
        if (data != null) {
            // A missing key yields false; null data leaves the flag as it was.
            isException = data.getBoolean("isException", false);
        }
    }

    public void addTouchListener(TouchListener listener) {
        touchListeners.add(listener);
    }

    public void removeTouchListener(TouchListener listener) {
        // Removes the first equal entry, or does nothing if absent; adding or removing inside
        // onTouch would change the list while the for-each loop above runs and throw
        // ConcurrentModificationException.
        touchListeners.remove(listener);
    }

    public interface TouchListener {
        boolean onTouch(MotionEvent event);
    }

}
