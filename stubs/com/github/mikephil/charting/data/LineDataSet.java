// Stand-in for MPAndroidChart 2.x as locally forked (not served here): members the app calls, drawn simply.
package com.github.mikephil.charting.data;

import com.github.marker.ChartMarkerView;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public boolean drawCubic;
    public float cubicIntensity;
    public float lineWidth = 1f;
    public boolean drawCircles = true;
    public int fillColor;
    public int fillAlpha = 85;
    public boolean drawFilled;
    public float circleSize = 8f;
    public float circleHoleSize;
    public boolean drawCircleHole = true;
    public int circleColor;
    public int circleColorHole;
    public ChartMarkerView markerView;
    public String markerNum;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setDrawCubic(boolean enabled) {
        this.drawCubic = enabled;
    }

    /**
     * Kept as given, whereas MPAndroidChart clamps the intensity to 0.05–1.
     */
    public void setCubicIntensity(float intensity) {
        this.cubicIntensity = intensity;
    }

    /**
     * Kept as given, whereas MPAndroidChart clamps it to 0.2–10 and converts dp to pixels.
     */
    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public void setDrawCircles(boolean enabled) {
        this.drawCircles = enabled;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    public void setFillAlpha(int alpha) {
        this.fillAlpha = alpha;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    /**
     * Stored raw, whereas MPAndroidChart converts it from dp to pixels.
     */
    public void setCircleSize(float size) {
        this.circleSize = size;
    }

    public void setmCircleHoleSize(float size) {
        this.circleHoleSize = size;
    }

    public void setDrawCircleHole(boolean enabled) {
        this.drawCircleHole = enabled;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public void setCircleColorHole(int color) {
        this.circleColorHole = color;
    }

    public void setMarkerView(ChartMarkerView markerView) {
        this.markerView = markerView;
    }

    public void setmMarkerNum(String markerNum) {
        this.markerNum = markerNum;
    }
}
