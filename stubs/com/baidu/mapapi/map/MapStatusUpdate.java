// Stand-in for the Baidu map SDK (not served here): a plain view that shows its markers' places around the map centre.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
