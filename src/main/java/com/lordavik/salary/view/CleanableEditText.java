/*
 * Text field with a right-hand clear icon, an optional coloured bottom line and focused, unfocused
 * and error styles. The right compound drawable from XML is kept as the clear icon. It is shown
 * only while the field is focused, has text and is not flagged disabled, and a tap inside its
 * bounds empties the text and notifies OnClearListener. The focus listener and the text watcher
 * both go through updateFocusState, which sets the icon, line colour and cursor, informs
 * OnStateChangeListener and redraws; onDraw then paints the line in the current colour.
 */
package com.lordavik.salary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.hn.xlib.widget.util.DimenUtil;
import com.lordavik.salary.R;

/**
 * CleanableEditText
 */
public class CleanableEditText extends EditText {
    public OnClearListener clearListener;
    public OnStateChangeListener stateChangeListener;
    private Paint paint;
    private Drawable clearDrawable;
    private int focusedColor;
    private int unfocusedColor;
    private int errorColor;
    private int textColor;
    /**
     * Text colour for every style except error, which uses errorColor.
     */
    private int normalTextColor = getResources().getColor(R.color.tx_33);
    private int accentTextColor = getResources().getColor(R.color.tx_ff4747);
    private int currentColor;
    /**
     * Read as an integer from XML and used only to raise the line's y position; the stroke width
     * is fixed at 1 dp.
     */
    private int lineThickness;
    private boolean showBottomLine;
    private boolean hasFocus;
    /**
     * Set through setDisable; while it is true, focus and text changes keep the clear icon hidden.
     */
    private boolean disabled = false;


    /**
     * Without XML attributes, initAttributes applies its default values.
     */
    public CleanableEditText(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The current colours are applied again on every draw, so changes made through the style
        // methods show on the next frame.
        paint.setColor(currentColor);
        setTextColor(textColor);
        int left = getScrollX();
        // Offset by the horizontal scroll so the line still reaches the visible right edge when
        // the text is scrolled.
        int right = left + getMeasuredWidth();
        if (showBottomLine) {
            canvas.drawLine(0, getMeasuredHeight() - lineThickness, right,
                    getMeasuredHeight() - lineThickness, paint);
        }
    }

    /**
     * 初始化自定义属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {

        // Attributes come from the SuperEditText styleable; when one is absent, including when
        // attrs is null, the default passed with it is used.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SuperEditText);

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DimenUtil.dpToPx(context, 1.0F));
        int defColor = context.getResources().getColor(R.color.eighty_black);
        int defUnPressedColor = context.getResources().getColor(R.color.transparent_8);


        focusedColor = ta.getColor(R.styleable.SuperEditText_super_edit_12_focused_color, defColor);
        unfocusedColor = ta.getColor(R.styleable.SuperEditText_super_edit_14_unfocused_color, defUnPressedColor);
        errorColor = ta.getColor(R.styleable.SuperEditText_super_edit_13_error_color, context.getResources().getColor(R.color.tx_ff4747));

        currentColor = unfocusedColor;
        textColor = normalTextColor;
        paint.setColor(currentColor);
        setTextColor(normalTextColor);
        showBottomLine = ta.getBoolean(R.styleable.SuperEditText_super_edit_16_show_bottom_line, false);
        lineThickness = ta.getInteger(R.styleable.SuperEditText_super_edit_15_line_thickness, 1);

        // Removing the background drops the platform underline, so only the drawn bottom line
        // remains.
        setBackground(null);

        // Captured before updateFocusState below removes it, so a drawableRight must be set in XML
        // for the clear icon ever to appear.
        clearDrawable = getCompoundDrawables()[2];
        setOnFocusChangeListener(new FocusChangeListener());
        addTextChangedListener(new ClearTextWatcher());

        // Starts in the unfocused style with the clear icon hidden.
        updateFocusState(false, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Any tap restyles the field as focused before the code checks whether the tap hit
                // the clear icon.
                setFocusedStyle();
                boolean isInnerWidth;
                // 点击位置是否落在右侧清除图标区域内
                isInnerWidth = event.getX() > (this.getWidth() - this.getTotalPaddingRight())
                        && (event.getX() < (this.getWidth() - this.getPaddingRight()));
                // Example: width 300, right padding 10, no drawable padding and a 24 px icon give
                // getTotalPaddingRight() 34, so a tap with x between 266 and 290 clears. With the
                // icon hidden, the two bounds are equal and no tap qualifies.
                if (!(isInnerWidth && isEnabled())) {
                    break;
                }
                setText("");
                if (clearListener != null) {
                    clearListener.onClear();
                }
                break;
        }
        // The event still reaches EditText, so cursor placement and focus work as usual after a
        // clear.
        return super.onTouchEvent(event);
    }

    public void setDisable(boolean disablecontrol) {
        this.disabled = disablecontrol;
    }

    public void updateFocusState(boolean hasContent, boolean hasFocus) {
        // Example: focused with text shows the icon; focused but empty, or unfocused with text,
        // hides it.
        Drawable rightDrawable = hasContent && hasFocus ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightDrawable,
                getCompoundDrawables()[3]);
        // The bottom line uses focusedColor only while focused, and the cursor is shown under the
        // same condition.
        currentColor = (hasFocus) ? focusedColor : unfocusedColor;
        textColor = normalTextColor;
        setCursorVisible(hasFocus);
        if (stateChangeListener != null) {
            stateChangeListener.onColorChanged(currentColor, hasFocus);
            stateChangeListener.onFocusChanged(hasFocus);
        }
        invalidate();
    }

    public void setClearDrawableVisible(boolean visible) {
        Drawable rightDrawable = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightDrawable,
                getCompoundDrawables()[3]);
    }


    /**
     * 监听输入文字变化
     */
    private class ClearTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            boolean hasContent = getText().toString().length() >= 1;
            if (disabled) {
                hasContent = false;
            }
            // hasFocus is the field kept by FocusChangeListener, so typing does not change the
            // focus state.
            updateFocusState(hasContent, hasFocus);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

