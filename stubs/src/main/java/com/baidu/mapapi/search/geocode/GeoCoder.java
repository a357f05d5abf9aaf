// Stand-in for Baidu Map SDK search (com.baidu.mapapi.search.geocode): reverse geocoding. The
// stand-in service places a point in the city of the nearest place it knows (PoiSearch's stand-in
// places) within 50 km; farther from all of them, or with none known, the result has no address
// (RESULT_NOT_FOUND). The result reaches the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {
    private static final double CITY_RANGE_METRES = 50_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Releases the coder: a result still on its way reaches no listener. */
    public void destroy() {
        listener = null;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) return false;
        PoiInfo nearest = null;
        double best = CITY_RANGE_METRES;
        for (PoiInfo p : PoiSearch.getStandInPlaces()) {
            if (p.location == null || p.city == null) continue;
            double d = DistanceUtil.getDistance(option.location, p.location);
            if (d <= best) {
                best = d;
                nearest = p;
            }
        }
        ReverseGeoCodeResult.AddressComponent address = null;
        if (nearest != null) {
            address = new ReverseGeoCodeResult.AddressComponent();
            address.city = nearest.city;
        }
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, address);
        handler.post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(result);
        });
        return true;
    }
}
