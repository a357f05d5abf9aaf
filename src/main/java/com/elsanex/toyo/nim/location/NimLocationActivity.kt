/*
 * Shows a map that cannot be panned or zoomed by gestures, follows the device position from
 * NimLocationManager, and hands the chosen point to a LocationProvider.Callback. start stores the
 * callback in the companion and opens the screen. onCreate builds the map and centres it on the
 * last known location, or on fixed coordinates if there is none. Updates run between onResume and
 * onPause, and each valid fix recentres the map, records the coordinates and address, and reveals
 * the send button. Tapping send passes the stored values to the callback and closes the screen,
 * and onDestroy clears the callback.
 */
package com.elsanex.toyo.nim.location

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.netease.nim.uikit.api.model.location.LocationProvider
import com.elsanex.toyo.R
import com.elsanex.toyo.utils.MapUtil
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ViewUtil
import java.util.concurrent.TimeUnit

class NimLocationActivity : BaseSwipeBackActivity<BasePresenter<*>>(), NimLocationManager.NimLocationListener {

    /**
     * Created in initLocation; the safe calls in onPause and onResume do nothing while it is still
     * null.
     */
    private var locationManager: NimLocationManager? = null
    /**
     * initVar must run before initView, which calls mapUtil.init; onCreate keeps that order.
     */
    private lateinit var mapUtil: MapUtil
    /**
     * Set only by locationAddressInfo, so it stays 0.0 until the first valid fix.
     */
    private var latitude = 0.0

    private var longitude = 0.0

    private var addressInfo: String? = null



    override fun initData() {}
    companion object {
        /**
         * Held in the companion, so it is shared by all instances and a later start overwrites it.
         */
        private var callback: LocationProvider.Callback? = null

        /**
         * This sets no zoom_level extra, so initLocation falls back to zoom 15.
         */
        fun start(context: Context, callback: LocationProvider.Callback) {
            Companion.callback = callback
            context.startActivity(Intent(context, NimLocationActivity::class.java))
        }
    }

    private fun initVar() {
        mapUtil = MapUtil()
    }

    private fun sendLocation() {
        val intent = Intent()
        intent.putExtra("latitude", latitude)
        intent.putExtra("longitude", longitude)
        // TextUtils.isEmpty is true for both null and "", so either becomes the fixed placeholder
        // text.
        addressInfo = if (TextUtils.isEmpty(addressInfo)) "未知位置" else addressInfo
        intent.putExtra("address", addressInfo)
        intent.putExtra("zoom_level", mapUtil.mCurrentZoom)
        intent.putExtra("img_url", getStaticMapUrl())
        // Longitude is passed before latitude here.
        callback?.onSuccess(longitude, latitude, addressInfo)
    }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "发送位置"
        findViewById<TextView>(R.id.tv_right).setText(R.string.send)
        // Kept hidden until locationAddressInfo runs for the first fix.
        findViewById<TextView>(R.id.tv_right).visibility = View.INVISIBLE
        findViewById<Button>(R.id.btnMyLocation).visibility = View.GONE

        //地图相关设置
        val baiduMapView: MapView = findViewById<MapView>(R.id.mapView)
        mapUtil.init(baiduMapView)
        val uiSettings = mapUtil.baiduMap?.uiSettings
        // With gestures off, the map moves only through setMapStatus and animateMapStatus.
        uiSettings?.setAllGesturesEnabled(false)

        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
        // throttleFirst lets the first tap through and drops any others within 1200 ms, so a quick
        // double tap sends only once.
        RxView.clicks(findViewById<TextView>(R.id.tv_right))
                .throttleFirst(1200, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(o: Any?) {
                        sendLocation()
                        finish()
                    }
                })
        findViewById<Button>(R.id.btnMyLocation).setOnClickListener {
            locationAddressInfo(latitude, longitude, addressInfo!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nim_location)
        // The MapView gets the saved state here, and onSaveInstanceState forwards it again when
        // the screen is saved.
        findViewById<MapView>(R.id.mapView).onCreate(this, savedInstanceState)
        initVar()
        initView()
        initLocation()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapUtil.onDestroy()
        locationManager?.stop()
        // Clearing it releases the callback once the screen is gone.
        callback = null
    }

    override fun onPause() {
        super.onPause()
        mapUtil.onPause()
        // Stopping here and restarting in onResume limits onLocationChanged to while the screen is
        // in the foreground.
        locationManager?.stop()
    }

    override fun onResume() {
        super.onResume()
        mapUtil.onResume()
        locationManager?.start()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mapView).onSaveInstanceState(outState)
    }

    private fun getStaticMapUrl(): String {
        return ("http://maps.google.cn/maps/api/staticmap?size=200x100&zoom=13&markers=color:red|label:YourPosition|" + latitude + "," + longitude
                + "&maptype=roadmap&sensor=false&format=jpg")
    }

    private fun initLocation() {
        locationManager = NimLocationManager(this, this)
        val location = locationManager?.getLastLocation()
        val level = intent.getIntExtra("zoom_level", 15).toFloat()
        // Uses fixed coordinates when getLastLocation returns null.
        val latLng = if ((location == null)) LatLng(39.909230, 116.397428) else LatLng(location.latitude, location.longitude)
        //设置缩放级别
        mapUtil.setMapStatus(latLng, level)
    }

    private fun locationAddressInfo(latitude: Double, longitude: Double, addressInfo: String) {
        // Without a map, the method returns and no fields are updated.
        if (mapUtil.baiduMap == null) {
            return
        }
        //更新位置
        mapUtil.animateMapStatus(LatLng(latitude, longitude))
        this.addressInfo = addressInfo
        this.latitude = latitude
        this.longitude = longitude
        setPinInfoPanel(true)
        ViewUtil.show(findViewById<TextView>(R.id.tv_right))
    }

    private fun setPinInfoPanel(show: Boolean) {
        // A fix with a null address arrives as "", so the panel stays hidden while the send button
        // is still shown.
        if (show && (!TextUtils.isEmpty(addressInfo))) {
            findViewById<FrameLayout>(R.id.pinInfoPanel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.pinInfoTextView).text = addressInfo
        } else {
            findViewById<FrameLayout>(R.id.pinInfoPanel).visibility = View.GONE
        }
    }

    override fun onLocationChanged(location: NimLocation) {
        // Invalid fixes are ignored, so the last good position and address stay in place.
        if (location.isValid()) {
            locationAddressInfo(location.getLatitude(), location.getLongitude(), location.getAddress()?:"")
        }
    }

}
