/*
 * Builds a profile screen whose header shows the current user's avatar and nickname, and whose
 * menu entries forward throttled clicks to MinePresenter. User info is pushed into
 * publishUserManager from several places, including the async event-bus callback. Its single
 * subscriber moves each value to the main thread before touching views. initEventAndData must run
 * first because it creates the presenter, the subject and the image loader that every other method
 * reads. updateView lets presenter messages of type 1 show or hide menu entries, and the
 * user_profile_updated event refreshes the header from UserManager.
 */
package com.umeng.pro

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.mine.bean.MineMenu
import com.elsanex.toyo.function.person.view.YuebuVipInfoActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.business.bean.UserInfo
import me.valmetor.base.tools.app.BarUtil
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.view.CircleImageView
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

/**
 * mPresenter is nullable and only assigned in initEventAndData, so every presenter call uses ?.
 * and does nothing before that point.
 */
class MineFragment : BaseFragment<MinePresenter?>() {
    /**
     * Carries user info from any thread to the header; its only subscriber, set up in
     * initEventAndData, switches to the main thread before updating views.
     */
    private lateinit var publishUserManager: PublishSubject<UserInfo>
    /**
     * lateinit: showUserInfo or updateInformation reading this before initEventAndData has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var glideImageLoader: GlideImageLoader
    /**
     * ASYNC mode delivers this off the main thread, which is why both branches hand view work to
     * the main thread instead of touching views directly; the msg argument is ignored.
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = "send_login")
    private fun showUserInfo(msg: String) {
        if (UserManager.getInstance().isLogin) {
            // The !! assumes userInfo is set whenever isLogin is true; a null here throws before
            // anything is emitted.
            publishUserManager.onNext(UserManager.getInstance().userInfo!!)
        } else {
            // 未登录时在主线程显示登录提示和默认头像
            Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Int?> {
                    public override fun accept(integer: Int?) {
                        // Resets the header to the logged-out state: login prompt text, tv_number
                        // hidden, placeholder avatar.
                        requireView().findViewById<TextView>(R.id.tv_neg_userName).text = "点击登录"
                        requireView().findViewById<TextView>(R.id.tv_number).visibility = View.GONE
                        Glide.with(rxContext)
                            .load(R.drawable.ic_avatar_placeholder)
                            .into(requireView().findViewById<CircleImageView>(R.id.iv_user_ava))
                        glideImageLoader.loadImage(rxContext,
                            R.drawable.ic_avatar_placeholder,
                            requireView().findViewById(R.id.iv_user_ava))
                    }
                })
        }
    }

    /**
     * Order matters here: the subject, its subscriber and the loader must exist before the initial
     * onNext further down and before any event-bus delivery reaches showUserInfo.
     */
    override fun initEventAndData() {
        BarUtil.setStatusBarView(requireView().findViewById(R.id.statusBarView))
        mPresenter = MinePresenter(this)
        mPresenter?.loadData()
        glideImageLoader = GlideImageLoader()
        publishUserManager = PublishSubject.create()
        // Unlike the other entries, this click stream has no throttleFirst, so every tap on
        // rl_login reaches the presenter.
        RxView.clicks(requireView().findViewById(R.id.rl_login))
            .subscribe(object : Consumer<Any?> {
                public override fun accept(o: Any?) {
                    mPresenter?.onLoginClick()
                }
            })
        // PublishSubject does not replay earlier values, so this subscription has to be made
        // before the initial onNext further down or that first user info would be lost.
        publishUserManager.observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<UserInfo> {
                public override fun accept(userInfo: UserInfo) {
                    // When the check fails, only the name text is reset; the avatar and tv_number
                    // keep whatever they showed before.
                    if (EmptyUtils.isNotEmpty(userInfo)) {
                        glideImageLoader.loadImage(rxContext, userInfo.avatar,
                            requireView().findViewById(R.id.iv_user_ava))
                        requireView().findViewById<TextView>(R.id.tv_neg_userName).text =
                            userInfo.nickname
                        // Only the exact string "0" hides the counter; a null meet_msg or a value
                        // such as "3" leaves it visible.
                        requireView().findViewById<TextView>(R.id.tv_number).visibility = if (userInfo.meet_msg == "0")
                            View.GONE
                        else
                            View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_neg_userName).text = "点击登录"
                    }
                }
            })
        // throttleFirst lets the first click through and drops further clicks for 1200 ms: taps at
        // 0, 500 and 1300 ms yield clicks at 0 and 1300 only.
        RxView.clicks(requireView().findViewById(R.id.tv_my_collect))
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any?> {
                public override fun accept(o: Any?) {
                    // The presenter is called only when accountVerify returns true; the same gate
                    // guards meet, event, challenge and self-challenge.
                    if (UserManager.getInstance().accountVerify(rxContext)) {
                        mPresenter?.onMyCollectClick()
                    }
                }
            })
        RxView.clicks(requireView().findViewById(R.id.tv_setting))
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any?> {
                public override fun accept(o: Any?) {
                    mPresenter?.onSettingClick()
                }
            })
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.fl_meet))
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any?> {
                public override fun accept(o: Any?) {
                    if (UserManager.getInstance().accountVerify(rxContext)) {
                        mPresenter?.onMeetClick()
                    }
                }
            })
        RxView.clicks(requireView().findViewById(R.id.tv_my_invite))
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any?> {
                public override fun accept(o: Any?) {
                    mPresenter?.onMyInviteClick()
                }
            })
        RxView.clicks(requireView().findViewById(R.id.tvMainVip))
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any?> {
                public override fun accept(o: Any?) {
                    mPresenter?.onMainVipClick()
                }
            })
        RxView.clicks(requireView().findViewById(R.id.tvAccurateRecommendVip))
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any?> {
                public override fun accept(o: Any?) {
                    mPresenter?.onAccurateRecommendVipClick()
                }
            })
        RxView.clicks(requireView().findViewById(R.id.tvTuodanClubVip))
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any?> {
                public override fun accept(o: Any?) {
                    mPresenter?.onTuodanClubVipClick()
                }
            })
        RxView.clicks(requireView().findViewById(R.id.tvYuebuRecommend))
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any?> {
                public override fun accept(o: Any?) {
                    // This entry skips the presenter and starts YuebuVipInfoActivity directly,
                    // passing vipType 1 as an extra.
                    val intent: Intent = Intent(rxContext, YuebuVipInfoActivity::class.java)
                    intent.putExtra("vipType", 1)
                    startActivity(intent)
                }
            })
        RxView.clicks(requireView().findViewById(R.id.tvMyMoment))
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any?> {
                public override fun accept(o: Any?) {
                    mPresenter?.onMyMomentClick()
                }
            })
        RxView.clicks(requireView().findViewById(R.id.tvMatchMoment))
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any?> {
                public override fun accept(o: Any?) {
                    mPresenter?.onMatchMomentClick()
                }
            })
        RxView.clicks(requireView().findViewById(R.id.tvFollows))
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any?> {
                public override fun accept(o: Any?) {
                    mPresenter?.onFollowsClick()
                }
            })
        RxView.clicks(requireView().findViewById(R.id.tvMyEvent))
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any?> {
                public override fun accept(o: Any?) {
                    if (UserManager.getInstance().accountVerify(rxContext)) {
                        // The same presenter method serves two entries; argument 0 comes from
                        // tvMyEvent and 1 from tvMyChallenge.
                        mPresenter?.onMyEventClick(0)
                    }
                }
            })
        RxView.clicks(requireView().findViewById(R.id.tvMyChallenge))
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any?> {
                public override fun accept(o: Any?) {
                    if (UserManager.getInstance().accountVerify(rxContext)) {
                        mPresenter?.onMyEventClick(1)
                    }
                }
            })
        RxView.clicks(requireView().findViewById(R.id.tvSelfChallenges))
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any?> {
                public override fun accept(o: Any?) {
                    if (UserManager.getInstance().accountVerify(rxContext)) {
                        mPresenter?.onSelfChallengesClick()
                    }
                }
            })
        RxView.clicks(requireView().findViewById(R.id.tvWallet))
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any?> {
                public override fun accept(o: Any?) {
                    mPresenter?.onWalletClick()
                }
            })
        RxView.clicks(requireView().findViewById(R.id.tvGift))
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any?> {
                public override fun accept(o: Any?) {
                    mPresenter?.onGiftClick()
                }
            })

        // Fills the header from the cached user info; the value reaches the subscriber above and
        // is applied on the main thread.
        if (UserManager.getInstance().isLogin) {
            publishUserManager.onNext(UserManager.getInstance().userInfo!!)
        } else {
            requireView().findViewById<TextView>(R.id.tv_neg_userName).text = "点击登录"
        }
        // The refresh is requested after the header has already been filled from cached data, so
        // the screen shows something before any refreshed info arrives.
        UserManager.getInstance().refreshUserInfo(false)
        RxView.clicks(requireView().findViewById(R.id.tv_my_topic))
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any?> {
                public override fun accept(o: Any?) {
                    mPresenter?.onMyTopicClick()
                }
            })

        // tvTalent is only ever made visible here, when the certification status equals "1";
        // otherwise it keeps its layout visibility.
        if (UserManager.getInstance().isLogin) {
            val userInfo: UserInfo? = UserManager.getInstance().userInfo
            if ((userInfo?.yuebanCertificatinStatus) == "1") {
                requireView().findViewById<TextView>(R.id.tvTalent).visibility = View.VISIBLE
            }
        }
        RxView.clicks(requireView().findViewById(R.id.tvTalent))
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any?> {
                public override fun accept(o: Any?) {
                    mPresenter?.onTalentClick()
                }
            })
        //周边
        RxView.clicks(requireView().findViewById(R.id.tvMyApplyZhouBian))
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any?> {
                public override fun accept(o: Any?) {
                    mPresenter?.onMyApplyZhouBianClick()
                }
            })
    }

    override fun lazyLoadData() {
    }

    /**
     * The view returned by super is discarded; the screen always uses a freshly inflated
     * fragment_mine, not attached to container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Uses the library's default thread mode and reads UserManager directly; with no user info
     * both the avatar source and the nickname become null.
     */
    @Subscriber(tag = "user_profile_updated")
    fun updateInformation(msg: String) {
        glideImageLoader.loadImage(rxContext, UserManager.getInstance().userInfo?.avatar,
            requireView().findViewById(R.id.iv_user_ava))
        requireView().findViewById<TextView>(R.id.tv_neg_userName).text =
            UserManager.getInstance().userInfo?.nickname
    }

    /**
     * Messages of any type go to super first; only type 1 also changes menu visibility here.
     */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        if (message.type == 1) {
            // Type 1 is expected to carry a MineMenu.Menu; any other obj makes this cast throw
            // ClassCastException.
            val menu: MineMenu.Menu = message.obj as MineMenu.Menu
            // Each menu flag maps to one entry through toVisibility, so a missing or unexpected
            // flag value hides that entry.
            requireView().findViewById<TextView>(R.id.tv_my_invite).visibility = toVisibility(menu.cpInvite)
            requireView().findViewById<TextView>(R.id.tvMainVip).visibility = toVisibility(menu.userCpVip)
            requireView().findViewById<TextView>(R.id.tvMyMoment).visibility = toVisibility(menu.userSquare)
            requireView().findViewById<TextView>(R.id.tv_my_collect).visibility = toVisibility(menu.userNews)
            requireView().findViewById<TextView>(R.id.tvMyEvent).visibility = toVisibility(menu.userEvent)
        }
    }

    /**
     * Maps a server flag to a View visibility: "1" gives VISIBLE, while "0" and any other string,
     * for example "2" or "", give GONE.
     */
    private fun toVisibility(s: String): Int {
        return when (s) {
            "0" -> View.GONE
            "1" -> View.VISIBLE
            else -> View.GONE
        }
    }
}
