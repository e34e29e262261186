/*
 * Shows a six-cell numeric password box that draws a border, cell dividers and one dot per typed
 * digit, never the digits themselves. The constructor caps input length and prepares the two
 * paints. onTextChanged tells the single registered listener about each length change and hands
 * over the full text at six digits. onDraw reads only the current length.
 */
package com.lordavik.salary.view.traderpwd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 交易密码输入框：六个格子，每输入一位画一个圆点，满六位时回调
 */
public class PasswordInputView extends EditText {

    public static final int PASSWORD_LENGTH = 6;

    public interface PasswordInputListener {
        void onInputFinished(String password);

        /** 位数变化；不关心的实现可不重写 */
        default void onInputChanged(int length) {
        }
    }

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PasswordInputListener listener;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The length filter keeps the text at six characters or fewer, so onTextChanged never sees
        // a longer value and the dot loop never passes the last cell.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        setBackgroundDrawable(null);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xffcccccc);
        // The border is one density-independent pixel wide, for example 2 px at density 2.
        borderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        dotPaint.setColor(0xff333333);
    }

    public void setOnFinishListener(PasswordInputListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // With no listener set, changes are not reported, but the view still redraws its dots.
        if (listener == null) {
            return;
        }
        listener.onInputChanged(text.length());
        // This fires each time the length reaches six. Deleting one digit and typing another
        // reports the password again.
        if (text.length() == PASSWORD_LENGTH) {
            listener.onInputFinished(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) PASSWORD_LENGTH;
        // A stroke is centred on its path, so the rectangle is inset by half the stroke to keep
        // the outer edge inside the view. At 2 px it runs from 1 to width minus 1.
        float half = borderPaint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(cellWidth * i, 0, cellWidth * i, getHeight(), borderPaint);
        }
        // For a 600 x 100 view each cell is 100 px wide, so the radius is min(100, 100) / 8 = 12.5
        // px.
        float radius = Math.min(cellWidth, getHeight()) / 8;
        for (int i = 0; i < length(); i++) {
            canvas.drawCircle(cellWidth * i + cellWidth / 2, getHeight() / 2f, radius, dotPaint);
        }
    }
}
