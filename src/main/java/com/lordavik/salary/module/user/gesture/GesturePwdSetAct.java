/*
 * Hosts the gesture set/change fragment and passes the caller's "from" extra on to it, using the
 * set action when that extra is empty. onPause sets a paused flag and the end of onResume clears
 * it. On the next resume, the flag triggers a gesture check, but only for screens opened with a
 * "from" value and only when isNeedGesture() allows it.
 */
package com.lordavik.salary.module.user.gesture;

import android.os.Bundle;
import android.text.TextUtils;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseAppAct;
import com.lordavik.salary.config.AppConstants;
import com.lordavik.salary.util.LogUtil;

public class GesturePwdSetAct extends BaseAppAct {

    private String fromPage;
    private boolean paused;

    @Override
    protected void initViews() {
        FragmentGestureSetChange gestureSetChange = new FragmentGestureSetChange();
        Bundle bundle = new Bundle();
        // Kept in a field because onResume and onBackPressed also branch on whether the caller
        // supplied it.
        fromPage = getIntent().getStringExtra("from");
        if (TextUtils.isEmpty(fromPage))
            bundle.putString("from", AppConstants.GESTURE_SET_ACTION);
        else
            bundle.putString("from", fromPage);
        gestureSetChange.setArguments(bundle);
        // A screen recreated after a configuration change already holds its restored fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.activity_gesture_layout) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.activity_gesture_layout, gestureSetChange).commit();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture;
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogUtil.prepareLogFile("onResume isPause= " + paused);
        // paused is true here only when onPause ran before this resume. The first resume after
        // creation therefore never triggers a check.
        if(!TextUtils.isEmpty(fromPage) && paused && isNeedGesture()) {
            requestGestureCheck();
        }

        // Cleared after the check so that a later resume only asks again if another pause happens
        // first.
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
    public void onBackPressed() {
        // With no "from" extra, back is swallowed and the activity stays open. Otherwise back
        // simply finishes it.
        if(TextUtils.isEmpty(fromPage))
            return;
        finish();
    }
}
