/*
 * Records an outdoor walking or climbing session on a Baidu map, using Baidu location fixes and
 * the phone's compass sensors. onCreate runs initVar, initView and initData in that order: initVar
 * either restores the last unfinished Sport from the database and GeoUtils.trackConf or reads a
 * new session from the intent, initView wires the buttons, and initData resumes recording.
 * Location fixes reach the listener built in initLocationListener, which finds a starting point,
 * appends points to the current Track, sums distance in kilometres and saves through
 * updateSportData. sportStatus, currentTrack, trackPointList and the shared GeoUtils flags connect
 * these handlers, and each pause-and-continue may open a new Track segment.
 */
package com.elsanex.toyo.function.sport.view

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.baidu.mapapi.utils.SpatialRelationUtil
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.App
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.umeng.pro.Sport
import com.umeng.pro.Track
import com.umeng.pro.SportDaoUtil
import com.elsanex.toyo.function.sport.presenter.SportPresenter
import com.elsanex.toyo.function.sport.receiver.TrackReceiver
import com.elsanex.toyo.function.sport.service.JobWakeUpService
import com.elsanex.toyo.utils.LocationUtils
import com.elsanex.toyo.utils.MapUtil
import com.elsanex.toyo.utils.TrackDbInitializer
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.umeng.pro.GeoUtils
import com.umeng.pro.LocationHolder
import io.reactivex.Observable
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.MobileInfoUtils
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.tools.time.TimeUtil
import org.simple.eventbus.EventBus

/**
 * The activity is its own SensorEventListener, so onSensorChanged can turn accelerometer and
 * magnetic readings into the heading shown on the location marker.
 */
class OutdoorSportActivity : BaseActivity<SportPresenter>(), SensorEventListener{
    private val app: App = Utils.getApp() as App
    /**
     * Holds one entry per Track segment of the session, each being that Track's trackPoints, and
     * the whole list is passed to drawTrackLine on every redraw.
     */
    private var trackPointList: ArrayList<ArrayList<LatLng>> = ArrayList()

    /**
     * The latest raw readings from each sensor; getRotationMatrix needs both, so until both
     * sensors report, one of them is still all zeros.
     */
    private var accelerometerValues = FloatArray(3)
    private var magneticValues = FloatArray(3)
    /**
     * Values 1 and 2 choose the toolbar title in initView; a new session falls back to 1 when the
     * intent has no "sport_type" extra.
     */
    private var sportType: Int = 1

    /**
     * Area corner strings, taken from the intent or from the '#'-joined "sport_coordinates"
     * preference; the presenter turns them into placePoints.
     */
    private var coordinates: ArrayList<String>? = null
    /**
     * Highest altitude seen in the session, rounded to one decimal; curAltitude holds the latest
     * reading at the same precision.
     */
    private var sportAltitude: Float = 0.0F
    private var curAltitude: Float = 0.0F
    /**
     * Assigned only in startSport, so the continue button and the location listener depend on
     * startSport having run before they touch it.
     */
    private lateinit var currentTrack: Track
    private var eventId: String? = null
    /**
     * Set once the presenter accepts a starting fix, or on resume when any stored track has
     * points; while false, updateSportData saves nothing and finishing deletes the sport.
     */
    private var hasStartingPoint = false
    /**
     * 0 means a plain session, 1 an event (eventId present) and 2 a park session (parkId present
     * without eventId).
     */
    private var businessType: Int = 0
    /**
     * True when the last stored Sport is not finished; initData then calls startSport without
     * inserting a new Sport, and the first location fix clears it.
     */
    private var isUnfinished = false
    /**
     * Heading from the previous sensor event, compared against the new one to skip redraws for
     * changes of one degree or less.
     */
    private var lastDirection = 0F
    private var mCurrentDirection = 0.0f
    private var mLocClient: LocationClient? = null
    private lateinit var magnetic: Sensor
    private lateinit var accelerometer: Sensor
    private lateinit var mSensorManager: SensorManager
    private var placePoints: ArrayList<LatLng>? = null
    /**
     * Counts points added since the last save; the location listener saves when it reaches 3, and
     * updateSportData resets it.
     */
    private var packNum = 0
    private lateinit var sportDaoUtil: SportDaoUtil
    private lateinit var sport: Sport
    /**
     * Total kilometres over all tracks of the session, while trackDistance covers only
     * currentTrack and is reset whenever a new Track starts.
     */
    private var sportDistance: Float = 0.0F
    private var trackDistance: Float = 0.0F
    /**
     * Elapsed seconds, advanced by one on each tick of timingThread and written to the Sport as
     * its duration.
     */
    private var sportDuration: Long = 0
    private var sportStatus: Int = STATUS_IDLE
    private var startTime: Long = 0
    /**
     * Non-null only while the one-second ticker runs; startTimingThread uses this to avoid a
     * second ticker.
     */
    private var timingThread: Disposable? = null

