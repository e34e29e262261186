// Stand-in for the forked MPAndroidChart's marker (not served here): keeps its layout; LineChart draws its text.
package com.github.marker;

import android.content.Context;
import android.view.View;

public class ChartMarkerView extends View {
    private final int layoutResource;

    public ChartMarkerView(Context context, int layoutResource) {
        super(context);
        this.layoutResource = layoutResource;
    }

    public int getLayoutResource() {
        return layoutResource;
    }
}
