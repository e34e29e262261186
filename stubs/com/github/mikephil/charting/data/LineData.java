// Stand-in for MPAndroidChart 2.x as locally forked (not served here): members the app calls, drawn simply.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
