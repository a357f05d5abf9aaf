// Stand-in for Baidu Map SDK (com.baidu.mapapi.map): a camera change, made by
// MapStatusUpdateFactory and applied by BaiduMap.setMapStatus / animateMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    final MapStatus status;
    final LatLngBounds bounds;
    final int paddingLeft, paddingTop, paddingRight, paddingBottom;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, int left, int top, int right, int bottom) {
        this.status = status;
        this.bounds = bounds;
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }
}
