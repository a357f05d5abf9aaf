/*
 * Backs the mine page and the my-moments list: loadData, loadMyDynamic and giveLike go through the
 * UserModel created in init, parse each answer with GsonKit and pass results to the view through
 * updateView(getMessage(type, obj)). Only a parsed answer whose code is "200" counts as data. The
 * other methods are click handlers that build an Intent on view.rxContext and hand it to
 * startActivity, or call a screen's own start method. Most of them first require UserManager's
 * accountVerify to return true and otherwise do nothing. Page numbers and list positions come in
 * with each call and go back out in the messages; the presenter keeps no state beyond the model.
 */
package com.umeng.pro

import android.content.Intent
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.about.SettingActivity
import com.elsanex.toyo.function.event.view.MyEventActivity
import com.elsanex.toyo.function.follow.view.FollowActivity
import com.elsanex.toyo.function.main.mine.bean.AllMyDynamicBeanWrapper
import com.elsanex.toyo.function.main.mine.bean.MineMenuBean
import com.elsanex.toyo.function.main.mine.bean.MyDynamicBean
import com.elsanex.toyo.function.main.mine.view.MyCollectionActivity
import com.elsanex.toyo.function.main.squre.view.topic.MineTopicDiscussActivity
import com.elsanex.toyo.function.old.cpinvite.MyInviteActivity
import com.elsanex.toyo.function.old.meet.view.MeetListActivity
import com.elsanex.toyo.function.person.view.AccurateRecommendVipInfoActivity
import com.elsanex.toyo.function.person.view.MyMatchMomentActivity
import com.elsanex.toyo.function.person.view.PayVipActivity
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.selfwalking.view.SelfWalkingActivity
import com.elsanex.toyo.function.selfwalking.view.TuodanClubActivity
import com.elsanex.toyo.function.wallet.view.GiftCenterActivity
import com.elsanex.toyo.function.wallet.view.WalletActivity
import com.elsanex.toyo.function.yueban.view.MineZhouBianActivity
import com.elsanex.toyo.function.yueban.view.YueBanTalentActivity
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.net.bean.LikeStatusBean
import me.valmetor.base.tools.json.GsonKit

/**
 * “我的”页与我的动态列表的 Presenter。
 * MineFragment 收到 1（菜单开关）；MyDynamicFragment 收到 9（刷新）、99（加载更多）和 1（点赞状态）。
 */
class MinePresenter(view: IView) : BasePresenter<UserModel>(view) {

    /**
     * The model must be set here, before any load method runs, since loadData, loadMyDynamic and
     * giveLike all call through it.
     */
    init {
        model = UserModel()
    }

