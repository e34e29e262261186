/*
 * Hosts one fragment whose class name comes from the launching intent's "class" extra; it is built
 * by reflection and given all the intent's extras as arguments. Pause and resume are tracked so
 * that returning from a pause can trigger a gesture check. A bundle passed to handleBundle can
 * make the back key finish the activity outright.
 */
package com.lordavik.salary.module.asset;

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

public class UserAssetCertifyAct extends BaseFragmentAct implements BundleCallback {

	public boolean enabled = false;

	private boolean closeOnBack = false;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The white status bar is applied only above Lollipop; API 21 and below keep the theme
		// colour.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);
		}
		setContentView(R.layout.activity_fragment);

		// 通过反射创建intent中指定的fragment
		String fCls = getIntent().getStringExtra("class");
		Bundle bundle = getIntent().getExtras();
		try {
			// This needs an accessible no-argument constructor; a missing, abstract or
			// inaccessible class is rethrown as IllegalStateException naming it. An instance that
			// is not a Fragment is skipped, leaving the container empty.
			Object instance = Class.forName(fCls).newInstance();
			if (instance instanceof Fragment) {
				Fragment fragment = (Fragment) instance;
				fragment.setArguments(bundle);
				addFragment(fragment);
			}
		} catch (InstantiationException e) {
			throw new IllegalStateException("无法初始化Class：" + fCls, e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("无法初始化Class：" + fCls, e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("无法初始化Class：" + fCls, e);
		}

	}

	private boolean paused;

	@Override protected void onResume() {
		super.onResume();
		LogUtil.prepareLogFile("onResume isPause= " + paused);
		// Because paused starts false, the first resume after onCreate never triggers the check.
		if (paused && isNeedGesture()) requestGestureCheck();
		paused = false;
		LogUtil.prepareLogFile(this + " onResume");

	}
	@Override protected void onPause() {
		super.onPause();
		paused = true;
		LogUtil.prepareLogFile(this + " onPause");

	}

	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls see the new extras, but the fragment already shown is not rebuilt.
		setIntent(intent);
	}

	@Override
	public void handleBundle(Bundle bundle) {
		if (bundle != null) {
			// A null bundle keeps the previous setting, while a bundle without the key resets it
			// to false.
			closeOnBack = bundle.getBoolean("closeActivity", false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK://按返回键时的操作
				if (closeOnBack) {
					finish();
					return true;
				} else return super.onKeyDown(keyCode, event);

			default:
				return super.onKeyDown(keyCode, event);
		}
	}
}