    private var trackReceiver: TrackReceiver? = null
    private var powerManager: PowerManager? = null
    /**
     * Partial wake lock created once and handed to TrackReceiver.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    private lateinit var myLocListener: BDAbstractLocationListener
    private lateinit var mapUtil: MapUtil
    private var messageDialog: QMUIDialog? = null
    private var parkId: String? = null
    private var circleId: String? = null

    /**
     * Runs after initVar and initView, so a resumed session restarts recording with the restored
     * Sport and the views already wired.
     */
    override fun initData() {
        registerPowerReceiver()
        if (isUnfinished) {
            startSport()
        }
    }

    /**
     * Builds the toolbar title from sportType and businessType and attaches every button handler;
     * no location work starts here.
     */
    override fun initView() {
        val loadingView = findViewById<FrameLayout>(R.id.flLoading)
        ViewUtil.shieldTouchEvent(loadingView)
        val toolbarTitle: TextView =
            findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        val ivBack: FrameLayout =
            findViewById<FrameLayout>(me.valmetor.base.R.id.iv_back)
        // A sportType other than 1 or 2 leaves the activity's existing title in place.
        when (sportType) {
            1 -> {
                title = "户外徒步"
            }

            2 -> {
                title = "户外登山"
            }
        }
        // Only one suffix is added: an event session gets the event suffix, and a park session
        // also gets the intro icon.
        if (businessType == 1) {
            title = title.toString() + "--线上赛事"
        } else if (businessType == 2) {
            title = title.toString() + "--打卡脱单"
            // This reuses iv_right, which initVar already set up as a settings button, so park
            // sessions show the intro icon and handler instead.
            val tvNoticeTip: ImageView =
                findViewById<ImageView>(R.id.iv_right)
            ViewUtil.show(tvNoticeTip)
            tvNoticeTip.setColorFilter(Color.WHITE);// 设置颜色为白色
            tvNoticeTip.setImageResource(R.drawable.ic_common_intro)
            tvNoticeTip.setOnClickListener {
                mPresenter?.showIntro()
            }

        }
        toolbarTitle.text = title
        if (isUnfinished) {
            // Restored totals are shown as raw float strings until the next accepted fix reformats
            // the distance.
            findViewById<AppCompatTextView>(R.id.tvSportDistance).text = sportDistance.toString()
            findViewById<AppCompatTextView>(R.id.tvMaxAltitude).text = sportAltitude.toString()
        }
        ivBack.setOnClickListener {
            onBackPressed()
        }
        // Recentres the map on the last position kept in LocationHolder.
        findViewById<AppCompatImageButton>(R.id.ibLocation).setOnClickListener {
            mapUtil.setMapStatus(
                LatLng(
                    LocationHolder.latitude,
                    LocationHolder.longitude
                )
            )
        }
        findViewById<FloatingActionButton>(R.id.fabPostMoment).setOnClickListener {
            // Park sessions post with type 2 and every other session with type 3.
            val publishType = if (businessType == 2) {
                2
            } else {
                3
            }
            mPresenter?.postMoment(publishType)
        }
        // throttleFirst drops taps within 1200 ms of an accepted one; for taps at 0, 0.5 and 1.3
        // s, only the taps at 0 and 1.3 s get through.
        RxView.clicks(findViewById<AppCompatTextView>(R.id.tvStart)).throttleFirst(1200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Without location permission, recording cannot begin, so the dialog pointing to app
            // settings is shown.
            if (!hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showNoLocationDialog()
                return@subscribe
            }
            // 检查地图围栏
            if (businessType != 0 && !placePoints.isNullOrEmpty()) {
                // 判断位置定位是否在规划区域里面
                if (SpatialRelationUtil.isPolygonContainsPoint(placePoints, LatLng(LocationHolder.latitude, LocationHolder.longitude))) {
                    // Recording begins only when the last known position lies inside the area
                    // polygon, and the map is then recentred there.
                    startSport()
                    mapUtil.setMapStatus(
                        LatLng(
                            LocationHolder.latitude,
                            LocationHolder.longitude
                        )
                    )
                } else {
                    // Outside the area, the map zooms to show the area and a toast tells the user
                    // to enter it first.
                    mapUtil.zoomArea(placePoints!!)
                    ToastUtils.show("请先进入地图中的指定区域，才能开始徒步")
                }
            } else {
                // Plain sessions, and business sessions without an area, start right away.
                startSport()
            }
        }

        // Pausing stops the clock and saves, but the location listener keeps running and ignores
        // fixes while the status is not RUNNING.
        RxView.clicks(findViewById<AppCompatTextView>(R.id.tvPause)).throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe {
            sportStatus = OutdoorSportActivity.STATUS_PAUSED
            setStopGatherViews()
            stopTimingThread()
            updateSportData(false)
        }

        // Continuing restarts the clock; only with a starting point does it decide how the current
        // segment continues.
        RxView.clicks(findViewById<AppCompatTextView>(R.id.tvContinue)).throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe {
            sportStatus = OutdoorSportActivity.STATUS_RUNNING
            setStartGatherViews()
            startTimingThread()
            if (hasStartingPoint) {
                // A segment with two or more points is closed and a new Track inserted, so the gap
                // is not joined; a segment with 0 or 1 point is cleared and reused.
                if (currentTrack.trackPoints.size >= 2) {
                    currentTrack = Track(sport.id, ArrayList())
                    currentTrack.id = sportDaoUtil.insertTrack(currentTrack)
                    trackDistance = 0.0F
                    trackPointList.add(currentTrack.trackPoints)
                } else {
                    currentTrack.trackPoints.clear()
                }
            }
            updateSportData(false)
        }

        findViewById<AppCompatTextView>(R.id.tvFinish).setOnClickListener { showFinishTipDialog() }
        // Battery optimization exemption is requested only for resumed sessions on API 23 and
        // above.
        if (isUnfinished && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 判断是否在白名单
            val hasIgnored = powerManager?.isIgnoringBatteryOptimizations(packageName)
            if (hasIgnored != null && !hasIgnored) {
                mPresenter?.requestIgnoreBatteryOptimizations()
            }

        }

        // Opens the TuBu list when the user has joined it; otherwise offers to join.
        findViewById<LinearLayoutCompat>(R.id.llTuBuList).setOnClickListener {
            if (UserManager.getInstance().isOpenTuYuList) {
                TuBuListActivity.start(this@OutdoorSportActivity)
            } else {
                showOpenTuBuListDialog()
            }
        }

        findViewById<AppCompatImageButton>(R.id.btnMusic).setOnClickListener {
            TuYuMusicListActivity.start(this@OutdoorSportActivity)
        }
    }



