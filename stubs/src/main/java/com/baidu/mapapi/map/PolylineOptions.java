// Stand-in for Baidu Map SDK (com.baidu.mapapi.map): the settings of a line to add.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int width = 5;
    private int color = 0xff000000;

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
        return this;
    }

    /**
     * Ignores points, width and colour, where the SDK builds a Polyline.
     */
    @Override
    Overlay createOverlay() {
        return new Overlay();
    }
}
