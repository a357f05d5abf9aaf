/*
 * Drives one indoor walk through idle, running, paused and finished states. Starting or resuming
 * inserts or loads the Sport and Track rows. The step counter and a one-second timer update
 * stepCount and sportDuration, and updateSportData writes both into the rows on each step, pause,
 * resume and finish. Finishing stops TrackService and then either deletes the rows when no steps
 * were taken or asks the presenter to upload, after which updateView closes the walk. sport and
 * track are lateinit and are set only once startSport or a resumed walk has run.
 */
package com.elsanex.toyo.function.sport.view

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.elsanex.toyo.App
import com.elsanex.toyo.R
import com.elsanex.toyo.function.sport.presenter.SportPresenter
import com.elsanex.toyo.function.sport.service.TrackService
import com.elsanex.toyo.utils.TrackDbInitializer
import com.hjq.toast.ToastUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.umeng.pro.GeoUtils
import com.umeng.pro.Sport
import com.umeng.pro.SportDaoUtil
import com.umeng.pro.Track
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.tools.time.TimeUtil
import org.simple.eventbus.EventBus
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Records an indoor walk (sport type 3) from the step counter: one Sport row with its step count
 * and one Track row with the distance walked. TrackService keeps the app in the foreground while
 * it runs. An unfinished indoor walk (the last stored sport) is resumed instead of a new one.
 */
class IndoorSportActivity : BaseActivity<SportPresenter>(), SensorEventListener {

    private val app: App = Utils.getApp() as App
    private lateinit var sportDaoUtil: SportDaoUtil
    private lateinit var sport: Sport
    private lateinit var track: Track
    private lateinit var sensorManager: SensorManager
    private var stepSensor: Sensor? = null
    /**
     * Comes from the intent for a new walk and from GeoUtils.trackConf for a resumed one; it is
     * passed on to save, upload and onSportUploaded.
     */
    private var circleId: String? = null
    /**
     * True when initVar loaded a stored walk; startSport then reuses its rows instead of inserting
     * new ones.
     */
    private var isUnfinished = false
    private var sportStatus = OutdoorSportActivity.STATUS_IDLE
    /**
     * Seconds, counted by the timing thread.
     */
    private var sportDuration: Long = 0
    private var startTime: Long = 0
    private var stepCount = 0

    /** Counter reading that corresponds to stepCount 0; re-taken after each pause. */
    private var stepBase = -1f
    private var timingThread: Disposable? = null
    private var messageDialog: QMUIDialog? = null

