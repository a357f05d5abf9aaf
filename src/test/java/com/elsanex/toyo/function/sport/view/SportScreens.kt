package com.elsanex.toyo.function.sport.view

import android.Manifest
import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.umeng.pro.GeoUtils
import com.umeng.pro.SportDaoUtil
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import java.util.Locale

/** What the sport tests set up on the phone: location access, the compass sensors, a GPS fix. */
object SportScreens {

    /** As after a restart: the sport database singleton and the tracking flags start afresh. */
    fun freshProcess() {
        SportDaoUtil::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        GeoUtils.isStarted = false
        GeoUtils.isRegisterReceiver = false
    }

    fun grantLocation(app: Application) {
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setLocationEnabled(true)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.FOREGROUND_SERVICE)
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD))
    }

    /** Runs [block] on a phone whose language writes decimal commas (German), then sets it back. */
    fun withDecimalCommas(block: () -> Unit) {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            block()
        } finally {
            Locale.setDefault(locale)
        }
    }

    /** The device is walking at this point: an accurate GPS fix at walking speed. */
    fun walkAt(latitude: Double, longitude: Double) {
        LocationClient.setStandInLocation(BDLocation().apply {
            this.latitude = latitude
            this.longitude = longitude
            locType = BDLocation.TypeGpsLocation
            gpsAccuracyStatus = BDLocation.GPS_ACCURACY_GOOD
            radius = 8f
            speed = 1.2f
            altitude = 40.0
        })
    }

    /** Taps the button of the dialog on screen that reads [text]. */
    fun tapDialogAction(text: String) {
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
    }
}
