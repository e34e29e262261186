// Stand-in for the Baidu map SDK (not served here): a plain view that shows its markers' places around the map centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Only markers are drawn, on a plain fill with no tiles, and touches never pan or zoom, unlike
 * Baidu's MapView, which renders and moves the map.
 */
public class MapView extends View {
    private static boolean customEnable;
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setMapCustomEnable(boolean enable) {
        customEnable = enable;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Where a marker's icon stands: its bottom centre on the marker's place (256 px per tile, 2^zoom tiles round the world). */
    private RectF placeOf(Marker marker) {
        LatLng p = marker.options.position;
        LatLng c = map.status.target != null ? map.status.target : p;
        // Latitude and longitude share one linear scale here, so places drift from Baidu's
        // Mercator projection away from the centre.
        double scale = 256 * Math.pow(2, map.status.zoom) / 360.0;
        float x = (float) (getWidth() / 2f + (p.longitude - c.longitude) * scale);
        float y = (float) (getHeight() / 2f - (p.latitude - c.latitude) * scale);
        int w = marker.options.icon != null ? marker.options.icon.bitmap.getWidth() : 20;
        int h = marker.options.icon != null ? marker.options.icon.bitmap.getHeight() : 20;
        return new RectF(x - w / 2f, y - h, x + w / 2f, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(245, 243, 240));
        for (Marker marker : map.markers) {
            RectF place = placeOf(marker);
            if (marker.options.icon != null) {
                canvas.drawBitmap(marker.options.icon.bitmap, place.left, place.top, paint);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(place.centerX(), place.bottom, 10, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
            for (Marker marker : map.markers) {
                if (placeOf(marker).contains(event.getX(), event.getY())) {
                    map.markerClickListener.onMarkerClick(marker);
                    return true;
                }
            }
        }
        return true;
    }
}
