/*
 * Shows a tabbed pager of topic pages for one menu id, with the page fragments and tab titles
 * supplied later by TopicPresenter. The order matters: onCreateView inflates and keeps the root
 * view, then initEventAndData builds the empty pager adapter in initView before initData asks the
 * presenter for data. The presenter answers through updateView with message type 0, which fills
 * the adapter and picks the tab mode. An event-bus tag can switch the visible page.
 */
package com.elsanex.toyo.function.topic.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.elsanex.toyo.R
import com.umeng.pro.TopicPresenter
import kotlinx.android.synthetic.main.fragment_topic_list.*
import me.valmetor.base.base.AdapterViewPager
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.BarUtil
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.Subscriber

class TopicListFragment : BaseFragment<TopicPresenter>() {
    private lateinit var mRootView: View
    private lateinit var mAdapter: AdapterViewPager

    @Subscriber(tag = "show_special_counseling_item")
    private fun showSpecialItem(s: String) {
        // Relies on initView having created mAdapter. toInt throws on a non-numeric string. With 3
        // pages, "0" to "2" select a page and "3" is ignored.
        if (mAdapter.count > s.toInt()) {
            viewpager.currentItem = Integer.parseInt(s)
        }
    }


    companion object {
        fun newInstance(menuId: String): TopicListFragment {
            val fragment = TopicListFragment()
            val bundle = Bundle()
            bundle.putString("menuId", menuId)
            fragment.arguments = bundle
            return fragment
        }

    }


    fun initData() {
        val menuId = arguments?.getString("menuId")
        mPresenter = TopicPresenter(this)
        // No request is made when the fragment was created without a menuId argument.
        menuId?.let { mPresenter?.initData(menuId) }
    }

    override fun initEventAndData() {
        initView()
        initData()
    }


    fun initView() {
        val statusBarView: View = view!!.findViewById(R.id.statusBarView)
        BarUtil.setStatusBarView(statusBarView)
        mRootView.findViewById<TextView>(me.valmetor.base.R.id.toolbar_title).text = "徒趣"
        mRootView.findViewById<FrameLayout>(R.id.fl_left).setOnClickListener {
            activity?.finish()
        }
        // Starts with empty page and title lists, so the tabs stay blank until updateView delivers
        // data.
        mAdapter = AdapterViewPager(childFragmentManager, ArrayList(), ArrayList())
        viewpager.adapter = mAdapter
        mTabLayout.setupWithViewPager(viewpager)
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(rxContext, R.color.colorPrimary))
        mTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mRootView = inflater.inflate(R.layout.fragment_topic_list, container, false)
        return mRootView
    }


    override fun lazyLoadData() {
    }


    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            0 -> {
                // The obj must be the page fragments and the json a JSON array of tab titles.
                mAdapter.setData(message.obj as MutableList<BaseFragment<*>>
                        , GsonKit.jsonToList(message.json) as MutableList<String>)
                // Keeps every page alive off screen; with 4 pages the limit becomes 3.
                viewpager.offscreenPageLimit = mAdapter.count - 1
                // up to 5 tabs fit the width, more need scrolling
                if (mAdapter.count <= 5) {
                    mTabLayout.tabMode = TabLayout.MODE_FIXED
                } else {
                    mTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
