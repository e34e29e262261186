// Stand-in for MPAndroidChart 2.x as locally forked (not served here): members the app calls, drawn simply.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends Chart<PieData> {
    protected boolean usePercentValues;
    protected boolean drawHoleEnabled = true;
    protected boolean holeColorTransparent;
    protected int transparentCircleColor = 0xffffffff;
    protected float holeRadius = 50f;
    protected float transparentCircleRadius = 55f;
    protected boolean drawCenterText = true;
    protected float rotationAngle = 270f;
    protected boolean rotationEnabled = true;
    /** The fork's highlighted slice (x index), -1 for none. */
    protected int showHight = -1;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHoleEnabled = enabled;
    }

    public void setHoleColorTransparent(boolean enabled) {
        this.holeColorTransparent = enabled;
    }

    public void setTransparentCircleColor(int color) {
        this.transparentCircleColor = color;
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setShowHight(int index) {
        this.showHight = index;
        invalidate();
    }

    public int getShowHight() {
        return showHight;
    }

    private float total(List<Entry> entries) {
        float sum = 0;
        for (Entry e : entries) {
            sum += e.getVal();
        }
        return sum;
    }

    /**
     * Draws only the filled slices and a hole. Unlike MPAndroidChart, it draws no value labels,
     * center text, slice spacing or see-through ring, so usePercentValues, drawCenterText,
     * holeColorTransparent, transparentCircleRadius and sliceSpace have no effect.
     */
    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        List<Entry> entries = set.getYVals();
        float sum = total(entries);
        if (sum <= 0) {
            return;
        }
        float r = Math.min(getWidth(), getHeight()) / 2f - set.selectionShift;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * entries.get(i).getVal() / sum;
            float rr = entries.get(i).getXIndex() == showHight ? r + set.selectionShift : r;
            paint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(cx - rr, cy - rr, cx + rr, cy + rr), angle, sweep, true, paint);
            angle += sweep;
        }
        if (drawHoleEnabled) {
            // The hole is filled opaquely with transparentCircleColor, whereas the library paints
            // the hole in its own hole color and uses this color only for the ring.
            paint.setColor(transparentCircleColor);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }
    }

    /** A tap on a slice reports it to the listener; a tap elsewhere reports nothing selected. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps are handled, and rotationEnabled is ignored, so dragging never spins the chart
        // as it does in the library.
        if (!touchEnabled || !highlightPerTapEnabled || data == null || event.getAction() != MotionEvent.ACTION_UP) {
            return touchEnabled;
        }
        List<Entry> entries = data.getDataSet().getYVals();
        float sum = total(entries);
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float a = (float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
        a = ((a % 360f) + 360f) % 360f;
        float start = 0;
        for (int i = 0; sum > 0 && dx * dx + dy * dy <= r * r && i < entries.size(); i++) {
            float sweep = 360f * entries.get(i).getVal() / sum;
            if (a >= start && a < start + sweep) {
                highlighted = new Highlight[]{new Highlight(entries.get(i).getXIndex(), 0)};
                if (selectionListener != null) {
                    selectionListener.onValueSelected(entries.get(i), 0, highlighted[0]);
                }
                invalidate();
                return true;
            }
            start += sweep;
        }
        highlighted = null;
        if (selectionListener != null) {
            selectionListener.onNothingSelected();
        }
        return true;
    }
}
