// Part of the Baidu Map SDK stand-in (com.baidu.mapapi.map): spherical Mercator maths for the
// stand-in map. At zoom z the world is 256 * 2^z pixels wide.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

final class Mercator {
    private Mercator() {
    }

    /** 0..1 from west to east. */
    static double x(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    /** 0..1 from north to south. */
    static double y(LatLng p) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, p.latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng point(double x, double y) {
        double lng = x * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, lng);
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }
}
