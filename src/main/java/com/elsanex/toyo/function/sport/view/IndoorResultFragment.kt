/*
 * Shows the result of the most recently stored indoor sport session and can save that screen as an
 * image. initEventAndData first runs initVar, which reads the eventId argument and loads the last
 * Sport record and its distance from the local track database. It then runs initView, which fills
 * the distance, step, user and time views from that data. initView uses requireView, so
 * initEventAndData must only run after onCreateView has returned the inflated layout. receiveMedal
 * draws the clMain layout into a JPEG file and passes the file path to the hosting
 * SportResultActivity.
 */
package com.elsanex.toyo.function.sport.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elsanex.toyo.App
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.utils.TrackDbInitializer
import com.umeng.pro.Sport
import com.elsanex.toyo.function.sport.presenter.SportPresenter
import com.umeng.pro.GlideImageLoader
import com.umeng.pro.SportDaoUtil
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.tools.app.BitmapUtil
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.file.SDCardUtils
import me.valmetor.base.tools.time.TimeUtil
import me.valmetor.base.view.CircleImageView

class IndoorResultFragment() : BaseFragment<SportPresenter>() {
    private lateinit var mRootView: View
    //参赛id
    private var eventId: String? = null

    /** 停止跑步bean实体类 */
    private lateinit var sport: Sport

    /** 停止跑步距离 */
    private var sportDistance = 0f

    /**
     * The presenter is created in the initializer, so it exists before any lifecycle callback
     * runs.
     */
    init {
        mPresenter = SportPresenter(this)
    }

    companion object {
        @JvmStatic
        fun newInstance(eventId: String?): IndoorResultFragment {
            val bundle = Bundle()
            val indoorResultFragment = IndoorResultFragment()
            bundle.putString("eventId", eventId)
            indoorResultFragment.arguments = bundle
            return indoorResultFragment
        }
    }

    /**
     * Needs at least one stored sport and at least one track for it: a null from queryLastSport
     * makes the !! throw, and an empty track list makes [0] throw.
     */
    private fun initVar() {
        arguments?.let {
            this.eventId = it.getString("eventId")
        }
        val app = Utils.getApp() as App
        // When the app has no DAO session yet, the track database is initialized here before the
        // session is read with !!.
        if (app.daoSession == null) {
            TrackDbInitializer.initTrackDatabase(requireActivity().application)
        }
        val s = SportDaoUtil.getInstance(app.daoSession!!)
        sport = s.queryLastSport()!!
        // Only the distance of the first track returned for this sport is used.
        sportDistance = s.queryTracks(sport.id)[0].distance
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mRootView =  inflater.inflate(R.layout.fragment_sport_indoor_result, container, false)
        return mRootView
    }

    private fun initView() {
        // 设置距离、步数
        requireView().findViewById<AppCompatTextView>(R.id.tvDistance).text = "$sportDistance"
        requireView().findViewById<AppCompatTextView>(R.id.tvStepCount).text = "${sport.stepCount}"

        // 设置头像、昵称、时间、用时
        val app = Utils.getApp()
        val s = UserManager.getInstance().userInfo?.avatar
        val avatarImageView: CircleImageView = requireView().findViewById(R.id.civAvatar)
        GlideImageLoader().displayImage(app, s, avatarImageView)
        val nickname = UserManager.getInstance().userInfo?.nickname
        // A missing user info or nickname leaves the name empty.
        requireView().findViewById<AppCompatTextView>(R.id.tvNickname).text = nickname ?: ""

        requireView().findViewById<AppCompatTextView>(R.id.tvTime).text = TimeUtil.formatTime(sport.startTime, "yyyy年MM月dd日 HH:mm")
        requireView().findViewById<AppCompatTextView>(R.id.tvDuration).text = TimeUtil.formatDuration(sport.duration)
    }

    override fun lazyLoadData() {
    }

    override fun initEventAndData() {
        initVar()
        initView()
    }

    /**
     * The upload call runs only after the drawing block on the main thread has finished. The cast
     * throws if the fragment is hosted by any activity other than SportResultActivity.
     */
    fun receiveMedal() {
        lifecycleScope.launch {
            // 将主布局绘制成图片保存
            val medalImgPath = SDCardUtils.getSdCardPath() + "/toyo/medal_temp.jpg"
            withContext(Dispatchers.Main) {
                val width = requireView().findViewById<ConstraintLayout>(R.id.clMain).width
                val height = requireView().findViewById<ConstraintLayout>(R.id.clMain).height
                // The bitmap takes clMain's laid-out size. If the view has not been laid out, a
                // width or height of 0 makes createBitmap throw IllegalArgumentException.
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                requireView().findViewById<ConstraintLayout>(R.id.clMain).draw(canvas)
                BitmapUtil.saveBitmap(bitmap, medalImgPath)
            }

            // 调用活动中的方法
            (activity as SportResultActivity).uploadMedalImg(medalImgPath)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
