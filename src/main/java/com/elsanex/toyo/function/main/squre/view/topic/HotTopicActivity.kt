/*
 * Shows community topics either as a tabbed pager with one page per circle or as a single topic
 * fragment, depending on the "cid" extra. onCreate sets the layout, then initView reads the extras
 * into circleId, topicId and homeTopic, and then initData branches on circleId. That order matters
 * because initData reads the lateinit fields that initView sets. When circleId is "0", the circle
 * list is fetched and setupViewPager fills fragments and the tabs; otherwise one TopicFragment
 * goes into the container and the pager and tabs are hidden. The header buttons act on the topic
 * of the fragment currently shown, which they find through the shared fragments list.
 */
package com.elsanex.toyo.function.main.squre.view.topic

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentContainerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.view.PostMomentActivity
import com.elsanex.toyo.function.sport.view.circle.CircleMemberActivity
import com.elsanex.toyo.function.webpage.WebPageActivity
import com.elsanex.toyo.utils.ImageWatcherUtils
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.bean.CircleData
import me.valmetor.base.net.bean.HotTopic
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.tools.app.FragmentUtils
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.app.ViewUtil
import com.elsanex.toyo.common.UserManager

// 圈子
class HotTopicActivity : BaseActivity<BasePresenter<Nothing>>() {

    // 圈子id
    private lateinit var circleId : String
    /**
     * Set in initView from the "topicId" extra, or an empty string when the extra is absent.
     */
    private lateinit var topicId : String
    // 上一个页面是不是社区页面
    private var homeTopic = true

    /**
     * In pager mode this holds one fragment per circle in list order, so a pager position indexes
     * it directly; in container mode it holds just the one fragment.
     */
    private val fragments = mutableListOf<TopicFragment>()

    private var helper : ImageWatcherUtils? = null

    /**
     * 获取圈子列表数据
     */
    private fun getCircleList() {
        // Only a Success result builds the pager; any other result leaves fragments empty, so
        // getCurrentTopic returns null and the header buttons do nothing.
        launch({ fetchCircleList() }, { result ->
            when (result) {
                is Result.Success -> setupViewPager(result.data)
                else -> {}
            }
        })
    }

    /**
     * Asks for the first page of circles with the user's token and the topic flag "1"; execute
     * wraps the call so the result arrives as a Result.
     */
    private suspend fun fetchCircleList(): Result<List<CircleData>> {
        val request = mutableMapOf<String, String>()
        request["token"] = TokenManager.getInstance().token
        request["page"] = "1"
        request["topic"] = "1"
        return execute { getApi().getAllCircleList(request) }
    }

    private fun getCurrentTopic() : HotTopic? {
        // 圈子列表尚未加载或为空
        if (fragments.isEmpty()) return null
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        // With several fragments, the pager's current item picks one. In container mode there is
        // exactly one fragment, so index 0 is used without reading the hidden pager.
        return if (fragments.size > 1){
            fragments[viewPager.currentItem].getCurrentTopic()
        } else {
            fragments[0].getCurrentTopic()
        }
    }


    private fun openPostMoment(view: View) {
        // The extra defaults to true, so posting is blocked only when the caller passed false
        // explicitly.
        if (!intent.getBooleanExtra("isCirclePaid" , true)) return
        val topic = getCurrentTopic()
        // Opening the post screen needs both a loaded topic and a passing login check.
        if (topic != null && UserManager.instance.checkLogin(this)){
            val intent = Intent(this, PostMomentActivity::class.java)
            intent.putExtra("businessType" , 5)
            intent.putExtra("topicId" , topic.topic_id)
            startActivity(intent)
        }

    }

    private fun openTopicIntro(view: View) {
        getCurrentTopic()?.let {
            val intent = Intent(this, WebPageActivity::class.java)
            intent.putExtra("extr_url", it.url)
            startActivity(intent)
        }
    }

    private fun openCircleMembers(view: View) {
        getCurrentTopic()?.let {
            CircleMemberActivity.start(this , it.cid , false, topicId = it.topic_id)
        }
    }

    private fun goBack(view: View) {
        onBackPressed()
    }