    /**
     * 读取“我的”页各入口的显示开关
     */
    fun loadData() {
        // Menu switches reach the view only on a parsed "200" answer; a failed request or any
        // other code sends nothing to the view.
        model.loadUserMenu(object : SimpleCallBack<String>() {
            override fun onError(e: ApiException?) {
            }

            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean(t, MineMenuBean::class.java)
                if (bean != null && bean.code == "200") {
                    view.updateView(getMessage(1, bean.data.menu))
                }
            }
        })
    }

    /**
     * 我的动态：第 1 页为刷新（9），其余为加载更多（99）
     */
    fun loadMyDynamic(uid: String, page: Int) {
        // Both callbacks report with the same message type: page 1 gives 9 and any other page
        // gives 99, so page 3 gives 99 whether it succeeds or fails.
        model.loadUserSquare(uid, page, object : SimpleCallBack<String>() {
            override fun onError(e: ApiException?) {
                // A failed request still sends an empty list, so the view hears about a failed
                // page too and cannot tell it from an empty one.
                view.updateView(getMessage(if (page == 1) 9 else 99, mutableListOf<AllMyDynamicBeanWrapper>()))
            }

            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean(t, MyDynamicBean::class.java)
                // A parse failure or a code other than "200" counts as an empty page; for example,
                // page 1 answering with code "500" sends 9 with an empty list.
                val list = if (bean != null && bean.code == "200") bean.data else mutableListOf()
                view.updateView(getMessage(if (page == 1) 9 else 99, list))
            }
        })
    }

    /**
     * 点赞或取消点赞，结果带上列表位置交给界面
     */
    fun giveLike(item: AllMyDynamicBeanWrapper, position: Int) {
        model.likeDynamic(item, object : SimpleCallBack<String>() {
            override fun onError(e: ApiException?) {
            }

            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean(t, LikeStatusBean::class.java)
                if (bean != null && bean.code == "200") {
                    // The row index is written onto the answer before it is sent, so the view that
                    // receives message 1 knows which list item to update; the item passed in is
                    // not changed here.
                    bean.data.position = position
                    view.updateView(getMessage(1, bean.data))
                }
            }
        })
    }

    /**
     * Opens the signed-in user's profile by their uid, the same action as onMyMomentClick.
     */
    fun onLoginClick() {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            UserProfileActivity.start(view.rxContext, UserManager.getInstance().uid)
        }
    }

    /** 我的收藏: every kind the user collected, one tab each (MyCollectionActivity). */
    fun onMyCollectClick() {
        // Unlike most entries here, this one has no accountVerify check; the fixed string is
        // passed through to MyCollectionActivity.start.
        MyCollectionActivity.start(view.rxContext, "我的收藏")
    }

    /**
     * Settings, the meet list, events and self challenges also open with no accountVerify check.
     */
    fun onSettingClick() {
        startActivity(Intent(view.rxContext, SettingActivity::class.java))
    }

    fun onMeetClick() {
        startActivity(Intent(view.rxContext, MeetListActivity::class.java))
    }

    fun onMyInviteClick() {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            startActivity(Intent(view.rxContext, MyInviteActivity::class.java))
        }
    }

    fun onMainVipClick() {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            // The fixed extra "extra_event_type" = "cp_vip" goes along with this intent.
            val intent = Intent(view.rxContext, PayVipActivity::class.java)
            intent.putExtra("extra_event_type", "cp_vip")
            startActivity(intent)
        }
    }

    fun onAccurateRecommendVipClick() {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            startActivity(Intent(view.rxContext, AccurateRecommendVipInfoActivity::class.java))
        }
    }

    fun onTuodanClubVipClick() {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            startActivity(Intent(view.rxContext, TuodanClubActivity::class.java))
        }
    }

    fun onMyMomentClick() {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            UserProfileActivity.start(view.rxContext, UserManager.getInstance().uid)
        }
    }

    fun onMatchMomentClick() {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            startActivity(Intent(view.rxContext, MyMatchMomentActivity::class.java))
        }
    }

    fun onFollowsClick() {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            startActivity(Intent(view.rxContext, FollowActivity::class.java))
        }
    }

    /**
     * businessType 0：我的活动，1：我的赛事
     */
    fun onMyEventClick(businessType: Int) {
        val intent = Intent(view.rxContext, MyEventActivity::class.java)
        // businessType is passed through unchecked, so a value other than 0 or 1 reaches
        // MyEventActivity as it is.
        intent.putExtra("businessType", businessType)
        startActivity(intent)
    }

    fun onSelfChallengesClick() {
        startActivity(Intent(view.rxContext, SelfWalkingActivity::class.java))
    }

    fun onWalletClick() {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            startActivity(Intent(view.rxContext, WalletActivity::class.java))
        }
    }

    fun onGiftClick() {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            startActivity(Intent(view.rxContext, GiftCenterActivity::class.java))
        }
    }

    fun onMyTopicClick() {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            startActivity(Intent(view.rxContext, MineTopicDiscussActivity::class.java))
        }
    }

    fun onTalentClick() {
        val intent = Intent(view.rxContext, YueBanTalentActivity::class.java)
        // The uid is put as an extra with no accountVerify check, so it is whatever UserManager
        // holds at that moment.
        intent.putExtra("uid", UserManager.getInstance().uid)
        startActivity(intent)
    }

    fun onMyApplyZhouBianClick() {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            startActivity(Intent(view.rxContext, MineZhouBianActivity::class.java))
        }
    }
}
