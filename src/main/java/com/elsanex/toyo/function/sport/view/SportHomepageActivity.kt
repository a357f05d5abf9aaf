/*
 * Hosts a five-page sports screen: a ViewPager2 linked to a TabLayout, with pages, titles and
 * icons taken from three index-aligned lists. On creation it reads the starting tab from the
 * intent, builds the views, then asks the presenter to load data only if the user is logged in.
 * Loaded data returns through updateView, where it is stored, saved to shared preferences and
 * posted on the event bus. Login and data-update bus events show the loading overlay again and
 * reload.
 */
package com.elsanex.toyo.function.sport.view

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.event.view.EventFragment
import com.elsanex.toyo.function.sport.bean.TotalData
import com.elsanex.toyo.function.sport.presenter.SportPresenter
import com.elsanex.toyo.function.sport.view.circle.TubuCircleFragment
import com.elsanex.toyo.utils.SharedPrefsHelper
import kotlinx.android.synthetic.main.activity_sport_homepage.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ViewUtil
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

class SportHomepageActivity : BaseSwipeBackActivity<SportPresenter>() {

    init {
        mPresenter = SportPresenter(this)
    }

    /**
     * Only type 1 carries a TotalData, and the cast throws if it carries anything else. The tab
     * switch runs for every message type, so each presenter message returns the pager to
     * currentItem without animation.
     */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        if (message.type == 1) {
            ViewUtil.hide(flLoading)
            totalData = message.obj as TotalData
            //存下来社区id
            SharedPrefsHelper.put("sport_community_id", totalData!!.communityId)
            //为子fragment推送最新数据
            EventBus.getDefault().post(totalData, "sport_data_update")
        }
        // 切到目标 Tab，但不触发滚动动画
        mViewPager.setCurrentItem(currentItem, false)
    }

    /**
     * Titles, fragments and tabIcons must keep the same length and order, because position i reads
     * index i of each list. The fragment count sets the page count, so a shorter titles list would
     * fail in the tab mediator.
     */
    private val titles: ArrayList<String> by lazy {
        arrayListOf(
            "徒步圈子",
            "圈子活动",
            "户外徒步",
            "户外登山",
            "室内健走"
        )
    }

    /**
     * The list is built once, so createFragment hands out these same instances rather than fresh
     * ones.
     */
    private val fragments: ArrayList<Fragment> by lazy {
        arrayListOf(
            TubuCircleFragment.newInstance(),
            EventFragment.create("1", "41"),
            SportSelectFragment.newInstance(1), //户外徒步
            SportSelectFragment.newInstance(2), //户外登山
            SportSelectFragment.newInstance(3)  //室内健走
        )
    }

    private val tabIcons: ArrayList<Int> by lazy {
        arrayListOf(
            R.drawable.sport_tab_icon_circle,
            R.drawable.sport_tab_icon_act,
            R.drawable.sport_tab_icon_tubu,
            R.drawable.sport_tab_icon_climbing,
            R.drawable.sport_tab_icon_indoor
        )
    }

    override fun initView() {
        ViewUtil.shieldTouchEvent(flLoading)
        val tvTitle = findViewById<TextView>(me.valmetor.base.R.id.toolbar_title)
        val closeBtn = findViewById<FrameLayout>(R.id.close_btn)
        tvTitle.text = intent.getStringExtra("extra_title")
        closeBtn.setOnClickListener { onBackPressed() }
        ViewUtil.show(iv_right)
        iv_right.setImageResource(R.drawable.icon_setting)
        iv_right.setOnClickListener {
            mPresenter?.openSetting()
        }
        // 设置ViewPager2加载页面
        mViewPager.adapter = object : FragmentStateAdapter(this) {
            // Position 2, for example, returns SportSelectFragment.newInstance(1).
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                // The offscreen limit below is set to this same size, so all five pages stay
                // loaded together.
                return fragments.size
            }

        }
        // 预加载全部页面
        mViewPager.offscreenPageLimit = fragments.size
        // 连接ViewPager2和TabLayout
        TabLayoutMediator(mTabLayout, mViewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()

        // 设置每个Tab的图标
        tabIcons.forEachIndexed { index, iconRes ->
            mTabLayout.getTabAt(index)?.setIcon(iconRes)
        }
    }

    var totalData: TotalData? = null
    /**
     * Starts at 0 and is overwritten by initVar. updateView uses it as the tab to show.
     */
    private var currentItem = 0

    private fun onMomentTabSelected() {
        // 延时 200ms 调用 presenter
        mTabLayout.postDelayed(object : Runnable {
            override fun run() {
                mPresenter?.loadMomentData()
            }
        }, 200)
        // 延时 1000ms 切换到索引为 3 的选项卡
        mTabLayout.postDelayed(object : Runnable {
            override fun run() {
                mViewPager.setCurrentItem(3)
            }
        }, 1000)
    }

    /**
     * When not logged in, no response will arrive to hide the overlay, so it is hidden here.
     */
    override fun initData() {
        //判断是否登录
        if (UserManager.getInstance().isLogin) {
            //如果已经登录，则请求数据
            mPresenter?.loadData()
        } else {
            ViewUtil.hide(flLoading)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView touches the synthetic views. initVar must run
        // before initData, so the requested tab is known before any response reaches updateView.
        setContentView(R.layout.activity_sport_homepage)
        initVar()
        initView()
        initData()
    }

    /**
     * The overlay is shown again because initData may already have hidden it for a logged-out
     * user.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "send_login")
    private fun onLoginEvent(msg: String) {
        //登录成功后执行的操作
        ViewUtil.show(flLoading)
        mPresenter?.loadData()
    }

    @Subscriber(tag = "sport_data_update")
    fun updateDataEvent(msg: String) {
        // 数据更新事件
        ViewUtil.show(flLoading)
        mPresenter?.loadData()
    }

    private fun initVar() {
        // If the intent has no "extra_tab_index", currentItem keeps its value of 0 and the first
        // tab opens.
        currentItem = intent.getIntExtra("extra_tab_index", currentItem)
    }
}
