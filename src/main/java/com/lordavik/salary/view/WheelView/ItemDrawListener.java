/*
 * Callback that draws over the wheel's center row, given its rectangle and a spare paint.
 */
package com.lordavik.salary.view.WheelView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 在滚轮选中项的区域上自行绘制（如上下分割线）
 */
public abstract class ItemDrawListener {
    public abstract void onDrawSelected(Canvas canvas, Rect rect, Paint paint);
}
