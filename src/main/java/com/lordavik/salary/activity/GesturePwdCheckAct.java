/*
 * Shows the gesture-password check screen by placing a FragmentGestureCheck in the activity's
 * container, and turns the back key into exitApp. When the activity is recreated, it reuses the
 * fragment that the fragment manager restored instead of adding a second one.
 */
package com.lordavik.salary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.fragment.FragmentGestureCheck;
import com.lordavik.salary.util.LogUtil;

/**
 * 
 * <p>
 * 手势密码Activity
 * </p>
 */
public class GesturePwdCheckAct extends BaseFragmentAct {

    private FragmentGestureCheck gestureFragment;
    private static final String TAG = "GesturePwdCheckAct";
    private static final String FUNC_PREFIX = "< Func: ";
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        LogUtil.error(TAG,FUNC_PREFIX + "onCreate() > start");
        // Must run before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gesture);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only a recreated activity can already have a fragment in the container, so the lookup is
        // skipped on first creation.
        if (arg0 != null) {
            gestureFragment = (FragmentGestureCheck) fragmentManager
                    .findFragmentById(R.id.activity_gesture_layout);
        }
        if (gestureFragment == null) {
            gestureFragment = new FragmentGestureCheck();
            // The new fragment receives the launching intent's extras as its arguments.
            gestureFragment.setArguments(getIntent().getExtras());

            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            // The fragment is added only when no restored instance exists in the container.
            fragmentTransaction.add(R.id.activity_gesture_layout, gestureFragment);
            fragmentTransaction.commit();
        }
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back calls exitApp and is consumed; every other key goes to the default handler.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            LogUtil.error(TAG,FUNC_PREFIX + "onKeyDown() > keyCode is " + keyCode + " exitApp. ");
            exitApp();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.error(TAG,FUNC_PREFIX + "onResume() > start");
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.error(TAG,FUNC_PREFIX + "onPause() > start");
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current for later reads.
        setIntent(intent);
    }

}
