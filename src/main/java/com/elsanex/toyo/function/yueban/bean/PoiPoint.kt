package com.elsanex.toyo.function.yueban.bean

import com.baidu.mapapi.search.core.PoiInfo

/**
 * A place found near the map centre, and whether it is the one picked.
 */
data class PoiPoint(val poiInfo: PoiInfo, var isChecked: Boolean)
