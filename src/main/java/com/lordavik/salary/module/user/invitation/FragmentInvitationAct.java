/*
 * Hosts one fragment whose class is chosen at runtime: onCreate reads a class name from the
 * "class" extra, instantiates it by reflection, gives it the launching intent's extras as
 * arguments and adds it. onPause and onResume share the wasPaused flag, so a return to the
 * foreground requests a gesture check when the base class says one is needed. The "needGesture"
 * extra forces that check on resume. The back key is always consumed and passed to the fragment's
 * own back handler when it is a FragmentInvitation.
 */
package com.lordavik.salary.module.user.invitation;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.hn.xlib.widget.statusbar.StatusBarUtil;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.baseact.BaseFragmentAct;
import com.lordavik.salary.abase.basefragment.BundleCallback;
import com.lordavik.salary.util.LogUtil;

public class FragmentInvitationAct extends BaseFragmentAct implements BundleCallback {
    private Fragment currentFragment;
    /**
     * Set by handleBundle from the "isException" key, defaulting to false when the key is absent;
     * a null bundle leaves the current value unchanged.
     */
    public boolean exceptionFlag = false;
    /**
     * True between onPause and the end of the next onResume, so only a resume that follows a pause
     * triggers the gesture check.
     */
    private boolean wasPaused;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        }
        setContentView(R.layout.activity_fragment);

        String fragmentName = getIntent().getStringExtra("class");
        // The same extras bundle that carries the class name becomes the fragment's arguments.
        Bundle bundle = getIntent().getExtras();// 上一个页面传过来的值

        try {
            // newInstance needs a public no-argument constructor. If the class is not a Fragment,
            // nothing is added and currentFragment stays null. All three checked failures are
            // rethrown as IllegalStateException, so creation fails at once.
            Object instance = Class.forName(fragmentName).newInstance();
            if (instance instanceof Fragment) {
                currentFragment = (Fragment) instance;
                currentFragment.setArguments(bundle);
                addFragment(currentFragment);
            }
        } catch (InstantiationException e) {
            throw new IllegalStateException("无法初始化Class：" + fragmentName, e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("无法初始化Class：" + fragmentName, e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("无法初始化Class：" + fragmentName, e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets onResume read the needGesture extra of the latest launch
        // rather than the first one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle extras = getIntent().getExtras();
        // This path returns before wasPaused is reset, so the flag keeps whatever value onPause
        // left.
        if(extras != null && extras.containsKey("needGesture") && extras.getBoolean("needGesture") && isNeedGesture()){
            requestGestureCheck();
            return;
        }

        LogUtil.prepareLogFile("onResume isPause= " + wasPaused);
        if (wasPaused && isNeedGesture()) {
            requestGestureCheck();
        }
        wasPaused = false;
        LogUtil.prepareLogFile(this + " onResume");

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 如果应用停留在后台，则需要重置为true
        wasPaused = true;
        LogUtil.prepareLogFile(this + " onPause");
    }

    @Override
    public void handleBundle(Bundle bundle) {
        if (bundle != null) {
            exceptionFlag = bundle.getBoolean("isException", false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                if (currentFragment instanceof FragmentInvitation) {
                    ((FragmentInvitation) currentFragment).onBackClick();
                }
                // The key is consumed even when the fragment is not a FragmentInvitation, so back
                // never reaches the default handling that would finish the activity.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
