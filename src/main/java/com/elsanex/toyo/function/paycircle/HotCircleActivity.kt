/*
 * Shows a pager of circle lists, with one page per category that CircleViewModel loads. onCreate
 * sets the toolbar title, starts observing the category LiveData and then triggers loadCategories,
 * so each list that arrives rebuilds the pager through applyPages. An empty list gives a single
 * page without tabs. Otherwise each category becomes a CircleListFragment page, labelled by a tab
 * with its name.
 */
package com.elsanex.toyo.function.paycircle

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import me.valmetor.base.base.BaseViewBindActivity
import unnamed.ActivityHotCircleBinding
import unnamed.CircleCategory
import unnamed.CircleListFragment
import unnamed.CircleViewModel
import unnamed.Presenter

/**
 * @Description: 热门圈子界面
 */
class HotCircleActivity : BaseViewBindActivity<Presenter, ActivityHotCircleBinding>() {

    override fun initViewBinding(): ActivityHotCircleBinding {
        return ActivityHotCircleBinding.inflate(layoutInflater)
    }

    private val viewModel by lazy { ViewModelProvider(this).get(CircleViewModel::class.java) }

    /**
     * Falls back to a fixed default label when the caller passes no "title" extra.
     */
    private val titleText by lazy { intent.getStringExtra("title") ?: "俱乐部" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding.toolbar.title.text = titleText
        viewBinding.toolbar.back.setOnClickListener { onBackClick(it) }
        // Each list emitted here replaces the pager adapter, so a later emission rebuilds all
        // pages and tabs.
        viewModel.categoryList().observe(this) { applyPages(it) }
        viewModel.loadCategories()
    }

    private fun applyPages(pages: List<CircleCategory>) {
        if (pages.isEmpty()) {
            // Without categories a single untabbed page is shown
            viewBinding.viewPager.adapter = object : androidx.viewpager2.adapter.FragmentStateAdapter(this) {
                override fun getItemCount(): Int = 1
                // The single page is created with an empty category id.
                override fun createFragment(position: Int) = CircleListFragment.newInstance("")
            }
            viewBinding.tabLayout.visibility = android.view.View.GONE
            return
        }
        viewBinding.viewPager.adapter = object : androidx.viewpager2.adapter.FragmentStateAdapter(this) {
            override fun getItemCount(): Int = pages.size
            override fun createFragment(position: Int) = CircleListFragment.newInstance(pages[position].id)
        }
        if (pages.size > 1) {
            // Keeps every other page alive; for example, 4 categories give a limit of 3, so
            // swiping never recreates a page.
            viewBinding.viewPager.offscreenPageLimit = pages.size -1
        }
        // Tab positions match the adapter positions, so pages[pos] gives the label of the page at
        // that index.
        com.google.android.material.tabs.TabLayoutMediator(viewBinding.tabLayout, viewBinding.viewPager) { tab, pos ->
            tab.text = pages[pos].name
        }.attach()
    }

    private fun onBackClick(v: android.view.View) { finish() }
}
