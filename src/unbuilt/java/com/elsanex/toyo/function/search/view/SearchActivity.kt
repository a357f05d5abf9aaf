/*
 * Search screen: a SearchView above a RecyclerView driven by HomeItemAdapter. onCreate sets the
 * layout and then calls initView, which must run before anything uses the lateinit homeAdapter.
 * Submitting a query records it in the history and empties the list. Results then arrive through
 * updateView as message type 1. Tapping a row serializes that item to JSON and opens
 * ActDetailActivity.
 */
package com.elsanex.toyo.function.search.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.view.ActDetailActivity
import com.elsanex.toyo.function.main.home.adapter.HomeItemAdapter
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.utils.EmptyViewFactory
import km.lmy.searchview.SearchView
import kotlinx.android.synthetic.main.activity_search.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.json.GsonKit

class SearchActivity : BaseSwipeBackActivity<BasePresenter<*>>() {
    private lateinit var homeAdapter: HomeItemAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        initView()
        initData()
    }

    override fun initView() {
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        homeAdapter = HomeItemAdapter(ArrayList())
        homeAdapter.openLoadAnimation()
        // The null check skips positions the adapter has no item for.
        homeAdapter.setOnItemClickListener { _, _, position ->
            val objectInfo = homeAdapter.getItem(position)
            if (objectInfo != null) {
                val intent = Intent(rxContext, ActDetailActivity::class.java)
                // The whole item goes as a JSON string under "extra_event_url", so the receiver
                // must parse it back into the same type.
                intent.putExtra("extra_event_url", GsonKit.objectToJson(objectInfo))
                startActivity(intent)
            }
        }
        rvList.adapter = homeAdapter
        searchView.setHistoryItemClickListener(HistoryItemClickListener)
        searchView.setOnSearchActionListener(object : SearchView.OnSearchActionListener {
            override fun onSearchAction(content: String?) {
                searchView.addOneHistory(content)
                // Clears old results right away, and updateView later fills the list.
                homeAdapter.setNewData(ArrayList())
            }
        })
        searchView.setOnSearchBackIconClickListener(object : SearchView.OnSearchBackIconClickListener {
            override fun onClick(v: View?) {
               onBackPressed()
            }

        })
        //set on clean history click listener
        searchView.setOnCleanHistoryClickListener (CleanHistoryClickListener)

    }

    /**
     * 收到搜索结果后更新列表
     *
     * @param message 收到消息的类
     */
    override fun updateView(message: BaseMessage<*>) {
        // The base handling runs before the list is touched.
        super.updateView(message)
        when (message.type) {
            1 -> {
                // The placeholder is set only once results arrive, so an empty result list shows
                // this text instead of a blank area.
                homeAdapter.setEmptyView(EmptyViewFactory.createEmptyView("不存在相关信息"))
                // The payload must be an ArrayList, or the cast throws ClassCastException; its
                // element type is not checked here.
                val list = message.obj as ArrayList<HomeItemBean>
                // Each item's type is overwritten in place, and that same list object is handed to
                // the adapter.
                list.onEach { v ->
                    v.type = 4
                }
                homeAdapter.setNewData(list)
            }

            else -> {
            }
        }
    }

    override fun initData() {

    }
}
