/*
 * Shows chat group lists as ViewPager2 pages inside the common tab layout, reaching views through
 * Kotlin synthetic references. start packs a cid and an optional ChatGroupBean into the intent,
 * and initView reads them back. When a bean is present, the tab strip is hidden and one
 * ChatGroupFragment for that group is shown; otherwise two fragments are created with "0" and "1".
 * Titles and fragments are parallel lists that the pager adapter and tab mediator index by
 * position. onNewIntent takes a new cid from a query parameter of the intent's data URI.
 */
package com.elsanex.toyo.function.chatgroup.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elsanex.toyo.R
import kotlinx.android.synthetic.main.common_activity_tab_layout.*
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.bean.ChatGroupBean
import me.valmetor.base.tools.app.ViewUtil

class ChatGroupActivity : BaseActivity<BasePresenter<*>>() {
    private var chatGroup: ChatGroupBean? = null
    private var cid: String = ""
    /**
     * Both lists are assigned in initView before the adapter reads them; reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var tabTitles: List<String>
    private lateinit var tabFragments: List<BaseFragment<*>>

    override fun initView() {
        // A missing bean gives null here, which selects the two-tab branch below.
        chatGroup = intent.getSerializableExtra("chatGroupBean") as ChatGroupBean?
        cid = intent.getStringExtra("")!!
        tvTitle.text = ""
        if (chatGroup != null) {
            ViewUtil.hide(tabLayout)
            tabTitles = listOf("")
            tabFragments = listOf(ChatGroupFragment.newInstance(cid, "", chatGroup))
        } else {
            tabTitles = listOf("", "")
            tabFragments = listOf(ChatGroupFragment.newInstance(cid, "0"),
                    ChatGroupFragment.newInstance(cid, "1"))
        }
        tabLayout.tabMode = TabLayout.MODE_FIXED
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        // createFragment hands back the prebuilt instances in tabFragments while the count comes
        // from tabTitles, so the two lists have to keep the same length.
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return tabFragments[position]
            }

            override fun getItemCount(): Int {
                return tabTitles.size
            }
        }
        // At most two pages exist, and both are kept alive offscreen.
        viewPager.offscreenPageLimit = tabFragments.size
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
        flBack.setOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initView because the synthetic view references are looked up in
        // it.
        setContentView(R.layout.common_activity_tab_layout)
        initView()
        initData()
    }

    override fun initData() {
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            val data = intent.data
            if (data != null) {
                // A URI without the parameter sets cid to an empty string.
                cid = data.getQueryParameter("") ?: ""
                initData()
            }
        }
    }

    companion object {
        /**
         * The defaults, an empty cid and no bean, open the two-tab form.
         */
        fun start(activity: Activity, cid: String = "", bean: ChatGroupBean? = null) {
            val intent = Intent(activity, ChatGroupActivity::class.java)
            intent.putExtra("", cid)
            intent.putExtra("chatGroupBean", bean)
            activity.startActivity(intent)
        }
    }
}
