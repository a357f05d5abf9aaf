/*
 * Shows a screen with a banner of home items above a tabbed pager of moment lists, fed by
 * YuebuFriendPresenter. onCreate sets the layout, creates the empty title and fragment lists,
 * wires the views, then asks the presenter to load data. Results return through updateView:
 * message type 1 fills the banner and type 2 adds one MomentFragment and tab title per MomentType.
 * The pager adapter, tab mediator and post button all read the shared fragment and title lists by
 * position, so both lists must keep the same length and order. A filter-change event asks the
 * presenter to refresh.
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
import com.elsanex.toyo.function.tubufriend.presenter.YuebuFriendPresenter
import com.umeng.pro.GlideImageLoader
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.activity_tubu_friend.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ViewUtil
import org.simple.eventbus.Subscriber

class YuebuFriendActivity : BaseSwipeBackActivity<YuebuFriendPresenter>() {

    init {
        // The presenter is created at construction, so it already exists when onCreate reaches
        // initData.
        mPresenter = YuebuFriendPresenter(this)
    }

    private var postMomentDialog: PostMomentDialog? = null

    /**
     * Filled only by type 2 messages, one entry per MomentType, in the same order as titles.
     */
    private lateinit var fragments: ArrayList<Fragment>

    private lateinit var titles: ArrayList<String>

    private var glideImageLoader = GlideImageLoader()


    override fun initView() {
        ViewUtil.shieldTouchEvent(flLoading)
        toolbar_back.setOnClickListener {
            this.onBackPressed()
        }
        toolbar_title.text = intent.getStringExtra("extra_title")
        tvActTitle.text = "约步活动"
        tvMomentTitle.text = "徒友动态"

        // Reads the fragments list on every call, so the count stays 0 until type 2 data arrives
        // and notifyDataSetChanged is called.
        val mAdapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }
        mViewPager.adapter = mAdapter
        tvActMore.setOnClickListener {
            mPresenter?.showMoreActivity()
        }
        ibPost.setOnClickListener {
            if (UserManager.getInstance().accountVerify(rxContext)) {
                // Every page added by updateView is a MomentFragment, so its typeId tells the
                // dialog which moment type the post is for.
                val fragment = fragments[mViewPager.currentItem] as MomentFragment
                postMomentDialog = PostMomentDialog.newInstance(fragment.typeId, 2)
                postMomentDialog?.show(supportFragmentManager, "PostMomentDialog")

            }
        }
        ibFilter.setOnClickListener {
            mPresenter?.showFilter()
        }

        ibMatch.setOnClickListener {
            mPresenter?.showMatch()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tubu_friend)
        // The lists must exist before initView, because the pager adapter and click listeners read
        // these lateinit fields.
        initVar()
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Allowing state loss avoids an exception when the dialog is dismissed after the activity
        // state has been saved.
        postMomentDialog?.dismissAllowingStateLoss()
    }

    override fun initData() {
        mPresenter?.loadData()
    }

    private fun initVar() {
        titles = ArrayList()
        fragments = ArrayList()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Any message from the presenter reveals the main content and removes the touch-blocking
        // loading overlay.
        ViewUtil.show(clMain)
        ViewUtil.hide(flLoading)
        when (message.type) {
            2 -> {
                val types = message.obj as MutableList<MomentType>
                types.forEach {
                    titles.add(it.name)
                    fragments.add(MomentFragment.newInstance(it.typeId, 2))
                }
                mViewPager.adapter?.notifyDataSetChanged()
                // Keeps every tab's fragment alive. ViewPager2 rejects a limit of 0, so three
                // types give 3 and zero types give 1.
                mViewPager.offscreenPageLimit = fragments.size.coerceAtLeast(1)
                TabLayoutMediator(
                    mTabLayout, mViewPager,
                    TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                        tab.text = titles[position]
                    }
                ).attach()
                // The tabs are still built and linked to the pager but stay hidden, so pages
                // change only by swiping.
                ViewUtil.hide(mTabLayout)
            }
            1 -> {
                val list = message.obj as MutableList<HomeItemBean>
                // An empty item list hides the whole banner container, not just the banner view.
                if (list.isEmpty()) {
                    ViewUtil.hide(clBanner)
                } else {
                    val adapter = HomeBannerAdapter(list)
                    @Suppress("UNCHECKED_CAST")
                    val banner = this.banner as Banner<HomeItemBean, HomeBannerAdapter>
                    // The lifecycle observer ties the banner's auto-play to this activity. Pages
                    // advance every 4000 ms.
                    banner.addBannerLifecycleObserver(this)
                        .setAdapter(adapter)
                        .setLoopTime(4000L)
                        .start()
                    banner.setOnBannerListener(object : OnBannerListener<HomeItemBean> {
                        override fun OnBannerClick(data: HomeItemBean?, position: Int) {
                            data?.let { mPresenter?.openBannerItem(it) }
                        }
                    })
                }
            }
        }
    }

    /**
     * Matched by tag only; the string payload is ignored and a full refresh is requested.
     */
    @Subscriber(tag = "filter_changed_update_data")
    fun onFilterChangedEvent(msg: String) {
        mPresenter?.refreshData()
    }


}
