/*
 * Turns the right-hand compound drawable into a clear button and keeps the system soft keyboard
 * from opening. The right drawable is captured once when the view is built. After that, the focus
 * listener and the text watcher swap it in and out of the right slot through
 * setClearDrawableVisible. onTouchEvent empties the text when a finger lifts inside that
 * drawable's horizontal band. The disabled flag is read only by the text watcher; focus changes
 * and touches ignore it. shake attaches a short translate animation built by createShakeAnimation.
 */
package com.lordavik.salary.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import java.lang.reflect.Method;

/**
 * 可清除的EditText
 * 可接受自定义的CompoundDrawables作为删除按钮（以右边drawableRight为例）
 *
 */

public class CustomerCleanableEditText extends EditText {

    /**
     * Kept so setClearDrawableVisible can put the same instance back after hiding it. It is null
     * when the layout sets no right drawable, and then the button never appears.
     */
    private Drawable clearDrawable;//获取右侧的一个DrawableRight
    private boolean hasFocus; //获取edittext焦点

    /**
     * When true, afterTextChanged keeps the button hidden even for non-empty text. The focus
     * listener still shows it on focus.
     */
    private boolean disabled = false; //是否除能

    public CustomerCleanableEditText(Context context) {
        super(context);
        initView();
    }

    public CustomerCleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomerCleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

	/**
	 * 初始化
	 */ 
	private void initView() {
		// Index 2 is the right slot (left, top, right, bottom). This read has to happen before
		// setClearDrawableVisible(false) below, which empties that slot and would leave nothing to
		// restore.
		clearDrawable = getCompoundDrawables()[2];

		setOnFocusChangeListener(new FocusChangeListener()); //检查焦点
		addTextChangedListener(new ClearTextWatcher()); //检查字符
		setClearDrawableVisible(false); //先隐藏删除按钮 ,如需要显示在进行操作

		// Runs from every constructor; on SDK above 10 the window setting is skipped when no
		// Activity is found behind the context.
		configureSoftInput();//去除系统输入法
	}

	/**
	 * 检查edittext是否移动到焦点去
	 */
    private class FocusChangeListener implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            CustomerCleanableEditText.this.hasFocus = hasFocus;
            if (CustomerCleanableEditText.this.hasFocus) {
                // On focus gain the button appears only if there is at least one character. Losing
                // focus always hides it.
                setClearDrawableVisible(getText().toString().length() >= 1);
            } else {
                setClearDrawableVisible(false);
            }
        }
    }

    private class ClearTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit re-evaluates visibility, so typing the first character shows the button
            // and deleting the last one hides it, unless setDisable(true) was called.
            boolean visible = getText().toString().length() >= 1;
            if (disabled) visible = false;
            setClearDrawableVisible(visible);
        }

    }

    /**
     * Takes effect at the next text change only; the drawable currently shown or hidden is left as
     * it is.
     */
    public void setDisable(boolean disable) {
        this.disabled = disable;
    }
    
    /**
     * 显示删除按钮
     * @param visible
     */
    public void setClearDrawableVisible(boolean visible) {
        // Only the right slot changes, between clearDrawable and null; the other three drawables
        // are read back and passed through. setCompoundDrawables draws with each drawable's
        // current bounds rather than resetting them.
        Drawable rightDrawable;
        if (visible) rightDrawable = clearDrawable;
        else rightDrawable = null;
        // 使用代码设置该控件left, top, right, and bottom处的图标
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
    }

    /**
     * 当手指抬起的位置在clearDrawable的区域，我们将此视为进行清除操作
     * getWidth():得到控件的宽度
     * event.getX():抬起时的坐标(改坐标是相对于控件本身而言的)
     * getTotalPaddingRight():clearDrawable的左边缘 - 控件本身左边缘的总距离
     * getPaddingRight():clearDrawable的右边缘 - 控件本身右边缘的距离
     * 故当 getWidth() - getTotalPaddingRight() < event.getX() < getWidth() - getPaddingRight()说明
     * 手指抬起的位置是在删除图标的区域
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Example: width 300, paddingRight 10 and a total right padding of 60 (padding plus
            // drawable and gap) clear the text for an up at x between 240 and 290. With the button
            // hidden, the total right padding equals paddingRight, so the range is empty and
            // nothing is cleared.
            boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) &&
                    (event.getX() < (getWidth() - getPaddingRight()));
            if ( isInnerWidth && isEnabled() ) this.setText("");
        }
        // The event still reaches EditText after any clearing, so focus and cursor handling work
        // as usual.
        return super.onTouchEvent(event);

    }


	/**
	 * 晃动动画
	 */
	public void shake() {
		// setAnimation only attaches the five-cycle animation built below; it does not call
		// startAnimation.
		this.setAnimation(createShakeAnimation(5));
	}

	/**
	 * 晃动动画
	 *
	 * @param counter
	 * @return
	 */
	public Animation createShakeAnimation(int counter) {
		/* TranslateAnimation
		 * public TranslateAnimation (float fromXDelta, float toXDelta, float
		 *  fromYDelta, float toYDelta)
		 *
		 * fromXDelta:这个参数表示动画开始的点离当前View X坐标上的差值；
			toXDelta, fromYDelta, toYDelta的含义类推
		 * */
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 10);
		// CycleInterpolator(counter) swings the 0 to 10 px offset back and forth counter times
		// within the 1000 ms. Because X and Y both go to 10, the motion is diagonal; with 5 that
		// is five swings in one second.
		translateAnimation.setInterpolator(new CycleInterpolator(counter));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

	/**
	 * 禁止获取焦点时弹出系统软键盘
	 */
	private void configureSoftInput() {
		// API 10 and below use TYPE_NULL, which stops the keyboard from opening. Later versions
		// keep the input type and instead hide the keyboard for the window and turn off showing it
		// on focus.
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) this.setInputType(InputType.TYPE_NULL);
		else {
			Activity activity = findActivity(getContext());
			// The soft input mode belongs to the whole Activity window, so it applies to every
			// field on that screen, not only this one.
			if (activity != null) activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				// The public method is looked up by name with a boolean parameter. Any failure,
				// such as the method not existing, is caught and printed, and only the
				// show-on-focus suppression is skipped.
				Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
				// setAccessible:Note that this may fail if there is no SecurityManager or if the runtime permission is denied

				setShowSoftInputOnFocus.setAccessible(true);
				// setShowSoftInputOnFocus 方法属性需要设置为 false
				setShowSoftInputOnFocus.invoke(this, false);

			} catch (Exception e)  {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Follows getBaseContext down the ContextWrapper chain until it meets an Activity. A context
	 * that is not a wrapper ends the walk with null, for example the base of an Application.
	 */
	private static Activity findActivity(Context context) {
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) return (Activity) context;
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

}
