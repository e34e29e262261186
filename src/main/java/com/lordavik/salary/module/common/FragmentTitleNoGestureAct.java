/*
 * Shows a titled screen around one Fragment chosen at run time. isShowTitle returns true so the
 * inherited title base shows its header. initViews takes the class name from the Intent's "class"
 * extra, builds it by reflection, passes all extras as its arguments and adds it. Every touch on
 * the activity is first handed to each registered TouchListener, then dispatched normally. Resume
 * stamps the application start time and logs; pause logs too.
 */
package com.lordavik.salary.module.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleNoLineAppAct;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.abase.basefragment.BundleCallback;
import com.lordavik.salary.util.LogUtil;

import java.util.ArrayList;

public class FragmentTitleNoGestureAct extends BaseTitleNoLineAppAct implements BundleCallback {

    public boolean isException = false;
    /**
     * Order of registration is order of notification; duplicates are kept and each copy is called.
     */
    private ArrayList<TouchListener> touchListeners;

    public FragmentTitleNoGestureAct() {
        touchListeners = new ArrayList<>();
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initViews() {

        String clazz = getIntent().getStringExtra("class");
        // The arguments include the "class" entry alongside the caller's own extras.
        Bundle bundle = getIntent().getExtras();

        try {
            // With no "class" extra, clazz is null and Class.forName throws NullPointerException,
            // which is not caught here.
            Class<?> fragmentClass = Class.forName(clazz);
            // The fragment class needs an accessible no-argument constructor, or the error is
            // wrapped in IllegalStateException below.
            Object instance = fragmentClass.newInstance();
            // An instance that is not a Fragment is silently skipped and nothing is shown.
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
        // Keeps getIntent current for onResume and later calls; the hosted fragment is not rebuilt
        // by this override.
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
            // The listener's return value is not read, so super.dispatchTouchEvent always runs.
            listener.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void handleBundle(Bundle data) {
        if (data != null) {
            // Absent key reads as false; a null bundle leaves isException unchanged.
            isException = data.getBoolean("isException", false);
        }
    }

    public void addTouchListener(TouchListener listener) {
        touchListeners.add(listener);
    }

    public void removeTouchListener(TouchListener listener) {
        // Only the first equal entry goes; listeners must not be added or removed from inside
        // onTouch, because the for-each loop in dispatchTouchEvent would throw
        // ConcurrentModificationException.
        touchListeners.remove(listener);
    }

    public interface TouchListener {
        boolean onTouch(MotionEvent event);
    }

}
