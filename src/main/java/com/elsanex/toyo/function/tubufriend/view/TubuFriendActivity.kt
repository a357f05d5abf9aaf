/*
 * Hosts a swipe-back screen with a banner of activities and a tabbed pager of moment lists, filled
 * in from presenter replies. onCreate inflates the layout, creates the empty title and fragment
 * lists, wires the clicks and pager adapter, then asks the presenter for data. The presenter
 * answers through updateView: a type 1 message fills the banner, and a type 2 message appends one
 * tab and one MomentFragment per moment type. titles and fragments are parallel lists shared by
 * the pager adapter, the tab mediator and the post button, so their indexes must stay aligned.
 */
package com.elsanex.toyo.function.tubufriend.view

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.material.tabs.TabLayoutMediator
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.tubufriend.adapter.HomeBannerAdapter
import com.elsanex.toyo.function.tubufriend.bean.MomentType
import com.umeng.pro.TubuFriendPresenter
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

import kotlinx.android.synthetic.main.activity_tubu_friend.*

import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ViewUtil

import org.simple.eventbus.Subscriber

class TubuFriendActivity : BaseSwipeBackActivity<TubuFriendPresenter>() {

    /**
     * The presenter is created during construction, so it already exists when onCreate calls
     * initData.
     */
    init {
        mPresenter = TubuFriendPresenter(this)
    }

    private lateinit var titles: ArrayList<String>
    private lateinit var fragments: ArrayList<Fragment>

    private var postMomentDialog: PostMomentDialog? = null

    override fun initData() {
        mPresenter?.getMainInfo()
    }

    override fun initView() {
        toolbar_back.setOnClickListener { onBackPressed() }

        toolbar_title.text = intent.getStringExtra("extra_title")

        // ViewPager.
        val mAdapter = object : FragmentStateAdapter(this) {
            // Reads fragments on every call, so the adapter sees fragments appended later once it
            // is notified.
            override fun createFragment(position: Int): Fragment = fragments[position]

            override fun getItemCount(): Int = fragments.size
        }
        mViewPager.adapter = mAdapter

        tvActMore.setOnClickListener {
            mPresenter?.toSingleTypeActActivity()
        }

        // Post Moment.
        ibPost.setOnClickListener {
            if (UserManager.instance.accountVerify(rxContext)) {
                // While no moment types have arrived the list is empty, so getOrNull yields null
                // and the click does nothing.
                val cur = fragments.getOrNull(mViewPager.currentItem) ?: return@setOnClickListener
                // The new moment is posted under the type of the tab currently shown.
                postMomentDialog = PostMomentDialog.newInstance((cur as MomentFragment).typeId, 1)
                postMomentDialog?.show(supportFragmentManager, "PostMomentDialog")
            }
        }

        // Moments filter.
        ibFilter.setOnClickListener {
            mPresenter?.toLessFilterActivity()
        }

        ibMatch.setOnClickListener {
            mPresenter?.toMomentMatchActivity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before initView touches the synthetic view references.
        setContentView(R.layout.activity_tubu_friend)

        // The lists are created before the adapter or a presenter reply can read them; reading a
        // lateinit before this would throw.
        initLists()

        initView()

        initData()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Dismissing with state loss allowed avoids the exception a plain dismiss can throw after
        // the state has been saved.
        postMomentDialog?.dismissAllowingStateLoss()
    }

    @Subscriber(tag = "filter_changed_update_data")
    fun onFilterChangedEvent(msg: String) {

        mPresenter?.toMomentFilterActivity()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)

        // The content is shown and the loading overlay hidden on every message, whatever its type.
        ViewUtil.show(clMain)

        // Hide loading
        ViewUtil.hide(flLoading)
        when (message.type) {
            1 -> {
                val activities = message.obj as MutableList<HomeItemBean>
                // An empty list hides the banner area instead of starting an empty banner.
                if (activities.isEmpty()) {
                    ViewUtil.hide(clBanner)
                } else {
                    // Banner
                    val bannerAdapter = HomeBannerAdapter(activities)
                    @Suppress("UNCHECKED_CAST")
                    val banner = this.banner as Banner<HomeItemBean, HomeBannerAdapter>
                    // The loop time is 4000 ms, so the banner advances every four seconds.
                    banner.addBannerLifecycleObserver(this).setAdapter(bannerAdapter).setLoopTime(4000).start()
                    banner.setOnBannerListener(object : OnBannerListener<HomeItemBean> {
                        override fun OnBannerClick(data: HomeItemBean?, position: Int) {
                            data?.let { mPresenter?.toActActivity(it) }
                        }
                    })
                }
            }

            2 -> {
                val moments = message.obj as MutableList<MomentType>
                moments.forEach {
                    titles.add(it.name)
                    fragments.add(MomentFragment.newInstance(it.typeId, 1))
                }
                mViewPager.adapter?.notifyDataSetChanged()
                // ViewPager2 rejects a limit of 0, so with no moment types the limit becomes 1;
                // with three types all three pages are kept alive.
                mViewPager.offscreenPageLimit = fragments.size.coerceAtLeast(1)
                // Tab text is looked up by position in titles, which was filled in the same order
                // as fragments.
                TabLayoutMediator(mTabLayout, mViewPager) { tab, position ->
                    tab.text = titles[position]
                }.attach()
            }
        }
    }

    private fun initLists() {
        titles = ArrayList()
        fragments = ArrayList()
    }
}
