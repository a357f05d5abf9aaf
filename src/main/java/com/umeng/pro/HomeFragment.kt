/*
 * Runs the home screen: it sets up a horizontal menu strip, a vertical list of event groups and a
 * looping banner, then asks the presenter to load data. The presenter sends results back through
 * updateView, which picks the target from the message type: 3 is the banner and image, 2 is the
 * menu entries and 1 is the event groups. Menu taps are dispatched by their menu_type string, and
 * banner taps by an integer type, to presenter navigation calls. Data is reloaded on lazy load, on
 * pull-to-refresh and on two event-bus tags.
 */
package com.umeng.pro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.home.adapter.ClubPagerAdapter
import com.elsanex.toyo.function.main.home.adapter.HomeDirAdapter
import com.elsanex.toyo.function.main.home.adapter.HomeItemAdapter
import com.elsanex.toyo.function.main.home.bean.ClubPagerBean
import com.elsanex.toyo.function.main.home.bean.DirBean
import com.elsanex.toyo.function.main.home.bean.EventBean
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.main.home.bean.MainImageBean
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_home.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.BarUtil
import me.valmetor.base.tools.app.Utils
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class HomeFragment : BaseFragment<HomePresenter>() {

    /**
     * These adapters are assigned only in initFunModules, initHomeActs and initEventAndData, so
     * updateView must not run before initEventAndData or the lateinit access throws.
     */
    private lateinit var mFunModuleAdapter: HomeDirAdapter
    private lateinit var clubPagerAdapter: ClubPagerAdapter
    private lateinit var mHomeActsAdapter:HomeItemAdapter


    init {
        // The presenter is created at construction, so it exists before any lifecycle callback,
        // although every call still goes through ?.
        mPresenter = HomePresenter(this)
    }


    /*****************************************初始化列表*************************************/
    private fun initFunModules() {
        // The menu strip scrolls horizontally and starts with an empty list until a type 2 message
        // fills it.
        ArmsUtils.configRecycleView(rvFunModules,LinearLayoutManager(rxContext, LinearLayoutManager.HORIZONTAL, false))
        mFunModuleAdapter= HomeDirAdapter(ArrayList())
        rvFunModules.adapter = mFunModuleAdapter
        mFunModuleAdapter.setHeaderAndEmpty(true)
        mFunModuleAdapter.setOnItemClickListener { _, _, position ->
            clickDir(position)
        }
    }

    /**
     * 拿到数据后 处理点击事件
     */
    private fun clickDir(position: Int) {
        // A null item or a null menu_type shows the update-app toast and stops, so entries the app
        // cannot read never reach the dispatch below.
        val dirData = mFunModuleAdapter.getItem(position)
        val menuType = dirData?.menu_type
        if(dirData == null||menuType == null){
            ToastUtils.show("请更新APP至最新的版本")
            return
        }
        // For example, "TML" with both menu_name and menu_tid set opens the TML page, while "TML"
        // with either one null does nothing and shows no toast. Any string not listed here falls
        // through to the else branch and its toast.
        when (menuType) {
            "recommend"->{
                mPresenter?.openRecommend()
            }
            "TML"->{
                val menuName = dirData.menu_name
                val menuTid = dirData.menu_tid
                if (menuName != null && menuTid != null) {
                    mPresenter?.openTmlPage(menuName, menuTid)
                }
            }
            "course"->{//课程库
                val menuName = dirData.menu_name
                val menuTid = dirData.menu_tid
                if (menuName != null && menuTid != null) {
                    mPresenter?.openCourseLibrary(menuName, menuTid)
                }
            }
            "cp_meet"->{//CP见面会
                // The name is passed even when it is null, unlike most other branches, which check
                // menu_name first.
                mPresenter?.openMenuPage(dirData.menu_name)
            }
            "cp_community"->{//CP共同体
                // The argument 6 is fixed and is not taken from the menu entry.
                mPresenter?.openCpCommunity(6)
            }
            "news_list"-> {
                val menuName = dirData.menu_name
                if (menuName != null) {
                    mPresenter?.openNewsList(menuName, dirData.menu_id)
                }
            }
            "live"-> {
                val menuName = dirData.menu_name
                if (menuName != null) {
                    mPresenter?.openLiveList(menuName, dirData.menu_id)
                }
            }
            "event"-> {
                val menuName = dirData.menu_name
                if (menuName != null) {
                    // "event" and "xunbao" make the same call: menu_tid may be null, and the third
                    // argument is always null.
                    mPresenter?.openEventList(menuName, dirData.menu_tid, null)
                }
            }
            "OTOC"->{
                val menuName = dirData.menu_name
                if (menuName != null) {
                    mPresenter?.openOtoc(menuName)
                }
            }
            "play"->{
                val menuName = dirData.menu_name
                if (menuName != null) {
                    // "play" reuses the live list but passes menu_tid, whereas "live" passes
                    // menu_id.
                    mPresenter?.openLiveList(menuName, dirData.menu_tid)
                }
            }
            "tubu"-> {
                mPresenter?.openTubu(dirData.menu_name)
            }
            "xunbao"->{//寻宝
                val menuName = dirData.menu_name
                if (menuName != null) {
                    mPresenter?.openEventList(menuName, dirData.menu_tid, null)
                }
            }
            "clubList"->{//俱乐部列表
                mPresenter?.openClubList(dirData)
            }
            "club_vip"->{//俱乐部会员
                mPresenter?.openClubVip(dirData.url)
            }
            "event_disord"->{
                val menuName = dirData.menu_name
                if (menuName != null) {
                    mPresenter?.openDisorderedEvents(menuName, dirData.menu_tid)
                }
            }
            "newSlide"->{
                // "newSlide" follows the same path as "TML", with the same null checks.
                val menuName = dirData.menu_name
                val menuTid = dirData.menu_tid
                if (menuName != null && menuTid != null) {
                    mPresenter?.openTmlPage(menuName, menuTid)
                }
            }
            "yueban"-> {
                mPresenter?.openYueban(dirData.menu_name)
            }
            "yuebu"-> {
                mPresenter?.openYuebu(dirData.menu_name)
            }
            "walk"-> {
                mPresenter?.openMenuPage(dirData.menu_name)
            }
            "CP"-> {
                val menuName = dirData.menu_name
                if (menuName != null) {
                    mPresenter?.openCp(menuName)
                }
            }
            else -> {
                ToastUtils.show("请更新APP至最新的版本")
            }
        }
    }

    /**
     * @Description     活动分类列表
     */
    private fun initHomeActs(){
        mHomeActsAdapter= HomeItemAdapter(ArrayList(),this)
        // Only taps on the text_more child view act. The item is cast to HomeItemBean, and an item
        // without an eventBean is ignored.
        mHomeActsAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)  as HomeItemBean
            if(view.id == R.id.text_more){
                item.eventBean?.let {
                    mPresenter?.showMoreEvents(it)
                }
            }
        }

        rvActs.layoutManager = LinearLayoutManager(rxContext,LinearLayoutManager.VERTICAL,false)
        rvActs.adapter =  mHomeActsAdapter
        // The loading text shows until the first type 1 message replaces the list.
        mHomeActsAdapter.emptyView = EmptyViewFactory.createEmptyView("加载中，请稍候...")
    }

    /*****************************************初始化列表*************************************/


    @Subscriber(tag = "home_page_update_data")
    private fun updateData(msg:String){
        // The posted string is ignored: any post on this tag reloads all home data.
        mPresenter?.loadHomeData()
    }

    @Subscriber(tag = "user_profile_updated")
    private fun userProfileUpdatedEvent(msg:String){
        // As with the update tag, only the arrival of the event matters, not its content.
        mPresenter?.loadHomeData()
    }

    override fun initEventAndData() {
        BarUtil.setStatusBarView(statusBarView)
        initFunModules()
        initHomeActs()
        //设置下拉刷新
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout,me.valmetor.umeng.R.color.colorPrimary) {
            // After a pull, the spinner is cleared on the main thread after a fixed 1500 ms,
            // whether or not data has arrived; updateView clears it sooner if a message comes
            // first.
            mPresenter?.loadHomeData()
            Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    swipeRefreshLayout?.isRefreshing = false
                }
        }
        //Banner 配置
        clubPagerAdapter = com.elsanex.toyo.function.main.home.adapter.ClubPagerAdapter(ArrayList())
        // The banner is given the fragment as its lifecycle owner and turns its page every 4000
        // ms.
        banner.addBannerLifecycleObserver(this).setAdapter(clubPagerAdapter).setLoopTime(4000).start()
        // Banner data must be ClubPagerBean, and only its type is forwarded to onBannerClicked.
        banner.setOnBannerListener { data, _ ->
            onBannerClicked((data as ClubPagerBean).type)
        }
    }

    /**
     * This is the first load of the screen; later loads come from refresh and the event-bus tags.
     */
    override fun lazyLoadData() {
        mPresenter?.loadHomeData()
    }

    /**
     * Banner taps and event-bus posts on this tag share one handler. Types 1 to 6 each map to an
     * action, and any other value is ignored.
     */
    @Subscriber(tag = "home_banner_click")
    fun onBannerClicked(type: Int) {
        when (type) {
            1 -> {
                mPresenter?.openCp()
            }
            2 -> {
                mPresenter?.openClubVip()
            }
            3 -> {
                mPresenter?.showBannerPageThree()
            }
            4 -> {
                mPresenter?.showBannerPageFour()
            }
            5 -> {
                mPresenter?.showBannerPageFive()
            }
            6 -> {
                // Posts 2 on "show_bottom_tab" instead of opening a page, leaving the reaction to
                // whichever subscriber listens on that tag.
                EventBus.getDefault().post(2, "show_bottom_tab")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is inflated here, and its views are read through the synthetic properties
        // used above.
        return inflater.inflate(R.layout.fragment_home,container,false)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Every message stops the refresh spinner before the type is checked, including types not
        // handled below.
        swipeRefreshLayout?.isRefreshing = false
        when (message.type) {
            3 -> {
                // For type 3, obj must be a MainImageBean: its image loads into ivGif through the
                // application context, and its clubPagers go to the banner through an unchecked
                // list cast.
                val clubPagerBean = message.obj as MainImageBean
                Glide.with(Utils.getApp()).load(clubPagerBean.imgUrl).into(ivGif)
                banner.setDatas(clubPagerBean.clubPagers as MutableList<Nothing>)
            }
            2 -> {
                val list = message.obj as ArrayList<DirBean>
                // For type 2, the whole menu list is replaced; the message must carry an ArrayList
                // of DirBean.
                mFunModuleAdapter.setNewData(list)
            }
            1-> {
                // Each EventBean becomes one HomeItemBean. Event type 9 maps to row type 3, type
                // 10 to row type 2, and all other types to row type 1. Children of event type 8
                // get type 8; all other children get type 4, with isSelfYueBan true only for event
                // type 11. For example, event type 11 gives a type 1 row whose children are type 4
                // with isSelfYueBan set.
                val eventBeanList = message.obj as MutableList<EventBean>
                val list = ArrayList<HomeItemBean>()
                eventBeanList.forEach { eventBean ->
                    val homeItemBean = HomeItemBean()
                    homeItemBean.title =  eventBean.title
                    homeItemBean.eventBean = eventBean
                    if (eventBean.type == 9){
                        homeItemBean.type = 3
                    }else if(eventBean.type == 10){
                        homeItemBean.type = 2
                    }else{
                        homeItemBean.type = 1
                    }
                    eventBean.list.forEach {
                        if(eventBean.type != 8){
                            it.isSelfYueBan = eventBean.type == 11
                            it.type = 4
                        }else{
                            it.type = 8
                        }
                    }
                    list.add(homeItemBean)
                }
                // The full list is replaced, so rows from earlier loads never remain after a
                // reload.
                mHomeActsAdapter.setNewData(list)

            }
        }
    }
}
