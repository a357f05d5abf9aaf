// Stand-in for Baidu Map SDK search (com.baidu.mapapi.search.poi): place search. The stand-in search
// service knows the operator's places (resource places.json beside this class: name, address, city,
// kind and position of places around the stand-in location's Beijing fix and in Hangzhou), or those
// given to setStandInPlaces instead, and searches them for real: a nearby search returns the known
// places within the radius whose name or address holds, or whose kind is, one of the '$'-joined
// keywords, nearest first; a city search those in the city that match its keyword so. Results
// reach the listener on the main thread; with nothing found, getAllPoi() is null and error is
// RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {
    private static final List<PoiInfo> places = new ArrayList<>();
    /** The kind of each operator's place (旅游景点, 交通设施...), which a nearby search's keywords name. */
    private static final Map<PoiInfo, String> kinds = new IdentityHashMap<>();

    static {
        try (InputStream in = PoiSearch.class.getResourceAsStream("places.json")) {
            for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                PoiInfo p = new PoiInfo();
                p.uid = o.get("uid").getAsString();
                p.name = o.get("name").getAsString();
                p.address = o.get("address").getAsString();
                p.city = o.get("city").getAsString();
                p.location = new LatLng(o.get("lat").getAsDouble(), o.get("lng").getAsDouble());
                places.add(p);
                kinds.put(p, o.get("kind").getAsString());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    /** Stand-in setting: the places the search service knows (in place of the operator's). */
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
            if (k.equals(kinds.get(p))) return true;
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
