/*
 * EditText that reports the Back key to an OnBackListener, even while the soft keyboard is open,
 * without stopping the normal Back handling.
 */
package com.lordavik.salary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 文本框监听后退按键
 */
public class AutoCloseEditText extends EditText {
	private OnBackListener backListener;
	public AutoCloseEditText(Context context) {
		super(context);
	}

	public AutoCloseEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoCloseEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 在输入法处理之前拦截并监听按键事件
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Fires only on ACTION_UP, so one press calls back() once rather than on both the down
			// and the up event.
			if(event.getAction() == KeyEvent.ACTION_UP&&backListener!=null){
				backListener.back();
			}

		}
		//返回false，不消费该按键事件
		return false;
	}

	public void setBackListener(OnBackListener backListener) {
		this.backListener = backListener;
	}

	public interface OnBackListener{
		void back();
	}
}
