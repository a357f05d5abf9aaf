package com.elsanex.toyo.function.main.main.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.main.presenter.HikingPresenter
import com.elsanex.toyo.function.selfwalking.view.SingleTypeActFragment
import com.elsanex.toyo.function.sport.bean.TotalData
import com.elsanex.toyo.function.sport.view.SportSelectFragment
import com.elsanex.toyo.function.topic.view.TopicFragment
import com.elsanex.toyo.function.yueban.view.YueBanTalentApplyActivity
import com.elsanex.toyo.function.yueban.view.YuebanActFragment
import com.elsanex.toyo.function.yueban.view.ZhouBianActivityFragment
import com.elsanex.toyo.utils.SharedPrefsHelper
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

class HikingActivity : BaseActivity<HikingPresenter>() {


    private var intentType: String? = null
    private var title: String? = null
    private var currentIndex = 0
    private lateinit var titles: List<String>
    private lateinit var fragments: List<BaseFragment<*>>
    private var circleId :String? = null
    private var totalData: TotalData? = null

    init {
        mPresenter = HikingPresenter(this)
    }
    companion object {
        /**
         * circleId is only passed on to the sport tabs. currentIndex picks the starting tab, and 0
         * leaves the first tab selected.
         */
        fun start(context: Context, type: String, title: String, circleId: String?= null, currentIndex: Int= 0) {
            val intent = Intent(context, HikingActivity::class.java)
            intent.putExtra("intentType", type)
            intent.putExtra("title", title)
            intent.putExtra("currentIndex", currentIndex)
            intent.putExtra("circleId", circleId)
            context.startActivity(intent)
        }
    }
    /**
     * Runs on a background thread after login. Unlike initData, it refreshes totals whatever
     * intentType is.
     */
    @Subscriber(tag = "send_login", mode = ThreadMode.ASYNC)
    private fun onLoginEvent(msg: String) {
        mPresenter?.getTotalData()
    }

    override fun initData() {
        // Only the sport tab sets load totals, and only for a logged-in user. Otherwise the login
        // event triggers the first load.
        if ((intentType == "locus" || intentType == "circle_locus") && UserManager.instance.isLogin()) {
            mPresenter?.getTotalData()
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).apply {
            text = title
        }
        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener {
            finish()
        }
         val tvRight = findViewById<TextView>(R.id.tv_right).apply {
            text = "发布"
            setOnClickListener {
               var userInfo = UserManager.instance.getUserInfo()
               // Only status "1" may publish. Anyone else gets a dialog that leads to the talent
               // application screen.
               if (userInfo?.yuebanCertificatinStatus == "1"){
                   mPresenter?.getTagList(null)
               }else{
                   MaterialDialog.Builder(this@HikingActivity)
                       .title("提示")
                       .content("你还不是达人，无法发布活动。快去成为达人吧！")
                       .positiveText("确定")
                       .negativeText("取消")
                       .onNegative(DismissListener)
                       .onPositive { _, _ ->
                           var intent = Intent(this@HikingActivity, YueBanTalentApplyActivity::class.java)
                           startActivity(intent)
                       }
                       .cancelable(true)
                       .build()
                       .show()
               }


            }
        }


        // titles and fragments are chosen from the same intentType and must stay the same length
        // and order. The adapter counts titles but indexes fragments.
        titles = when (intentType) {
            "event" -> listOf("官网活动", "徒遇热点")
            "talent" -> listOf("同城达人", "达人活动", "周边活动", "达人训练")
            "circle_locus" -> listOf("户外徒步", "户外登山")
            "locus" -> listOf("户外徒步", "户外登山", "室内健走")
            else -> listOf("官网活动", "徒遇热点")
        }
        fragments = when (intentType) {
            "event" -> listOf(
                SingleTypeActFragment.newInstanceBySection("1", "41",10),
                TopicFragment.newInstance("8144")
            )
            "talent" -> listOf(
                YuebanActFragment.newInstance(2), //同城达人
                YuebanActFragment.newInstance(0), //达人活动
                ZhouBianActivityFragment.newInstance(1), //周边活动
                TopicFragment.newInstance("8153") //达人训练
            )
            "circle_locus" -> listOf(
                SportSelectFragment.newInstance(1,circleId), //户外徒步
                SportSelectFragment.newInstance(2,circleId) //户外登山
            )
            "locus" -> listOf(
                SportSelectFragment.newInstance(1,circleId), //户外徒步
                SportSelectFragment.newInstance(2,circleId), //户外登山
                SportSelectFragment.newInstance(3,circleId) //室内健走
            )
            else -> listOf(
                SingleTypeActFragment.newInstanceBySection("1", "41",10),
                TopicFragment.newInstance("8144")
            )
        }
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        val adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = titles.size

            override fun createFragment(position: Int) = fragments[position]
        }
        viewPager.adapter = adapter
        // Keeps every tab alive, up to four for "talent", so switching tabs never rebuilds a page.
        viewPager.offscreenPageLimit = fragments.size
        TabLayoutMediator(findViewById<TabLayout>(R.id.tabLayout), viewPager) { tab, position ->
            tab.b(titles[position])
        }.a()

        // 监听页面选择变化
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Matches by title text, so renaming the "达人活动" tab would hide the publish button
                // for good.
                if (titles[position] == "达人活动") {
                    tvRight.visibility = View.VISIBLE
                } else {
                    tvRight.visibility = View.GONE
                }            }
        })
        // Index 0 is already shown, and out-of-range values are ignored. For example, 3 with
        // "circle_locus" stays on tab 0.
        if (currentIndex > 0 && currentIndex < titles.size) {
            viewPager.setCurrentItem(currentIndex, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hiking)
        // Extras must be read before initView, which builds the tabs from intentType and circleId.
        intentType = intent.getStringExtra("intentType")
        title = intent.getStringExtra("title")
        currentIndex = intent.getIntExtra("currentIndex", 0)
        circleId = intent.getStringExtra("circleId")
        initView()
        initData()
    }

    /**
     * Takes String events on this tag. updateView posts a TotalData under the same tag for other
     * subscribers.
     */
    @Subscriber(tag = "sport_data_update")
    fun updateDataEvent(msg: String) {
        mPresenter?.getTotalData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        if (message.type == 1) {
            // Type 1 must carry a TotalData, or the cast throws.
            totalData = message.obj as com.elsanex.toyo.function.sport.bean.TotalData
            totalData?.let {
                // The community id is saved before broadcasting so that receivers reading prefs
                // see the new value.
                SharedPrefsHelper.set("sport_community_id", it.communityId)
                org.simple.eventbus.EventBus.getDefault().post(it, "sport_data_update")
            }
        }
    }


}
