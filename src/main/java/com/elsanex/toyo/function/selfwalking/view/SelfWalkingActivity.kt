/*
 * Shows a Baidu map centred on the user's position, loads the parks of the current city (or one
 * park when the business type is 1) through the presenter, and puts a clickable name label on each
 * park. Control runs onCreate → checkLocationStatus → initMapView and checkPermission →
 * loadLocation. The first location fix moves the camera and calls loadData, and the presenter
 * answers through updateView, which adds the labels. Tapping a label sets mCurrentPark and enters
 * detail mode: it shows the park panel, opens ParkDialogFragment, fits the map to the park outline
 * and, after the animation delay, hides the labels and draws the outline lines. The shared
 * parkDetailMode flag changes the back button, the map tilt and what each location fix refreshes,
 * and an EventBus event from the fragment resets it.
 */
package com.elsanex.toyo.function.selfwalking.view

import android.Manifest
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.utils.SpatialRelationUtil
import com.hjq.toast.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.selfwalking.bean.CityPark
import com.umeng.pro.SelfWalkingPresenter
import com.elsanex.toyo.utils.LocationUtils
import com.elsanex.toyo.utils.MapUtil
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.MobileInfoUtils
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.app.ViewUtil
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable

/**
 * 自助徒步：
 * - 首次定位后移动地图到当前位置，并加载当前城市的公园
 * - 在地图上绘制公园标记
 * - 点击公园图标，地图移动到该公园中心
 * - 点击公园名称，显示公园详情，地图自动调整zoom以使要显示的公园完全展示
 * - 若用户在该公园范围内显示"正在徒步中"，否则显示"距我xx公里"
 */
class SelfWalkingActivity : BaseActivity<SelfWalkingPresenter>(), SensorEventListener {
    // 定位相关
    private lateinit var mapUtil: MapUtil
    /**
     * Assigned in initVar; this activity is registered as its listener in onResume and
     * unregistered in onStop.
     */
    private var mSensorManager: SensorManager? = null
    /**
     * Rebuilt both on each location fix and on each accepted heading change, so every update
     * carries the latest position together with the latest direction.
     */
    private lateinit var locData: MyLocationData
    private var locationClient: LocationClient? = null
    private var myLocationListener: MyLocationListener? = null
    /**
     * Last orientation reading that was applied; onSensorChanged compares new readings against it.
     */
    private var lastX = 0f
    private var mCurrentDirection = 0f
    /**
     * Both stay 0.0 until the first fix arrives, so the location and park-list buttons pass (0, 0)
     * if tapped before then.
     */
    private var mMyLat = 0.0
    private var mMyLng = 0.0
    private var openLocationDialog: QMUIDialog? = null

    /**
     * Read from the "business_type" extra. initView shows the map function row only for 0,
     * loadData loads a single park only for 1, and with TYPE_CHECK_IN the activity closes when the
     * park dialog is destroyed.
     */
    private var businessType = 0

    private var title: String? = null
    /**
     * Makes the camera move and the data load in onReceiveLocation happen on the first fix only.
     */
    private var isFirstLoc = true
    /**
     * Replaced by the list delivered in updateView type 1 and handed to the park list screens.
     */
    private var cityParks: ArrayList<CityPark> = ArrayList()


    /**
     * The presenter is created at construction, before onCreate, so it exists when initView wires
     * the click handlers.
     */
    init {
        mPresenter = SelfWalkingPresenter(this)
    }

