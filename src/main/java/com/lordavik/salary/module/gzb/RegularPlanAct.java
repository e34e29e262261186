/*
 * Shows a plan list or a plan-creation page in one container, chosen by the "state" extra, which
 * defaults to 1. State 1 builds FragmentRegularList with fragmentType 5; any other value builds
 * FragmentRegularCreate with fragmentType 1. The intent extras plus that type become the new
 * fragment's arguments. When the activity is recreated, the fragment already in real_fragment_lay
 * is used in place of the new one.
 */
package com.lordavik.salary.module.gzb;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hn.xlib.widget.statusbar.StatusBarUtil;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.baseact.BaseFragmentAct;
import com.lordavik.salary.module.gzb.fragment.FragmentRegularCreate;
import com.lordavik.salary.module.gzb.fragment.FragmentRegularList;
import com.lordavik.salary.util.LogUtil;

/**
 * 定投计划页面：state 为 1 时显示计划列表，否则显示新建计划
 */
public class RegularPlanAct extends BaseFragmentAct {
    private Fragment currentFragment;
    private int pageState;
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is tinted white only above Lollipop, that is from API 22 on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setColor(this, this.getResources().getColor(R.color.white), 0);
        }

        final Intent intent = getIntent();

        setContentView(R.layout.activity_fragment);
        pageState = intent.getIntExtra("state", 1);
        Bundle bundle = getIntent().getExtras();
        // A new Bundle is used when the intent has no extras, so the new fragment always receives
        // fragmentType.
        if (bundle == null) {
            bundle = new Bundle();
        }

        currentFragment = null;
        if (pageState == 1) {
            bundle.putInt("fragmentType", 5);
            currentFragment = new FragmentRegularList();
        } else {
            bundle.putInt("fragmentType", 1);
            currentFragment = new FragmentRegularCreate();
        }

        if (savedInstanceState != null) {
            // After recreation the fragment manager has already restored the earlier fragment,
            // which keeps its saved arguments.
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.real_fragment_lay);
        } else if (currentFragment != null) {
            currentFragment.setArguments(bundle);
            // Added only on a fresh start; after recreation the restored fragment is reused.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.real_fragment_lay, currentFragment)
                    .commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        LogUtil.prepareLogFile(this + " onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
