/*
 * Holds app-wide location state and helpers around the Baidu map SDK. init starts the SDK,
 * registers a BaiduLocationListener and opens the "track_conf" preferences, so it must run before
 * saveLastLocation. That method persists LocationHolder's values there. isStarted, isLocated and
 * isRegisterReceiver are shared flags that any caller can read or set.
 */
package com.umeng.pro

import android.content.Context
import android.content.SharedPreferences
import com.baidu.mapapi.SDKInitializer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

object GeoUtils {
    const val SEPARATOR = "#"
    const val LAST_LOCATION_KEY = "last_location"
    lateinit var trackConf: SharedPreferences
    var isStarted = false
    var isLocated = false
    /** true while OutdoorSportActivity's screen on/off receiver (TrackReceiver) is registered. */
    var isRegisterReceiver = false

    /**
     * Writes "longitude;latitude;city" from LocationHolder, for example "116.4;39.9;" plus the
     * city. It throws if init has not yet assigned trackConf.
     */
    fun saveLastLocation() {
        val editor = trackConf.edit()
        editor.putString(
            LAST_LOCATION_KEY,
            StringBuffer().append(LocationHolder.longitude).append(";")
                .append(LocationHolder.latitude).append(";").append(LocationHolder.city).toString()
        )
        // apply commits to memory at once and writes to disk in the background, so no result is
        // returned.
        editor.apply()
    }

    fun init(applicationContext: Context) {
        SDKInitializer.initialize(applicationContext)
        BDMapLocation.getInstance(applicationContext)
            .addListener(BaiduLocationListener())
        trackConf = applicationContext.getSharedPreferences("track_conf", Context.MODE_PRIVATE)
    }

    /** Called when a map screen is destroyed: its position no longer counts as located. */
    fun release() {
        isLocated = false
    }

    /**
     * This is a band of 0.01 around zero: 0.005 and -0.009 count as zero, 0.01 and -0.02 do not.
     */
    private fun isNearZero(value: Double): Boolean {
        val diff = 0.01
        return abs(value - 0.0) < diff
    }

    /**
     * Both coordinates must be near zero, so (0.004, -0.009) is a zero location but (0.004, 0.5)
     * is not.
     */
    fun isZeroLocation(latitude: Double, longitude: Double): Boolean {
        return isNearZero(latitude) && isNearZero(longitude)
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns epoch seconds.
     * Unparseable text returns 0, which callers cannot tell apart from the epoch itself.
     */
    fun timeToSeconds(time: String): Long {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        val date: Date = try {
            simpleDateFormat.parse(time)
        } catch (e: ParseException) {
            e.printStackTrace()
            return 0L
        }
        // Integer division drops the milliseconds, so 1500 ms gives 1 second.
        return date.time / 1000
    }
}
