/*
 * Drives a Baidu map view for showing locations, tracks and matched areas. init binds the view,
 * copies a custom style out of the app assets, turns on the location layer, tracks zoom changes
 * and marker clicks, then centres on the current or last saved location. Each drawing method
 * clears or replaces overlays and then moves the camera through zoomArea, animateMapStatus or
 * setMapStatus. mCurrentZoom is refreshed by the status listener and reused so that following a
 * track keeps the user's zoom. init must run before drawing, because the start and end icons and
 * the info-window view are set there. After onDestroy, baiduMap and mapView are null, so later
 * calls do nothing.
 */
package com.elsanex.toyo.utils

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.bumptech.glide.Glide
import com.elsanex.toyo.R
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.sport.bean.TuBuList
import com.umeng.pro.GeoUtils
import com.umeng.pro.LocationHolder
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.view.CircleImageView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class MapUtil {
    /**
     * Only assigned in setMyLocationData and holds the last location pushed to the map.
     */
    private lateinit var locData: MyLocationData
    /**
     * Start marker of the current track, kept so the next drawTrackLine call can remove it before
     * adding a new one.
     */
    private var mStartOverlay: Overlay? = null
    //匹配区域
    private var mMatchAreaOverlay: Overlay? = null
    //匹配区域边线
    private var mMatchBorderlineOverlay: Overlay? = null

    var mapView: MapView? = null

    var baiduMap: BaiduMap? = null

    private var mapStatus: MapStatus? = null
    /**
     * Starts at 18 and then follows the zoom of the last finished map status change.
     */
    var mCurrentZoom: Float = DEFAULT_ZOOM

    /**
     * 开始标记
     */
    private var bmStart: BitmapDescriptor? = null

    /**
     * 结束标记
     */
    private var bmEnd: BitmapDescriptor? = null

    //气泡
    private lateinit var infoWindowView: View

    //轨迹覆盖物
    private val mTrackLineOverlays = arrayListOf<Overlay?>()


    //标记图片
    private val pointMarker: BitmapDescriptor by lazy {
        // Lazy, so the descriptor is created the first time addMarkers needs it.
        BitmapDescriptorFactory.fromResource(R.drawable.icon_map_mark)
    }

    /**
     * Copies the style JSON from the assets to the app files directory, because the style is
     * handed to the view as a file path. On an IOException the error is only printed, and the
     * style path is still set and enabled.
     */
    private fun setMapCustomStyle() {
        var configFilePath: String? = null
        try {
            val inputStream: InputStream =
                Utils.getApp().assets.open("customConfigdir/$configFileName")
            inputStream.use { inputStream ->
                val b = ByteArray(inputStream.available())
                inputStream.read(b)
                configFilePath = Utils.getApp().filesDir.absolutePath
                val configFile = File("$configFilePath/$configFileName")
                // Deleting the old copy first means every init writes a fresh copy of the asset.
                if (configFile.exists()) {
                    configFile.delete()
                }
                configFile.createNewFile()
                FileOutputStream(configFile).use { fos -> fos.write(b) }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        mapView?.setMapCustomStylePath("$configFilePath/$configFileName")
        mapView?.setMapCustomStyleEnable(true)
    }

    /**
     * Order: release GeoUtils, clear the overlays, recycle the start and end icons, then destroy
     * the view. The nulled fields turn later map calls into no-ops.
     */
    fun onDestroy() {
        GeoUtils.release()
        baiduMap?.clear()
        baiduMap = null
        bmStart?.recycle()
        bmEnd?.recycle()
        mapStatus = null
        mapView?.onDestroy()
        mapView = null
    }

    fun onPause() {
        mapView?.onPause()
    }

    fun onResume() {
        mapView?.onResume()
    }

    /**
     * Removes only the fill and border from drawMatchArea; its start and end markers stay on the
     * map.
     */
    fun removeMatchArea() {
        mMatchAreaOverlay?.remove()
        mMatchAreaOverlay = null
        mMatchBorderlineOverlay?.remove()
        mMatchBorderlineOverlay = null
    }

    /**
     * 还原上次位置
     */
    fun setCenter() {
        // When the held location is zero, falls back to the saved "last_location" string split on
        // ';'. Fields 1 and 2 are latitude and longitude, so "x;31.2;121.4" gives LatLng(31.2,
        // 121.4). The jump is not animated and uses zoom 18. If the saved point is also zero, the
        // camera is left unchanged.
        if (GeoUtils.isZeroLocation(LocationHolder.latitude, LocationHolder.longitude)) {
            val lastLocation = GeoUtils.trackConf.getString("last_location", null)
            if (!lastLocation.isNullOrEmpty()) {
                val strs = lastLocation.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (!GeoUtils.isZeroLocation(strs[1].toDouble(), strs[2].toDouble())) {
                    setMapStatus(
                       LatLng(strs[1].toDouble(), strs[2].toDouble())
                    )
                }
            }
        } else {
            setMapStatus(LatLng(LocationHolder.latitude, LocationHolder.longitude))
        }
    }
    /**
     * Fits the camera to the bounding box of all points with the library's default padding.
     */
    private fun zoomToBounds(list: List<LatLng>) {
        val builder = LatLngBounds.Builder()
        list.forEach {
            builder.include(it)
        }
        val u = MapStatusUpdateFactory.newLatLngBounds(builder.build())
        baiduMap?.animateMapStatus(u, ANIMATION_DURATION)
    }

    /***
     * 初始化地图
     */
    fun init(view: MapView) {
        // The view must be stored before setMapCustomStyle, which applies the style through
        // mapView.
        this.mapView = view
        setMapCustomStyle()
        bmStart = BitmapDescriptorFactory.fromResource(R.drawable.icon_start)
        bmEnd = BitmapDescriptorFactory.fromResource(R.drawable.icon_end)
        baiduMap = this.mapView?.map
        baiduMap?.isMyLocationEnabled = true
        // NORMAL mode shows the location dot without making the camera follow it, true shows the
        // direction arrow, and null keeps the default icon.
        baiduMap?.setMyLocationConfiguration(
            MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL,
                true, null
            )
        )
        baiduMap?.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(mapStatus: MapStatus) {
            }
            override fun onMapStatusChangeStart(mapStatus: MapStatus, reason: Int) {
            }
            override fun onMapStatusChange(mapStatus: MapStatus) {
            }
            // Only the finish callback updates the zoom, so values from the middle of a gesture
            // are ignored.
            override fun onMapStatusChangeFinish(mapStatus: MapStatus) {
                mCurrentZoom = mapStatus.zoom
            }
        })
        baiduMap?.uiSettings?.isCompassEnabled = false
        baiduMap?.uiSettings?.isOverlookingGesturesEnabled = false
        this.mapView?.showZoomControls(false)
        // Inflated once and reused for every info window; each click refills it.
        infoWindowView = LayoutInflater.from(view.context).inflate(R.layout.user_info_window, null)
        baiduMap?.setOnMarkerClickListener(MarkerClickListener(view))
        // Runs last because it needs baiduMap to be set.
        setCenter()
    }

    /**
     * Returns the centre of the bounding box, not the mean of the points. For example, (30,120)
     * and (32,124) give (31,122).
     */
    private fun getCenterLatLng(list: List<LatLng>): LatLng {
        //通过LatLngBounds.Builder()来实现
        //最后需要地图中心，而不需要缩放级别，所以需要先获取LatLngBounds，再通过LatLngBounds得到地图中心
        val builder = LatLngBounds.Builder()
        list.forEach {
            builder.include(it)
        }
        return builder.build().center
    }
    /**
     * 绘制匹配区域
     */
    fun drawMatchArea(points:ArrayList<LatLng>) {
        // An empty list returns before clear, so the existing overlays stay.
        if (points.isEmpty()) return
        // clear removes every overlay, including track lines and markers added by the other
        // methods.
        baiduMap?.clear()
        val start = points.first()
        val end = points.last()
        baiduMap?.addOverlay(MarkerOptions().position(start).icon(bmStart).zIndex(9))
        baiduMap?.addOverlay(MarkerOptions().position(end).icon(bmEnd).zIndex(9))
        // The filled polygon and the thin border polyline share the same point list.
        val polygonOption = PolygonOptions()
            .points(points)
            .fillColor(Color.parseColor("#440AB185"))
        val polylineOption = PolylineOptions()
            .width(2)
            .color(Utils.getApp().resources.getColor(R.color.colorPrimary))
            .points(points)

        mMatchBorderlineOverlay = baiduMap?.addOverlay(polylineOption)
        mMatchAreaOverlay = baiduMap?.addOverlay(polygonOption)
        zoomArea(points)
    }
    /**
     * 绘制匹配路线
     */
    fun drawMatchLine(points:List<LatLng>) {
        // There is no empty check here, so an empty list makes first() throw
        // NoSuchElementException.
        baiduMap?.clear()
        val start = points.first()
        val end = points.last()
        val startPoint = MarkerOptions().position(start).icon(bmStart).zIndex(9)
        val endPoint = MarkerOptions().position(end).icon(bmEnd).zIndex(9)
        val polyline = PolylineOptions()
            .width(10)
            .color(Color.parseColor("#88666666"))
            .points(points)
        baiduMap?.addOverlay(startPoint)
        baiduMap?.addOverlay(endPoint)
        baiduMap?.addOverlay(polyline)
        // zoomArea fits the whole line; the next call then re-centres on the bounding-box centre
        // at mCurrentZoom.
        zoomArea(points)
        animateMapStatus(
            getCenterLatLng(points),
            mCurrentZoom
        )
    }

    /**
     * 绘制用户轨迹
     */
    fun drawTrackLine(trackPointList: List<ArrayList<LatLng>>?, direction: Float, isRealTimeDraw: Boolean) {
        // Takes a list of segments. Returns early if the list is null or empty or if its first
        // segment is empty. Only the previous track polylines and the start marker are removed;
        // end markers from earlier non-real-time calls are removed only by a clear.
        trackPointList?.let {
            if (trackPointList.isNullOrEmpty() || trackPointList[0].isNullOrEmpty()) {
                return
            }
            mTrackLineOverlays.forEach {
                it?.remove()
            }
            mTrackLineOverlays.clear()
            mStartOverlay?.remove()
            mStartOverlay = null
           //最后<点的末尾点
            var lastPoint = trackPointList[0][0]
            val startMarkerOption = MarkerOptions().position(lastPoint).icon(bmStart).zIndex(9)
            mStartOverlay = baiduMap?.addOverlay(startMarkerOption)
            // A lone point gets just the start marker, the location dot and a camera move.
            if (trackPointList.size == 1
                && trackPointList[0].size == 1
            ) {
                setMyLocationData(lastPoint,direction)
                animateMapStatus(
                    lastPoint,
                    mCurrentZoom
                )
                return
            }
            // Only segments with at least 2 points become polylines, but every non-empty segment
            // moves lastPoint. For example, [[A,B],[C]] draws A–B and ends with lastPoint C.
            trackPointList?.forEach {
                if (it.size >= 2) {
                    val polyline = PolylineOptions()
                        .width(8)
                        .color(Utils.getApp().resources.getColor(R.color.colorPrimary))
                        .points(it)
                    mTrackLineOverlays.add(baiduMap?.addOverlay(polyline))
                }
                if (!it.isNullOrEmpty()) {
                    lastPoint = it.last()
                }
            }
            //只画当前的线 -> 画结束标志 -> 圈地
            if (isRealTimeDraw) {
                setMyLocationData(lastPoint,direction)
                animateMapStatus(
                    lastPoint,
                    mCurrentZoom
                )
            } else {
                val endMarkerOption = MarkerOptions().position(lastPoint).icon(bmEnd).zIndex(9)
                baiduMap?.addOverlay(endMarkerOption)
                val pathPoints = arrayListOf<LatLng>()
                trackPointList.forEach {
                    pathPoints.addAll(it)
                }
                zoomArea(pathPoints, paddingBottom = 300f)
            }
        }
    }
    /**
     * 设置地图显示范围
     */
    fun zoomArea(
        points:List<LatLng>,
        paddingLeft: Float = 50f,
        paddingRight: Float = 50f,
        paddingTop: Float = 80f,
        paddingBottom: Float = 120f
    ) {
        // Paddings are in dp and are converted to pixels before being passed in left, top, right,
        // bottom order.
        if (points.isEmpty()) return
        val builder = LatLngBounds.Builder()
        points.forEach {
            builder.include(it)
        }
        val bounds = builder.build()
        val u = MapStatusUpdateFactory.newLatLngZoom(
            bounds,
            AutoSizeUtils.dp2px(Utils.getApp(), paddingLeft),
            AutoSizeUtils.dp2px(Utils.getApp(), paddingTop),
            AutoSizeUtils.dp2px(Utils.getApp(), paddingRight),
            AutoSizeUtils.dp2px(Utils.getApp(), paddingBottom)
        )
        baiduMap?.animateMapStatus(u, ANIMATION_DURATION)
    }

    /**
     * 定位到轨迹线
     */
    fun animateMapStatus(
        point: LatLng,
        zoom: Float = DEFAULT_ZOOM
    ) {
        // Stores the target status, then animates to it over ANIMATION_DURATION.
        this.mapStatus = MapStatus.Builder().target(point).zoom(zoom).build()
        baiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus), ANIMATION_DURATION)
    }

    /**
     * 添加标记点
     */
    fun addMarkers(
        list: List<LatLng>,
        extraInfoList: List<TuBuList>? = null
    ) {
        // extraInfoList is read at the same index as list, so it must be at least as long; a null
        // list stores a null parcelable. New markers are added to the existing overlays.
        val options = ArrayList<OverlayOptions>()
        list.forEachIndexed { index, latLng ->
            val bundle = Bundle()
            bundle.putParcelable("extraInfo", extraInfoList?.get(index))
            options.add(
                MarkerOptions().position(latLng).icon(pointMarker).extraInfo(bundle)
            )
        }
        baiduMap?.addOverlays(options)
    }

    /**
     * 定位
     */
    fun setMapStatus(
        point: LatLng,
        zoom: Float = DEFAULT_ZOOM
    ) {
        // Same as animateMapStatus but jumps without animation.
        this.mapStatus = MapStatus.Builder().target(point).zoom(zoom).build()
        baiduMap?.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus))
    }

    /**
     * 设置我的定位
     */
    fun setMyLocationData(
        currentPoint: LatLng,
        direction: Float = 0f
    ) {
        // Also writes LocationHolder, so a later setCenter starts from this point.
        LocationHolder.latitude = currentPoint.latitude
        LocationHolder.longitude = currentPoint.longitude
        locData = MyLocationData.Builder()
            .direction(direction)
            .latitude(currentPoint.latitude)
            .longitude(currentPoint.longitude)
            .build()
        baiduMap?.setMyLocationData(locData)
    }

    /**
     * 初始化点击气泡
     */
    private fun initInfoWindow(context: Context, view: View, tuBuList: TuBuList?) {
        val imageView = view.findViewById<CircleImageView>(R.id.text_avatar_iv)
        val nickNameTextView = view.findViewById<AppCompatTextView>(R.id.nick_name_tv)

        // With null info, the reused view keeps the previous avatar and name.
        if (tuBuList != null) {
            Glide.with(context).load(tuBuList.avatar)
                .into(imageView)
            nickNameTextView.text = tuBuList.username
        }
    }

    inner class MarkerClickListener(private val view: MapView) : BaiduMap.OnMarkerClickListener {
        override fun onMarkerClick(marker: Marker?): Boolean {
            marker?.let {
                // Reads the TuBuList that addMarkers stored. Markers from other methods carry no
                // bundle, so this is null for them.
                val extraInfo = it.extraInfo?.getParcelable<TuBuList>("extraInfo")
                initInfoWindow(
                    view.context,
                    infoWindowView,
                    extraInfo
                )
                // fromView turns the current state of the view into a bitmap, shown 150 px above
                // the marker. Clicking the window opens the profile only when extra info exists.
                val mInfoWindow = InfoWindow(
                    BitmapDescriptorFactory.fromView(infoWindowView),
                    it.position,
                    -150, object : InfoWindow.OnInfoWindowClickListener {
                        override fun onInfoWindowClick() {
                            extraInfo?.apply {
                                UserProfileActivity.start(view.context, uid, 1)
                            }
                        }
                    }
                )
                baiduMap?.showInfoWindow(mInfoWindow)
            }
            // Returning true marks the click as handled.
            return true
        }

    }

    companion object {

        private const val configFileName = "custom_map_config.json"
        /**
         * Camera animation length in milliseconds, used by every animated move.
         */
        private const val ANIMATION_DURATION = 600
        private const val DEFAULT_ZOOM = 18f
    }
}
