/*
 * Shows the gesture set-or-change screen by adding a FragmentGestureSetChange. The fragment gets a
 * "from" argument taken from the intent, or Constants.FROM_DEFAULT when the extra is absent or
 * empty. A gesture check is scheduled on a resume after a pause, but only when the intent named a
 * source.
 */
package com.lordavik.salary.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Window;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.constant.Constants;
import com.lordavik.salary.fragment.FragmentGestureSetChange;
import com.lordavik.salary.util.LogUtil;

/**
 * 设置手势
 */
public class GesturePwdSetAct extends BaseFragmentAct {
    
    /**
     * Raw "from" extra, which may be null or empty. onResume tests it, while the fragment argument
     * gets the default instead.
     */
    private String fromSource;
    private boolean isPaused;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gesture);
        FragmentGestureSetChange gestureFragment = new FragmentGestureSetChange();
        Bundle bundle = new Bundle();
        fromSource = getIntent().getStringExtra("from");
        if(TextUtils.isEmpty(fromSource)){
            bundle.putString("from", Constants.FROM_DEFAULT);
        }else{
            bundle.putString("from",fromSource);
        }
        gestureFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // On recreation the fragment manager restores the earlier fragment, so the newly built one
        // is added only on first creation, which keeps two fragments out of the container.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.activity_gesture_layout, gestureFragment);
            fragmentTransaction.commit();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.debug("onResume isPause= " + isPaused);
        // Without a "from" extra no gesture check is scheduled, even after a pause; isPaused is
        // cleared either way.
        if(!TextUtils.isEmpty(fromSource)){
            if (isPaused && isNeedGesture2()) {
                scheduleGestureCheck();
            }
        }
        this.isPaused = false;
        LogUtil.debug(this + " onResume");
    }

    @Override
    protected void onPause() {
         super.onPause();
         this.isPaused = true;
         LogUtil.debug(this + " onPause");
    }

}
