/*
 * Hosts the friend-moment feeds of one park in three tabs: square, nearby and followed. Each tab
 * is a FriendMomentFragment built with the same park id. The message icon opens
 * FriendMomentMsgActivity for that park after an account check. The add icon asks the presenter's
 * checkRelease whether the user may post. The answer returns through updateView as message 10,
 * which opens the post menu anchored on that icon.
 */
package com.elsanex.toyo.function.selfwalking.view.moment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.umeng.pro.FriendMomentPresenter
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity

/**
 * Friend moments of one park (park_id, "0" for all parks): the square, nearby and followed feeds
 * in tabs, the moment messages, and the post menu (posting is once a day).
 */
class FriendMomentActivity : BaseSwipeBackActivity<FriendMomentPresenter>() {

    /**
     * Holds "0" until onCreate reads the park_id extra; an intent without the extra also keeps
     * "0".
     */
    private var parkId = "0"

    /**
     * The presenter is created with the activity object, before onCreate, so the click listeners
     * set in initView can use it.
     */
    init {
        mPresenter = FriendMomentPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_moment)
        // The park id must be read before initView, because the fragments and both click listeners
        // capture it.
        parkId = intent.getStringExtra("park_id") ?: "0"
        initView()
        initData()
    }

    override fun initView() {
        // The title extra, when present, replaces the default friend-moments title.
        findViewById<TextView>(R.id.toolbar_title).text = intent.getStringExtra("title") ?: "交友动态"
        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        // The three fragments are built once; createFragment hands back these same instances, and
        // their order must match the titles.
        val fragments = listOf<Fragment>(
                FriendMomentFragment.newInstance(FriendMomentFragment.TYPE_SQUARE, parkId),
                FriendMomentFragment.newInstance(FriendMomentFragment.TYPE_NEARBY, parkId),
                FriendMomentFragment.newInstance(FriendMomentFragment.TYPE_FOLLOW, parkId))
        // The tab titles index the same way as the fragments: square, nearby, followed.
        val titles = listOf("广场", "附近", "关注")
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        // FragmentStateAdapter(this) ties the pages to this activity's fragment manager and
        // lifecycle.
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragments.size
            override fun createFragment(position: Int): Fragment = fragments[position]
        }
        // The adapter must be set before attach, because TabLayoutMediator reads the pager's
        // adapter when it attaches.
        TabLayoutMediator(findViewById<TabLayout>(R.id.mTabLayout), viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
        findViewById<ImageView>(R.id.ivMessage).setOnClickListener {
            if (UserManager.getInstance().accountVerify(rxContext)) {
                val intent = Intent(this, FriendMomentMsgActivity::class.java)
                intent.putExtra("park_id", parkId)
                startActivity(intent)
            }
        }
        // The right toolbar icon is made visible and turned into the add button.
        findViewById<ImageView>(R.id.iv_right).run {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ic_add)
            setOnClickListener { mPresenter?.checkRelease(parkId) }
        }
    }

    /**
     * Left empty; all of the setup happens in initView.
     */
    override fun initData() {
    }

    /** 10: whether the user may still post today (1) or already posted (0), then the post menu. */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Only message 10 is handled: obj is an Int, and 1 means the user may still post today.
        if (message.type == 10) {
            mPresenter?.showAddBtnPopup(findViewById(R.id.iv_right), parkId, message.obj as Int == 1)
        }
    }
}
