// Stand-in for MPAndroidChart 2.x as locally forked (not served here): members the app calls, drawn simply.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Only lines, circles and marker text are drawn on the grid colour, with no axis lines, grid or x
 * labels, and drag, scale and pinch are only stored, unlike MPAndroidChart, which draws axes and
 * handles those gestures.
 */
public class LineChart extends Chart<LineData> {
    protected XAxis xAxis = new XAxis();
    protected YAxis axisLeft = new YAxis();
    protected YAxis axisRight = new YAxis();
    protected boolean dragEnabled = true;
    protected boolean scaleEnabled = true;
    protected boolean pinchZoom;
    protected int gridBackgroundColor = 0xfff0f0f0;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setGridBackgroundColor(int color) {
        this.gridBackgroundColor = color;
    }

    /** Plain drawing: each set as a polyline over the x labels, the y range from the left axis or the values. */
    @Override
    protected void drawData(Canvas canvas) {
        canvas.drawColor(gridBackgroundColor);
        int count = Math.max(data.getXVals().size(), 1);
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        if (axisLeft.getAxisMinValue() != null) min = axisLeft.getAxisMinValue();
        if (axisLeft.getAxisMaxValue() != null) max = axisLeft.getAxisMaxValue();
        float range = max > min ? max - min : 1f;
        float w = getWidth(), h = getHeight();
        paint.setTextSize(xAxis.getTextSize() * getResources().getDisplayMetrics().density);
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getYVals();
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                // Points span the full view width and height with no chart offsets, so the first
                // and last points sit on the view's edges.
                float x = count > 1 ? w * e.getXIndex() / (count - 1) : w / 2f;
                float y = h - h * (e.getVal() - min) / range;
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
                if (set.drawCircles || set.markerNum != null) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.circleColor);
                    canvas.drawCircle(x, y, set.circleSize, paint);
                }
                if (set.markerNum != null) {
                    paint.setColor(0xff333333);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(set.markerNum, x, Math.max(y - set.circleSize * 2, paint.getTextSize()), paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.lineWidth);
            paint.setColor(set.getColor(0));
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }
}
