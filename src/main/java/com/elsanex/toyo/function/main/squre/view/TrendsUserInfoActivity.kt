/*
 * Shows one user's profile, loaded by the id passed in the launching Intent. onCreate sets the
 * layout and creates imageWatcherUtils, then runs initView before initData, so the views and the
 * tag adapter exist before the presenter load starts. The presenter replies through updateView.
 * Message type 1 fills the views on the main thread through UserInfoConsumer, and that consumer
 * also wires the avatar tap to a full-screen image viewer. Back presses first go to the image
 * watcher.
 */
package com.elsanex.toyo.function.main.squre.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.bumptech.glide.Glide
import com.netease.nim.uikit.api.NimUIKit
import com.elsanex.toyo.R
import com.elsanex.toyo.function.old.meet.bean.MeetUserInfo
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.ruffian.library.RTextView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.umeng.pro.MeetPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_trends_user_info.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.json.EmptyUtils

class TrendsUserInfoActivity : BaseSwipeBackActivity<MeetPresenter>() {

    /**
     * Corner radius in pixels, set from 15dp in initView.
     */
    private var radius = 0
    private var shadowAlpha = 0.25f
    private var shadowElevationDp = 14

    private lateinit var imageWatcherUtils: ImageWatcherUtils
    private lateinit var userId: String
    private lateinit var joinAdapter: TagAdapter<String>
    private val joinTags = ArrayList<String>()

    override fun initData() {
        mPresenter = MeetPresenter(this)
        // The user id comes from the "extra_event_menu_id" extra. A non-empty id starts the
        // profile load, and an empty one closes the screen.
        userId = intent.getStringExtra("extra_event_menu_id")
        if (EmptyUtils.isNotEmpty(userId)) {
            mPresenter?.loadUserInfo(userId)
        } else {
            finish()
        }
    }

    override fun initView() {
        RxView.clicks(findViewById(R.id.toolbar_back)).subscribe { onBackPressed() }
        // dp2px converts the 15dp radius and the 14dp shadow elevation to pixels for mQMUILayout.
        radius = QMUIDisplayHelper.dp2px(rxContext, 15)
        mQMUILayout.setRadiusAndShadow(
            radius, QMUIDisplayHelper.dp2px(rxContext, shadowElevationDp), shadowAlpha
        )

        // Each tag string becomes an RTextView inflated from cp_tv. join_tag is passed as parent
        // only for layout params (attachToRoot is false), and the FlowLayout adds the returned
        // view itself.
        joinAdapter = object : TagAdapter<String>(joinTags) {
            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                val tvTag = LayoutInflater.from(rxContext)
                    .inflate(R.layout.cp_tv, join_tag, false) as RTextView
                with(tvTag) {
                    text = s
                }
                return tvTag
            }
        }
        join_tag.adapter = joinAdapter

        // throttleFirst keeps only the first tap in each 1000 ms window, so a double tap opens a
        // single chat. The chat account is the user id prefixed with "toyu_".
        RxView.clicks(tv_confirm)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                NimUIKit.startP2PSession(rxContext, "toyu_$userId")
            }
    }

    override fun onBackPressed() {
        // The screen is left only when tryCloseWatcher() returns true. Otherwise the press is
        // consumed and the activity stays open.
        if (imageWatcherUtils.tryCloseWatcher()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trends_user_info)
        // Created before initView and initData, because onBackPressed reads this lateinit field
        // and throws if it is unset.
        imageWatcherUtils = ImageWatcherUtils(this)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1 -> {
                // Observable.just(1) only hops to the main thread and ties the work to the
                // activity lifecycle. The emitted value is ignored.
                Observable.just(1)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UserInfoConsumer(message, this))
            }
            2 -> {
                // Passes the user id and the name currently shown in tv_name, so type 1 should
                // have filled the view first.
                mPresenter?.onMeetAccepted(userId, tv_name.text.toString())
                onBackPressed()
            }
            3 -> {
                onBackPressed()
            }
        }
    }

    private class UserInfoConsumer(
        private val message: BaseMessage<*>,
        private val activity: TrendsUserInfoActivity
    ) :
        Consumer<Int> {
        override fun accept(integer: Int?) {
            // message.obj is cast to MeetUser. A different type throws ClassCastException here.
            val user = message.obj as MeetUserInfo.MeetUser
            activity.tv_name.text = user.nickname
            activity.tv_city.text = user.city
            activity.tv_old.text = "${user.age}岁"
            // Only the string "1" shows the male icon. Any other value, null included, shows the
            // female icon.
            if (user.sex == "1") {
                activity.iv_sex.setImageResource(R.drawable.nim_male)
            } else {
                activity.iv_sex.setImageResource(R.drawable.nim_female)
            }
            Glide
                .with(
                    activity.rxContext
                )
                .load(user.avatar)
                .into(
                    activity.iv_head
                )
            // Tags are appended to joinTags, and notifyDataChanged redraws the flow layout from
            // that list.
            activity.joinTags.addAll(user.user_tag)
            activity.joinAdapter.notifyDataChanged()

            val avatarImages = ArrayList<String>()
            avatarImages.add(user.avatar)
            // A new throttled click subscription on iv_head is added every time this consumer
            // runs.
            RxView.clicks(activity.iv_head)
                .throttleFirst(
                    1000,
                    TimeUnit.MILLISECONDS
                )
                .subscribe(AvatarClickConsumer(avatarImages, this))
        }

        private class AvatarClickConsumer(
            private val avatarImages: ArrayList<String>,
            private val userInfoConsumer: UserInfoConsumer
        ) :
            Consumer<Any> {

            override fun accept(o: Any?) {
                // Opens the watcher on a single-image list at index 0, anchored to iv_head.
                userInfoConsumer.activity.imageWatcherUtils
                    .show(
                        userInfoConsumer.activity.iv_head,
                        avatarImages,
                        0
                    )
            }
        }

    }
}