    init {
        mPresenter = SportPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_indoor_sport)
        initVar()
        initView()
        initData()
    }

    private fun initVar() {
        // The database session must exist before SportDaoUtil is built from it.
        if (app.daoSession == null) {
            TrackDbInitializer.initTrackDatabase(application)
        }
        sportDaoUtil = SportDaoUtil.getInstance(app.daoSession!!)
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        val last = sportDaoUtil.queryLastSport()
        // Resumes only when the most recent sport is an indoor walk that is not finished; its
        // steps and duration carry on from the stored values.
        if (last != null && last.type == SPORT_TYPE && last.status != STATUS_FINISHED) {
            isUnfinished = true
            sport = last
            startTime = sport.startTime
            stepCount = sport.stepCount
            sportDuration = sport.duration
            circleId = GeoUtils.trackConf.getString("sport_circle_Id", null)
            // A resumed walk without a Track row gets a new one, so later updates have a row to
            // write to.
            track = sportDaoUtil.queryTracks(sport.id).firstOrNull()
                ?: Track(sport.id, ArrayList()).also { it.id = sportDaoUtil.insertTrack(it) }
        } else {
            circleId = intent.getStringExtra("circleId")
        }
    }

    override fun initView() {
        ViewUtil.shieldTouchEvent(findViewById<FrameLayout>(R.id.flLoading))
        findViewById<TextView>(R.id.toolbar_title).text = "室内健走"
        findViewById<FrameLayout>(R.id.iv_back).setOnClickListener { onBackPressed() }
        showSteps()
        findViewById<AppCompatTextView>(R.id.tvStart).setOnClickListener { startSport() }
        // Pause stops the clock and saves progress; steps are ignored while paused because
        // onSensorChanged only counts in the running state.
        findViewById<AppCompatTextView>(R.id.tvPause).setOnClickListener {
            sportStatus = OutdoorSportActivity.STATUS_PAUSED
            setPausedViews()
            stopTimingThread()
            updateSportData(false)
        }
        findViewById<AppCompatTextView>(R.id.tvContinue).setOnClickListener {
            sportStatus = OutdoorSportActivity.STATUS_RUNNING
            // The -1 marks the base as unset for onSensorChanged.
            stepBase = -1f
            setRunningViews()
            startTimingThread()
            updateSportData(false)
        }
        findViewById<AppCompatTextView>(R.id.tvFinish).setOnClickListener { showFinishTipDialog() }
    }

    override fun initData() {
        if (isUnfinished) {
            // A resumed walk starts running straight away, with the stored step count and
            // duration.
            startSport()
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener is removed only in onDestroy, so steps keep counting while the activity is
        // in the background.
        stepSensor?.let { sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI) }
    }

    override fun onDestroy() {
        messageDialog?.dismiss()
        stopTimingThread()
        sensorManager.unregisterListener(this)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back is blocked for a running or paused walk, which must be ended with the finish
        // action.
        if (sportStatus == OutdoorSportActivity.STATUS_RUNNING || sportStatus == OutdoorSportActivity.STATUS_PAUSED) {
            ToastUtils.show("正在健走中，返回键暂时不可用")
        } else {
            super.onBackPressed()
        }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            // The walk is stored on the server: it is finished here too, then its certificate opens.
            1 -> {
                sportStatus = STATUS_FINISHED
                updateSportData(true)
                mPresenter?.onSportUploaded(null, null, circleId)
                EventBus.getDefault().post("", "sport_data_update")
                finish()
            }
            // When the upload fails, the loading cover goes away and the walk stays paused, so
            // finishing can be tried again.
            2 -> {
                ViewUtil.hide(findViewById<FrameLayout>(R.id.flLoading))
                ToastUtils.show("上传运动数据出错，请重试")
            }
        }
    }

    private fun startSport() {
        sportStatus = OutdoorSportActivity.STATUS_RUNNING
        GeoUtils.isStarted = true
        startService(Intent(this, TrackService::class.java).putExtra("sportType", SPORT_TYPE))
        // A new walk inserts its Sport row first, because the Track row stores the id returned by
        // that insert.
        if (!isUnfinished) {
            mPresenter?.saveSportInfo(null, null, circleId, null)
            startTime = System.currentTimeMillis()
            sport = Sport()
            sport.type = SPORT_TYPE
            sport.status = sportStatus
            sport.startTime = startTime
            sport.id = sportDaoUtil.insertSport(sport)
            track = Track(sport.id, ArrayList())
            track.id = sportDaoUtil.insertTrack(track)
        }
        setRunningViews()
        startTimingThread()
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_STEP_COUNTER || sportStatus != OutdoorSportActivity.STATUS_RUNNING) {
            return
        }
        // The counter counts since boot: the first reading after a start or a pause becomes the
        // base, so steps taken while paused are not counted.
        val counter = event.values[0]
        if (stepBase < 0) {
            // Example: stepCount 50 after a pause and a first reading of 10200 give base 10150, so
            // a later reading of 10210 yields 60.
            stepBase = counter - stepCount
        }
        stepCount = (counter - stepBase).toInt()
        showSteps()
        updateSportData(false)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /**
     * Kilometres from steps at STRIDE_KM, rounded to two decimals through text: 1234 steps give
     * 0.7404, formatted as 0.74. Locale.ROOT keeps the dot separator that toFloat needs.
     */
    private fun distance(): Float =
        DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(stepCount * STRIDE_KM).toFloat()

    private fun showSteps() {
        findViewById<AppCompatTextView>(R.id.tvStepCount).text = stepCount.toString()
        findViewById<AppCompatTextView>(R.id.tvDistance).text = distance().toString()
        findViewById<AppCompatTextView>(R.id.tvSportDuration).text = TimeUtil.formatDuration(sportDuration)
    }

    private fun updateSportData(isFinish: Boolean) {
        // There is nothing to save until startSport or a resumed walk has set sport and track.
        if (!::sport.isInitialized) {
            return
        }
        sport.status = sportStatus
        sport.duration = sportDuration
        sport.stepCount = stepCount
        if (isFinish) {
            sport.endTime = System.currentTimeMillis()
        }
        track.distance = distance()
        sportDaoUtil.updateSport(sport)
        sportDaoUtil.updateTrack(track)
    }

    private fun startTimingThread() {
        // A second interval would count each second twice, so an existing one is kept.
        if (timingThread != null) {
            return
        }
        // Observable.interval ticks on a background scheduler, so the text is set on the UI
        // thread.
        timingThread = Observable.interval(1L, TimeUnit.SECONDS).subscribe {
            ++sportDuration
            runOnUiThread {
                findViewById<AppCompatTextView>(R.id.tvSportDuration).text = TimeUtil.formatDuration(sportDuration)
            }
        }
    }

    private fun stopTimingThread() {
        timingThread?.dispose()
        timingThread = null
    }

    private fun setRunningViews() {
        findViewById<View>(R.id.tvStart).visibility = View.GONE
        findViewById<View>(R.id.tvPause).visibility = View.VISIBLE
        findViewById<View>(R.id.tvContinue).visibility = View.GONE
        findViewById<View>(R.id.tvFinish).visibility = View.GONE
    }

    /**
     * tvStart was already hidden by setRunningViews, so it is not touched here.
     */
    private fun setPausedViews() {
        findViewById<View>(R.id.tvPause).visibility = View.GONE
        findViewById<View>(R.id.tvContinue).visibility = View.VISIBLE
        findViewById<View>(R.id.tvFinish).visibility = View.VISIBLE
    }

    private fun showFinishTipDialog() {
        if (messageDialog?.isShowing == true) {
            return
        }
        messageDialog = QMUIDialog.MessageDialogBuilder(rxContext)
            .setTitle("提示")
            .setMessage("确定结束健走吗？")
            .addAction("结束") { dialog, _ ->
                dialog.dismiss()
                GeoUtils.isStarted = false
                stopService(Intent(this, TrackService::class.java))
                // A walk with no steps is not uploaded: its Sport and Track rows are deleted and
                // the screen closes.
                if (stepCount == 0) {
                    sportStatus = STATUS_FINISHED
                    ToastUtils.show("健走步数太少，不记录数据")
                    sportDaoUtil.deleteSport(sport)
                    sportDaoUtil.deleteTracks(sport.id)
                    finish()
                } else {
                    ViewUtil.show(findViewById<FrameLayout>(R.id.flLoading))
                    // Sends the duration text as shown on screen, together with the distance and
                    // startTime; the loading cover stays up until updateView gets type 1 or 2.
                    mPresenter?.uploadSportData(
                        null, SPORT_TYPE, distance().toString(),
                        findViewById<AppCompatTextView>(R.id.tvSportDuration).text.toString(),
                        startTime, "0", circleId
                    )
                }
            }
            .addAction("继续健走") { dialog, _ -> dialog.dismiss() }
            .create()
        messageDialog?.show()
    }

    companion object {
        /**
         * Public, and sent to TrackService as the sportType extra.
         */
        const val SPORT_TYPE = 3
        /**
         * Checked against stored sports in initVar, so a walk with this status is never resumed.
         */
        private const val STATUS_FINISHED = 3
        /** 一步的距离（公里）, an average walking stride of 60 cm */
        private const val STRIDE_KM = 0.0006f
    }
}
