// Stand-in for Baidu Map SDK search (com.baidu.mapapi.search.geocode): a forward geocoding result,
// which the stand-in never produces.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
