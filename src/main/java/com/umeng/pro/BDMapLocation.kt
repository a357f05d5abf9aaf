package com.umeng.pro

import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

/**
 * The app-wide Baidu location client. GeoUtils.init adds a BaiduLocationListener at start, which
 * stores the first fix here (updateLocation) and posts it on "send_position" (mode DEF) or
 * "send_map" (mode MAP). Readers take the stored fix from location; before any fix it reads
 * Double.MIN_VALUE, the value the callers treat as no fix.
 */
class BDMapLocation private constructor(context: Context) {

    enum class Mode { DEF, MAP }

    var mode = Mode.DEF

    var location: BDLocation = BDLocation()
        private set

    private val client = LocationClient(context.applicationContext)

    /** Registers the listener and starts locating if the client is not running yet. */
    fun addListener(listener: BDAbstractLocationListener) {
        client.registerLocationListener(listener)
        if (!client.isStarted) {
            val option = LocationClientOption()
            option.setCoorType("bd09ll")
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
            client.setLocOption(option)
            client.start()
        }
    }

    fun updateLocation(location: BDLocation) {
        this.location = location
        LocationHolder.latitude = location.latitude
        LocationHolder.longitude = location.longitude
        LocationHolder.city = location.city
    }

    companion object {
        @Volatile
        private var instance: BDMapLocation? = null

        @JvmStatic
        fun getInstance(context: Context): BDMapLocation =
            instance ?: synchronized(BDMapLocation::class.java) {
                instance ?: BDMapLocation(context).also { instance = it }
            }
    }
}
