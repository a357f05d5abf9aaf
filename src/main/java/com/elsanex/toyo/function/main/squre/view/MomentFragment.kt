/*
 * Shows a scrolling feed of moments in a RecyclerView, with the data source picked by the
 * businessType and topicId arguments given to newInstance. initEventAndData reads those arguments,
 * gives the logged-in user to CircleItemConverter and builds the list, and lazyLoadData makes the
 * first request through loadPage. The presenter sends results back through updateView as typed
 * messages, which replace, append or patch the adapter's CircleItem rows. Event-bus subscribers
 * handle picture viewing, deletes and reload requests, and they use the same adapter, so they rely
 * on initView having run.
 */
package com.elsanex.toyo.function.main.squre.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.umeng.pro.ShowPicEvent
import com.elsanex.toyo.function.main.MainActivity
import com.elsanex.toyo.function.main.squre.adapter.MomentAdapter
import com.elsanex.toyo.function.main.squre.bean.MomentBean.Moment
import com.umeng.pro.TrendsPresenter
import com.elsanex.toyo.function.main.squre.view.topic.TopicDetailActivity
import com.elsanex.toyo.function.old.configs.CircleItemConverter
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.elsanex.toyo.function.old.trends.bean.CommentItem
import com.elsanex.toyo.function.old.trends.bean.User
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_moments.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * Feed list whose source is chosen by businessType; pageIndex only advances for types 6, 7 and 8, and
 * the other types page by the id of the last loaded item.
 */
class MomentFragment : BaseFragment<TrendsPresenter>() {
    /**
     * Holds CircleItem rows converted from Moment beans, and is created in initView.
     */
    private lateinit var momentAdapter: MomentAdapter
    /**
     * Set from the arguments, with 1 kept when there are none; it picks the request in loadPage
     * and the empty-view text.
     */
    private var businessType = 1
    /**
     * Only the branches for types 6, 7 and 8 change it, so for every other type it stays 1, and
     * messages 13 and 14 then always replace the list.
     */
    private var pageIndex = 1
    private lateinit var layoutManager: LinearLayoutManager

    init {
        // The presenter is built at construction, so it exists before initEventAndData or any
        // event arrives.
        mPresenter = TrendsPresenter(this)
    }

    override fun initEventAndData() {
        // When the fragment is not made through newInstance, arguments is null and businessType
        // and topicId keep their defaults.
        arguments?.run {
            businessType = getInt("businessType")

            topicId = getString("topicId")
        }
        // The converter is initialised before its user is set and before updateView converts any
        // list.
        CircleItemConverter.init()
        if (UserManager.getInstance().isLogin) {
            val userId = UserManager.getInstance().uid
            val nickname: String? = UserManager.getInstance().userInfo?.nickname
            val userIcon: String? = UserManager.getInstance().userInfo?.avatar
            // A logged-out user leaves the converter's user unset here.
            CircleItemConverter.getInstance().user = User(userId, nickname, userIcon)
        }
        initView()
    }

