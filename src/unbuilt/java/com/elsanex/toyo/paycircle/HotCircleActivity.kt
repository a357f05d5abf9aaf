/*
 * Shows a titled screen of tabs whose list comes from PayCircleViewModel: onCreate sets the title
 * and back button, observes the view model's tabs and then asks it to load. Each delivered list
 * goes to setupTabs, which installs a TabPagerAdapter building one CircleListFragment per entry's
 * categoryId and labels each tab with the entry's name.
 */
package com.elsanex.toyo.paycircle

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.elsanex.toyo.paycircle.fragment.CircleListFragment
import com.elsanex.toyo.paycircle.lifecycle.PayCircleViewModel
import me.valmetor.base.base.BaseViewBindActivity
import unnamed.HotCircleBinding
import unnamed.HotCircleTabInfo

//热门圈子
class HotCircleActivity : BaseViewBindActivity<PayCirclePresenter, HotCircleBinding>() {

    private val viewModel: PayCircleViewModel by lazy {
        // ViewModelProviders ties the instance to this activity, so the same one is returned
        // across configuration changes.
        ViewModelProviders.of(this).get(
            PayCircleViewModel::class.java)
    }

    private val title by lazy {
        // Falls back to the default heading when the intent carries no title extra.
        intent.getStringExtra("title") ?: "热门圈子"
    }

    override fun initViewBinding(): HotCircleBinding {
        return HotCircleBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置Title
        viewBinding.d.f.text = title
        //设置点击事件
        viewBinding.d.e.setOnClickListener { onBackClick(it) }
        //监听
        viewModel.tabs.observe(this) { onListLoaded(it) }
        //加载数据
        viewModel.load()
    }

    private fun onListLoaded(list: MutableList<HotCircleTabInfo>) {
        //设置Tabs
        setupTabs(list)
    }

    //设置Tabs
    private fun setupTabs(list: List<HotCircleTabInfo>) {
        // Every emitted list replaces the adapter and attaches a new mediator, so a reload
        // rebuilds all tabs.
        viewBinding.c.adapter = TabPagerAdapter(list, this)
        //设置预加载（ViewPager2 不接受 0）
        if (list.size > 1) {
            // With 4 tabs the limit becomes 3, so every page stays created; lists of 0 or 1 keep
            // the default.
            viewBinding.c.offscreenPageLimit = list.size - 1
        }
        // Attached only after the adapter is set, because the mediator reads the adapter on
        // attach.
        TabLayoutMediator(viewBinding.b, viewBinding.c) { tab, position ->
            tab.text = list[position].name
        }.attach()
    }

    /**
     * 点击返回键
     */
    private fun onBackClick(unit: View) {
        finish()
    }

    private class TabPagerAdapter(private val list: List<HotCircleTabInfo>, activity: HotCircleActivity) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int {
            return list.size
        }

        override fun createFragment(position: Int): Fragment {
            return CircleListFragment.newInstance(categoryId = list[position].categoryId)
        }
    }
}
