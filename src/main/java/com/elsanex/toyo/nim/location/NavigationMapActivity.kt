/*
 * Shows one location on a map that cannot be moved, with an info panel holding its address.
 * onCreate sets the layout, creates the MapView, builds MapUtil, initializes it on that view, and
 * then centers the map from Intent extras. Lifecycle callbacks are forwarded to mapUtil, and saved
 * state to the MapView.
 */
package com.elsanex.toyo.nim.location

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.elsanex.toyo.R
import com.elsanex.toyo.utils.MapUtil
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.BaseSwipeBackActivity

class NavigationMapActivity : BaseSwipeBackActivity<BasePresenter<*>>() {

    private lateinit var mapUtil: MapUtil


    /**
     * 从 Intent 读取位置信息并显示
     */
    private fun initLocation() {
        // Without these extras both coordinates fall back to -100.0, and the map is still centered
        // there.
        val latitude: Double = intent.getDoubleExtra("latitude", -100.0)
        val longitude: Double = intent.getDoubleExtra("longitude", -100.0)
        val center = LatLng(latitude, longitude)
        var address: String? = intent.getStringExtra("address")
        // A missing or empty address is replaced with fallback text, so the panel still has a
        // label.
        if (TextUtils.isEmpty(address)) {
            address = "未知位置"
        }

        // Zoom arrives as an int extra, defaults to 15, and is converted to float for
        // setMapStatus.
        val zoom_level = intent.getIntExtra("zoom_level", 15).toFloat()
        mapUtil.setMapStatus(center, zoom_level)

        if (TextUtils.isEmpty(address)) {
            findViewById<FrameLayout>(R.id.pinInfoPanel).visibility = View.GONE
        } else {
            findViewById<FrameLayout>(R.id.pinInfoPanel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.pinInfoTextView).text = address
        }
    }

    /**
     * 变量初始化
     */
    private fun initVar() {
        mapUtil = MapUtil()
    }


    /**
     * 控件初始化
     */
    override fun initView() {

        findViewById<TextView>(R.id.toolbar_title).text = "我的位置"

        mapUtil.init(findViewById<MapView>(R.id.mapView))
        // Turns off every gesture, so the map stays at the given center and zoom.
        mapUtil.baiduMap?.uiSettings?.setAllGesturesEnabled(false)

        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation_map)

        // The MapView gets its own onCreate with the saved state; onSaveInstanceState below
        // supplies that state.
        findViewById<MapView>(R.id.mapView).onCreate(this, savedInstanceState)

        // initVar must run first because mapUtil is lateinit and initView would throw otherwise;
        // initLocation in turn needs the map that initView set up.
        initVar()
        initView()
        initLocation()
        initData()
    }

    /**
     * 数据初始化
     */
    override fun initData() {

    }

    /**
     * Each lifecycle callback calls the base class first, then forwards to mapUtil.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapUtil.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mapUtil.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapUtil.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mapView).onSaveInstanceState(outState)
    }
}