    /**
     * 检测定位权限
     */
    private fun checkPermission(){
        // If both location permissions are already held, locating starts at once; otherwise one
        // combined request is made.
        if(hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)){
            loadLocation()
        }else{
            // The combined result has three cases. Granted starts locating. Denied but still
            // askable shows a dialog that asks again. Denied with "never ask again" shows a dialog
            // that sends the user to app settings.
            rxPermissions.requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe {
                        if(it.granted){
                            loadLocation()
                        } else if (it.shouldShowRequestPermissionRationale) {
                            showReqLocPermissionDialog(false)
                        } else {
                            showReqLocPermissionDialog(true)
                        }
                    }
        }
    }

    private fun initVar() {
        title = intent.getStringExtra("extra_title")
        businessType = intent.getIntExtra("business_type", 0)
        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Created here because updateView adds to it and the reset path shows all of it again.
        infoWindows = arrayListOf()
        // Must exist before checkLocationStatus runs, since that reads mapUtil.baiduMap to decide
        // whether the map is set up.
        mapUtil = MapUtil()
    }

    /**
    开启定位
     */
    private fun loadLocation()  {
        // Each call builds a new listener and client; the client is started once the options are
        // set and the listener is registered.
        myLocationListener = MyLocationListener()
        locationClient =  LocationClient(this.applicationContext)
        val option = LocationClientOption().apply {
            setIsNeedAddress(true)
            // A 3000 ms scan span makes the client deliver fixes repeatedly, and each one runs
            // onReceiveLocation.
            scanSpan = LOCATION_SCAN_SPAN
            // bd09ll coordinates match the map's coordinate system. The address flag above is
            // needed for location.address.city, which is used on the first fix.
            setCoorType("bd09ll")
            isOpenGps = true
        }
        locationClient?.locOption = option
        locationClient?.registerLocationListener(myLocationListener)
        locationClient?.start()
    }

    override fun initView() {
        // The loading overlay swallows touches until updateView, or loadData with an empty city,
        // hides it.
        ViewUtil.shieldTouchEvent(findViewById<FrameLayout>(R.id.flLoading))
        this.flBack = findViewById(R.id.toolbar_back)
        this.ivRight = findViewById(R.id.iv_right)
        this.tvTitle = findViewById(R.id.toolbar_title)
        this.ivRight.setImageResource(R.drawable.icon_more)
        tvTitle.text = title

        // Type 0 shows the map function row and the partner and challenge entries. Any other type
        // hides the row and shows the friend-activity, club and moment entries instead.
        if (businessType == 0) {
            findViewById<LinearLayoutCompat>(R.id.llMapFunction).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tvParkFriendAct).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvParkYueban).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tvParkChallenge).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tvSelfChallenge).text = "自助徒步"
        } else {
            findViewById<LinearLayoutCompat>(R.id.llMapFunction).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvParkFriendAct).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tvParkYueban).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvClub).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tvClub).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tvSelfChallenge).text = "打卡脱单"
            findViewById<AppCompatTextView>(R.id.tvMoment).visibility = View.VISIBLE
        }

        flBack.setOnClickListener { onBackBtnClick() }
        // parkDialogFragment is assigned only in showCurrentParkDetail, after mCurrentPark has
        // been set, so the popup only opens once a park has been chosen.
        ivRight.setOnClickListener { if (parkDialogFragment != null) showMorePopup(ivRight, mCurrentPark.id!!) }
        // A tap on the park panel asks the fragment to go back with false; the back button passes
        // true instead.
        findViewById<LinearLayout>(R.id.flParkFunction).setOnClickListener { parkDialogFragment?.onBackEvent(false) }

        // These park handlers read mCurrentPark when they are clicked, not when they are wired, so
        // they follow whichever park is currently shown.
        findViewById<AppCompatTextView>(R.id.tvParkFriendAct).setOnClickListener {
            val b = Bundle()
            b.putInt("act_type", 4)
            b.putString("park_id", mCurrentPark.id)
            mPresenter?.toSingleTypeActActivity(b)
        }
        findViewById<AppCompatTextView>(R.id.tvParkYueban).setOnClickListener {
            val b = Bundle()
            b.putString("extra_title", mCurrentPark.name)
            b.putString("park_id", mCurrentPark.id)
            b.putInt("act_type", 1)
            mPresenter?.toSingleTypeActActivity(b)
        }

        findViewById<AppCompatTextView>(R.id.tvClub).setOnClickListener { mPresenter?.toTuodanClubActivity() }

        findViewById<AppCompatTextView>(R.id.tvSelfChallenge).setOnClickListener { mPresenter?.toSportActivity(mCurrentPark.id, mCurrentPark.coordinates) }
        // --> 公园挑战
        findViewById<AppCompatTextView>(R.id.tvParkChallenge).setOnClickListener {
            val b = Bundle()
            b.putInt("act_type", 3)
            b.putString("park_id", mCurrentPark.id)
            mPresenter?.toSingleTypeActActivity(b)
        }

        findViewById<AppCompatTextView>(R.id.tvMoment).setOnClickListener {
            // Type 0 passes the current park id; other types pass "0".
            if (businessType == 0) {
                mPresenter?.toFriendMomentActivity(mCurrentPark.id!!, findViewById<AppCompatTextView>(R.id.tvMoment).text.toString())
            } else {
                mPresenter?.toFriendMomentActivity("0", findViewById<AppCompatTextView>(R.id.tvMoment).text.toString())
            }
        }

        findViewById<AppCompatTextView>(R.id.tvInvite).setOnClickListener {
            if (businessType == 0) {
                mPresenter?.toInviteActivity(mCurrentPark.id!!)
            } else {
                mPresenter?.toInviteActivity("0")
            }
        }

        findViewById<AppCompatTextView>(R.id.tvYuebuRecommend).setOnClickListener {
            val b = Bundle()
            b.putInt("act_type", 6)
            mPresenter?.toSingleTypeActActivity(b)
        }

        // requestLocation asks for a fresh fix, but the camera moves straight away to the last
        // stored coordinates without waiting for it.
        findViewById<AppCompatTextView>(R.id.tvLocation).setOnClickListener {
            // 刷新定位
            locationClient?.requestLocation()
            // 定位到地图上
            updateMapStatus(LatLng(mMyLat, mMyLng), DEFAULT_ZOOM)
        }
        // The five list buttons pass the same position and city parks and differ only in the type
        // argument.
        findViewById<AppCompatTextView>(R.id.tvParks).setOnClickListener { mPresenter?.toParkListActivity(LatLng(mMyLat, mMyLng), cityParks, ParkListActivity.TYPE_SELECT_PARK) }
        findViewById<AppCompatTextView>(R.id.tvYueban).setOnClickListener { mPresenter?.toParkListActivity(LatLng(mMyLat, mMyLng), cityParks, 1) }
        findViewById<AppCompatTextView>(R.id.tvYuebu).setOnClickListener { mPresenter?.toParkListActivity(LatLng(mMyLat, mMyLng), cityParks, 2) }
        findViewById<AppCompatTextView>(R.id.tvChallenges).setOnClickListener { mPresenter?.toParkListActivity(LatLng(mMyLat, mMyLng), cityParks, 3) }
        findViewById<AppCompatTextView>(R.id.tvSelfChallenges).setOnClickListener { mPresenter?.toParkListActivity(LatLng(mMyLat, mMyLng), cityParks, ParkListActivity.TYPE_SELF_WALKING) }
    }

    private fun onBackBtnClick() {
        // In detail mode the back action is handed to the fragment with true. Outside it the
        // activity finishes and plays the end animation when custom animation is in use.
        if (parkDetailMode) parkDialogFragment?.onBackEvent(true) else {
            finish()
            if (useCustomizeAnimation()) {
                endAnimation()
            }
        }
    }

    override fun onBackPressed() {
        onBackBtnClick()
    }

    /**
     * 显示当前公园详情
     */
    private fun showCurrentParkDetail() {
        // Set first so that updateMapStatus below uses a flat overlook and location fixes start
        // refreshing the distance text.
        parkDetailMode = true
        // Everything below runs only when the presenter returns outline points for the park.
        mPresenter?.getParkLatLngs(mCurrentPark)?.let {
            parkPoints = it
            showParkViews(mCurrentPark, parkPoints)
            showParkDialogFragment(mCurrentPark, parkPoints)
            // Both calls animate the camera. The second recentres on the outline's centre, keeping
            // the zoom the map reports at this moment.
            zoomParkArea(parkPoints)
            val ll = mPresenter?.getCenterLatLng(parkPoints)
            // 更新地图中心点为公园坐标点
            mapUtil.baiduMap?.apply {
                mapStatus?.let { status ->
                    updateMapStatus(ll!!, status.zoom)
                }
            }
            // Every 10 minutes the current position is posted under this EventBus tag. The task is
            // bound to the lifecycle and disposed when detail mode is reset.
            postMyLocationTask = Observable.interval(10, TimeUnit.MINUTES)
                    .compose(bindToLifecycle())
                    .subscribe {
                        EventBus.getDefault().post(LatLng(mMyLat, mMyLng), "self_walking_post_my_location")
                    }
            // Waits ANIMATION_DURATION (600 ms), the same length as the camera animations, before
            // projecting the outline to screen pixels. observeOn moves the view work to the main
            // thread.
            delayShowParkDetailTask = Observable.timer(ANIMATION_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe {
                        // 浮现框消失
                        mapUtil.baiduMap?.hideInfoWindow()
                        // 显示连接线
                        drawParkLine(parkPoints)
                    }
        }
    }

    /**
     * 显示开启定位对话框
     */
    private fun showOpenLocationDialog() {
        // onResume calls checkLocationStatus each time, so this guard keeps a second dialog from
        // stacking on one already showing.
        if (openLocationDialog?.isShowing == true) return
        openLocationDialog = QMUIDialog.MessageDialogBuilder(rxContext)
                .setTitle("请开启定位服务")
                .setMessage("在设置中开启定位服务，「徒遇」才可以为你展示附近的公园")
                .addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                    // Cancelling closes the page, since nothing can be shown without location.
                    finish()
                }
                .addAction("去开启") { dialog, _ ->
                    dialog.dismiss()
                    // After returning from settings, onResume calls checkLocationStatus again.
                    LocationUtils.openLocationSettings(rxContext)
                }
                .setCancelable(false)
                .create()
        openLocationDialog?.show()
    }

    /**
     * 显示开启定位权限对话框
     */
    fun showReqLocPermissionDialog(neverAskAgain: Boolean) {
        // Not cancelable, so the user must pick one of the two actions.
        QMUIDialog.MessageDialogBuilder(rxContext)
            .setTitle("请开启定位权限")
            .setMessage("开启定位权限，「徒遇」才可以为你展示附近的公园")
            .addAction("取消") { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .addAction("去开启") { dialog, _ ->
                dialog.dismiss()
                // With "never ask again" the system prompt cannot appear, so the app settings page
                // is opened; otherwise the permission request is repeated.
                if(neverAskAgain) MobileInfoUtils.toSelfSettingActivity(this@SelfWalkingActivity)
                else checkPermission()
            }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * 停止定位
     */
    private fun stopLocate() {
        locationClient?.unRegisterLocationListener(myLocationListener)
        locationClient?.stop()
    }

    /**
     * 初始化地图及定位图层
     */
    private fun initMapView() {
        // mapUtil.init supplies baiduMap, and checkLocationStatus treats a non-null baiduMap as
        // "already set up".
        mapUtil.init(findViewById(R.id.mapView))
        mapUtil.baiduMap?.isMyLocationEnabled = true
        val mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL
        // NORMAL mode with direction enabled and a null (default) marker, so the heading set from
        // the sensor is drawn on the marker.
        val config = MyLocationConfiguration(mCurrentMode,true,null)
        mapUtil.baiduMap?.setMyLocationConfiguration(config)
        //隐藏百度罗盘
        mapUtil.baiduMap?.uiSettings?.isCompassEnabled = false
        // 隐藏缩放控件
        findViewById<MapView>(R.id.mapView).showZoomControls(false)
        // 禁止俯视图
        mapUtil.baiduMap?.uiSettings?.isOverlookingGesturesEnabled = false
    }

    private fun checkLocationStatus() {
        // The map and permissions are set up only once, when the location service is on and no map
        // exists yet. With the service off, the dialog is shown and the next onResume tries again.
        if(LocationUtils.isLocationEnabled()) {
            if(mapUtil.baiduMap == null){
                initMapView()
                checkPermission()
            }
        } else {
            showOpenLocationDialog()
        }
    }

    private var parkDetailMode = false
    private var onShowTheParkEvent = false

    /**
     * 加载当前城市数据
     */
    private fun loadData(city: String?) {
        // just(1) runs the block at once, bound to the lifecycle. Results come back through
        // updateView.
        Observable.just(1)
                .compose(bindToLifecycle())
                .subscribe {
                    // Type 1 ignores the city. For other types, an empty city only hides the
                    // loader and loads nothing.
                    if (businessType == 1) {
                        mPresenter?.getLovePark()
                    } else {
                        if (TextUtils.isEmpty(city)) {
                            findViewById<FrameLayout>(R.id.flLoading).visibility = View.GONE
                        } else {
                            mPresenter?.getCityParks(city!!)
                        }
                    }
                }
    }

    /**
     * 自适应缩放
     */
    private fun zoomParkArea(points: ArrayList<LatLng>) {
        // The bounds grow to enclose every outline point.
        val builder = LatLngBounds.Builder()
        points.forEach {
            builder.include(it)
        }
        val bounds = builder.build()
        // 200 dp is padded above and below and 50 dp at the sides. newLatLngZoom takes the
        // paddings in left, bottom, right, top order.
        val paddingBottom = me.jessyan.autosize.utils.AutoSizeUtils.dp2px(applicationContext, 200f)
        val paddingTop = me.jessyan.autosize.utils.AutoSizeUtils.dp2px(applicationContext, 200f)
        val paddingLeft = me.jessyan.autosize.utils.AutoSizeUtils.dp2px(applicationContext, 50f)
        val paddingRight = me.jessyan.autosize.utils.AutoSizeUtils.dp2px(applicationContext, 50f)
        mapUtil.baiduMap?.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(bounds, paddingLeft, paddingBottom, paddingRight, paddingTop), ANIMATION_DURATION)
    }

    private lateinit var mCurrentPark: CityPark

    private var delayShowParkDetailTask: io.reactivex.disposables.Disposable? = null
    private var postMyLocationTask: io.reactivex.disposables.Disposable? = null
    private lateinit var infoWindows: ArrayList<InfoWindow>
    private var parkDialogFragment: ParkDialogFragment? = null
    private var qmuiPopup: QMUIPopup? = null
    private lateinit var flBack: FrameLayout
    private lateinit var ivRight: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var parkPoints: ArrayList<LatLng>

    /**
     * showParkName true builds a name label that opens the park detail; false builds an icon that
     * only recentres the map. updateView always passes true.
     */
    private fun addInfoWindow(cityPark: CityPark, showParkName: Boolean) {
        // 创建InfoWindow展示的view
        val inflater = LayoutInflater.from(rxContext)
        val button =   inflater.inflate(R.layout.self_walking_map_info_window_name_layout, null)
        val btnName = button.findViewById<AppCompatButton>(R.id.btnName)
        val btnPark = button.findViewById<AppCompatImageButton>(R.id.ibPark)
        if (showParkName) {
            btnName.visibility = View.VISIBLE
            btnPark.visibility = View.GONE
            btnName.text = cityPark.name
        } else {
            btnName.visibility = View.GONE
            btnPark.visibility = View.VISIBLE
        }

        // 计算出公园中心坐标点
        val pps = mPresenter?.getParkLatLngs(cityPark)
        // The label is anchored at the centre that the presenter computes from the park outline.
        val c = mPresenter?.getCenterLatLng(pps!!)!!

        // infoWindow点击事件
        val infoWindow = InfoWindow(
                BitmapDescriptorFactory.fromView(button), c, 0, InfoWindow.OnInfoWindowClickListener {
            if (showParkName) {
                mCurrentPark = cityPark
                showCurrentParkDetail()
            } else {
                updateMapStatus(c, DEFAULT_ZOOM)
            }
        })
        // Kept in infoWindows so the reset path can show all labels again after hideInfoWindow
        // removed them.
        infoWindows.add(infoWindow)
        // False keeps the labels already on the map visible, so every park shows at once.
        mapUtil.baiduMap?.showInfoWindow(infoWindow, false)
    }

    /**
     * Converts each outline point to pixels for the current camera; points with no projection are
     * skipped.
     */
    private fun drawParkLine(points: ArrayList<LatLng>) {
        val ppp = ArrayList<android.graphics.Point>()
        points.forEach {
            mapUtil.baiduMap?.projection?.toScreenLocation(it)?.let { p ->
                ppp.add(p)
            }
        }
        // 绘制下连接线
        findViewById<ParkLineView>(R.id.parkLineView).visibility = View.VISIBLE
        findViewById<ParkLineView>(R.id.parkLineView).setData(ppp)
    }

    /**
     * 显示地图上的公园信息
     */
    private fun showParkDialogFragment(park: CityPark, points: ArrayList<LatLng>) {
        // The fragment receives the park, the position at this moment, the outline points and the
        // business type.
        val bundle = Bundle()
        bundle.putParcelable("city_park", park)
        bundle.putParcelable("my_latlng", LatLng(mMyLat, mMyLng))
        bundle.putParcelableArrayList("park_latlngs", points)
        bundle.putInt("business_type", businessType)
        parkDialogFragment = ParkDialogFragment.newInstance(bundle)
        parkDialogFragment?.show(supportFragmentManager, "ParkDialogFragment")
    }

    /**
     * Swaps the map function row for the park panel and shows the more button.
     */
    private fun showParkViews(park: CityPark, points: ArrayList<LatLng>) {
        findViewById<LinearLayoutCompat>(R.id.llMapFunction).visibility = View.GONE
        findViewById<LinearLayout>(R.id.flParkFunction).visibility = View.VISIBLE
        ivRight.visibility = View.VISIBLE

        // Distance from the user to the park centre, as computed by the presenter and shown with a
        // km suffix.
        var ll = mPresenter?.coordinateStr2LatLng(park.center)
        // 计算距离
        var d = mPresenter!!.getDistance(LatLng(mMyLat, mMyLng), ll!!)
        val ppp = points
        // 是否在公园电子围栏中
        val isHere = SpatialRelationUtil.isPolygonContainsPoint(ppp, (LatLng(mMyLat, mMyLng)))
        findViewById<AppCompatTextView>(R.id.tvDistance).text = if (isHere) "正在徒步中" else "距我 ${d} 公里"

        // 立刻开始
        val isInParkAreaT = isHere
        val parkCenter = ll!!
        val dd = d!!
        findViewById<AppCompatTextView>(R.id.btnGo).setOnClickListener {
            if (isInParkAreaT) {
                val m = "您已到达 ${park.name}"
                ToastUtils.show(m)
            } else {
                mPresenter?.goToPark(park.name!!, dd!!, parkCenter)
            }
        }

        // Names longer than 12 characters get a 5.5 dp text size, converted to px; a 12-character
        // name keeps the layout size.
        if (park.name!!.length > 12) {
            findViewById<AppCompatTextView>(R.id.tvName).setTextSize(TypedValue.COMPLEX_UNIT_PX, me.jessyan.autosize.utils.AutoSizeUtils.dp2px(Utils.getApp(), 5.5f).toFloat())
        }
        findViewById<AppCompatTextView>(R.id.tvName).text = park.name
        findViewById<AppCompatTextView>(R.id.tvParkDetail).setOnClickListener { mPresenter?.toParkDetailActivity(park) }
    }

    /**
     * 显示更多操作弹窗
     */
    private fun showMorePopup(position: View, parkId: String) {
        // The popup is 140 dp wide.
        qmuiPopup = QMUIPopups.popup(rxContext, QMUIDisplayHelper.dp2px(rxContext, 140))
        val contentView = LayoutInflater.from(rxContext).inflate(R.layout.self_walking_more_pop_layout, null)
        val tvWelcome = contentView.findViewById<TextView>(R.id.tvWelcome)
        val tvFilter = contentView.findViewById<TextView>(R.id.tvFilter)
        val tvCancelSignIn = contentView.findViewById<TextView>(R.id.tvCancelSignIn)
        val vCancelSignIn = contentView.findViewById<View>(R.id.vCancelSignIn)
        val tvSignIntro = contentView.findViewById<TextView>(R.id.tvSignIntro)
        // The cancel sign-in item and its divider are made visible when the presenter reports a
        // sign-in for this park.
        if (mPresenter?.isSignedIn(parkId) == true) {
            vCancelSignIn.visibility = View.VISIBLE
            tvCancelSignIn.visibility = View.VISIBLE
        }
        // Each item runs its action and then dismisses the popup.
        RxView.clicks(tvWelcome).subscribe {
            mPresenter?.welcomeToyo("欢迎徒遇", "欢迎附近的人交流")
            qmuiPopup?.dismiss()
        }
        RxView.clicks(tvCancelSignIn).subscribe {
            mPresenter?.cancelSignIn(parkId)
            qmuiPopup?.dismiss()
        }
        RxView.clicks(tvFilter).subscribe {
            mPresenter?.toParkFilterActivity()
            qmuiPopup?.dismiss()
        }
        tvSignIntro.setOnClickListener {
            mPresenter?.showSignIntroDialog()
            qmuiPopup?.dismiss()
        }
        qmuiPopup?.view(contentView)?.offsetYIfBottom(20)?.show(position)
    }

    /**
     * 更新地图中心点和放大倍数
     */
    private fun updateMapStatus(ll: LatLng, zoom: Float) {
        // In detail mode the map is flat (0); otherwise it is tilted with overlook -200.
        val overlook = if (parkDetailMode) 0f else -200f
        val builder = MapStatus.Builder()
        builder.target(ll).overlook(overlook).zoom(zoom)
        // Every camera move here animates over ANIMATION_DURATION.
        mapUtil.baiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()), ANIMATION_DURATION)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Any message from the presenter hides the loading overlay.
        findViewById<FrameLayout>(R.id.flLoading).visibility = View.GONE

        when (message.type) {
            1 -> {
                // Type 1 carries the city's park list: it replaces cityParks and adds one name
                // label per park.
                message.obj.let { it as ArrayList<CityPark> }.apply {
                    cityParks = this
                    cityParks.forEach {
                        addInfoWindow(it, true)
                    }
                }
            }

            // Type 6 carries one park. A non-empty id opens its detail; an empty id shows a tip
            // dialog instead.
            6 -> {
                message.obj.let { it as CityPark }.apply {
                    mCurrentPark = this
                    if (!TextUtils.isEmpty(mCurrentPark.id)) {
                        showCurrentParkDetail()
                    } else {
                        mPresenter?.showTipDialog("提示", "抱歉，当前设置的「工作城市」暂未开放爱情发源地公园")
                    }
                }
            }
        }
    }

    /**
     * 控制页面滑出
     */
    @Subscriber(tag = "self_walking_activity_to_close")
    fun onCloseEvent(msg: String) {
        // Posting under this tag closes the page with the same exit animation as the back button.
        finish()
        if (useCustomizeAnimation()) {
            endAnimation()
        }
    }

    /**
     * 监听dialog移除操作，重置UI
     */
    @Subscriber(tag = "self_walking_park_fragment_destroy")
    fun onParkDialogFragmentDismissEvent(msg: String) {
        // In check-in mode, destroying the park dialog closes the whole page. Otherwise the map is
        // reset, but only if a park is currently shown.
        if (businessType == TYPE_CHECK_IN) {
            finish()
            if (useCustomizeAnimation()) {
                endAnimation()
            }
        } else {
            // 重置地图上的所有展示的东西
            if (parkDetailMode) {
                parkDetailMode = false

                // Stops a pending line drawing and the periodic position posting.
                delayShowParkDetailTask?.dispose()
                postMyLocationTask?.dispose()
                findViewById<ParkLineView>(R.id.parkLineView).visibility = View.GONE
                findViewById<LinearLayout>(R.id.flParkFunction).visibility = View.GONE
                ivRight.visibility = View.GONE
                findViewById<LinearLayoutCompat>(R.id.llMapFunction).visibility = View.VISIBLE

                qmuiPopup?.dismiss()

                // Shows all labels again. The flag was cleared first, so the recentre keeps the
                // current target at the default zoom with the tilted overlook.
                mapUtil.baiduMap?.showInfoWindows(infoWindows)
                updateMapStatus(mapUtil.baiduMap?.mapStatus!!.target, DEFAULT_ZOOM)
            }
        }
    }

    /**
     * 监听公园点击
     */
    @Subscriber(tag = "self_walking_show_the _park")
    fun onShowTheParkEvent(cityPark: CityPark){
        // Ignored while a park is shown. Otherwise the park is remembered, and onResume displays
        // it.
        if (this.parkDetailMode) return
        this.onShowTheParkEvent = true
        this.mCurrentPark = cityPark
    }

    override fun initData() {
    }

    /**
     * Order matters: MapView.onCreate runs after setContentView, initVar fills title and
     * businessType before initView uses them, and checkLocationStatus needs mapUtil from initVar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_walking)
        // 地图初始化
        findViewById<MapView>(R.id.mapView).onCreate(this, savedInstanceState)
        initVar()
        initView()
        initData()

        checkLocationStatus()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, which covers returning from the location or permission settings.
        checkLocationStatus()
        mapUtil.onResume()
        // values[DATA_X] of the orientation sensor is read as the heading in onSensorChanged.
        mSensorManager?.registerListener(this, mSensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_NORMAL)
        // Shows a park that onShowTheParkEvent deferred, clearing the flag so it is shown once.
        if (onShowTheParkEvent) {
            onShowTheParkEvent = false
            showCurrentParkDetail()
        }
    }
    override fun onPause() {
        mapUtil.onPause()
        super.onPause()
    }

    override fun onStop() {
        // Registered in onResume but unregistered in onStop, so headings may still arrive between
        // onPause and onStop.
        mSensorManager?.unregisterListener(this)
        super.onStop()
    }

    override fun onDestroy() {
        // Dialogs are dismissed and locating is stopped before the map is destroyed.
        openLocationDialog?.dismiss()
        parkDialogFragment?.dialog?.dismiss()
        this.stopLocate()
        mapUtil.onDestroy()
        super.onDestroy()
    }

    inner class MyLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            // A null fix, or a missing map view, is ignored.
            if(location == null || findViewById<MapView>(R.id.mapView) == null) return
            // 纬度
            mMyLat = location.latitude
            // 经度
            mMyLng = location.longitude
            // 记住定位点
            locData = MyLocationData.Builder().latitude(mMyLat).longitude(mMyLng).direction(mCurrentDirection).build()
            mapUtil.baiduMap?.setMyLocationData(locData)
            // On the first fix the camera zooms to 14 (DEFAULT_ZOOM - 1) on the user, and the city
            // name from the address starts the data load.
            if (isFirstLoc) {
                isFirstLoc = false
                updateMapStatus(LatLng(mMyLat, mMyLng), DEFAULT_ZOOM - 1)
                loadData(location.address.city)
            }
            // 判断是否在公园电子围栏内
            if (parkDetailMode) {
                val points = mPresenter?.getParkLatLngs(mCurrentPark)

                val ll = mPresenter?.coordinateStr2LatLng(mCurrentPark.center)
                val d = mPresenter!!.getDistance(LatLng(mMyLat, mMyLng), ll!!)
                val isHere = SpatialRelationUtil.isPolygonContainsPoint(points, LatLng(mMyLat, mMyLng))
                findViewById<AppCompatTextView>(R.id.tvDistance).text = if (isHere) "正在徒步中" else "距我 $d 公里"

                val isInPark = isHere
                val dis = d!!
                val parkCenter = ll!!
                findViewById<AppCompatTextView>(R.id.btnGo).setOnClickListener {
                    if (isInPark) {
                        ToastUtils.show("您已到达 ${mCurrentPark.name}")
                    } else {
                        mPresenter?.goToPark(mCurrentPark.name!!, dis, parkCenter)
                    }
                }
            }
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        val x = event.values[SensorManager.DATA_X]
        // Only changes of more than 1 degree are applied. With lastX 90, a reading of 90.8 is
        // skipped but 91.5 is applied. lastX moves only when a reading is applied, so slow drift
        // builds up until it passes 1.
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = x
            locData = MyLocationData.Builder().direction(mCurrentDirection).latitude(mMyLat).longitude(mMyLng).build()
            mapUtil.baiduMap?.setMyLocationData(locData)
            lastX = x
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    companion object {
        /**
         * Compared against businessType; TYPE_CHECK_IN closes the page when the park dialog is
         * destroyed.
         */
        const val TYPE_PARK = 0
        const val TYPE_CHECK_IN = 1             // 打卡脱单

        // 扫描定位周期：3秒
        private const val LOCATION_SCAN_SPAN = 3000

        // 动画过度间隔
        const val ANIMATION_DURATION = 600

        // 默认缩放等级
        const val DEFAULT_ZOOM = 15f
    }
}
