package com.elsanex.toyo.function.sport.view.moment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.squre.adapter.MomentAdapter
import com.elsanex.toyo.function.main.squre.bean.MomentBean
import com.elsanex.toyo.function.old.configs.CircleItemConverter
import com.elsanex.toyo.function.old.configs.ItemSpacingDecoration
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.elsanex.toyo.function.old.trends.bean.CommentItem
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ShareHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import com.umeng.pro.EventDetailPresenter
import com.umeng.pro.MomentPresenter
import io.reactivex.Observable
import kotlinx.android.synthetic.main.common_fragment_single_list_layout.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class SportMomentFragment : BaseFragment<MomentPresenter>() {

    private lateinit var mAdapter: MomentAdapter
    private var businessType = TYPE_RECOMMEND
    private lateinit var cid: String
    init {
        // Created in init so the presenter exists before initEventAndData and lazyLoadData use it.
        mPresenter = MomentPresenter(this)
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "moment_delete")
    fun delMomentEvent(itemId: String) {
        val list = mAdapter.data
        // Matches on tid, while message type 6 matches on id.
        list.forEachIndexed { index, circleItem ->
            if ((circleItem as CircleItem).tid == itemId) {
                mAdapter.remove(index)
                // Returns right after the removal so iteration does not continue over the shifted
                // list.
                return
            }
        }
    }

    override fun initEventAndData() {
        arguments?.run {
            businessType = getInt("businessType")
            cid = getString("cid", "")
        }
        mAdapter = MomentAdapter(arrayListOf())
        CircleItemConverter.init()
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary) {
            mPresenter?.getMoments(cid, businessType, "", true)
            // The refresh indicator is hidden after a fixed 1200 ms, whether or not the request
            // has returned.
            Observable.timer(1200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    swipeRefreshLayout?.isRefreshing = false
                }
        }
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        rvList.addItemDecoration(ItemSpacingDecoration(2, false))
        mAdapter.openLoadAnimation()
        mAdapter.setHeaderAndEmpty(true)
        // Load-more fires once the list is scrolled to within one item of the end.
        mAdapter.setPreLoadNumber(1)
        mAdapter.setOnLoadMoreListener({
            // The paging cursor is the id of the last item shown; a full refresh passes ""
            // instead.
            val lastMoment = mAdapter.data[mAdapter.data.size -1] as CircleItem
            mPresenter?.getMoments(cid, businessType, lastMoment.id, false)
        }, rvList)
        rvList.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (UserManager.getInstance().accountVerify(requireContext())) {
                mAdapter.getItem(position)?.let { item ->
                    when(view.id) {
                        R.id.ivMore ->{
                            ShareHelper.share(requireActivity(),
                                item.share_url, item.share_img, item.share_title,
                                item.share_content, item.content,
                                EventDetailPresenter(this@SportMomentFragment, item.tid, item.user.id),
                                UserManager.getInstance().uid == item.user.id, item.type == 2)
                        }
                        else -> mPresenter?.clickChild(view, mAdapter, position)
                    }
                }
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val circleItem = mAdapter.getItem(position)!!
            mPresenter?.toMomentDetailActivity(circleItem)
        }
        // Follow feed without login shows a not-logged-in message; lazyLoadData skips the fetch in
        // that case, so the message stays.
        if (!UserManager.getInstance().isLogin && businessType == TYPE_FOLLOW) {
            mAdapter.setEmptyView(EmptyViewFactory.create("未登录，无法查看关注人的动态"))
        } else {
            mAdapter.setEmptyView(EmptyViewFactory.create("加载中，请稍候..."))
        }
        rvList.addItemDecoration(Decoration.builder().color(ContextCompat.getColor(rxContext, R.color.line_color)).height(2).build())
    }

    override fun lazyLoadData() {
        // Same condition as the empty view set in initEventAndData; a fetch here would replace the
        // not-logged-in message.
        if (!UserManager.getInstance().isLogin && businessType == TYPE_FOLLOW) {
            return
        }
        mPresenter?.getMoments(cid, businessType, "", true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.common_fragment_single_list_layout, container, false)
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "moment_update")
    fun updateData(msg: String){
        mPresenter?.getMoments(cid, businessType, "", true)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            //评论刷新
            4 -> {
                // For types 4, 5, 7 and 8, message.what is the adapter position of the moment.
                val circleItem = mAdapter.getItem(message.what) as CircleItem
                val commentItems = circleItem.comments
                commentItems.add(message.obj as CommentItem)
                mAdapter.notifyItemChanged(message.what)
            }
            5 -> {
                //评论删除
                val circleItem = mAdapter.getItem(message.what) as CircleItem
                val commentItems = circleItem.comments
                for (i in commentItems.indices) {
                    if (message.obj.toString() == (commentItems[i] as CommentItem).id) {
                        commentItems.removeAt(i)
                        mAdapter.notifyItemChanged(message.what)
                        // Stops at the first match, since indices after the removed comment have
                        // shifted.
                        break
                    }
                }
            }
            //删除动态
            6 -> {
                val list = mAdapter.data
                for (i in list.indices) {
                    if (message.obj.toString() == (list[i] as CircleItem).id) {
                        list.removeAt(i)
                        mAdapter.notifyItemRemoved(i)
                        break
                    }
                }
            }
            //点赞
            7 -> {
                val circleItem = mAdapter.getItem(message.what) as CircleItem
                val likeNumber = circleItem.likeNumber
                // likeNumber is held as a string, e.g. "12" becomes "13"; a non-integer string
                // throws NumberFormatException.
                circleItem.likeNumber = (likeNumber.toInt() + 1).toString()
                circleItem.userIsLike = "1"
                mAdapter.notifyItemChanged(message.what)
            }
            //取消点赞
            8 -> {
                val circleItem = mAdapter.getItem(message.what) as CircleItem
                val likeNumber = circleItem.likeNumber
                circleItem.likeNumber = (likeNumber.toInt() - 1).toString()
                circleItem.userIsLike = "0"
                mAdapter.notifyItemChanged(message.what)
            }
            11 -> {
                // Here obj is the adapter position to remove, not an id.
                mAdapter.remove(message.obj as Int)
            }
            // Type 1 replaces the list (refresh); type 2 appends a page.
            1->loadMoment(message.obj as MutableList<MomentBean.Moment>)
            2->loadMoreMoment(message.obj as MutableList<MomentBean.Moment>)
            //刷新数据
            12 ->mPresenter?.getMoments(cid, businessType, "", true)
        }
    }

    private fun loadMoreMoment(momentList: MutableList<MomentBean.Moment>) {
        val list = CircleItemConverter.getInstance().convert(momentList as ArrayList<MomentBean .Moment>)
        mAdapter.addData(list)
        mAdapter.loadMoreComplete()
        // Pages are treated as 10 items: a page of fewer, e.g. 7, means the server has nothing
        // more, so load-more is switched off.
        if (momentList.size < 10) {//加载完毕
            mAdapter.loadMoreEnd()
        }
    }

    private fun loadMoment(momentList: MutableList<MomentBean.Moment>) {
        // The empty text changes from the loading text only after the first result arrives.
        mAdapter.setEmptyView(EmptyViewFactory.create("暂无动态信息"))
        val list = CircleItemConverter.getInstance().convert(momentList as ArrayList<MomentBean .Moment>)
        mAdapter.setNewData(list)
        mAdapter.loadMoreComplete()
        if (momentList.size < 10) {
            mAdapter.loadMoreEnd()
        }
    }


    companion object {

        const val TYPE_RECOMMEND = 1
        const val TYPE_NEARBY = 2
        const val TYPE_FOLLOW = 3

        @JvmStatic
        fun createInstance(businessType: Int, cid: String): SportMomentFragment {
            val fragment = SportMomentFragment()
            val arguments = Bundle()
            arguments.putInt("businessType", businessType)
            arguments.putString("cid", cid)
            fragment.arguments = arguments
            return fragment
        }
    }
}
