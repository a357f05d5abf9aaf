/*
 * Asks the server for the result categories of a keyword and builds one tab per category that
 * SearchResultListFragment can show. The keyword comes in through the arguments in
 * initEventAndData. The request runs in lazyLoadData, and the pager and tabs are only set up once
 * it succeeds.
 */
package com.elsanex.toyo.function.main.main.view.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.elsanex.toyo.R
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.fragment_search_result.*
import kotlinx.coroutines.launch
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.bean.SearchResultMenu
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.tools.app.TokenManager

/**
 * 搜索结果：按服务端给的分类（Search/getSearchMenu）分页签，每个分类一页结果。
 * 能列出的分类见 [SearchResultListFragment.TYPES]。
 */
class SearchResultFragment : BaseFragment<BasePresenter<*>>() {

    private var keyword: String = ""

    companion object {
        fun newInstance(keyword: String): SearchResultFragment {
            val fragment = SearchResultFragment()
            fragment.arguments = Bundle().apply { putString("keyword", keyword) }
            return fragment
        }
    }

    override fun useEventBus(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_result, container, false)
    }

    override fun initEventAndData() {
        // A missing argument leaves the keyword empty, and it is still sent in the request.
        keyword = arguments?.getString("keyword") ?: ""
    }

    /**
     * The request runs in the fragment's lifecycleScope. Any result other than Success leaves the
     * pager without an adapter, so no tabs appear.
     */
    override fun lazyLoadData() {
        lifecycleScope.launch {
            val map = mapOf("token" to TokenManager.getInstance().token, "keyword" to keyword)
            val result = execute { getApi().getSearchResultMenu(map) }
            if (result is Result.Success) {
                // Categories whose type is not in TYPES are dropped. Every remaining tab therefore
                // has a matching branch in SearchResultListFragment.
                showMenus(result.data.filter { it.type in SearchResultListFragment.TYPES })
            }
        }
    }

    private fun showMenus(menus: List<SearchResultMenu>) {
        // Each page is a child fragment of this fragment, created from the keyword and the
        // category type at that position.
        vpResult.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = menus.size
            override fun createFragment(position: Int): Fragment =
                SearchResultListFragment.newInstance(keyword, menus[position].type)
        }
        // The tab label is the category name followed by its count in brackets. For example, name
        // "X" with number 12 reads "X(12)".
        TabLayoutMediator(tabResult, vpResult) { tab, position ->
            tab.text = "${menus[position].name}(${menus[position].number})"
        }.attach()
    }
}
