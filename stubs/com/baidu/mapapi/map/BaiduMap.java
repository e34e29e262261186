// Stand-in for the Baidu map SDK (not served here): a plain view that shows its markers' places around the map centre.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * The map type is only stored, and MapView draws one flat fill whatever it is, unlike Baidu's map,
 * which renders the chosen tiles.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    int mapType = MAP_TYPE_NORMAL;
    MapStatus status = new MapStatus(null, 12f);
    final List<Marker> markers = new ArrayList<Marker>();
    OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        this.status = update.status;
        view.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }
}
