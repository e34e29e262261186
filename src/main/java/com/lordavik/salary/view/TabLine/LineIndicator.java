/*
 * Draws a single line with rounded corners along the bottom of the view beneath the tab strip, and
 * slides it between tabs as pages scroll. The navigator supplies tab bounds through
 * onPositionsChanged. Each onPageScrolled call works out the current and next tab's line edges for
 * the chosen mode and blends them by the scroll fraction. It then picks the paint and invalidates,
 * so onDraw paints the stored rectangle.
 */
package com.lordavik.salary.view.TabLine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 线形指示器：mode 0 与标签同宽，1 与文字同宽，2 为固定宽度
 */
public class LineIndicator extends View implements TabIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    /**
     * Width used only in MODE_EXACTLY; defaults to 10dp, while the height defaults to 3dp.
     */
    private float lineWidth;
    /**
     * Inset from each side of the tab, or of the text in MODE_WRAP_CONTENT; not used in
     * MODE_EXACTLY.
     */
    private float xOffset;
    private float roundRadius;
    private List<Integer> colors = new ArrayList<>();
    private int[] gradientColors;
    private List<TabPosition> positions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();

    public LineIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 3 * density;
        lineWidth = 10 * density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    /** 横向渐变色，优先于 setColors */
    public void setmGradientColors(int startColor, int endColor) {
        gradientColors = new int[]{startColor, endColor};
    }

    @Override
    public void onPositionsChanged(List<TabPosition> positions) {
        this.positions = positions;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (positions.isEmpty()) {
            return;
        }
        // Both indices are clamped into the list, so on the last tab current and next are the same
        // and the line does not move.
        TabPosition current = positions.get(Math.min(Math.max(position, 0), positions.size() - 1));
        TabPosition next = positions.get(Math.min(Math.max(position + 1, 0), positions.size() - 1));
        float left;
        float right;
        float nextLeft;
        float nextRight;
        if (mode == MODE_WRAP_CONTENT) {
            left = current.contentLeft + xOffset;
            right = current.contentRight - xOffset;
            nextLeft = next.contentLeft + xOffset;
            nextRight = next.contentRight - xOffset;
        } else if (mode == MODE_EXACTLY) {
            // Centers a fixed-width line in the tab: for a tab from 0 to 100 and a 30 px line,
            // left is 35 and right 65.
            left = current.left + (current.right - current.left - lineWidth) / 2;
            right = left + lineWidth;
            nextLeft = next.left + (next.right - next.left - lineWidth) / 2;
            nextRight = nextLeft + lineWidth;
        } else {
            left = current.left + xOffset;
            right = current.right - xOffset;
            nextLeft = next.left + xOffset;
            nextRight = next.right - xOffset;
        }
        // Linear blend by the scroll fraction: at offset 0.5 between tab lefts of 0 and 100, the
        // line's left edge is at 50.
        lineRect.left = left + (nextLeft - left) * positionOffset;
        lineRect.right = right + (nextRight - right) * positionOffset;
        lineRect.top = getHeight() - lineHeight;
        lineRect.bottom = getHeight();
        // A gradient, when set, takes precedence and is rebuilt to span the line's current ends.
        // Otherwise the solid colors cycle by page index, so with two colors pages 0, 2 and 4
        // share the first.
        if (gradientColors != null) {
            paint.setShader(new LinearGradient(lineRect.left, 0, lineRect.right, 0, gradientColors, null, Shader.TileMode.CLAMP));
        } else if (!colors.isEmpty()) {
            paint.setShader(null);
            paint.setColor(colors.get(Math.max(position, 0) % colors.size()));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
