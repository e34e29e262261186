/*
 * Hosts one of two regular-plan fragments in a single container, chosen by the integer "state"
 * extra of the launching intent: 1, which is also the default when the extra is absent, shows
 * FragmentRegularList, and any other value shows FragmentRegularCreate. The chosen fragment
 * receives the intent's extras plus a "fragmentType" key as its arguments.
 */
package com.lordavik.salary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.fragment.FragmentRegularCreate;
import com.lordavik.salary.fragment.FragmentRegularList;
import com.lordavik.salary.util.LogUtil;

public class RegularPlanAct extends BaseFragmentAct {
    private Fragment fragment;
    private int state;

    private boolean paused;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        setContentView(R.layout.activity_fragment);
        state = intent.getIntExtra("state",1);
        // The fragment type key is written into the extras bundle passed to the fragment; an
        // intent started without any extras gets an empty bundle instead.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        fragment = null;
        if(state==1){
            bundle.putInt("fragmentType", 5);
            fragment = new FragmentRegularList();
        }else{
            bundle.putInt("fragmentType", 1);
            fragment = new FragmentRegularCreate();
        }
        
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the one it already holds, and adding again would stack a second copy in
        // real_fragment_lay.
        if (fragment != null && savedInstanceState == null) {
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.real_fragment_lay, fragment);
            transaction.commit();
        }
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	paused=true;
    	LogUtil.log(this + " onPause");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
