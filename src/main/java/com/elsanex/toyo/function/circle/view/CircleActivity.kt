/*
 * Shows one pager page and one tab per interest circle, built from the list the presenter sends
 * through updateView. A type 1 message carries that list and rebuilds titles, fragments and the
 * ViewPager2 adapter. A type 2 message flips the joined state of the circle on the current page
 * and shows a toast. The toolbar's right icon opens the presenter's menu for that same circle.
 * EventBus subscribers show tapped images through the image watcher and replace circleList when
 * the settings screen posts its edited list.
 */
package com.elsanex.toyo.function.circle.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.function.circle.bean.Circle
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.umeng.pro.ShowPicEvent
import com.umeng.pro.CirclePresenter2
import kotlinx.android.synthetic.main.activity_circle.*
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ViewUtil
import org.simple.eventbus.Subscriber

class CircleActivity : BaseActivity<CirclePresenter2>() {

    /**
     * Set by a type 1 message or by the settings event; pages look circles up by position, so its
     * order must match fragments.
     */
    private lateinit var circleList: ArrayList<Circle>
    private lateinit var imageWatcherUtils: ImageWatcherUtils
    private val titles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()

    @Subscriber(tag = "default_tag")
    private fun showPicEvent(md: ShowPicEvent){
        imageWatcherUtils.show(md.imageView, md.imageList, md.index)
    }

    @Subscriber(tag = "circle_setting_update")
    private fun updateCircleSettingEvent(circleList: ArrayList<Circle>){
        this.circleList = circleList
    }

    init {
        mPresenter = CirclePresenter2(this)
    }

    override fun initData() {
        mPresenter?.getCircleList()
    }

    override fun initView() {
        ViewUtil.shieldTouchEvent(flLoading)
        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = "兴趣圈子"
        ViewUtil.show(iv_right)
        iv_right.setImageResource(R.drawable.icon_more)
        iv_right.setOnClickListener {
            // Needs circleList to be set first; the page index picks the circle because pages were
            // built in list order.
            mPresenter?.showCircleMenu(iv_right, circleList[mViewPager.currentItem])
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle)
        // The watcher is created before views and data so showPicEvent has an instance to use, and
        // views exist before data is requested.
        initImageWatcher()
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when(message.type){
            1 -> {
                ViewUtil.hide(flLoading)
                circleList = message.obj as ArrayList<Circle>
                titles.clear()
                fragments.clear()
                for (circle in circleList) {
                    titles.add(circle.name)
                    fragments.add(CircleFragmentFactory.newInstance(circle.cid, circle.name))
                }

                val fragmentAdapter = object : FragmentStateAdapter(this) {
                    override fun getItemCount(): Int = fragments.size

                    override fun createFragment(position: Int): Fragment {
                        return fragments[position]
                    }

                }
                mViewPager.adapter = fragmentAdapter
                // ViewPager2 rejects a limit below 1, so an empty list still gives 1; with 5
                // circles all 5 pages stay alive.
                mViewPager.offscreenPageLimit = fragments.size.coerceAtLeast(1)
                val mediator = TabLayoutMediator(mTabLayout, mViewPager, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                    tab.text = titles[position]
                })
                // 关联 TabLayout 和 ViewPager2
                mediator.attach()
            }
            2 -> {
                // Flips the local joinStatus, where 1 means joined; for example status 1 becomes 0
                // and the exit toast shows.
                val circle = circleList[mViewPager.currentItem]
                if (circle.joinStatus == 1) {
                    circle.joinStatus = 0
                    ToastUtils.show("已退出" + circle.name + "圈子")
                } else {
                    circle.joinStatus = 1
                    ToastUtils.show("已加入" + circle.name + "圈子")
                }
            }
        }
    }

    private fun initImageWatcher() {
        imageWatcherUtils = ImageWatcherUtils(this)
    }
}
