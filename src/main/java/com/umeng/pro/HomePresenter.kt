package com.umeng.pro

import android.content.Intent
import com.elsanex.toyo.function.alive.view.ALiveActivity
import com.elsanex.toyo.function.club.view.AllClubActivity
import com.elsanex.toyo.function.course.view.CourseActivity
import com.elsanex.toyo.function.event.view.EventActivity
import com.elsanex.toyo.function.event.view.EventDisorderActivity
import com.elsanex.toyo.function.main.home.bean.DirBean
import com.elsanex.toyo.function.main.home.bean.EventBean
import com.elsanex.toyo.function.main.home.bean.HomeDataBean
import com.elsanex.toyo.function.main.home.bean.MainImageBean
import com.elsanex.toyo.function.professor.view.ProfessorActivity
import com.elsanex.toyo.function.topic.view.CounselingActivity
import com.elsanex.toyo.function.topic.view.NewsListActivity
import com.elsanex.toyo.function.tubufriend.view.TubuFriendActivity
import com.elsanex.toyo.function.tubufriend.view.YuebuFriendActivity
import com.elsanex.toyo.function.vipclub.view.VipClubActivity
import com.elsanex.toyo.function.yueban.view.YuebanActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit

/**
 * Presenter of the home-data screens (portal/home through HomeModel). The older home page
 * (HomeFragment) gets 3 (banner and animated picture), 2 (function menu) and 1 (event sections),
 * and its menu rows and banner pages open their screens with the extras those screens read.
 */
class HomePresenter(view: IView) : BasePresenter<HomeModel>(view) {
    init {
        model = HomeModel()
    }

    fun loadHomeData() {
        model.fetchHome(object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean(t, HomeDataBean::class.java)
                val data = bean?.data
                if (bean?.code != "200" || data == null) return
                view.updateView(getMessage(3, MainImageBean(data.img, data.banner ?: listOf())))
                view.updateView(getMessage(2, data.menu ?: ArrayList<DirBean>()))
                view.updateView(getMessage(1, data.event ?: mutableListOf<EventBean>()))
            }
        })
    }

    private fun open(target: Class<*>, vararg extras: Pair<String, String?>) {
        val intent = Intent(view.rxContext, target)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        startActivity(intent)
    }

    /** 课程库 */
    fun openCourseLibrary(name: String, tid: String) =
        open(CourseActivity::class.java, "extra_course_title" to name, "extra_course_menu_id" to tid)

    /** TML and newSlide: the counselling topics of the menu. */
    fun openTmlPage(name: String, tid: String) =
        open(CounselingActivity::class.java, "extra_counseling_title" to name, "extra_counseling_menu_id" to tid)

    fun openNewsList(name: String, menuId: String?) =
        open(NewsListActivity::class.java, "extra_counseling_title" to name, "extra_counseling_menu_id" to menuId)

    fun openLiveList(name: String, menuId: String?) =
        open(ALiveActivity::class.java, "extra_live_title" to name, "extra_live_menu_id" to menuId)

    fun openEventList(name: String, secondId: String?, thirdId: String?) =
        open(EventActivity::class.java, "extra_title" to name, "extra_event_second_id" to secondId,
            "extra_event_third_id" to thirdId)

    /** 一对一咨询: the professors. */
    fun openOtoc(name: String) = open(ProfessorActivity::class.java, "extra_professor_title" to name)

    fun openTubu(name: String?) = open(TubuFriendActivity::class.java, "extra_title" to name)

    fun openYuebu(name: String?) = open(YuebuFriendActivity::class.java, "extra_title" to name)

    fun openYueban(name: String?) = open(YuebanActivity::class.java, "extra_title" to name)

    /** 俱乐部列表 */
    fun openClubList(dir: DirBean) =
        open(AllClubActivity::class.java, "extra_title" to dir.menu_name, "extra_event_menu_id" to dir.menu_tid,
            "extra_event_url" to dir.url)

    /** 俱乐部会员: the club VIP page (without a url it shows its own). */
    fun openClubVip(url: String? = null) = open(VipClubActivity::class.java, "extra_event_url" to url)

    fun openDisorderedEvents(name: String, menuId: String?) =
        open(EventDisorderActivity::class.java, "extra_title" to name, "extra_event_menu_id" to menuId)

    /** CP matching, as the more menu's "cp" entry opens it (MorePresenter). */
    fun openCp(name: String? = null) {
        if (name == null) MorePresenter(view).toIntelligentMatchActivity() else MorePresenter(view).toIntelligentMatchActivity(name)
    }

    // What the following open is not in the code: no screen takes what they pass (README).

    fun openRecommend() {
    }

    /** cp_meet and walk */
    fun openMenuPage(name: String?) {
    }

    fun openCpCommunity(type: Int) {
    }

    /** A section's "more". */
    fun showMoreEvents(eventBean: EventBean) {
    }

    fun showBannerPageThree() {
    }

    fun showBannerPageFour() {
    }

    fun showBannerPageFive() {
    }
}
