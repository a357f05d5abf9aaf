/*
 * Shows one menu's topic articles as a paged list, with pull-to-refresh, load-more, like and
 * share. The fragment wires its listeners in initEventAndData, and lazyLoadData then reads the
 * menu id and asks TopicPresenter for the first page. The presenter answers through updateView:
 * type 1 replaces the list, type 2 appends a page, and type 3 updates one row's like state. The
 * refresh and load-more listeners read menuId only when they fire.
 */
package com.elsanex.toyo.function.topic.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.topic.adapter.TopicAdapter
import com.elsanex.toyo.function.topic.bean.Data
import com.elsanex.toyo.function.topic.bean.TopicBean
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ShareHelper
import com.umeng.pro.TopicPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_topic.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils

class TopicFragment : BaseFragment<TopicPresenter>() {

    /**
     * Stays null until lazyLoadData reads it from the arguments.
     */
    private var menuId: String? = null
    private lateinit var mAdapter: TopicAdapter

    companion object {
        /**
         * Stores the id under the "menuId" key, which lazyLoadData reads back. A null id is stored
         * and read back as null.
         */
        fun newInstance(menuId: String?): TopicFragment {
            val fragment = TopicFragment()
            val bundle = Bundle()
            bundle.putString("menuId", menuId)
            fragment.arguments = bundle
            return fragment
        }

    }

    init {
        // Created in init, so the presenter exists before any lifecycle callback uses mPresenter.
        mPresenter = TopicPresenter(this)
    }

    override fun initEventAndData() {
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary
                , SwipeRefreshLayout.OnRefreshListener {
            // True is passed for a refresh from the top, and the load-more listener passes false.
            mPresenter?.initCpNews(menuId, true)
            // stop the refresh indicator after 1.5 s
            Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Long> {
                        swipeRefreshLayout?.isRefreshing = false
                    })
        })
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        mAdapter = TopicAdapter(ArrayList())
        rvList.adapter = mAdapter
        mAdapter.openLoadAnimation()
        mAdapter.setPreLoadNumber(1)
        mAdapter.setOnLoadMoreListener({
            mPresenter?.initCpNews(menuId, false)
        }, rvList)
        mAdapter.setOnItemClickListener { _, _, position ->
            if (UserManager.getInstance().accountVerify(rxContext)) {
                val data = mAdapter.getItem(position)!!
                mPresenter?.startInfo(data)
            }
        }
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (UserManager.getInstance().accountVerify(rxContext)) {
                val data = mAdapter.getItem(position)
                when (view.id) {
                    R.id.tvLikeCount -> {
                        // Sends the row position along so the type 3 reply can update that same
                        // row. A missing item sends an empty nid.
                        mPresenter?.likeIt(data?.nid ?: "", true, position)
                    }
                    R.id.tvShare -> {
                        // An article is shared as its link, with its title as the text.
                        ShareHelper.share(rxContext, data?.title ?: ""
                                , data?.list_poster ?: ""
                                , data?.url ?: ""
                                , data?.title ?: "")
                    }
                    else -> {
                        // Any other child view opens the article, just as a row click does.
                        mPresenter?.startInfo(data)
                    }
                }
            }
        }
        // Shows a loading text until the first reply, and updateView then replaces it with a
        // no-data text.
        mAdapter.emptyView = EmptyViewFactory.create("加载中，请稍候...")
    }

    override fun lazyLoadData() {
        // The spinner stays on until updateView receives a reply.
        swipeRefreshLayout?.isRefreshing = true
        menuId = arguments?.getString("menuId")
        mPresenter?.initCpNews(menuId, true)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_topic, container, false)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Every reply clears the spinner, like results included.
        swipeRefreshLayout?.isRefreshing = false
        when (message.type) {
            1 -> {
                val bean = message.obj as TopicBean
                // Replaces the whole list. For example, 7 items is fewer than 10, so loadMoreEnd
                // runs and no more load-more requests are made.
                mAdapter.setNewData(bean.ret)
                // fewer than a full page of 10 means there is nothing more to load
                if (bean.ret.size < 10) {
                    mAdapter.loadMoreEnd()
                }
                mAdapter.emptyView = EmptyViewFactory.create("暂无数据")
            }
            2 -> {
                val bean = message.obj as TopicBean
                // Appends the page and ends the load-more state. A page of exactly 10 leaves
                // load-more open, so another request follows even if that next page turns out
                // empty.
                mAdapter.addData(bean.ret)
                mAdapter.loadMoreComplete()
                if (bean.ret.size < 10) {
                    mAdapter.loadMoreEnd()
                }
            }
            3 -> {
                val data = message.obj as Data
                (mAdapter.data[data.position]).like_num = Integer.parseInt(data.news_like_num)
                (mAdapter.data[data.position]).is_do = Integer.parseInt(data.`is_do`)
                // Redraws only the changed row, not the whole list.
                mAdapter.notifyItemChanged(data.position)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
