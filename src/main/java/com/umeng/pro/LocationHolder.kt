package com.umeng.pro

/**
 * The device's last known position, shared by the map screens: the location listeners write each
 * fix here, and the locate buttons, area checks and compass updates read it. Until the first fix
 * both coordinates are 0, which GeoUtils.isZeroLocation treats as no position.
 */
object LocationHolder {
    @JvmStatic
    var latitude: Double = 0.0

    @JvmStatic
    var longitude: Double = 0.0

    /** Time of the last fix in seconds (GeoUtils.timeToSeconds). */
    @JvmStatic
    var time: Long = 0

    @JvmStatic
    var city: String? = null

    fun saveLatitude(latitude: Double) {
        this.latitude = latitude
    }

    fun saveLongitude(longitude: Double) {
        this.longitude = longitude
    }

    fun saveDateTime(time: Long) {
        this.time = time
    }
}
