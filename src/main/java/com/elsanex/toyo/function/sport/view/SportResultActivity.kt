/*
 * Shows the result of the most recent stored sport session and lets the user claim a medal for it.
 * onCreate reads parkId, eventId and circleId from the intent, loads the last Sport record through
 * SportDaoUtil, and attaches an indoor or outdoor result fragment depending on its type. Tapping
 * tvReceiveMedal disables the button, shows flLoading and hands off to whichever fragment is
 * attached. uploadMedalImg passes an image path, the ids and the track type to the presenter,
 * whose replies come back through updateView: type 1 finishes the screen, and type 2 shows an
 * error toast and re-enables the button.
 */
package com.elsanex.toyo.function.sport.view

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.App
import com.elsanex.toyo.R
import com.elsanex.toyo.utils.TrackDbInitializer
import io.reactivex.android.schedulers.AndroidSchedulers
import com.umeng.pro.ClickConsumer
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.pro.Sport
import com.umeng.pro.SportDaoUtil
import com.elsanex.toyo.function.sport.presenter.SportPresenter
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_sport_result.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.app.ViewUtil

class SportResultActivity : BaseSwipeBackActivity<SportPresenter>() {

    init {
        // Set in the constructor, so mPresenter is non-null before any lifecycle callback runs,
        // including the base class's onCreate.
        mPresenter=SportPresenter(this)
    }

    private var parkId: String? = null
    private var eventId: String? = null
    private var circleId: String? = null
    /**
     * Filled by initVar. Its type picks the fragment (3 means indoor) and is sent with the medal
     * upload.
     */
    private lateinit var track: Sport
    /**
     * Once initData has run, exactly one of these two fields is non-null, and it points at the
     * fragment in R.id.container.
     */
    private var outdoorResultFragment: SportResultFragment? = null
    private var indoorResultFragment: IndoorResultFragment? = null

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when(message.type){
            // Upload succeeded, so the presenter is told before the screen closes.
            1 -> {
                mPresenter?.onMedalReceived()
                finish()
            }

            // Upload failed, so the overlay is hidden and the button that the click handler
            // disabled is re-enabled for a retry.
            2 -> {
                ToastUtils.show("证书领取出错，请重试")
                ViewUtil.hide(flLoading)
                tvReceiveMedal.isEnabled=true
            }
        }
    }


    /**
     * 上传徒步证书信息
     */
    fun uploadMedalImg(medalImgPath:String){
        // The ids are null when the intent lacked them, and track.type requires initVar to have
        // run first.
        mPresenter?.uploadMedal(eventId,parkId,track.type,medalImgPath,circleId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sport_result)
        initVar()
        initView()
        initData()
    }

    private fun initVar() {
        parkId = intent.getStringExtra("parkId")
        eventId = intent.getStringExtra("eventId")
        circleId = intent.getStringExtra("circleId")
        val app = Utils.getApp() as App
        // Creates the database when app.daoSession is still null, so the DAO lookup below has a
        // session to use.
        if (app.daoSession==null){
            TrackDbInitializer.initTrackDatabase(application)
        }
        track = SportDaoUtil.getInstance(app.daoSession!!).queryLastSport()!!
    }

    override fun initView() {
        ViewUtil.shieldTouchEvent(flLoading)
        val tvTitle = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        val flLeft = findViewById<FrameLayout>(R.id.flLeft)
        tvTitle.text = "徒步证书"
        flLeft.setOnClickListener {
            onBackPressed()
        }

        // throttleFirst lets through only the first tap in each 1200 ms window. For example, taps
        // at 0, 500 and 1300 ms give events at 0 and 1300 ms. Disabling the button in the handler
        // then blocks further taps until updateView type 2 enables it again.
        RxView.clicks(tvReceiveMedal)
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ClickConsumer<Any?> {
                override fun accept(aVoid: Any?) {
                    tvReceiveMedal.isEnabled=false
                    ViewUtil.show(flLoading)

                    // Only one fragment field is set after initData, so exactly one of these calls
                    // runs.
                    if (null!=indoorResultFragment){
                        indoorResultFragment?.receiveMedal()
                    }
                    if (null!=outdoorResultFragment){
                        outdoorResultFragment?.prepareMedalShare()
                    }

                }
            })
    }

    override fun initData() {
        // After a configuration change the fragment manager restores the earlier fragment into
        // R.id.container, and reusing it avoids stacking a second copy.
        val existing = supportFragmentManager.findFragmentById(R.id.container)
        indoorResultFragment = existing as? IndoorResultFragment
        outdoorResultFragment = existing as? SportResultFragment
        if (indoorResultFragment==null&&outdoorResultFragment==null){
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            // Type 3 selects the indoor result and any other value selects the outdoor one. Both
            // receive eventId.
            if (track.type==3){
                indoorResultFragment = IndoorResultFragment.newInstance(eventId)
                fragmentTransaction.add(R.id.container,indoorResultFragment!!)
            }else{
                outdoorResultFragment = SportResultFragment.newInstance(eventId)
                fragmentTransaction.add(R.id.container,outdoorResultFragment!!)
            }

            fragmentTransaction.commit()
        }
    }

}
