/*
 * Draws a black rectangle outline over a TextView after its normal rendering. The right and bottom
 * lines are inset by borderWidth so that they land inside the view's bounds.
 */
package com.lordavik.salary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class BorderTextView extends TextView {
    /**
     * This is the inset in pixels for the right and bottom lines. With width 100 and height 40,
     * the right line is drawn at x=99 and the bottom line at y=39, which are the last pixel column
     * and row.
     */
    private int borderWidth = 1;

    public BorderTextView(Context context) {
        super(context);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn first, so the border lines paint over it.
        super.onDraw(canvas);

        // A fresh Paint has stroke width 0, which Android draws as a one-pixel hairline.
        Paint border = new Paint();
        border.setColor(Color.BLACK);

        // 顶部
        canvas.drawLine(0f, 0f, this.getWidth() - borderWidth, 0f, border);
        // 左侧
        canvas.drawLine(0f, 0f, 0f, this.getHeight() - borderWidth, border);
        // 右侧
        canvas.drawLine(this.getWidth() - borderWidth, 0f, this.getWidth() - borderWidth, this.getHeight() - borderWidth, border);
        // 底部
        canvas.drawLine(0f, this.getHeight() - borderWidth, this.getWidth() - borderWidth, this.getHeight() - borderWidth, border);
    }
}
