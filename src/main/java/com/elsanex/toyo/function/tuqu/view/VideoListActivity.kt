/*
 * Lists videos for the category id passed as "cid", with the toolbar title taken from "title".
 * After initView stores the category id, initData asks ArticlePresenter for that category's video
 * types together with the "menuId" extra, and the type 1 reply decides the layout. An empty list
 * shows one VideoFragment in the container, while a non-empty one shows tabs over a ViewPager2
 * whose VideoTypePagerAdapter reads the ids back through getCategoryId and getMenuId.
 */
package com.elsanex.toyo.function.tuqu.view

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elsanex.toyo.R
import com.elsanex.toyo.function.tuqu.bean.VideoType
import com.elsanex.toyo.function.tuqu.presenter.ArticlePresenter
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage

/**
 * 视频列表页
 * 支持二级标签，通过 TabLayout + ViewPager2 展示子分类视频
 */
class VideoListActivity : BaseActivity<ArticlePresenter>() {

    init {
        mPresenter = ArticlePresenter(this)
    }

    /**
     * Set in initView; reading it earlier throws, which is why initView must run before initData.
     */
    private lateinit var categoryId: String
    /**
     * Read from the intent on first access, and null if the extra is missing.
     */
    private val menuIdLazy = lazy { intent.getStringExtra("menuId") }

    // 供 VideoTypePagerAdapter 访问
    internal fun getCategoryId() = categoryId
    internal fun getMenuId() = menuIdLazy.value
    override fun initData() {
        mPresenter?.loadVideoTypes(categoryId, menuIdLazy.value)
    }

    override fun initView() {
        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener {
            closeActivity(it)
        }
        findViewById<TextView>(R.id.toolbar_title).text =
            intent.getStringExtra("title") ?: "视频"
        // A missing "cid" becomes an empty string rather than leaving the field unset.
        categoryId = intent.getStringExtra("cid") ?: ""
    }

    private fun closeActivity(v: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_list)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        if (message.type == 1) {
            val virtualTypes = message.obj as List<VideoType>
            if (virtualTypes.isEmpty()) {
                // 无二级分类，直接展示视频列表
                findViewById<androidx.fragment.app.FragmentContainerView>(R.id.video_container).visibility = View.VISIBLE
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.video_container,
                        VideoFragment.newInstance(categoryId, null, null, menuIdLazy.value)
                    )
                    .commit()
                return
            }

            // 有二级分类，显示 TabLayout + ViewPager2
            findViewById<androidx.constraintlayout.widget.Group>(R.id.tabPagerGroup).visibility = View.VISIBLE
            // attach below needs an adapter already set on the pager, so this assignment must come
            // first.
            findViewById<ViewPager2>(R.id.viewPager).adapter =
                VideoTypePagerAdapter(virtualTypes, this)
            // A limit equal to the page count keeps every tab's page around instead of rebuilding
            // it on swipe.
            findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = virtualTypes.size

            TabLayoutMediator(
                findViewById<TabLayout>(R.id.tabLayout),
                findViewById<ViewPager2>(R.id.viewPager)
            ) { tab, position ->
                tab.text = virtualTypes[position].name
            }.attach()

            // 5 个及以下分类均分填满；超过 5 个分类时允许水平滚动
            if (virtualTypes.size <= 5) {
                findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED
            } else {
                findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_SCROLLABLE
            }
        }
    }
}
