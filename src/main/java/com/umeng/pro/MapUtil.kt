/*
 * Wraps one Baidu MapView as a singleton: init binds the view, installs a camera-change listener,
 * a location listener and a POI search, then centers the map. Location fixes update LocationHolder
 * and the my-location dot, and only the first fix after init or clear moves the camera. Each
 * finished camera move starts a nearby POI search around the new center unless needSearchNearby
 * was set false. POI results are posted on EventBus under a tag. init must run before startLocate,
 * stopLocate, the search methods and clear, because myLocListener and mPoiSearch are lateinit.
 */
package com.umeng.pro

import android.text.TextUtils

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch

import org.simple.eventbus.EventBus

import me.valmetor.base.tools.app.Utils

class MapUtil private constructor() {
    var mMapView: MapView? = null
    var mBaiduMap: BaiduMap? = null
    /**
     * Stays true until the first location fix after init or clear; that fix alone animates the
     * camera, and later fixes only move the location dot.
     */
    private var isFirstLoc = true
    private var mLocClient: LocationClient? = null
    private lateinit var myLocListener: BDAbstractLocationListener
    private lateinit var mPoiSearch: PoiSearch
    /**
     * Last status built by animateMapStatus: the target point at defaultZoom.
     */
    var mapStatus: MapStatus? = null

    /**
     * Set false to skip the nearby search for the next finished camera move; the listener then
     * sets it back to true, so it skips only once.
     */
    var needSearchNearby = true

    /** Centers the map on the current location, or else on the one stored as "x;lat;lng" under last_location. */
    private fun setCenter() {
        // The stored value is used only when LocationHolder still holds the zero location.
        if (GeoUtils.isZeroLocation(LocationHolder.latitude,
                        LocationHolder.longitude)) {
            val locUpdateTime = GeoUtils.trackConf.getString("last_location",
                    null)
            if (!TextUtils.isEmpty(locUpdateTime)) {
                // Splitting "t;39.9;116.4" gives lat 39.9 from index 1 and lng 116.4 from index 2;
                // dropLastWhile removes empty trailing pieces left by a final ";".
                val saves = locUpdateTime!!.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (!GeoUtils.isZeroLocation(saves[1]
                                .toDouble(), saves[2]
                                .toDouble())) {
                    val lat = saves[1].toDouble()
                    val lng = saves[2].toDouble()
                    animateMapStatus(LatLng(lat,
                            lng))
                }
            }
        } else {
            animateMapStatus(LatLng(LocationHolder.latitude,
                    LocationHolder.longitude))
        }
    }

    fun onPause() {
        mMapView?.onPause()
    }

    fun onResume() {
        mMapView?.onResume()
    }

    fun startLocate() {
        // Each call builds a new client that asks for a fix every scanSpan (3000) ms in bd09ll,
        // the coordinate type Baidu maps use.
        mLocClient = LocationClient(Utils.getApp())
        val option = LocationClientOption()
        option.setScanSpan(scanSpan)
        option.setCoorType("bd09ll")
        mLocClient?.setLocOption(option)
        mLocClient?.registerLocationListener(myLocListener)
        mLocClient?.start()
    }

    fun stopLocate() {
        // Acts on the client from the latest startLocate; if none was started, the ?. calls are
        // skipped.
        mLocClient?.unRegisterLocationListener(myLocListener)
        mLocClient?.stop()
    }

    fun poiSearchNearby(point: LatLng) {
        // Searches within 100 m of the point, 15 results per page, for four category keywords
        // joined by "$".
        mPoiSearch.searchNearby(PoiNearbySearchOption().location(point)
                .pageCapacity(15).radius(100).keyword("旅游景点\$房地产\$金融\$交通设施"))
    }

    fun init(view: MapView) {
        this.mMapView = view
        this.mMapView?.showZoomControls(false)
        mBaiduMap = this.mMapView?.map
        mBaiduMap?.isMyLocationEnabled = true
        mBaiduMap?.uiSettings?.isCompassEnabled = false
        mBaiduMap?.uiSettings?.setOverlookingGesturesEnabled(false)
        mBaiduMap?.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(status: MapStatus?) {}
            override fun onMapStatusChangeStart(status: MapStatus?,
                                                reason: Int) {
            }

            // Runs when a camera move ends; its target becomes the center of the nearby search.
            override fun onMapStatusChangeFinish(status: MapStatus?) {
                if (needSearchNearby) {
                    status?.target?.let { center -> poiSearchNearby(center) }
                } else {
                    needSearchNearby = true
                }
            }

            override fun onMapStatusChange(status: MapStatus?) {}
        })
        myLocListener = object : BDAbstractLocationListener() {
            override fun onReceiveLocation(bdLocation: BDLocation?) {
                // Fixes are dropped while no view is bound, as after clear.
                if (bdLocation != null && this@MapUtil.mMapView != null) {
                    // 构造定位数据
                    LocationHolder.time = GeoUtils.timeToSeconds(
                            bdLocation.time)
                    LocationHolder.latitude = bdLocation.latitude
                    LocationHolder.longitude = bdLocation.longitude
                    val locData = MyLocationData.Builder().latitude(bdLocation.latitude)
                            .longitude(bdLocation.longitude).build()
                    mBaiduMap?.setMyLocationData(locData)
                    // The camera follows only this first fix, so the user can pan away without
                    // being pulled back.
                    if (isFirstLoc) {
                        isFirstLoc = false
                        animateMapStatus(LatLng(LocationHolder.latitude,
                                LocationHolder.longitude))
                    }
                }
            }
        }

        mPoiSearch = PoiSearch.newInstance()
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener)
        // Runs last, after mBaiduMap is set, so the centering animation has a map to act on.
        setCenter()
    }

    fun clear() {
        // The flags are reset so the next init re-centers on its first fix; the destroyed search
        // means init must run again before any search.
        isFirstLoc = true
        needSearchNearby = true
        mPoiSearch.destroy()
        mBaiduMap?.clear()
        mBaiduMap = null
        mMapView?.onDestroy()
        mMapView = null
    }

    fun animateMapStatus(point: LatLng) {
        // For example, a point animates to zoom 18 over 600 ms.
        mapStatus = MapStatus.Builder().target(point).zoom(defaultZoom).build()
        mBaiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus), animationDuration)
    }

    fun poiSearchInCity(city: String, keyword: String) {
        mPoiSearch.searchInCity(PoiCitySearchOption().city(city)
                .pageCapacity(15).keyword(keyword))
    }

    private val poiListener: OnGetPoiSearchResultListener = PoiResultListener()

    class PoiResultListener : OnGetPoiSearchResultListener {
        override fun onGetPoiResult(poiResult: PoiResult?) {
            // The result is posted as given, null included; detail and indoor results are ignored.
            EventBus.getDefault().post(poiResult,
                    "yueban_act_get_poi_result")
        }

        override fun onGetPoiDetailResult(poiDetailSearchResult: PoiDetailSearchResult?) {
        }

        override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult?) {}
        override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult?) {
        }
    }

    companion object {
        private const val scanSpan: Int = 3000
        private const val defaultZoom = 18f
        private const val animationDuration = 600

        /**
         * The one eager instance; the private constructor blocks any other.
         */
        val instance: MapUtil = MapUtil()
    }
}
