// Stand-in for Baidu Map SDK (com.baidu.mapapi.map): the map controller of a MapView. It keeps the
// camera (target, zoom, overlook), the overlays, info windows and "my location" data the code
// gives it, and reports camera changes to its listener. Camera changes apply at once (no
// animation). It draws no tiles.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps map state in plain fields and lists; the camera, zoom limits, overlays and info windows
 * drive what it does, while the map type and the location layer's configuration and data are only
 * stored.
 */
public final class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapStatusChangeListener {
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final List<Overlay> overlays = new ArrayList<>();
    private final List<InfoWindow> infoWindows = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.909230, 116.397428), 12f, 0f, 0f);
    private float minZoom = 4f, maxZoom = 21f;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    int viewWidth() {
        return view.getWidth();
    }

    int viewHeight() {
        return view.getHeight();
    }

    /**
     * Stored and never read, so satellite mode shows the same empty surface, where the SDK
     * switches to satellite imagery.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    /** Kept only while the location layer is enabled, as the SDK draws it only then. */
    public void setMyLocationData(MyLocationData data) {
        if (myLocationEnabled) myLocationData = data;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions o : options) added.add(addOverlay(o));
        return added;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** Removes every overlay and info window. */
    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        infoWindows.clear();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        showInfoWindow(infoWindow, true);
    }

    public void showInfoWindow(InfoWindow infoWindow, boolean hideOthers) {
        if (hideOthers) infoWindows.clear();
        if (infoWindow != null) infoWindows.add(infoWindow);
    }

    public void showInfoWindows(List<InfoWindow> windows) {
        for (InfoWindow w : windows) showInfoWindow(w, false);
    }

    public void hideInfoWindow() {
        infoWindows.clear();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        applyUpdate(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        applyUpdate(update);
    }

    /**
     * durationMs is ignored and the change lands at once, where the SDK animates over that time.
     */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        applyUpdate(update);
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        applyStatus(status);
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    /** Draws the map view into a bitmap and hands it over on the main thread. */
    public void snapshot(SnapshotReadyCallback callback) {
        // The view holds only an empty surface and a 1x1 px logo, so the bitmap shows no map,
        // unlike the SDK's snapshot of the rendered map.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        new Handler(Looper.getMainLooper()).post(() -> callback.onSnapshotReady(bitmap));
    }

    private void applyUpdate(MapStatusUpdate update) {
        if (update == null) return;
        if (update.status != null) {
            applyStatus(update.status.over(status));
            return;
        }
        if (update.bounds == null) return;
        LatLng ne = update.bounds.northeast, sw = update.bounds.southwest;
        double x1 = Mercator.x(sw), x2 = Mercator.x(ne), y1 = Mercator.y(ne), y2 = Mercator.y(sw);
        LatLng center = Mercator.point((x1 + x2) / 2, (y1 + y2) / 2);
        float zoom = status.zoom;
        int w = view.getWidth() - update.paddingLeft - update.paddingRight;
        int h = view.getHeight() - update.paddingTop - update.paddingBottom;
        if (w > 0 && h > 0) {
            double scale = Math.min(w / Math.max(x2 - x1, 1e-12), h / Math.max(y2 - y1, 1e-12));
            zoom = (float) (Math.log(scale / 256) / Math.log(2));
        }
        applyStatus(new MapStatus(center, zoom, status.overlook, status.rotate));
    }

    private void applyStatus(MapStatus next) {
        float zoom = Math.max(minZoom, Math.min(maxZoom, next.zoom));
        status = new MapStatus(next.target, zoom, next.overlook, next.rotate);
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    /** A tap on the view at (x, y): an info window under it, else the nearest marker within 24 px. */
    boolean onTap(float x, float y) {
        for (int i = infoWindows.size() - 1; i >= 0; i--) {
            InfoWindow w = infoWindows.get(i);
            Point p = projection.toScreenLocation(w.position);
            Bitmap b = w.bitmap == null ? null : w.bitmap.getBitmap();
            if (p == null || b == null) continue;
            float left = p.x - b.getWidth() / 2f, bottom = p.y + w.yOffset, top = bottom - b.getHeight();
            if (x >= left && x <= left + b.getWidth() && y >= top && y <= bottom) {
                if (w.listener != null) w.listener.onInfoWindowClick();
                return true;
            }
        }
        Marker nearest = null;
        double best = 24 * 24;
        for (Overlay o : overlays) {
            if (!(o instanceof Marker) || ((Marker) o).position == null) continue;
            Point p = projection.toScreenLocation(((Marker) o).position);
            double d = (p.x - x) * (p.x - x) + (p.y - y) * (p.y - y);
            if (d <= best) {
                best = d;
                nearest = (Marker) o;
            }
        }
        return nearest != null && markerClickListener != null && markerClickListener.onMarkerClick(nearest);
    }
}