    /**
     * Back is blocked while running or paused, so a session cannot be left without going through
     * finish.
     */
    override fun onBackPressed() {
        if (sportStatus == OutdoorSportActivity.STATUS_RUNNING || sportStatus == OutdoorSportActivity.STATUS_PAUSED) {
            ToastUtils.show("正在徒步中，返回键暂时不可用")
            ViewUtil.hide(findViewById<FrameLayout>(R.id.flLoading))
        } else {
            super.onBackPressed()
        }
    }

    /**
     * initVar must come first because it creates sport, mapUtil and mLocClient, which the handlers
     * from initView and the recording in initData use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_outdoor_sport)
        findViewById<MapView>(R.id.mapView).onCreate(this, savedInstanceState)
        initVar()
        initView()
        initData()
    }

    /**
     * While GeoUtils.isStarted is still true, the location client is not stopped here, so a
     * running session keeps its client going.
     */
    override fun onDestroy() {
        if (messageDialog!= null){
            messageDialog?.dismiss()
        }
        stopTimingThread()
        if (!GeoUtils.isStarted) {
            stopLocate()
        }
        mapUtil.onDestroy()
        unregisterPowerReceiver()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapUtil.onPause()
    }

    /**
     * checkLocationStatus sets up the map and location on the first resume with location services
     * on; each sensor is registered only if the device has it.
     */
    override fun onResume() {
        super.onResume()
        checkLocationStatus()
        mapUtil.onResume()
        if (::accelerometer.isInitialized) mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME)
        if (::magnetic.isInitialized) mSensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_UI)
    }

    /**
     * Sensor updates stop whenever the activity is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        mSensorManager.unregisterListener(this)
    }


    /**
     * Type 1 reports a successful upload: the session is saved as finished with an end time, the
     * presenter is told, "sport_data_update" is posted and the screen closes.
     */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1 -> {
                sportStatus = OutdoorSportActivity.STATUS_FINISHED
                updateSportData(true)
                mPresenter?.onSportUploaded(eventId, parkId, circleId)
                EventBus.getDefault().post("", "sport_data_update")
                finish()

            }
            2 -> {
                // Type 2 reports a failed upload; the overlay is hidden so the user can tap finish
                // again.
                ViewUtil.hide(findViewById<FrameLayout>(R.id.flLoading))
                ToastUtils.show("上传运动数据出错，请重试")
            }
            else -> {}
        }
    }

    /**
     * Prepares the database, the notification intent, the session state (restored or new),
     * businessType, the sensors, the power service, mapUtil and the location listener.
     */
    private fun initVar() {
        // The track database is set up here if the app has no session yet, because getInstance
        // below needs it.
        if (app.daoSession == null) {
            TrackDbInitializer.initTrackDatabase(application)
        }
        sportDaoUtil = SportDaoUtil.getInstance(app.daoSession!!)
        // The foreground-location notification reopens this activity when tapped.
        val intent = Intent(baseContext, OutdoorSportActivity::class.java)
        app.traceNotification.contentIntent =
            PendingIntent.getActivity(
                baseContext,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        mLocClient = LocationClient(applicationContext)
        // The most recent stored Sport decides between resume and new; with no Sport at all the
        // session is new.
        val bi = sportDaoUtil.queryLastSport()
        if (bi != null) {
            if (bi.status != OutdoorSportActivity.STATUS_FINISHED) {
                isUnfinished = true
            }
        }
        if (isUnfinished) {
            coordinates = ArrayList()
            // A resumed session reads its ids and area from GeoUtils.trackConf under the same keys
            // as the intent extras.
            parkId = GeoUtils.trackConf.getString("sport_park_Id", null)
            eventId = GeoUtils.trackConf.getString("sport_event_Id", null)
            circleId = GeoUtils.trackConf.getString("sport_circle_Id", null)
            val coordinatesStr = GeoUtils.trackConf.getString("sport_coordinates", "")
            if (coordinatesStr != null) {
                // For example, "a#b" gives two entries; an empty stored string still gives one
                // empty entry.
                val arr = coordinatesStr.split("#")
                for (s in arr) {
                    coordinates?.add(s)
                }
            }
            sport = bi!!
            sportType = sport.type
            startTime = sport.startTime
            sportAltitude = sport.altitude
            // The stored duration goes on, so time the app was closed or paused is not counted.
            sportDuration = sport.duration
            // Empty tracks are deleted and not drawn, but every track's distance is still added to
            // the total.
            val tracks = sportDaoUtil.queryTracks(sport.id)
            for (track in tracks) {
                if (track.trackPoints.isEmpty()) {
                    sportDaoUtil.deleteTrack(track)
                } else {
                    trackPointList.add(track.trackPoints)
                }
                sportDistance += track.distance
            }
            // Any stored track with points means the starting point was found before the app
            // closed.
            if (trackPointList.isNotEmpty()) {
                hasStartingPoint = true
            }
        } else {
            // New session: every value comes from the launching intent.
            sportType = this.intent.getIntExtra("sport_type", sportType)
            eventId = this.intent.getStringExtra("sport_event_Id")
            parkId = this.intent.getStringExtra("sport_park_Id")
            coordinates = this.intent.getStringArrayListExtra("sport_coordinates")
            circleId = this.intent.getStringExtra("circleId")
        }
        // Stays null when there is no presenter; otherwise it holds whatever the presenter parses
        // from coordinates.
        placePoints = mPresenter?.parseCoordinates(coordinates)



        // eventId takes priority, so a session with both ids counts as an event.
        if (eventId != null) {
            businessType = 1
        } else if (parkId != null){
            businessType = 2
        }
        mSensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Each sensor is assigned only when the device has it, and onResume checks this before
        // registering.
        mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let { accelerometer = it }
        mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)?.let { magnetic = it }
        powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        mapUtil = MapUtil()
        // The listener must exist before startLocate registers it and before stopLocate
        // unregisters it.
        initLocationListener()

        // 初始化设置按钮
        val ivRight = findViewById<ImageView>(R.id.iv_right)
        // This settings button applies to every session type until initView replaces it for park
        // sessions.
        ivRight.setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.icon_set)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            mPresenter?.openSettings()
        }
    }

    /**
     * GeoUtils.isRegisterReceiver is a shared flag, so only one screen-state receiver is
     * registered, even across activity instances.
     */
    private fun registerPowerReceiver() {
        if (GeoUtils.isRegisterReceiver) {
            return
        }
        if (wakeLock == null) {
            wakeLock = powerManager?.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "toyo:recordSport"
            )
        }
        if (trackReceiver == null) {
            trackReceiver = TrackReceiver(wakeLock!!)
        }
        val filter = IntentFilter()
        // The receiver listens for screen off, screen on and user unlock.
        filter.addAction("android.intent.action.SCREEN_OFF")
        filter.addAction("android.intent.action.SCREEN_ON")
        filter.addAction("android.intent.action.USER_PRESENT")
        registerReceiver(trackReceiver, filter)
        GeoUtils.isRegisterReceiver = true
    }

    /**
     * Recording layout: the title bar hides, the live data panel shows, and only the pause button
     * is visible.
     */
    private fun setStartGatherViews() {
        findViewById<View>(R.id.titleBar).visibility = View.INVISIBLE
        findViewById<ViewGroup>(R.id.llRunningData).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tvStart).visibility = View.INVISIBLE
        findViewById<AppCompatTextView>(R.id.tvPause).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tvContinue).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.tvFinish).visibility = View.GONE
        // Recording starts: the start area is taken off the map (MapUtil.removeMatchArea).
        mapUtil.removeMatchArea()
    }

    /**
     * Paused layout: continue and finish replace pause.
     */
    private fun setStopGatherViews() {
        findViewById<AppCompatTextView>(R.id.tvStart).visibility = View.INVISIBLE
        findViewById<AppCompatTextView>(R.id.tvPause).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.tvContinue).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tvFinish).visibility = View.VISIBLE
    }





    /**
     * messageDialog is shared with showOpenGpsDialog, so only one of those dialogs shows at a
     * time.
     */
    private fun showFinishTipDialog() {
        //防止点击快的时候，出现多个弹窗出现
        if (messageDialog != null && messageDialog?.isShowing == true){
            return
        }
        messageDialog = QMUIDialog.MessageDialogBuilder(rxContext)
            .setTitle("提示")
            .setMessage("确定结束徒步吗？")
            .addAction("结束") { dialog, _ ->

                GeoUtils.isStarted = false
                // Posts false under "sport_status_changed" and drops the foreground notification
                // before deciding whether to keep the session.
                EventBus.getDefault().post(GeoUtils.isStarted, "sport_status_changed")
                mLocClient?.disableLocInForeground(true)

                // MIN_VALID_DISTANCE is in kilometres, so for example 0.049 km, or no starting
                // point, deletes the Sport and all its tracks.
                if (!hasStartingPoint || sportDistance < OutdoorSportActivity.MIN_VALID_DISTANCE) {//距离过短
                    sportStatus = OutdoorSportActivity.STATUS_FINISHED
                    ToastUtils.show("徒步距离太短，不记录数据")
                    sportDaoUtil.deleteSport(sport)
                    sportDaoUtil.deleteTracks(sport.id)
                    finish()
                } else {
                    ViewUtil.show(findViewById<FrameLayout>(R.id.flLoading))
                    // The upload result comes back through updateView; distance is rounded with US
                    // symbols so the decimal mark is '.', for example 1.236 becomes "1.24".
                    mPresenter?.uploadSportData(
                        eventId,
                        sportType,
                        DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(sportDistance).toFloat().toString(),
                        findViewById<AppCompatTextView>(R.id.tvSportDuration).text.toString(),
                        startTime,
                        sportAltitude.toString(),
                        circleId
                    )
                }
                dialog.dismiss()
            }
            .addAction("继续徒步") { dialog, _ -> dialog.dismiss() }
            .create()
        messageDialog?.show()
    }


    /**
     * Cannot be dismissed by tapping outside; confirming opens this app's settings page.
     */
    private fun showNoLocationDialog() {
        QMUIDialog.MessageDialogBuilder(rxContext)
            .setTitle("提示")
            .setMessage("使用徒步记录数据、轨迹等功能，需要您授权徒遇APP定位，请在权限管理里找到定位，选择允许。")
            .addAction("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .addAction("确定") { dialog, _ ->
                MobileInfoUtils.toSelfSettingActivity(this)
                dialog.dismiss()
            }
            .setCancelable(false)
            .create()
            .show()
    }





    /**
     * Shown when location services are off; cancelling closes the screen because nothing can be
     * recorded.
     */
    private fun showOpenGpsDialog() {
        // 防止点击快的时候，出现多个弹窗出现
        if (messageDialog != null && messageDialog?.isShowing == true){
            return
        }
        messageDialog = QMUIDialog.MessageDialogBuilder(rxContext)
            .setTitle("请开启定位服务")
            .setMessage("在设置中开启定位服务，「徒遇」才可以帮你记录运动数据")
            .addAction("取消") { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .addAction("去开启") { dialog, _ ->
                dialog.dismiss()
                // When the user returns from settings, onResume calls checkLocationStatus again.
                LocationUtils.openLocationSettings(rxContext)
            }
            .setCancelable(false)
            .create()
        messageDialog?.show()
    }

    /**
     * Joining is left to the presenter; declining just closes the dialog.
     */
    private fun showOpenTuBuListDialog() {
        MaterialAlertDialogBuilder(this, R.style.Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge)
            .setTitle("提示")
            .setMessage("加入徒遇列表，可以查看正在徒步的小伙伴，可以打招呼邀约一起徒步。加入徒遇列表后，也可以选择退出，退出后，将无法查看列表。")
            .setPositiveButton("立即加入") { dialogInterface, _ ->
                mPresenter?.joinTuBuList()
                dialogInterface.dismiss()
            }
            .setCancelable(true)
            .setNegativeButton("暂不加入"){dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .show()
    }

    /**
     * 开始运动
     */
    private fun startSport() {
        // Fixes come every FAST_SCAN_SPAN ms until a starting point is found, and the location
        // client runs in the foreground with the app notification.
        sportStatus = OutdoorSportActivity.STATUS_RUNNING
        GeoUtils.isStarted = true
        val option = mLocClient?.locOption
        option?.scanSpan = OutdoorSportActivity.FAST_SCAN_SPAN
        mLocClient?.setLocOption(option)
        mLocClient?.enableLocInForeground(NotificationUtils.NOTIFICATION_ID, app.traceNotification)
        // Only a new session inserts a Sport; a resumed one keeps the Sport restored in initVar.
        if (!isUnfinished) {
            // 插入运动信息到数据库
            mPresenter?.saveSportInfo(eventId, parkId, circleId, coordinates)
            startTime = System.currentTimeMillis()
            sport = Sport()
            sport.type = sportType
            sport.status = sportStatus
            sport.startTime = startTime
            sport.id = sportDaoUtil.insertSport(sport)
        }
        // The job service restarts TrackService if the system kills it while the sport runs.
        startService(Intent(this, JobWakeUpService::class.java))
        // Each call opens a new Track, so a resumed session adds a fresh segment after its stored
        // ones.
        val trackPoints = ArrayList<LatLng>()
        currentTrack = Track(sport.id, trackPoints)
        currentTrack.id = sportDaoUtil.insertTrack(currentTrack)
        trackDistance = 0.0F
        trackPointList.add(currentTrack.trackPoints)
        setStartGatherViews()
        startTimingThread()
    }

    /**
     * Ticks every second on the main thread, advancing sportDuration and the displayed time.
     */
    private fun startTimingThread() {
        if (timingThread != null) {
            return
        }
        timingThread = Observable.interval(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            ++sportDuration
            runOnUiThread {
                findViewById<AppCompatTextView>(R.id.tvSportDuration).text = TimeUtil.formatDuration(sportDuration)
            }
        }
    }

    /**
     * Undoes startLocate only when the client is running.
     */
    private fun stopLocate() {
        if (mLocClient != null && mLocClient!!.isStarted) {
            mLocClient!!.disableLocInForeground(true)
            mLocClient!!.unRegisterLocationListener(myLocListener)
            mLocClient!!.stop()
        }
    }

    /**
     * Clearing the field lets startTimingThread start a new ticker later.
     */
    private fun stopTimingThread() {
        timingThread?.dispose()
        timingThread = null
    }

    /**
     * Skips unregistering when the shared flag shows nothing is registered.
     */
    private fun unregisterPowerReceiver() {
        if (!GeoUtils.isRegisterReceiver) {
            return
        }
        trackReceiver?.let { unregisterReceiver(it) }
        GeoUtils.isRegisterReceiver = false
    }


    // 获取手机方向变化 角度, 单位为degree
    private val orientation: Float
        get() {
            // values[0] is the azimuth in radians, converted to degrees; for example pi/2 gives
            // 90.
            val R = FloatArray(9)
            val values = FloatArray(3)
            SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticValues)
            SensorManager.getOrientation(R, values)
            return Math.toDegrees(values[0].toDouble()).toFloat()
        }

    /**
     * The marker is redrawn only when the heading moves more than one degree between events; since
     * lastDirection updates on every event, a drift of under a degree per event never redraws.
     */
    override fun onSensorChanged(sensorEvent: SensorEvent) {
        if (sensorEvent.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            accelerometerValues = sensorEvent.values
        }
        if (sensorEvent.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            magneticValues = sensorEvent.values
        }
        val direction = orientation // direction in degree
        if (abs(direction - lastDirection) > 1) {
            // 设置成最新的方向
            mCurrentDirection = direction
            // Skips drawing until LocationHolder holds a non-zero position.
            if (!GeoUtils.isZeroLocation(LocationHolder.latitude, LocationHolder.longitude)) {
                mapUtil.setMyLocationData(LatLng(LocationHolder.latitude, LocationHolder.longitude), mCurrentDirection)
            }
        }
        lastDirection = direction
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /**
     * 定位SDK监听函数
     */
    private fun initLocationListener() {
        // firstLocation belongs to this listener object, so the first-fix setup runs once per
        // activity.
        myLocListener = object : BDAbstractLocationListener() {
            private var firstLocation = true
            override fun onReceiveLocation(bdLocation: BDLocation?) {
                if (bdLocation == null || findViewById<MapView>(R.id.mapView) == null) {
                    return
                }
                // 显示 GPS 信号状态
                when (bdLocation.gpsAccuracyStatus) {
                    BDLocation.GPS_ACCURACY_UNKNOWN -> findViewById<AppCompatTextView>(R.id.tvGPSStatus).text = "搜索中"
                    BDLocation.GPS_ACCURACY_GOOD -> findViewById<AppCompatTextView>(R.id.tvGPSStatus).text = "强"
                    BDLocation.GPS_ACCURACY_MID -> findViewById<AppCompatTextView>(R.id.tvGPSStatus).text = "一般"
                    BDLocation.GPS_ACCURACY_BAD -> findViewById<AppCompatTextView>(R.id.tvGPSStatus).text = "弱"
                }
                // Coordinates are in bd09ll, as set in startLocate.
                val loc = LatLng(bdLocation.latitude, bdLocation.longitude)
                // 首次定位将地图缩放到合适位置
                if (firstLocation) {
                    firstLocation = false
                    ViewUtil.hide(findViewById<FrameLayout>(R.id.flLoading))
                    // 通过坐标设置地图状态
                    if (placePoints.isNullOrEmpty()) {
                        mapUtil.setMyLocationData(loc, mCurrentDirection)
                        findViewById<MapView>(R.id.mapView).postDelayed({
                            mapUtil.setMapStatus(loc)
                        }, 200)
                    }
                    // 初始化已有轨迹和显示区域
                    if (isUnfinished) {
                        // A resumed session was put on fast scanning by startSport; since its
                        // starting point is known, this drops to slow scanning and draws the
                        // stored tracks.
                        val option = mLocClient?.locOption
                        option?.scanSpan = OutdoorSportActivity.SLOW_SCAN_SPAN
                        mLocClient?.setLocOption(option)
                        mapUtil.drawTrackLine(trackPointList, mCurrentDirection, true)
                        isUnfinished = false
                    } else {
                        // For a new session, the start button appears only after the first fix, so
                        // recording cannot begin without a position.
                        ViewUtil.show(findViewById<AppCompatTextView>(R.id.tvStart))
                        if (placePoints != null) {
                            mapUtil.drawMatchArea(placePoints!!)
                        }
                    }
                }
                // 判断是否需要记录轨迹
                if (sportStatus != OutdoorSportActivity.STATUS_RUNNING) {
                    mapUtil.setMyLocationData(loc, mCurrentDirection)
                    return
                }
                // 判断此次定位是否有效
                if (bdLocation.locType != BDLocation.TypeGpsLocation ||
                    bdLocation.radius > OutdoorSportActivity.MAX_LOCATION_RADIUS
                ) {
                    return
                }
                if (!hasStartingPoint) { // 未找到起点
                    // The presenter decides from the current points and this fix whether the start
                    // is reached; the accepted fix becomes the first point.
                    val findStartingPoint = mPresenter?.findStartingPoint(currentTrack.trackPoints, bdLocation)!!
                    if (findStartingPoint) { // 找到起点
                        hasStartingPoint = true
                        currentTrack.trackPoints.add(loc)
                        mapUtil.drawTrackLine(trackPointList, mCurrentDirection, true)
                        updateSportData(false)
                        // 降低定位频率
                        val option = mLocClient?.locOption
                        option?.scanSpan = OutdoorSportActivity.SLOW_SCAN_SPAN
                        mLocClient?.setLocOption(option)
                    }
                    return
                }
                // 速度不大于0时不记录轨迹点
                if (bdLocation.speed <= 0) {
                    return
                }
                if (currentTrack.trackPoints.isNotEmpty()) {
                    val decimalFormat = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))
                    // 使用百度计算两点之间的距离
                    val distance = DistanceUtil.getDistance(currentTrack.trackPoints.last(), loc).toFloat() / 1000
                    trackDistance += distance
                    sportDistance += distance
                    // The stored track distance is rounded to two decimals, while the running
                    // totals keep full float precision.
                    currentTrack.distance = decimalFormat.format(trackDistance).toFloat()
                    findViewById<AppCompatTextView>(R.id.tvSportDistance).text = decimalFormat.format(sportDistance).toFloat().toString()
                    val decimalFormat1 = DecimalFormat("0.0", DecimalFormatSymbols(Locale.US))
                    curAltitude = decimalFormat1.format(bdLocation.altitude).toFloat()
                    if (sportAltitude < curAltitude) {
                        sportAltitude = curAltitude
                    }
                    findViewById<AppCompatTextView>(R.id.tvCurAltitude).text = curAltitude.toString()
                    findViewById<AppCompatTextView>(R.id.tvMaxAltitude).text = sportAltitude.toString()

                }
                // Points are saved in batches: once three have been added, updateSportData writes
                // the Sport and the Track.
                currentTrack.trackPoints.add(loc)
                packNum++
                mapUtil.drawTrackLine(trackPointList, mCurrentDirection, true)
                if (packNum >= 3) {
                    updateSportData(false)
                }
            }
        }
    }


    /**
     * The null check on baiduMap means the map set-up and permission check run only once.
     */
    private fun checkLocationStatus() {
        if (LocationUtils.isLocationEnabled()) {
            if (mapUtil.baiduMap == null) {
                mapUtil.init(findViewById<MapView>(R.id.mapView))
                checkPermission()
            }
        } else {
            showOpenGpsDialog()
        }
    }

    /**
     * Writes the Sport and the current Track; nothing is written before a starting point exists,
     * and endTime is set only on finish.
     */
    fun updateSportData(isFinish: Boolean) {
        if (!hasStartingPoint) {
            return
        }
        sport.status = sportStatus
        sport.duration = sportDuration


        sport.altitude = sportAltitude
        if (isFinish) {
            sport.endTime = System.currentTimeMillis()
        }
        sportDaoUtil.updateSport(sport)
        sportDaoUtil.updateTrack(currentTrack)
        packNum = 0
    }


    /**
     * 启动定位
     */
    private fun startLocate(scanSpan: Int) {
        if (mLocClient != null && !mLocClient!!.isStarted) {
            val option = LocationClientOption()
            option.setScanSpan(scanSpan)
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy) //设置定位模式
            option.setCoorType("bd09ll") //返回百度经纬度
            option.setOpenGps(true)
            mLocClient!!.setLocOption(option)
            mLocClient!!.registerLocationListener(myLocListener)
            mLocClient!!.start()
        }
    }

    /**
     * On API 28 and above FOREGROUND_SERVICE is also requested; requestEach reports each
     * permission separately, and the isStarted guard in startLocate keeps a second grant from
     * starting the client twice.
     */
    private fun checkPermission() {
        var permission = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permission = permission.plus(Manifest.permission.FOREGROUND_SERVICE)
        }
        if (hasPermission(*permission)){
            startLocate(OutdoorSportActivity.DEFAULT_SCAN_SPAN)
        }else{
            rxPermissions.requestEach(*permission).subscribe {
                if (it.granted) {
                    startLocate(OutdoorSportActivity.DEFAULT_SCAN_SPAN)
                }
            }
        }
    }



    /**
     * Status values are stored in Sport.status; scan spans are milliseconds, MIN_VALID_DISTANCE is
     * kilometres and MAX_LOCATION_RADIUS is metres.
     */
    companion object {
        const val STATUS_IDLE = 0
        const val STATUS_RUNNING = 1
        const val STATUS_PAUSED = 2
        private const val STATUS_FINISHED = 3
        private const val MIN_VALID_DISTANCE = 0.05f      // 最小有效运动距离
        const val DEFAULT_SCAN_SPAN = 3000               // 定位时间间隔
        const val FAST_SCAN_SPAN = 1000                  // 到达起点前，定位时间间隔
        const val SLOW_SCAN_SPAN = 8000                  // 到达起点后，定位时间间隔
        const val MAX_LOCATION_RADIUS = 30                       // 有效定位的精度半径
    }

    /**
     * The presenter exists from construction, before onCreate calls any code that uses it.
     */
    init {
        mPresenter = SportPresenter(this)
    }
}
