/*
 * Shows a topic's detail screen: a header with poster, introduction and title, above two
 * MomentFragment pages built from the topic id in the launching intent. onCreate sets the layout
 * and toolbar actions, then runs initView before initData, because initData passes the topicId
 * that initView reads to the presenter's getTopicDetail. The presenter's result comes back through
 * updateView into updateHead, which stores the link for the "more" button and fills the header.
 * The right toolbar icon opens PostMomentActivity with the same topic id, and showPic forwards
 * image taps to ImageWatcherUtils.
 */
package com.elsanex.toyo.function.main.squre.view.topic

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elsanex.toyo.R
import com.elsanex.toyo.common.view.PostMomentActivity
import com.elsanex.toyo.function.main.squre.bean.Bean
import com.elsanex.toyo.function.main.squre.view.MomentFragment
import com.elsanex.toyo.function.webpage.WebPageActivity
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.umeng.pro.GlideImageLoader
import com.umeng.pro.TopicDetailPresenter
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity

class TopicDetailActivity : BaseSwipeBackActivity<TopicDetailPresenter>() {

    /**
     * Created in onCreate, so a showPic call before that throws an uninitialized-property error.
     */
    private lateinit var imageWatcherUtils: ImageWatcherUtils

    /**
     * The presenter exists from construction onward, before onCreate calls initData.
     */
    init {
        mPresenter = TopicDetailPresenter(this)
    }

    override fun updateView(message: BaseMessage<*>) {
        // Only what == 1 is handled and other messages are ignored; obj must be a Bean or the cast
        // throws.
        if (message.what == 1) {
            updateHead(message.obj as Bean)
        }
    }

    override fun initData() {
        mPresenter?.getTopicDetail(topicId)
    }


    /**
     * Order of insertion in initView is page order: index 0 and index 1 each get their own
     * MomentFragment.
     */
    private val fragmentList = mutableListOf<Fragment>()
    private val glideImageLoader = GlideImageLoader()

    private inner class PageAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        override fun getItemCount(): Int = fragmentList.size

        override fun createFragment(position: Int): Fragment {
            return fragmentList[position]
        }

    }

    /**
     * Only positions 0 and 1 get a title; any further tab would stay blank.
     */
    private object TabTitleConfigurator : TabLayoutMediator.TabConfigurationStrategy {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            if (position == 0) {
                tab.text = "最新"
            } else {
                if (position == 1) {
                    tab.text = "推荐"
                }
            }
        }
    }

    /**
     * A missing "topicId" extra becomes an empty string rather than failing.
     */
    private lateinit var topicId: String

    override fun initView() {
        topicId = intent.getStringExtra("topicId") ?: ""
        fragmentList.add(MomentFragment.newInstance(7, topicId))
        fragmentList.add(MomentFragment.newInstance(6, topicId))
        // The adapter is set after both fragments are added, so its item count is 2 from the
        // start.
        findViewById<ViewPager2>(R.id.detail_view_page).adapter = PageAdapter(this)
        TabLayoutMediator(
            findViewById(R.id.tab_layout),
            findViewById(R.id.detail_view_page),
            TabTitleConfigurator
        )
            .attach()
        findViewById<AppCompatButton>(R.id.click_to_more)
            .setOnClickListener {
                // Taps do nothing until updateHead has stored a non-null url.
                url?.let {
                    val intent = Intent(this, WebPageActivity::class.java)
                    intent.putExtra("extr_url", it)
                    startActivity(intent)
                }
            }

    }

    private var url: String? = null
    private fun updateHead(topicDetail: Bean) {
        url = topicDetail.url
        // url is saved before this check, so the "more" button works even when filling the views
        // is skipped while paused.
        if (isPaused()) return
        glideImageLoader.load(this, topicDetail.poster, findViewById(R.id.image))
        findViewById<AppCompatTextView>(R.id.content)
            .text = topicDetail.introduction
        findViewById<TextView>(R.id.toolbar_title).text = topicDetail.title
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_detail)
        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.ic_add)
        findViewById<ImageView>(R.id.iv_right).setColorFilter(Color.WHITE)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            val intent = Intent(this, PostMomentActivity::class.java)
            intent.putExtra("businessType", PostMomentActivity.TYPE_COMMENT)

            intent.putExtra("topicId", topicId)
            startActivity(intent)
        }
        imageWatcherUtils = ImageWatcherUtils(this)

        // initView must precede initData, because initData reads topicId, which initView sets.
        initView()
        initData()

    }

    /**
     * Opens the image viewer over imageView, showing photos and starting at position.
     */
    fun showPic(imageView: ImageView, photos: List<String>, position: Int) {
        imageWatcherUtils.show(imageView, photos, position)
    }

}
