/*
 * Exposes SelectPlaceActivity's selected PoiInfo as a named, readable and writable reference. It
 * forwards get and set to that class's static accessors, with b cast to SelectPlaceActivity.
 */
package com.elsanex.toyo.function.yueban.view

import com.baidu.mapapi.search.core.PoiInfo
import com.umeng.pro.c03
import com.umeng.pro.lz2
import com.umeng.pro.x23

internal class SelectedPoiInfoReference(activity: SelectPlaceActivity?) : lz2(activity) {
  override fun get(): Any? {
    return SelectPlaceActivity.getSelectedPoi(b as SelectPlaceActivity)
  }

  override fun set(value: Any?) {
    // value must be a PoiInfo or null; any other type throws ClassCastException.
    SelectPlaceActivity.setSelectedPoiInfo2(b as SelectPlaceActivity, value as PoiInfo?)
  }

  override fun getName(): String {
    return "selectedPoiInfo"
  }

  override fun getSignature(): String {
    return "getSelectedPoiInfo()Lcom/baidu/mapapi/search/core/PoiInfo;"
  }

  override fun s(): x23 {
    return c03.b(SelectPlaceActivity::class.java)
  }
}