    /**
     * 监听焦点变化
     */
    private class FocusChangeListener implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean focus) {
            // Stored so the text watcher can reuse the latest focus state.
            hasFocus = focus;
            boolean hasContent = !disabled && getText().toString().length() >= 1;
            updateFocusState(hasContent, hasFocus);
        }
    }

    /**
     * 设置动画
     */
    public void shake() {
        Animation shakeAnim = createShakeAnimation(5);
        setAnimation(shakeAnim);
    }

    /**
     * 控件抖动动画
     *
     * @param counts
     */
    public Animation createShakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 10);
        // CycleInterpolator turns progress into a sine wave with counts full cycles, so over 1000
        // ms the offset swings counts times between -10 and +10 px on both axes; shake passes 5.
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    /**
     * 监听回调接口
     */
    public interface OnClearListener {
        void onClear();
    }

    public interface OnStateChangeListener {
        void onColorChanged(int color, boolean hasFocus);

        void onFocusChanged(boolean hasFocus);
    }

    public void setOnClearListener(OnClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public void setStateChangeListener(OnStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public void setUnfocusedStyle() {
        setClearDrawableVisible(false);
        currentColor = unfocusedColor;
        textColor = normalTextColor;
        paint.setColor(currentColor);
        setTextColor(textColor);
        invalidate();
    }

    public void setFocusedStyle() {
        setCursorVisible(true);
        currentColor = focusedColor;
        textColor = normalTextColor;
        paint.setColor(currentColor);
        setTextColor(textColor);
        if (stateChangeListener != null) {
            stateChangeListener.onColorChanged(currentColor, true);
            stateChangeListener.onFocusChanged(true);
        }
        // The clear icon is added only when there is text and the field isn't flagged disabled;
        // otherwise the icon is left as it was.
        if (!disabled && !TextUtils.isEmpty(getText().toString())) {
            updateFocusState(true, true);
        }
        invalidate();
    }

    public void setErrorStyle() {
        // requestFocus runs first because a focus change fires FocusChangeListener, whose
        // updateFocusState would otherwise overwrite the error colours set below.
        requestFocus();
        setCursorVisible(false);
        setClearDrawableVisible(false);
        currentColor = errorColor;
        textColor = errorColor;
        paint.setColor(currentColor);
        setTextColor(textColor);
        if (stateChangeListener != null) {
            // Only onFocusChanged(false) is sent; onColorChanged is not called with the error
            // colour.
            stateChangeListener.onFocusChanged(false);
        }
        invalidate();
    }

    /**
     * 隐藏右侧x以及光标显示
     */
    public void hideClearAndCursor() {
        setCursorVisible(false);
        setClearDrawableVisible(false);
        invalidate();
    }

}
