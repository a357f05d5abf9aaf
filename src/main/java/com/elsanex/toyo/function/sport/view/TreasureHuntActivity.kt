/*
 * Shows a map where the user must walk into an event area before starting a treasure hunt or a
 * punch-card check-in. onCreate runs initVar, then initView, then checkLocationStatus. initVar
 * reads the intent extras, parses the area polygon and builds the location listener.
 * checkLocationStatus sets up the map once and asks for location permission, and startLocate then
 * delivers periodic fixes. Each fix is saved to LocationHolder and moves the map marker; the first
 * one also centres the map, draws the area and reveals the start button. The orientation sensor
 * turns the marker between onResume and onStop, and presenter replies come back through
 * updateView.
 */
package com.elsanex.toyo.function.sport.view

import android.Manifest
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.SpatialRelationUtil
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.view.ImageDialog
import com.elsanex.toyo.function.sport.bean.TreasureHuntQuestion
import com.elsanex.toyo.utils.LocationUtils
import com.elsanex.toyo.utils.MapUtil
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.tbruyelle.rxpermissions2.Permission
import com.umeng.pro.GeoUtils
import com.umeng.pro.LocationHolder
import com.elsanex.toyo.function.sport.presenter.SportPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.MobileInfoUtils
import me.valmetor.base.tools.app.ViewUtil
import org.simple.eventbus.Subscriber
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class TreasureHuntActivity : BaseActivity<SportPresenter>(), SensorEventListener {
    private var mSensorManager: SensorManager? = null
    /**
     * Each sensor event is compared with the one just before it, not with the last applied
     * heading, so slow drift never moves the marker: readings 10.0, 10.8, 11.6 each differ by only
     * 0.8.
     */
    private var lastX = 0f // 记录上一次的角度值(保证重复数据不会调用地图sdk api,提升效率)
    /**
     * Last heading that passed the threshold; the location callback also uses it, so every new fix
     * keeps the marker pointing the same way.
     */
    private var mCurrentDirection = 0f

    private lateinit var mapUtil: MapUtil
    private var mLocClient: LocationClient? = null
    private lateinit var myLocListener: BDAbstractLocationListener
    private var openLocationDialog: QMUIDialog? = null//定位服务打开提示弹窗
    /**
     * Filled in initVar from the "coordinates" extra; initVar runs before initView, so the start
     * button's polygon check always finds it set.
     */
    private lateinit var matchPoints: ArrayList<LatLng>  // 坐标点集合
    private lateinit var coordinates: ArrayList<String>  // 坐标点集合
    private var eventId: String? = null  // 赛事id
    private var parkId: String? = null  // 公园id
    /**
     * Stays 0 when the intent has no "treasureHuntId" extra.
     */
    private var treasureHuntId = 0  // 寻宝点位id
    private var treasureQuestionDialog: TreasureQuestionDialog? = null  // 答题卡页面
    private var imgDialog: ImageDialog? = null // 展示弹窗

    /**
     * Replaced in initVar before initView reads it, so the title and button text match the intent.
     */
    private var businessType = TYPE_TREASURE_HUNT  // 业务类型（默认寻宝）
    /**
     * Cleared on the first usable fix, so centring, drawing the area and revealing the button
     * happen only once per activity instance.
     */
    private var isFirstLoc: Boolean = true //是否首次定位

    /**
     * The presenter is created at construction because initVar already needs it to parse
     * coordinates.
     */
    init {
        mPresenter = SportPresenter(this)
    }

    companion object {
        const val TYPE_TREASURE_HUNT = 0  // 寻宝
        const val TYPE_PUNCH_CARD = 1  // 打卡
    }

    override fun initView() {
        val toolBarTitleTv = findViewById<TextView>(R.id.toolbar_title)
        val backImg = findViewById<FrameLayout>(R.id.back_button)
        val introAppCompatAppCompat = findViewById<ImageView>(R.id.intro)
        introAppCompatAppCompat.setImageResource(R.drawable.ic_common_intro)
        // A businessType other than the two constants leaves the layout's default texts unchanged;
        // only punch-card mode shows the intro icon.
        when (businessType) {
            TYPE_TREASURE_HUNT -> {
                toolBarTitleTv.text = "徒步寻宝"
                val tvStart = findViewById<AppCompatTextView>(R.id.tvStart)
                tvStart.text = "开始寻宝"
            }
            TYPE_PUNCH_CARD -> {
                toolBarTitleTv.text = "打卡脱单"
                val tvStart = findViewById<AppCompatTextView>(R.id.tvStart)
                tvStart.text = "打卡"
                ViewUtil.show(introAppCompatAppCompat)
            }
        }
        //返回
        backImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        //打卡脱单说明
        introAppCompatAppCompat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter?.showIntro(
                    "打卡脱单说明",
                    "http://oss.media.example/walk/lovePark_walk_intro.jpg"
                )
            }
        })
        //定位到当前位置
        findViewById<AppCompatImageButton>(R.id.ibLocation).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                mapUtil.setMapStatus(
                    LatLng(LocationHolder.latitude, LocationHolder.longitude)
                )
            }
        })
        //开始寻宝/打卡
        RxView.clicks(findViewById<AppCompatTextView>(R.id.tvStart))
            .compose(bindToLifecycle())
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Consumer<Any> {
                override fun accept(t: Any) {
                    //判断是否在异常时(超出赛事区域)
                    if (!SpatialRelationUtil.isPolygonContainsPoint(
                            matchPoints,
                            LatLng(LocationHolder.latitude, LocationHolder.longitude)
                        )
                    ) {
                        // Redraws the area so the user can see where they need to go.
                        mapUtil.drawMatchArea(matchPoints)
                        ToastUtils.show("请先进入地图中的指定区域")
                        return
                    }

                    //寻宝业务
                    if (businessType == TYPE_TREASURE_HUNT) {
                        // Replies arrive in updateView, type 1 for a question.
                        mPresenter?.getTreasureHuntQuestion(eventId, treasureHuntId)
                    } else {
                        mPresenter?.punchCard(parkId)
                    }
                }
            })
    }

    override fun initData() {}

    private fun initVar() {
        // onResume and onStop both check this manager for null before using it.
        mSensorManager = getSystemService(SENSOR_SERVICE) as SensorManager //方向传感器

        // 传递参数
        eventId = intent.getStringExtra("eventId")
        parkId = intent.getStringExtra("parkId")
        treasureHuntId = intent.getIntExtra("treasureHuntId", 0)
        // The caller must put a "coordinates" list in the intent; without it this line throws.
        coordinates = intent.getStringArrayListExtra("coordinates")!!
        businessType = intent.getIntExtra("businessType", TYPE_TREASURE_HUNT)
        // Requires parseCoordinates to return a non-null list, or the !! throws.
        matchPoints = mPresenter?.parseCoordinates(coordinates)!!

        mapUtil = MapUtil()

        // 定位回调
        myLocListener = object : BDAbstractLocationListener() {
            // Called about every 3000 ms, the scan span set in startLocate.
            override fun onReceiveLocation(location: BDLocation?) {
                //定位成功
                if (location != null && findViewById<MapView>(R.id.mapView) != null) {
                    val time = location.time
                    // The fix time is stored in seconds together with its latitude and longitude,
                    // so other code and the sensor handler read the latest position from
                    // LocationHolder.
                    val dateTime = GeoUtils.timeToSeconds(time)
                    LocationHolder.saveDateTime(dateTime)
                    LocationHolder.saveLatitude(location.latitude)
                    LocationHolder.saveLongitude(location.longitude)
                    val ll =
                        LatLng(location.latitude, location.longitude)
                    // 设置定位数据
                    mapUtil.setMyLocationData(ll, mCurrentDirection)
                    // 首次定位
                    if (isFirstLoc) {
                        isFirstLoc = false
                        // 设置地图中心点
                        mapUtil.animateMapStatus(ll)
                        //绘制赛事区域
                        findViewById<MapView>(R.id.mapView).postDelayed({
                            mapUtil.drawMatchArea(matchPoints)
                        }, 1500)
                        //显示开始按钮
                        findViewById<MapView>(R.id.mapView).postDelayed({
                            val tvStart = findViewById<AppCompatTextView>(R.id.tvStart)
                            ViewUtil.show(tvStart)
                        }, 2000)
                    }
                }
            }
        }
    }

    /**
     * 展示答题结果图片
     */
    @Subscriber(tag = "treasure_hunt_show_answer_result")
    private fun showAnswerResultEvent(resultImgUrl: String) {
        // Called by the event bus for the "treasure_hunt_show_answer_result" tag and shows the
        // result image in an ImageDialog.
        val arguments = Bundle()
        arguments.putString("imgUrl", resultImgUrl)
        imgDialog = ImageDialog.newInstance(arguments)
        imgDialog?.show(supportFragmentManager, "ImageDialog")
    }

    private fun checkPermission() {
        //定位授权申请
        val perms = listOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        ).toTypedArray()

        // If both permissions are already held, locating starts at once; otherwise requestEach
        // emits one result per permission.
        if (hasPermission(*perms)) {
            //开始定位
            startLocate()
        } else {
            getRxPermissions().requestEach(*perms).subscribe(object :
                Consumer<Permission> {
                override fun accept(t: Permission) {
                    if (t.granted) {
                        // 权限通过，开始定位
                        if (mLocClient == null) startLocate()
                    } else {
                        // True means the user denied the request without choosing "don't ask
                        // again", so asking again still works.
                        if (t.shouldShowRequestPermissionRationale) {
                            //用户拒绝，但是没有点'不再询问'选项
                            showReqLocPermissionDialog(false)
                        } else {
                            //用户拒绝且点击了'不再询问'选项，需要去系统设置中开启权限
                            showReqLocPermissionDialog(true)
                        }
                    }
                }
            })
        }
    }

    /**
     * 开启定位服务弹窗
     */
    private fun showOpenLocationDialog() {
        // checkLocationStatus runs on every resume, and this guard stops a second dialog from
        // stacking on one already showing.
        if (openLocationDialog != null && openLocationDialog!!.isShowing) {
            return
        }
        openLocationDialog = QMUIDialog.MessageDialogBuilder(rxContext)
            .setTitle("请开启定位服务")
            .setMessage("在设置中开启定位服务，才能开始寻宝")
            .addAction("取消") { dialogL: QMUIDialog, _: Int ->
                run {
                    dialogL.dismiss()
                    // Cancelling closes the screen because nothing here works without location.
                    finish()
                }
            }
            .addAction("去开启"){ dialogL: QMUIDialog, _: Int ->
                 run {
                    dialogL.dismiss()
                    // When the user returns from settings, onResume calls checkLocationStatus
                    // again and continues the setup.
                    LocationUtils.openLocationSettings(rxContext)
                }
            }
            .setCancelable(false)
            .create()
        openLocationDialog?.show()
    }

    /**
     * 定位时被拒绝
     * @param neverAskAgain 是否是`不再询问`后再次拒绝
     */
    private fun showReqLocPermissionDialog(neverAskAgain: Boolean) {
        QMUIDialog.MessageDialogBuilder(rxContext)
            .setTitle("请开启定位权限")
            .setMessage("开启定位权限，才能开始寻宝")
            .addAction("取消") { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .addAction("去开启") { dialog, _ ->
                dialog.dismiss()
                // After "don't ask again" the system prompt cannot appear, so the user is sent to
                // the app's settings; otherwise the permission is simply requested again.
                if (neverAskAgain) {
                    //引导用户到设置中去进行设置
                    MobileInfoUtils.toSelfSettingActivity(this)
                } else {
                    //重新申请定位权限
                    checkPermission()
                }
            }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * 展示答题卡
     */
    private fun showQuestionDialog(question: TreasureHuntQuestion) {
        val arguments = Bundle()
        arguments.putParcelable("question", question)
        arguments.putString("eventId", eventId)
        // eventId goes to the dialog together with the question.
        treasureQuestionDialog = TreasureQuestionDialog.newInstance(arguments)
        treasureQuestionDialog?.show(supportFragmentManager, "TreasureQuestionDialog")
    }

    /**
     * 定位授权通过
     */
    private fun startLocate() {
        // Requests high-accuracy fixes with GPS every 3000 ms in "bd09ll" coordinates, the same
        // LatLng form the map and polygon use.
        mLocClient = LocationClient(applicationContext)
        val locationClientOption = LocationClientOption()
        locationClientOption.setScanSpan(3000)
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        locationClientOption.setCoorType("bd09ll")
        locationClientOption.setOpenGps(true)
        mLocClient?.setLocOption(locationClientOption)
        mLocClient?.registerLocationListener(myLocListener)
        mLocClient?.start()
    }

    /**
     * 停止定位
     */
    private fun stopLocate() {
        // Does nothing if locating never started, because mLocClient is then still null.
        mLocClient?.unRegisterLocationListener(myLocListener)
        mLocClient?.stop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_treasure_hunt)
        // The MapView's onCreate is called before mapUtil.init uses the view in
        // checkLocationStatus.
        findViewById<MapView>(R.id.mapView).onCreate(this, savedInstanceState)
        // This order matters: initVar sets businessType, matchPoints and mapUtil, which initView
        // and checkLocationStatus then read.
        initVar()
        initView()
        checkLocationStatus()
        initData()
    }

    //检查是否开启GPS
    private fun checkLocationStatus() {
        if (LocationUtils.isLocationEnabled()) {
            // The null check makes map setup and the permission request happen once, even though
            // both onCreate and onResume call this method.
            if (mapUtil.baiduMap == null) {
                mapUtil.init(findViewById<MapView>(R.id.mapView))
                checkPermission()
            }
        } else {
            //提示用户开启定位
            //用户点击跳转到系统定位设置界面
            showOpenLocationDialog()
        }
    }

    override fun onDestroy() {
        openLocationDialog?.dismiss()
        // Dismissal allows state loss because onDestroy can run after the instance state has been
        // saved.
        treasureQuestionDialog?.dismissAllowingStateLoss()
        imgDialog?.dismissAllowingStateLoss()
        // Locating stops before the map is destroyed, so no later fix reaches a destroyed map.
        stopLocate()
        mapUtil.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapUtil.onPause()
    }

    override fun onResume() {

        super.onResume()
        // 检查定位服务是否打开，若未打开则提示打开
        checkLocationStatus()
        mapUtil.onResume()

        // The orientation sensor is registered on every resume and unregistered in onStop.
        if (mSensorManager != null) {
            // 方向传感器
            val mAccelerometerSensor =
                mSensorManager!!.getDefaultSensor(Sensor.TYPE_ORIENTATION)

            // 为传感器管理器指定监听器
            mSensorManager!!.registerListener(
                this,
                mAccelerometerSensor,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    /**
     * 传感器的改变事件
     */
    override fun onSensorChanged(sensorEvent: SensorEvent) {
        // For the orientation sensor, index DATA_X holds the azimuth in degrees.
        val x = sensorEvent.values[SensorManager.DATA_X]
        if (abs(x - lastX) > 1.0) {

            mCurrentDirection = x
            // 当前位置有效时更新定位图标方向
            if (!GeoUtils.isZeroLocation(
                    LocationHolder.latitude,
                    LocationHolder.longitude
                )
            ) {
                mapUtil.setMyLocationData(
                    LatLng(LocationHolder.latitude, LocationHolder.longitude),
                    mCurrentDirection
                )
            }
        }
        // Updated on every event, including events that changed less than the threshold.
        lastX = x
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    override fun onStop() {
        super.onStop()
        if (mSensorManager != null) {
            // 取消监听器
            mSensorManager!!.unregisterListener(this)
        }
    }

    /**
     * 处理请求结果
     */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Type 1 carries a question for the answer dialog and type 2 an image URL; other types get
        // only the base handling.
        when (message.type) {
            1 -> {
                val question = message.obj as TreasureHuntQuestion
                //展示答题页面
                showQuestionDialog(question)
            }
            // Does the same as showAnswerResultEvent; imgDialog keeps only the newest dialog, so
            // onDestroy dismisses just that one.
            2 -> {
                val resultImgUrl = message.obj as String
                val arguments = Bundle()
                arguments.putString("imgUrl", resultImgUrl)
                imgDialog = ImageDialog.newInstance(arguments)
                imgDialog?.show(supportFragmentManager, "ImageDialog")
            }
        }
    }
}
