/*
 * The activity shows one recommended user at a time from a list the presenter loads, and lets the
 * signed-in user greet, message, shortlist or reject that person. Presenter results come back
 * through updateView keyed by message type: type 1 delivers the list, types 2 to 5 follow an
 * action on the shown user and advance to the next one, and type 6 shows the payload as a toast,
 * hides the loader and opens the VIP page. showCurrentUser takes the head of recommendUsers and
 * removes it, so each candidate appears once, and an empty list makes it ask the presenter to
 * reload. A "send_login" event also reloads the list.
 */
package com.elsanex.toyo.function.old.cp.view

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.hjq.toast.ToastUtils
import com.netease.nim.uikit.api.NimUIKit
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.User
import com.umeng.pro.CpMainPresenter
import com.umeng.pro.GlideImageLoader
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_intelligent_match.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ViewUtil
import org.simple.eventbus.Subscriber
import java.util.concurrent.TimeUnit

class IntelligentMatchActivity: BaseSwipeBackActivity<CpMainPresenter>() {

    /**
     * The presenter is created at construction, so it already exists when onCreate calls initView
     * and initData.
     */
    init {
        mPresenter = CpMainPresenter(this)
    }

    /**
     * Only a type-1 message fills this, and it must be filled before showCurrentUser runs, since a
     * lateinit read before assignment throws.
     */
    private lateinit var recommendUsers: MutableList<User>
    /**
     * Stays null while no candidate is shown; every action handler checks it before calling the
     * presenter.
     */
    private var currentUser: User? = null
    private val glideImageLoader = GlideImageLoader()
    /**
     * Set when a chat opens (type 3), so that returning to this screen opens the filter list once
     * in onResume.
     */
    private var showMatchList = false

