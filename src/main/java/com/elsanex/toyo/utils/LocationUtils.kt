/*
 * Queries the system LocationManager for the state of the location providers and opens the system
 * location settings screen. Each check fetches the service fresh from the application returned by
 * Utils.getApp().
 */
package com.elsanex.toyo.utils

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import me.valmetor.base.tools.app.Utils

/**
 * 定位工具类，用于检测GPS和网络定位服务状态。
 */
object LocationUtils {
    /**
     * Only the GPS provider is checked, so network location being enabled does not make this
     * return true.
     */
    fun isGpsEnabled(): Boolean {
        val locationManager = Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * 检查设备已启用GPS或网络定位。
     *
     * @return 如果已启用GPS或网络定位，则返回 true；否则返回 false
     */
    fun isLocationEnabled(): Boolean {
        val locationManager = Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
               locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * 打开设备的定位设置页面。
     *
     * @param context 用于启动意图的上下文
     */
    fun openLocationSettings(context: Context) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        context.startActivity(intent)
    }
}
