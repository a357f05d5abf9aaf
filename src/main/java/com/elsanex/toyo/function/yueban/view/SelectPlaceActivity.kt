/*
 * Lets the user pick a meeting point from points of interest near the map, or from a keyword
 * search. Once coarse location permission is held, the list is set up and locating starts. Results
 * arrive through the event-bus subscriber, which fills the list and preselects the first entry.
 * Tapping a row or the first search hit recentres the map, and the confirm button returns the
 * chosen point's name as the activity result.
 */
package com.elsanex.toyo.function.yueban.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.PoiResult
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.function.yueban.adapter.SelectPointAdapter
import com.elsanex.toyo.function.yueban.bean.PoiPoint
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.LocationHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import com.umeng.pro.YuebanPresenter
import com.umeng.pro.MapUtil
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_select_place.*

import me.valmetor.base.R
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.KeyboardUtil
import me.valmetor.base.tools.app.ViewUtil

import org.simple.eventbus.Subscriber

/**
 * 选择集合地点
 */
class SelectPlaceActivity : BaseSwipeBackActivity<YuebanPresenter>() {

    /**
     * Shared instance taken from MapUtil.instance and bound to mapView in initMap; onDestroy stops
     * locating and clears it.
     */
    private lateinit var mapUtil:MapUtil
    private lateinit var adapter: SelectPointAdapter
    /**
     * Set by search() and consumed by the next non-empty result, so only that result recentres the
     * map before the flag is reset.
     */
    private var isSearchAction = false
    /**
     * Mirrors the row at adapter.selectedPosition; stays null until the first non-empty result,
     * and while null the confirm button does nothing.
     */
    private var selectedPoiInfo:PoiInfo?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.elsanex.toyo.R.layout.activity_select_place)
        // Must run before checkPermission, because initView and initData both use mapUtil.
        initMap()
        checkPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapUtil.stopLocate()
        mapUtil.clear()
    }

    @Subscriber(tag = "yueban_act_get_poi_result")
    fun onGetPoiResultEvent(result: PoiResult?) {
        flLoading.visibility = View.GONE
        result?.allPoi?.takeIf { it.isNotEmpty() }?.let {
            // after a keyword search, move the map to the first hit
            if (isSearchAction){
                // Cleared before the camera move, the same way the row click handler does it.
                mapUtil.needSearchNearby = false
                mapUtil.animateMapStatus(it[0].location)
                isSearchAction=false
            }
            adapter.selectedPosition = 0
            selectedPoiInfo = it[0]
            // Only index 0 is checked; with three hits the flags are true, false, false.
            val points = it.mapIndexed { index, poiInfo ->
                PoiPoint(
                    poiInfo,
                    index == adapter.selectedPosition
                )
            }
            // Replaces the "locating" placeholder set in initView, so a later empty list shows the
            // no-data text.
            adapter.emptyView = EmptyViewFactory.createEmptyView("暂无数据")
            adapter.setNewData(points)
            rvPoints.scrollToPosition(0)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Request code 1 is the one passed in checkPermission; list setup and locating start
            // only once access is granted here.
            1 -> {
                // Only the first entry is checked, since a single permission was requested.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initView()
                    initData()
                } else {
                    ToastUtils.show("定位权限拒接，请先授权")
                }
            }
        }
    }

    override fun initView() {
        val backIv = findViewById<FrameLayout>(R.id.back)
        val sure = findViewById<TextView>(R.id.sure)
        val tvTitle = findViewById<TextView>(R.id.toolbar_title)
        tvTitle.text = "选择集合地点"
        sure.visibility = View.VISIBLE
        sure.text = "确定"
        adapter = SelectPointAdapter(ArrayList())
        adapter.emptyView = EmptyViewFactory.createEmptyView("定位中，请稍候...")
        // With row 0 selected, tapping row 2 sets row 0 unchecked, row 2 checked and
        // selectedPosition 2; notifyDataSetChanged then redraws both rows.
        adapter.setOnItemClickListener { _, _, position ->
            (adapter.data[adapter.selectedPosition] as PoiPoint).isChecked = false
            adapter.getItem(position)?.isChecked = true
            adapter.selectedPosition = position
            selectedPoiInfo = adapter.getItem(position)?.poiInfo!!

            adapter.notifyDataSetChanged()
            // move the map to the chosen point
            mapUtil.needSearchNearby = false
            mapUtil.animateMapStatus(selectedPoiInfo!!.location)
        }
        rvPoints.layoutManager = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
        rvPoints.adapter = adapter
        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                return if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    search()
                    true
                } else false
            }
        })
        backIv.setOnClickListener { onBackPressed() }
        // Recentres on the coordinates held in LocationHolder, not on the selected point.
        ibLocation.setOnClickListener { mapUtil.animateMapStatus(LatLng(LocationHolder.latitude, LocationHolder.longitude)) }
        // Taps arriving within 1200 ms of an accepted tap are dropped; the keyboard search action
        // has no such throttle.
        RxView.clicks(ibSearch)
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any?> {
                override fun accept(o: Any?) {
                    search()
                }
            })
        // Only the point's name goes back to the caller, under the extra "selectedPoint";
        // coordinates are not included.
        sure.setOnClickListener {
            selectedPoiInfo?.let {
                val intent = Intent()
                intent.putExtra("selectedPoint",it.name)
                setResult(Activity.RESULT_OK,intent)
                onBackPressed()
            }
        }
    }

    override fun initData() {
        // Starts locating; the resulting point list reaches the activity through
        // onGetPoiResultEvent.
        mapUtil.startLocate()
    }

    private fun checkPermission() {
        // Only coarse location is checked and requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            initView()
            initData()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), 1)
        }
    }

    private fun initMap() {
        mapUtil = MapUtil.instance
        mapUtil.init(mapView)
    }

    /**
     * Looks up the city at the map centre, then searches the entered keyword in that city.
     */
    private fun search() {
        val searchText = etSearch.text.toString()
        // An empty query returns before the overlay is shown or the search flag is set.
        if (TextUtils.isEmpty(searchText)) return
        isSearchAction= true
        KeyboardUtil.hideSoftKeyboard(this)
        flLoading.visibility = View.VISIBLE
        // The overlay stays up and swallows touches until onGetPoiResultEvent hides it, or until no city is resolved.
        ViewUtil.shieldTouchEvent(flLoading)
        // The city is taken from the current map centre, not from the device location, so panning
        // the map changes which city is searched.
        val mapTarget = mapUtil.mapStatus?.target
        val reverseGeoCodeOption = ReverseGeoCodeOption().location(LatLng(mapTarget!!.latitude, mapTarget.longitude))
        val mSearch = GeoCoder.newInstance()
        mSearch.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(result: GeoCodeResult?) {
            }
            override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
                // When no city is resolved, the overlay is hidden here and no keyword search is
                // issued.
                val city = result?.addressDetail?.city
                if (city != null) {
                    mapUtil.poiSearchInCity(city,searchText)
                } else {
                    flLoading.visibility = View.GONE
                }
                // Each search creates its own geocoder and destroys it after its single
                // reverse-geocode callback.
                mSearch.destroy()
            }
        })
        mSearch.reverseGeoCode(reverseGeoCodeOption)
    }
}