    // 设置 ViewPager
    private fun setupViewPager(datas: List<CircleData>) {

        // 创建 fragment列表
        datas.forEach {
            // Fragments are created in the same order as datas, so tab, page and list positions
            // stay aligned.
            fragments.add(TopicFragment.newInstance(it.cid))
        }
        // 配置 ViewPager2
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int) = fragments[position]
            override fun getItemCount() = datas.size
        }
        // Keeps every circle's page alive. coerceAtLeast(1) stops an empty list from passing 0,
        // which ViewPager2 rejects with an exception.
        viewPager.offscreenPageLimit = datas.size.coerceAtLeast(1)
        TabLayoutMediator(findViewById<TabLayout>(R.id.tabLayout), viewPager) { tab, position ->
            bindTabTitle(datas, tab, position)
        }.attach()
        // 根据tab 的个数来设置模式
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // For example, 5 circles share the width as fixed tabs, while 6 switch to scrollable tabs.
        if (datas.size <= 5 ){
            tabLayout.tabMode = TabLayout.MODE_FIXED
        } else{
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        }
    }

    private fun bindTabTitle(
        datas: List<CircleData>,
        tab: TabLayout.Tab,
        position: Int
    ) {
        tab.text = datas[position].title
    }

    override fun initData() {
        // Only "0" selects the tabbed list; any other value, including the empty string used when
        // the extra is missing, opens the single fragment.
        if (circleId =="0"){
            getCircleList()
        } else{
            // 显示fragmentContainerView
            val fragmentContainerView = findViewById<FragmentContainerView>(R.id.fragmentContainerView)
            ViewUtil.show(fragmentContainerView)
            val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
            ViewUtil.hide(tabLayout)
            val viewPager = findViewById<ViewPager2>(R.id.viewPager)
            ViewUtil.hide(viewPager)
            val f = TopicFragment.newInstance(circleId , topicId , homeTopic)
            fragments.add(f)
            FragmentUtils.add(supportFragmentManager , f , R.id.fragmentContainerView)
        }
    }



    override fun initView() {
        // For an unpaid circle, the shadow view takes every tap and shows a join prompt instead of
        // passing the tap through.
        if (!intent.getBooleanExtra("isCirclePaid" , true)){
            val vShadow = findViewById<View>(R.id.vShadow)
            ViewUtil.show(vShadow)
            // 拦截点击事件
            vShadow.isClickable = true
            vShadow.setOnClickListener {
                ToastUtils.show("加入俱乐部，查看更多内容")
            }
        }
        helper = ImageWatcherUtils(this)
        // Keeps the default of true when the caller gave no value.
        homeTopic = intent.getBooleanExtra("isHomeTopic" , homeTopic)
        circleId = intent.getStringExtra("cid") ?: ""
        topicId = intent.getStringExtra("topicId") ?: ""
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // The tabs are visible only in circle-list mode; initData hides them again in the other
        // branch.
        ViewUtil.showIf(tabLayout , circleId == "0")
        findViewById<TextView>(R.id.tvTitle).text = "社群"
        val ivRight = findViewById<ImageView>(R.id.ivRight)
        ivRight.visibility = View.VISIBLE
        ivRight.setImageResource(R.drawable.ic_common_post)
        ivRight.setColorFilter(Color.WHITE)
        ivRight.setOnClickListener { openPostMoment(it) }

        findViewById<ImageView>(R.id.ivIntro).setOnClickListener { openTopicIntro(it) }
        findViewById<ImageView>(R.id.ivJoin).setOnClickListener { openCircleMembers(it) }
        findViewById<FrameLayout>(R.id.flBack).setOnClickListener { goBack(it) }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_topic)
        // initView must run first because it assigns the lateinit circleId and topicId that
        // initData reads.
        initView()
        initData()
    }

    /**
     * 伴生对象，用于启动 HotTopicActivity
     */
    companion object Launcher {
        /**
         * Passing the default empty cid opens single-fragment mode; pass "0" to get the tabbed
         * circle list.
         */
        fun start(activity: Activity , title : String , cid: String = "",topicId: String = "",isCirclePaid:Boolean = true , isHomeTopic : Boolean = true) {
            val intent = Intent(activity, HotTopicActivity::class.java)
            intent.putExtra("cid", cid)
            intent.putExtra("title",title)
            intent.putExtra("topicId",topicId)
            intent.putExtra("isCirclePaid", isCirclePaid)
            intent.putExtra("isHomeTopic" , isHomeTopic)
            activity.startActivity(intent)
        }
    }

}
