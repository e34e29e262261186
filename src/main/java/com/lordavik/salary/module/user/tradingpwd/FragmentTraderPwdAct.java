/*
 * Shows one fragment chosen at run time: the intent's "class" extra names the class, which is
 * created by reflection and given the intent's whole extras bundle as its arguments. A paused
 * flag, set in onPause, makes the next onResume ask the base class for a gesture check. An intent
 * whose "needGesture" extra is true also triggers that check. Fragments report back through
 * handleBundle, which records an exception flag. While a FragmentTraderPwdSet is shown, the back
 * key opens a confirm-before-leaving dialog; for any other fragment the key falls through to
 * default handling.
 */
package com.lordavik.salary.module.user.tradingpwd;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.hn.xlib.widget.statusbar.StatusBarUtil;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.baseact.BaseFragmentAct;
import com.lordavik.salary.abase.basefragment.BundleCallback;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdSet;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;

/**
 * 交易密码管理
 */
public class FragmentTraderPwdAct extends BaseFragmentAct implements BundleCallback {

    /**
     * Written only by handleBundle from the bundle's "isException" entry, and false until a
     * callback says otherwise.
     */
    public boolean hasException = false;

    /**
     * Kept so onKeyDown can check which fragment type is on screen; it stays null if the named
     * class is not a Fragment.
     */
    private Fragment currentFragment;
    /**
     * Held in a field so both button listeners can cancel the same dialog instance.
     */
    private Dialog exitDialog;
    /**
     * True from onPause until the next ordinary onResume, which tells a return from the background
     * apart from the first start.
     */
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar is tinted only on versions above Lollipop (API 21).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        }

        setContentView(R.layout.activity_fragment);

        Intent intent = getIntent();
        String fragmentClass = intent.getStringExtra("class");

        // The bundle still holds "class" and any "needGesture" entry, and the fragment receives
        // all of it as its arguments.
        Bundle bundle = intent.getExtras();

        Object instance;
        try {
            instance = Class.forName(fragmentClass).newInstance();
            // A class that loads but is not a Fragment is skipped, so the container stays empty
            // and no error is raised.
            if (instance instanceof Fragment) {
                currentFragment = (Fragment)instance;
                currentFragment.setArguments(bundle);
                addFragment((Fragment)instance);
            }
        } catch (InstantiationException e) {
            // Each of the three reflection failures is rethrown as an unchecked exception naming
            // the class, so a bad "class" extra stops the activity during creation.
            throw new IllegalStateException("无法初始化Class：" + fragmentClass, e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("无法初始化Class：" + fragmentClass, e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("无法初始化Class：" + fragmentClass, e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so the next onResume reads "needGesture" from it rather than from
        // the intent that created the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {

        super.onResume();
        Bundle extras = getIntent().getExtras();
        // An explicit true "needGesture" extra takes priority: the check is requested and the
        // method returns before paused is reset, so paused stays true into the following resume.
        if (extras != null && extras.containsKey("needGesture") && extras.getBoolean("needGesture") == true && isNeedGesture()) {
            requestGestureCheck();
            return;
        }

        LogUtil.prepareLogFile("onResume isPause= "+paused);
        // The first resume after onCreate has paused false, so only a return after onPause
        // requests the check here.
        if (paused && isNeedGesture()) {
            requestGestureCheck();
        }
        paused =false;
        LogUtil.prepareLogFile(this + " onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        LogUtil.prepareLogFile(this + " onPause");
    }

    @Override
    public void handleBundle(Bundle bundle) {
        if (null != bundle) {
            // A bundle without the key sets the flag back to false, because the default is false.
            this.hasException = bundle.getBoolean("isException", false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed (true is returned) only while FragmentTraderPwdSet is shown, so the
            // activity stays open until the user confirms.
            if (null != currentFragment && currentFragment instanceof FragmentTraderPwdSet) {
                exitDialog = DialogHelper.showConfirmDialog(FragmentTraderPwdAct.this,
                        getString(R.string.app_name),
                        getString(R.string.tx_set_pwd_exit),
                        getString(R.string.tx_quit_ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (exitDialog != null) {
                                    exitDialog.cancel();
                                }
                                // The confirm button cancels the dialog and finishes the activity;
                                // the other button only cancels the dialog.
                                FragmentTraderPwdAct.this.finish();
                            }
                        },
                        getString(R.string.tx_quit_false),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (exitDialog != null) {
                                    exitDialog.cancel();
                                }
                            }
                        });

                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
