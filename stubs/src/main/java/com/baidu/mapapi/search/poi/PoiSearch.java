// Stand-in for Baidu Map SDK search (com.baidu.mapapi.search.poi): place search. The stand-in search
// service knows only the places given to setStandInPlaces (none by default) and searches them for
// real: a nearby search returns the known places within the radius whose name or address holds one
// of the '$'-joined keywords, nearest first; a city search those in the city whose name or address
// holds the keyword. Results reach the listener on the main thread; with nothing found, getAllPoi()
// is null and error is RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static final List<PoiInfo> places = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    /** Stand-in setting: the places the search service knows. */
    public static void setStandInPlaces(List<PoiInfo> knownPlaces) {
        synchronized (places) {
            places.clear();
            if (knownPlaces != null) places.addAll(knownPlaces);
        }
    }

    /** Stand-in setting: the places the search service knows, as set. */
    public static List<PoiInfo> getStandInPlaces() {
        synchronized (places) {
            return new ArrayList<>(places);
        }
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed || option == null || option.location == null) return false;
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : getStandInPlaces()) {
            if (p.location != null && DistanceUtil.getDistance(option.location, p.location) <= option.radius
                    && matchesAny(p, option.keyword.split("\\$"))) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparingDouble(p -> DistanceUtil.getDistance(option.location, p.location)));
        deliver(found, option.pageCapacity);
        return true;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null) return false;
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : getStandInPlaces()) {
            if (p.city != null && !option.city.isEmpty() && (p.city.contains(option.city) || option.city.contains(p.city))
                    && matchesAny(p, new String[]{option.keyword})) {
                found.add(p);
            }
        }
        deliver(found, option.pageCapacity);
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static boolean matchesAny(PoiInfo p, String[] keywords) {
        for (String k : keywords) {
            if (k.isEmpty()) continue;
            if ((p.name != null && p.name.contains(k)) || (p.address != null && p.address.contains(k))) return true;
        }
        return false;
    }

    private void deliver(List<PoiInfo> found, int pageCapacity) {
        List<PoiInfo> page = found.isEmpty() ? null : new ArrayList<>(found.subList(0, Math.min(found.size(), Math.max(1, pageCapacity))));
        handler.post(() -> {
            if (listener != null) listener.onGetPoiResult(new PoiResult(page));
        });
    }
}
