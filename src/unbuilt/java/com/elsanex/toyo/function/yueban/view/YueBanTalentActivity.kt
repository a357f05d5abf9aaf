package com.elsanex.toyo.function.yueban.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.view.PostMomentActivity
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.yueban.bean.User
import com.umeng.pro.YuebanPresenter
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.umeng.pro.GlideImageLoader
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.view.CircleImageView
import org.simple.eventbus.EventBus

class YueBanTalentActivity : BaseSwipeBackActivity<YuebanPresenter>() {

    private var userId: String? = null

    private lateinit var imageLoader: GlideImageLoader
    private lateinit var imageWatcherUtils: ImageWatcherUtils
    private var source: String? = null
    private var position: Int = 0
    private lateinit var applyVMsgDialog: ApplyVMsgDialog

    companion object {
        const val TAB_DYNAMIC = 1
        const val TAB_MESSAGE = 2
    }

    override fun initData() {
        // A missing uid is sent as an empty string.
        mPresenter?.getUserInfo(userId ?: "")
    }

    private inner class PageAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        override fun createFragment(position: Int): Fragment {
            // The adapter hands out these same instances rather than building new ones per
            // position.
            return fragmentList[position]
        }

        override fun getItemCount(): Int {
            return fragmentList.size
        }
    }

    private val fragmentList: MutableList<Fragment> = ArrayList<Fragment>()

    private object TabTextConfigurator : TabLayoutMediator.TabConfigurationStrategy {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            when (position) {
                0 -> tab.text = "活动"
                1 -> tab.text = "动态"
                2 -> tab.text = "留言"
                3 -> tab.text = "粉丝"
            }
        }
    }

    /**
     * Errors from the follow click stream are only printed.
     */
    private object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    override fun initView() {
        // The list is filled before the adapter is set, so the pager sees four pages from its
        // first layout.
        fragmentList.add(YueBanTalentFragment.newInstance(1, userId))
        fragmentList.add(YueBanTalentFragment.newInstance(2, userId))
        fragmentList.add(YueBanTalentFragment.newInstance(3, userId))
        fragmentList.add(YueBanTalentFragment.newInstance(4, userId))
        val viewpager: ViewPager2 = findViewById(R.id.viewpager)
        viewpager.adapter = PageAdapter(this)
        val tabLayoutMediator =
                TabLayoutMediator(findViewById(R.id.tab_layout), viewpager, TabTextConfigurator)
        tabLayoutMediator.attach()
        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // position mirrors the selected tab and decides what iv_right does; a null tab
                // counts as 0.
                position = tab?.position ?: 0
                // Visitors may post on the message tab; the owner may mass-message on the fans tab
                if (UserManager.instance.uid != userId) {
                    findViewById<ImageView>(R.id.iv_right).visibility =
                            if (position == TAB_MESSAGE) View.VISIBLE else View.GONE
                }
                if (UserManager.instance.uid == userId) {
                    findViewById<Button>(R.id.btn_send).visibility =
                            if (position == 3) View.VISIBLE else View.GONE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // Taps are throttled: after an accepted tap, further taps within 1.2 s are dropped, so a
        // burst sends one follow request.
        RxView.clicks(findViewById<AppCompatTextView>(R.id.tv_follow))
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(obj: Any) {
                    mPresenter?.talentAttention(userId ?: "")
                }
            }, ErrorLogConsumer)
        // Hidden on your own profile, since you cannot follow yourself.
        findViewById<AppCompatTextView>(R.id.tv_follow).visibility = if (userId == UserManager.instance.uid) View.GONE else View.VISIBLE
    }

    init {
        // The presenter is created at construction, so initData and the click handlers can reach
        // it.
        mPresenter = YuebanPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yue_ban_talent)
        userId = intent.getStringExtra("uid")
        source = intent.getStringExtra("from")
        imageLoader = GlideImageLoader()
        imageWatcherUtils = ImageWatcherUtils(this)
        findViewById<FrameLayout>(R.id.toolbar_back)
                .setOnClickListener {
                    finish()
                }
        // Owners keep iv_right visible on every tab; visitors only have it toggled as tabs change.
        findViewById<ImageView>(R.id.iv_right).visibility = if (UserManager.instance.uid == userId) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.ic_add)
        findViewById<ImageView>(R.id.iv_right).setColorFilter(Color.WHITE)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Tabs 0 and 3 share the default branch.
                when (position) {
                    TAB_MESSAGE -> {
                        val intent = Intent(this@YueBanTalentActivity, YueBanTalentPostMomentActivity::class.java)
                        intent.putExtra("uid", userId)
                        startActivity(intent)
                    }

                    TAB_DYNAMIC -> {
                        val intent = Intent(this@YueBanTalentActivity, PostMomentActivity::class.java)
                        intent.putExtra("businessType", 6)
                        startActivity(intent)
                    }

                    else -> mPresenter?.toPostActActivity(null)
                }
            }

        })
        findViewById<CircleImageView>(R.id.iv_head).setOnClickListener {
            val intent = Intent(this@YueBanTalentActivity, UserProfileActivity::class.java)
            intent.putExtra("extra_user_uid", userId)
            startActivity(intent)
        }
        findViewById<Button>(R.id.btn_send).setOnClickListener {
            // A fresh dialog is built on each tap, replacing the previous field value.
            applyVMsgDialog = ApplyVMsgDialog.newInstance()
            applyVMsgDialog.setTitleText("群发私信")
            applyVMsgDialog.show(supportFragmentManager, "ApplyVMsgDialog")
        }
        // userId and source are read just above because the fragments built here and the request
        // in initData both use userId.
        initView()
        initData()
        if (source == "message") {
            // Opens on the last page (index 3 of the four fragments), whatever labels the tabs
            // carry.
            findViewById<ViewPager2>(R.id.viewpager).currentItem = fragmentList.size - 1
        }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1 -> {
                val userInfo = message.obj as User
                bindUserInfo(userInfo)
            }
            2 -> {
                val result = message.obj as String
                // "200" means now followed, "400" means now unfollowed.
                when (result) {
                    "200" -> {
                        findViewById<AppCompatTextView>(R.id.tv_follow).text = "已关注"
                    }
                    "400" -> {
                        findViewById<AppCompatTextView>(R.id.tv_follow).text = "关注"
                    }
                }
                // Posted after every follow result, including codes other than "200" or "400",
                // which leave the label unchanged.
                EventBus.getDefault().post("", "yueban_attention_update")
            }
        }
    }

    private fun bindUserInfo(userInfo: User) {
        imageLoader.displayImage(this, userInfo.avatar, findViewById(R.id.iv_head))
        findViewById<TextView>(R.id.tv_name).text = userInfo.username
        findViewById<TextView>(R.id.tv_age).text = "${userInfo.age}岁"
        findViewById<TextView>(R.id.tv_height).text = userInfo.user_height
        findViewById<TextView>(R.id.tv_city).text = userInfo.user_city
        val tv_follow = findViewById<AppCompatTextView>(R.id.tv_follow)
        // Only status 1 counts as followed; any other value shows the follow label.
        if (userInfo.attention_status == 1) {
            tv_follow.text = "已关注"
        } else {
            tv_follow.text = "关注"
        }
    }

    /**
     * The position parameter shadows the selected-tab field.
     */
    fun showPic(
        imageView: ImageView,
        photos: List<String>,
        position: Int
    ) {
        imageWatcherUtils.show(imageView, photos, position)
    }
}
