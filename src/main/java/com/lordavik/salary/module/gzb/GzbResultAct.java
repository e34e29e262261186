/*
 * Hosts a fragment whose class is named by the "class" intent extra. onCreate creates it by
 * reflection, passes all intent extras as its arguments and adds it. onPause sets a paused flag
 * and onResume clears it. On resume a gesture check is requested when the intent carries
 * needGesture true, or when the page returns from a pause; both cases also require isNeedGesture.
 */
package com.lordavik.salary.module.gzb;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.hn.xlib.widget.statusbar.StatusBarUtil;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.baseact.BaseFragmentAct;
import com.lordavik.salary.util.LogUtil;

/**
 * 结果页面：按 Intent 中的类名创建并加载 Fragment
 */
public class GzbResultAct extends BaseFragmentAct
{
	private String className;
	private boolean paused;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The status bar is tinted white only above Lollipop, that is from API 22 on.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP){
			StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
		}
		setContentView(R.layout.activity_fragment);

		className = this.getIntent().getStringExtra("class");
		Bundle extras = getIntent().getExtras();

		try
		{
			// newInstance needs a public no-argument constructor. An object that is not a Fragment
			// is created and dropped, which leaves the page empty.
			Object object = Class.forName(className).newInstance();

			if (object instanceof Fragment)
			{
				Fragment fragment = (Fragment) object;
				fragment.setArguments(extras);
				addFragment(fragment);
			}
		}
		catch (InstantiationException e)
		{
			// Each reflection failure is rethrown as IllegalStateException naming the class, so a
			// bad class extra stops onCreate with a crash.
			throw new IllegalStateException("无法初始化Class：" + className, e);
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException("无法初始化Class：" + className, e);
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException("无法初始化Class：" + className, e);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		Bundle extras = getIntent().getExtras();
		// With needGesture set, every resume requests the check and returns before paused is
		// reset.
		if (extras != null && extras.containsKey("needGesture") && extras.getBoolean("needGesture") && isNeedGesture())
		{
			requestGestureCheck();
			return;
		}

		LogUtil.prepareLogFile("onResume isPause= " + paused);
		if (paused && isNeedGesture()) {
            requestGestureCheck();
		}
		paused = false;
		LogUtil.prepareLogFile(this + " onResume");
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		paused = true;
		LogUtil.prepareLogFile(this + " onPause");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				// While entries remain on the back stack, the default handling pops them. On the
				// last screen the activity finishes itself and consumes the key.
				if (getSupportFragmentManager().getBackStackEntryCount() > 0)
				{
					return super.onKeyDown(keyCode, event);
				}
				else
				{
					finish();
					return true;
				}
			}
			default:
				break;
		}

		return super.onKeyDown(keyCode, event);
	}
}
