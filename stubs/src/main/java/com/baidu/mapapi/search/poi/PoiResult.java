// Stand-in for Baidu Map SDK search (com.baidu.mapapi.search.poi): the places a PoiSearch found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> allPoi;

    PoiResult(List<PoiInfo> allPoi) {
        this.allPoi = allPoi;
        if (allPoi == null) error = ERRORNO.RESULT_NOT_FOUND;
    }

    /** The places found, or null when none were. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
