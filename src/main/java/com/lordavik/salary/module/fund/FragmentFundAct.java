/*
 * Hosts a single fragment whose class name arrives in the launching intent's "class" extra, and
 * passes the intent extras to it as its arguments. Each resume decides whether to ask for a
 * gesture check, either once for an intent whose "needGesture" extra is true or after any pause
 * when isNeedGesture() agrees. The gestureShown flag is shared with handleBundle, which can set it
 * from an "isException" value. Every touch event goes to the registered TouchListeners before
 * normal dispatch.
 */
package com.lordavik.salary.module.fund;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseAppAct;
import com.lordavik.salary.abase.basefragment.BundleCallback;
import com.lordavik.salary.util.LogUtil;

import java.util.ArrayList;

public class FragmentFundAct extends BaseAppAct implements BundleCallback{
    public boolean gestureShown = false;
    private boolean paused;
    private ArrayList<TouchListener> touchListeners = new ArrayList<>();

    @Override
    protected void initViews() {
        // If the "class" extra is absent, classname is null and Class.forName throws a
        // NullPointerException, which the catch below does not handle.
        String classname = getIntent().getStringExtra("class");
        Bundle bundle = getIntent().getExtras();

        // Instantiate the fragment class named in the intent and hand it the extras
        try {
            Class<?> classz = Class.forName(classname);
            Object instance = classz.newInstance();
            // A class that loads but is not a Fragment is skipped without error, so nothing is
            // added to the layout.
            if (instance instanceof Fragment) {
                ((Fragment) instance).setArguments(bundle);
                addFragment((Fragment)instance);
            }
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            throw new IllegalStateException("无法初始化Class："+classname, e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume read the new extras instead of the ones from
        // the first launch.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            if (bundle.containsKey("needGesture")){
                // With needGesture true, gestureShown false and isNeedGesture() true, the check is
                // requested once and the early return skips the paused bookkeeping below.
                if (!gestureShown){
                    if (bundle.getBoolean("needGesture") && isNeedGesture()){
                        gestureShown=true;
                        requestGestureCheck();
                        return;
                    }else{
                        gestureShown=false;
                    }
                }
            }
        }
        LogUtil.prepareLogFile("onResume isPause= " + paused);
        // Because onPause sets paused, returning from the background requests another check.
        if (paused && isNeedGesture()){
            requestGestureCheck();
        }
        paused = false;
        LogUtil.prepareLogFile(this + " onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        LogUtil.prepareLogFile(this + " onPause");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each listener's boolean result is ignored, and the event always continues to the normal
        // dispatch.
        for (TouchListener l : touchListeners){
            l.handleTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void handleBundle(Bundle bundle) {
        if (bundle != null) {
            // A missing "isException" key yields false.
            gestureShown = bundle.getBoolean("isException", false);
        }
    }

    public void addTouchListener(TouchListener l){
        // The list accepts duplicates, so adding a listener twice makes it run twice per event,
        // and a single remove drops only one of the copies.
        touchListeners.add(l);
    }

    public void removeTouchListener(TouchListener l){
        touchListeners.remove(l);
    }



    public interface TouchListener {
        boolean handleTouch(MotionEvent ev);
    }
}