    private fun initView() {
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary,
                SwipeRefreshLayout.OnRefreshListener {
                    // A refresh always reloads from the first page, and the spinner is cleared
                    // after 1500 ms even if no reply has come; updateView also clears it.
                    loadPage(true)
                    Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Long> {
                        swipeRefreshLayout?.isRefreshing=false
                    })
                })
        layoutManager = LinearLayoutManager(rxContext)
        ArmsUtils.configRecycleView(rvList, layoutManager)
        momentAdapter = MomentAdapter(mutableListOf())
        momentAdapter.openLoadAnimation()
        // Load-more fires when the list is scrolled to within 3 items of its end.
        momentAdapter.setPreLoadNumber(3)
        momentAdapter.setOnLoadMoreListener({
            // The id of the last row is passed as lastId; if getItem returns null, no request is
            // made. Types 5, 6, 7 and 8 ignore lastId.
            momentAdapter.getItem(momentAdapter.data.size - 1)?.run {
                loadPage(false, id)
            }
        }, rvList)
        // Only the followed-users feed (type 3) with no login gets this message; every other case
        // shows the loading text until the first reply.
        if (!UserManager.getInstance().isLogin && businessType == 3) {
            momentAdapter.emptyView = EmptyViewFactory.createEmptyView("未登录，无法查看关注人的动态")
        } else {
            momentAdapter.emptyView = EmptyViewFactory.createEmptyView("加载中，请稍候...")
        }
        rvList.adapter = momentAdapter
        momentAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (UserManager.getInstance().accountVerify(rxContext)) {
                if (!UserManager.getInstance().isSetPersonInfo(rxContext)) {
                    // Child clicks reach the presenter only when accountVerify passes and
                    // isSetPersonInfo returns false.
                    mPresenter?.clickChild(view, momentAdapter, position)
                }
            }
        }
        momentAdapter.setOnItemClickListener { adapter, view, position ->
            val circleItem = adapter.getItem(position) as CircleItem
            mPresenter?.toMomentDetailActivity(circleItem)
        }

        // Adds a divider 2 pixels high in the line colour between rows.
        rvList.addItemDecoration(Decoration.builder()
                .color(ContextCompat.getColor(rxContext, R.color.line_color))
                .height(2)
                .build())
    }

    @Subscriber(tag = "default_tag")
    private fun showPicEvent(event: ShowPicEvent) {

        // Only the visible fragment acts on it. It calls showPic on TopicDetailActivity when that
        // is the host, and otherwise on MainActivity.
        if (isFragmentVisible) {
            if (rxContext is TopicDetailActivity) {
                (rxContext as TopicDetailActivity).showPic(event.imageView, event.imageList, event.index)
            } else {
                (rxContext as MainActivity).showPic(event.imageView, event.imageList, event.index)
            }
        }
    }

    @Subscriber(tag = "user_profile_updated")
    private fun userProfileUpdatedEvent() {
        if (isFragmentVisible) {
            // The reload happens only when the fragment is visible.
            loadPage(true)
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "moment_delete")
    fun delMomentEvent(itemId: String) {
        // 取最后一个匹配项的位置，未找到时为 -1
        var position = -1
        // Rows are matched on tid; with no match the list is left unchanged.
        momentAdapter.data.forEachIndexed { index, circleItem ->
            if (circleItem.tid == itemId) {
                position = index
            }
        }
        if (position != -1) {
            momentAdapter.remove(position)
        }
    }

    /**
     * 更新动态
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "moment_update")
    fun updateData(msg: String) {
        // Only the type 1 feed reloads on this event, and the other types ignore it.
        if (businessType == 1) {
            loadPage(true)
        }
    }

    override fun lazyLoadData() {
        // The first request waits until the fragment becomes visible rather than happening at view
        // creation.
        loadPage(true)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        swipeRefreshLayout?.isRefreshing=false
        val emptyStr = if (businessType == 3) "空空如也，快去关注感兴趣的人吧~" else "暂无更多动态"
        // Every reply replaces the loading text with the final empty text, so "加载中" only shows
        // until the first response.
        momentAdapter.emptyView = EmptyViewFactory.createEmptyView(emptyStr)
        when (message.type) {

            TYPE_SET_MOMENTS -> {
                setMoments(message.obj as MutableList<Moment>)
            }
            TYPE_APPEND_MOMENTS -> {
                appendMoments(message.obj as MutableList<Moment>)
            }
            TYPE_ADD_COMMENT -> {
                // message.what is the adapter position and message.obj is the new CommentItem.
                val item = momentAdapter.getItem(message.what) as CircleItem
                item.comments.add(message.obj as CommentItem)
                momentAdapter.notifyItemChanged(message.what)
            }
            TYPE_REMOVE_COMMENT -> {
                val item = momentAdapter.getItem(message.what) as CircleItem
                val commentItems = item.comments
                commentItems.indices.forEach {
                    // Comment ids are compared with message.obj as a string; the first match is
                    // removed and updateView returns at once.
                    if (message.obj.toString() == commentItems[it].id) {
                        commentItems.removeAt(it)
                        momentAdapter.notifyItemChanged(message.what)
                        return
                    }
                }
            }
            TYPE_REMOVE_MOMENT -> {
                momentAdapter.data.indices.forEach {
                    val circleItem = momentAdapter.data[it]
                    // This matches on id, while delMomentEvent matches on tid.
                    if (message.obj.toString() == circleItem.id) {
                        momentAdapter.data.removeAt(it)
                        momentAdapter.notifyItemRemoved(it)
                        return
                    }
                }
            }
            TYPE_LIKE -> {
                val item = momentAdapter.getItem(message.what) as CircleItem
                // likeNumber is kept as a string, so "4" becomes "5" and userIsLike is set to "1";
                // unlike goes the other way.
                item.likeNumber = (Integer.parseInt(item.likeNumber) + 1).toString()
                item.userIsLike = "1"
                momentAdapter.notifyItemChanged(message.what)
            }
            TYPE_UNLIKE -> {
                val item = momentAdapter.getItem(message.what) as CircleItem
                item.likeNumber = (Integer.parseInt(item.likeNumber) - 1).toString()
                item.userIsLike = "0"
                momentAdapter.notifyItemChanged(message.what)
            }
            11 -> {
                // Here message.obj is the adapter position to remove.
                val position = message.obj as Int
                momentAdapter.remove(position)
            }
            12 -> {
                loadPage(true)
            }
            13->
            {
                val moments = message.obj as MutableList<Moment>
                // After a refresh pageIndex is 1 and the list is replaced; after a load-more it is
                // 2 or more and the page is appended.
                if (pageIndex == 1) {
                    setMoments(moments)
                } else {
                    appendMoments(moments)
                }
            }
            14->
            {
                val moments = message.obj as MutableList<Moment>
                if (pageIndex == 1) {
                    setMoments(moments)
                } else {
                    appendMoments(moments)
                }
            }
            else -> {}
        }

    }

    private fun setMoments(moments: MutableList<Moment>) {
        // The converter takes an ArrayList, so the list must be one at runtime. A page of fewer
        // than 10 items ends load-more: 7 items stop it, while 10 leave it enabled.
        momentAdapter.setNewData(CircleItemConverter.getInstance().toCircleItems(moments as java.util.ArrayList<Moment>))
        momentAdapter.loadMoreComplete()
        if (moments.size < 10) {
            momentAdapter.loadMoreEnd()
        }
    }

    private fun appendMoments(moments: MutableList<Moment>) {
        // Uses the same 10-item rule as setMoments, but adds the rows after the existing ones.
        momentAdapter.addData(CircleItemConverter.getInstance().toCircleItems(moments as java.util.ArrayList<Moment>))
        momentAdapter.loadMoreComplete()
        if (moments.size < 10) {
            momentAdapter.loadMoreEnd()
        }
    }

    /**
     * Used only by types 6 and 7, and a null value is sent as "".
     */
    private var topicId: String? = null
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        super.onCreateView(inflater, group, bundle)
        // The layout inflated here provides swipeRefreshLayout and rvList, which initView reads
        // through synthetic accessors.
        return inflater.inflate(R.layout.fragment_moments, group, false)
    }

    /**
     * lastId defaults to "0", which is what refreshes send to the id-cursor feeds.
     */
    private fun loadPage(isRefresh: Boolean, lastId: String = "0") {
        when (businessType) {
            5 -> {
                // The user's own moments are requested with only the refresh flag and the current
                // uid.
                mPresenter?.getUserMoments(isRefresh, UserManager.getInstance().uid)
            }
            7 -> {
                if (isRefresh) {
                    pageIndex = 1
                } else {
                    pageIndex++
                }
                // Inside this branch the condition yields "", so type 7 sends an empty third
                // argument.
                mPresenter?.getTopicDetailList(topicId
                        ?: "", pageIndex.toString(), if (businessType == 7) "" else "1")
            }
            6 -> {
                if (isRefresh) {
                    pageIndex = 1
                } else {
                    pageIndex++
                }
                // In this branch the condition yields "1", so type 6 sends "1".
                mPresenter?.getTopicDetailList(topicId
                        ?: "", pageIndex.toString(), if (businessType == 7) "" else "1")
            }
            8 -> {
                if (isRefresh) {
                    pageIndex = 1
                } else {
                    pageIndex++
                }
                // Type 8 pages by number only and sends no topic id.
                mPresenter?.getMyTopicDiscuss(pageIndex.toString())
            }
            else -> {
                // All other types page by the id of the last loaded row, with businessType passed
                // on to the presenter.
                mPresenter?.getMoments(isRefresh, lastId, businessType)
            }
        }
    }

    companion object {
        /**
         * These values are matched against message.type in updateView; 11 to 14 are handled there
         * as bare numbers.
         */
        const val TYPE_SET_MOMENTS = 1
        const val TYPE_APPEND_MOMENTS = 2
        const val TYPE_RESERVED = 3
        const val TYPE_ADD_COMMENT = 4
        const val TYPE_REMOVE_COMMENT = 5
        const val TYPE_REMOVE_MOMENT = 6
        const val TYPE_LIKE = 7
        const val TYPE_UNLIKE = 8

        @JvmStatic
        fun newInstance(businessType: Int, topicId: String = ""): MomentFragment {
            val fg = MomentFragment()
            val args = Bundle()
            args.putInt("businessType", businessType)
            args.putString("topicId", topicId)
            fg.arguments = args
            return fg
        }
    }
}
