/*
 * Hosts one Fragment whose class name comes in the intent extra "class". The fragment is created
 * by reflection and receives all intent extras as its arguments. onResume decides whether to
 * schedule a gesture check from the "needGesture" extra or from whether the screen was paused.
 * Every touch that reaches the activity goes first to the registered TouchEventListener objects.
 */
package com.lordavik.salary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.fragment.FragmentHost;
import com.lordavik.salary.util.LogUtil;

import java.util.ArrayList;

public class FragmentContainerAct extends BaseFragmentAct implements FragmentHost {

    /**
     * exception used
     */
    public boolean isException = false;
    
    private boolean isPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        String className = this.getIntent().getStringExtra("class");
        Bundle bundle=this.getIntent().getExtras();
        Class<?> cla;
        try {
            // The name must be fully qualified and name a class with an accessible no-argument
            // constructor. Each of the three reflection exceptions becomes an
            // IllegalStateException that names the class.
            cla = Class.forName(className);
            Object obj = cla.newInstance();
            // An object that is not a Fragment is created and then discarded, which leaves the
            // container empty.
            if (obj instanceof Fragment) {
                Fragment fragment = (Fragment) obj;
                fragment.setArguments(bundle);
                addFragment(fragment);
            }
            
        } catch (InstantiationException e) {
            throw new IllegalStateException("无法初始化Class："+className,e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("无法初始化Class："+className,e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("无法初始化Class："+className,e);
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
        Bundle arguments = this.getIntent().getExtras();
        // When the extra asks for it, the check is scheduled on every resume, including the first,
        // and isPaused is left unchanged. Otherwise the check runs only on a resume after a pause.
        if(arguments != null && arguments.containsKey("needGesture") && arguments.getBoolean("needGesture") && isNeedGesture2()){
            scheduleGestureCheck();
        }else{
            LogUtil.debug("onResume isPause= " + isPaused);
            if (isPaused && isNeedGesture2()) {
                scheduleGestureCheck();
            }
            this.isPaused = false;
            LogUtil.debug(this + " onResume");
        }
    }
    
    @Override
    protected void onPause() {
         super.onPause();
         this.isPaused = true;
         LogUtil.debug(this + " onPause");
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Listener return values are ignored, and the event always continues to normal dispatch. A
        // listener must not add or remove listeners inside handleTouch, because the for-each loop
        // would then throw ConcurrentModificationException.
        for (TouchEventListener listener : touchListeners) {
            listener.handleTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }
    
    
    /**
     * 从保存的状态中读取异常标记
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isException = savedInstanceState.getBoolean("isException", false);
        }
    }
    
    public interface TouchEventListener {
        boolean handleTouch(MotionEvent event);
    }
    
    /**
     * Duplicates are allowed, and removeTouchListener drops only the first matching entry.
     */
    private ArrayList<TouchEventListener> touchListeners = new ArrayList<TouchEventListener>();
    
    public void addTouchListener(TouchEventListener l) {
        touchListeners.add(l);
    }
    
    public void removeTouchListener(TouchEventListener l) {
        touchListeners.remove(l);
    }
    
}