    /**
     * The event payload is ignored; any login event just reloads recommendations.
     */
    @Subscriber(tag = "send_login")
    private fun updateLoginState(@Suppress("UNUSED_PARAMETER") useless: String) {
        mPresenter?.loadRecommendUsers()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1 -> {
                recommendUsers = message.obj as MutableList<User>
                ViewUtil.hide(flLoading)
                if (recommendUsers.isNotEmpty()) {
                    showCurrentUser()
                } else {
                    // With an empty list there is no candidate, so a logged-in user sees a
                    // placeholder avatar chosen by their own sex: "1" gives the female drawable,
                    // anything else the male one.
                    currentUser = null
                    if (UserManager.instance.isLogin) {
                        // Skips the image load when the activity is finishing or destroyed.
                        if (isFinishing || isDestroyed) {
                            return
                        }
                        val sex = UserManager.instance.userInfo?.sex
                        val icon = if (sex == "1") {
                            R.drawable.ic_avatar_female
                        } else {
                            R.drawable.ic_avatar_male
                        }
                        glideImageLoader.loadImage(rxContext, icon, civAvatar)
                    }
                }
            }
            2 -> {
                ToastUtils.show("已发送")
                showCurrentUser()
            }
            3 -> {
                showMatchList = true
                // currentUser is still the user the action targeted, because showCurrentUser has
                // not advanced yet; the chat id is the prefix plus that user's cpUid.
                NimUIKit.startP2PSession(rxContext, "toyu_" + this.currentUser!!.cpUid)
                // Advances to the next candidate 1500 ms later, after the chat screen has been
                // started.
                tvSendMsg.postDelayed({
                    showCurrentUser()
                }, 1500)
            }
            4 -> {
                ToastUtils.show("已加入备选")
                showCurrentUser()
            }
            5 -> {
                ToastUtils.show("不喜欢TA")
                showCurrentUser()
            }
            6 -> {
                ToastUtils.show(message.obj)
                ViewUtil.hide(flLoading)
                mPresenter?.openVip()
            }
        }
    }

    override fun initData() {
        mPresenter?.loadRecommendUsers()
    }

    override fun initView() {
        ViewUtil.shieldTouchEvent(flLoading)
        toolbar_back.setOnClickListener {
            onBackPressed()
        }
        toolbar_title.text = intent.getStringExtra("extra_title")
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.drawable.ic_add)
        iv_right.setColorFilter(Color.WHITE)
        iv_right.setOnClickListener { mPresenter?.showMenu(iv_right) }

        civAvatar.setOnClickListener {
            currentUser?.run {
                mPresenter?.openUserHome(cpUid, false)
            }
        }

        // throttleFirst drops repeat taps within 1200 ms; the action runs only when toLogin
        // returns true, and the loader covers the screen until the presenter replies.
        RxView.clicks(tvHi).throttleFirst(1200, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any?) {
                        if (UserManager.instance.toLogin(rxContext)) {
                            if (currentUser == null) {
                                ToastUtils.show("暂未筛选到合适的对象")
                            } else {
                                ViewUtil.show(flLoading)
                                mPresenter?.sayHi(currentUser!!.cpUid)
                            }
                        }
                    }
                })

        // Same gating as the greeting button; the reply arrives as type 3, which opens the chat.
        RxView.clicks(tvSendMsg).throttleFirst(1200, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any?) {
                        if (UserManager.instance.toLogin(rxContext)) {
                            if (currentUser == null) {
                                ToastUtils.show("暂未筛选到合适的对象")
                            } else {
                                ViewUtil.show(flLoading)
                                mPresenter?.sendMessage(currentUser!!.cpUid)
                            }
                        }
                    }
                })

        // Same gating; the reply arrives as type 4.
        RxView.clicks(tvAlternate).throttleFirst(1200, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any?) {
                        if (UserManager.instance.toLogin(rxContext)) {
                            if (currentUser == null) {
                                ToastUtils.show("暂未筛选到合适的对象")
                            } else {
                                ViewUtil.show(flLoading)
                                mPresenter?.addAlternate(currentUser!!.cpUid)
                            }
                        }
                    }
                })

        // Same gating; the reply arrives as type 5.
        RxView.clicks(tvDislike).throttleFirst(1200, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any?) {
                        if (UserManager.instance.toLogin(rxContext)) {
                            if (currentUser == null) {
                                ToastUtils.show("暂未筛选到合适的对象")
                            } else {
                                ViewUtil.show(flLoading)
                                mPresenter?.dislike(currentUser!!.cpUid)
                            }
                        }
                    }
                })

        // Each intro label passes its own text and its image address to the presenter.
        tvFirstInro.setOnClickListener {
            mPresenter?.showIntro(tvFirstInro.text.toString(),
                    "http://oss.assets.example/intelligent_match_first_intro.png")
        }
        tvSecondInro.setOnClickListener {
            mPresenter?.showIntro(tvSecondInro.text.toString(),
                    "http://oss.assets.example/intelligent_match_second_intro_new.png")
        }
        tvThirdInro.setOnClickListener {
            mPresenter?.showIntro(tvThirdInro.text.toString(),
                    "http://oss.assets.example/intelligent_match_third_intro_new.png")
        }

        ivFilterBySelf.setOnClickListener { mPresenter?.openFilter("自助筛选") }
        ivRecommend.setOnClickListener { mPresenter?.showRecommend() }
        ivMatchList.setOnClickListener {
            mPresenter?.openFilter("筛选列表")
        }
        ivVip.setOnClickListener { mPresenter?.openVip() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intelligent_match)
        initView()
        initData()
    }

    /**
     * Consumes the flag once, so later resumes do not reopen the filter list.
     */
    override fun onResume() {
        super.onResume()
        if (showMatchList) {
            mPresenter?.openFilter("筛选列表")
            showMatchList = false
        }
    }

    /**
     * Pops candidates from the front: with [A, B], the first call shows A and leaves [B], the
     * second shows B and leaves [], and the third triggers a reload instead.
     */
    private fun showCurrentUser() {
        if (recommendUsers.isEmpty()) {
            mPresenter?.loadRecommendUsers()
            return
        }
        ViewUtil.hide(flLoading)

        currentUser = recommendUsers[0]

        // currentUser is already updated here, but returning skips markViewed and removal, so that
        // user stays at the head of the list.
        if (isFinishing || isDestroyed) {
            return
        }

        glideImageLoader.loadImage(rxContext, currentUser?.avatar, civAvatar)
        tvUsername.text = currentUser?.username
        // Here sex "1" selects nim_male and any other value nim_female.
        ivSex.setImageResource(if (currentUser?.sex == "1") {
            R.drawable.nim_male
        } else {
            R.drawable.nim_female
        })
        tvAge.text = "${currentUser?.age}岁"
        tvHeight.text = currentUser?.userHeight
        tvWorkPlace.text = currentUser?.city

        // The user is marked viewed on the presenter first, then removed from the list, so the
        // next call shows the following candidate.
        mPresenter?.markViewed(currentUser!!.cpUid)

        recommendUsers.remove(currentUser!!)
    }

}
