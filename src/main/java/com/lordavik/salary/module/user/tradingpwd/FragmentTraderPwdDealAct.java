/*
 * Hosts a single fragment named by the intent's "class" extra, built by reflection and given all
 * of the intent's extras. TraderPwdCheckAct, for example, starts it with FragmentTraderPwdUpdate
 * plus "rsakey" and "oldpwd" extras, which the update fragment then receives as arguments. It can
 * also be started with FragmentTraderPwdForget. Pause tracking and the "needGesture" extra decide
 * when onResume asks the base class for a gesture check. handleBundle takes an exception flag back
 * from the fragment. Only while the update fragment is shown does back ask for confirmation before
 * leaving.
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
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdUpdate;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;

public class FragmentTraderPwdDealAct extends BaseFragmentAct implements BundleCallback {

    /**
     * Updated only through handleBundle from the "isException" value, and false until a callback
     * sets it.
     */
    public boolean hasException = false;

    /**
     * Read by onKeyDown to decide whether back needs confirmation; null when the named class is
     * not a Fragment.
     */
    private Fragment currentFragment;
    /**
     * Kept as a field so either listener can cancel the dialog that opened it.
     */
    private Dialog exitDialog;
    /**
     * Set in onPause and cleared by an ordinary onResume, marking that the screen went to the
     * background.
     */
    private boolean paused;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar colouring is applied only above API 21.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        }

        setContentView(R.layout.activity_fragment);

        Intent intent = getIntent();
        String fragmentClass = intent.getStringExtra("class");
        // All extras are passed on unfiltered, so the fragment also sees "class" and
        // "needGesture".
        Bundle bundle = intent.getExtras();
        Object instance;
        try {
            instance = Class.forName(fragmentClass).newInstance();
            // A loaded class that is not a Fragment is ignored without error and no fragment is
            // added.
            if (instance instanceof Fragment) {
                currentFragment = (Fragment)instance;
                currentFragment.setArguments(bundle);
                addFragment((Fragment)instance);
            }
        } catch (InstantiationException e) {
            // Instantiation, access and lookup failures all become an IllegalStateException
            // carrying the class name and the cause.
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
        // Without replacing the intent, onResume would keep reading extras from the launching
        // intent instead of the newest one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {

        super.onResume();
        Bundle extras = getIntent().getExtras();
        // A true "needGesture" extra requests the check at once and skips the reset of paused
        // below, so the flag carries over to the next resume.
        if (extras != null && extras.containsKey("needGesture") && extras.getBoolean("needGesture") == true && isNeedGesture()) {
            requestGestureCheck();
            return;
        }

        LogUtil.prepareLogFile("onResume isPause= "+paused);
        // A first resume straight after onCreate never requests the check, because paused starts
        // false.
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
            // If the bundle lacks "isException", the flag becomes false.
            hasException = bundle.getBoolean("isException", false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only FragmentTraderPwdUpdate gets the exit dialog, and returning true keeps the
            // activity open while it is shown.
            if (null != currentFragment && currentFragment instanceof FragmentTraderPwdUpdate) {
                exitDialog = DialogHelper.showConfirmDialog(FragmentTraderPwdDealAct.this,
                        getString(R.string.app_name),
                        getString(R.string.tx_update_pwd_exit),
                        getString(R.string.tx_quit_ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (exitDialog != null) {
                                    exitDialog.cancel();
                                }
                                // Confirming closes the dialog and the activity; the cancel button
                                // just closes the dialog.
                                FragmentTraderPwdDealAct.this.finish();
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
