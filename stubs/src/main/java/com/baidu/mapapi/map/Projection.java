// Stand-in for Baidu Map SDK (com.baidu.mapapi.map): converts a point to map-view pixels for the
// map's current target and zoom (overlook and rotation are not drawn by the stand-in).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng point) {
        if (point == null) return null;
        MapStatus status = map.getMapStatus();
        double size = Mercator.worldSize(status.zoom);
        double x = map.viewWidth() / 2.0 + (Mercator.x(point) - Mercator.x(status.target)) * size;
        double y = map.viewHeight() / 2.0 + (Mercator.y(point) - Mercator.y(status.target)) * size;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }
}
