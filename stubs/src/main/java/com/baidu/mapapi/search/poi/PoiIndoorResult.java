// Stand-in for Baidu Map SDK search (com.baidu.mapapi.search.poi): a result type of the POI
// listener that the stand-in search never produces.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
