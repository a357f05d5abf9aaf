/*
 * Shows a paged list of moment messages filtered by a typeId argument. Pages are requested through
 * the presenter, and the results come back through updateView. updateView sends type 1 to a full
 * replace, type 2 to an append and type 3 to a like-count change at a given position. The
 * presenter is set in init, but the adapter is only built in initEventAndData, so that must run
 * before lazyLoadData, updateView or any event-bus callback. The two event-bus subscribers open
 * picture previews, which needs the host to be NotifiDatasActivity, and remove one item by tid.
 */
package com.elsanex.toyo.function.main.message.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.nim.uikit.api.NimUIKit
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.message.adapter.MomentMessageAdapter
import com.elsanex.toyo.function.main.message.bean.MomentMessage
import com.elsanex.toyo.function.main.message.bean.MomentMessageBean
import com.elsanex.toyo.function.topic.bean.GiveLikeBean
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ShareHelper
import io.reactivex.Observable
import com.umeng.pro.MessagePresenter
import com.umeng.pro.ShowPicEvent
import com.umeng.pro.EventDetailPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import com.umeng.pro.PostPresenter
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.common_fragment_single_list_layout.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.Subscriber

/**
 * description: 动态消息
 */
class MomentMessageFragment : BaseFragment<MessagePresenter>() {


    /**
     * The filter passed to every getMessages call; it is read from the arguments and becomes an
     * empty string when the argument is absent.
     */
    private lateinit var typeId: String

    private lateinit var adapter : MomentMessageAdapter

    init {
        mPresenter = MessagePresenter(this)
    }


    /**
     * Replaces the whole list with a fresh first page. An empty page ends paging so the footer
     * stops asking for more; otherwise paging stays open for the next page.
     */
    private fun refreshList(data : String) {
        val bean = GsonKit.jsonToBean<MomentMessageBean>(data,MomentMessageBean::class.java)
        adapter.setNewData(bean.data)
        if (bean.data.isEmpty()) {
            adapter.loadMoreEnd()
        }else{
            adapter.loadMoreComplete()
        }
    }


    @Subscriber(tag = "default_tag")
    private fun showPicEvent(md : ShowPicEvent) {
        (rxContext as NotifiDatasActivity).showPic(md.imageView, md.imageList.toMutableList(), md.index)
    }

    /**
     * Removes only the first item whose tid equals id. The return leaves the whole function, so
     * the loop never goes on over a list it has just changed, and later matches stay.
     */
    @Subscriber(tag = "promotion_moment_delete")
    fun deletePromotionMessageUpdate(id: String){
        adapter.data.forEachIndexed { index, multipleItemEntity ->
            if ((multipleItemEntity as MomentMessage).tid == id){
                adapter.remove(index)
                return
            }
        }
    }


    override fun initEventAndData() {
        typeId = arguments?.getString("typeId") ?: ""

        //配置下拉刷新
        ArmsUtils.setSwipeRefresh(swipeRefreshLayout,R.color.colorPrimary){
            // true asks for the first page again. The spinner is hidden by a fixed 1500 ms timer,
            // not by the reply, so it can vanish before the data arrives.
            mPresenter?.getMessages(true,typeId)
            //模拟结束刷新
            Observable.timer(1500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Long> {
                    override fun accept(time: Long) {
                        swipeRefreshLayout?.isRefreshing = false
                    }
                })
        }
        ArmsUtils.configRecycleView(rvList,LinearLayoutManager(rxContext))
        //添加Divider
        rvList.addItemDecoration(Decoration.builder()
            .color(ContextCompat.getColor(rxContext, R.color.line_color))
            .height(2)
            .build())


        adapter = MomentMessageAdapter().apply {
            //打开动画
            openLoadAnimation()
            // Load-more passes false to ask for the next page with the same typeId.
            setOnLoadMoreListener({
                mPresenter?.getMessages(false,typeId)
            },rvList)
        }
        rvList.adapter = adapter

        // A row tap marks the message read first, then opens its detail screen.
        adapter.setOnItemClickListener { _, view, position ->
            val message  =  adapter.getItem(position) as MomentMessage
            //标记为已读
            markMessageRead(message,view)
            mPresenter?.toMomentDetailActivity(message)
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            val message  =  adapter.getItem(position) as MomentMessage
            // Compares the current user's uid with the message author's uid; the result is handed
            // to the share sheet.
            val isSelf  = (UserManager.getInstance().uid == message.uid)
            when(view.id){
                //分享
                R.id.ivMore ->{
                    // Types 3 and 4 get handlers built from tid and uid; every other type is
                    // shared without content actions.
                    val shareInterface = when(message.message_square_type){
                        3  -> EventDetailPresenter(this@MomentMessageFragment,message.tid,message.uid)
                        4  -> PostPresenter(this@MomentMessageFragment,message.tid,message.uid)
                        else -> null
                    }
                    // The last flag is true only when multimedia_type is 2.
                    ShareHelper.share(requireActivity(),message.share_url,message.share_img, message.share_title, message.share_content,message.subject, shareInterface, isSelf, message.multimedia_type == 2)
                }
                //跳转到私换页面
                R.id.tvTalk -> {
                    // Chatting with oneself is skipped. Otherwise the session id is the uid
                    // prefixed with toyu_, so uid 42 opens toyu_42.
                    if (UserManager.getInstance().uid == message.uid) return@setOnItemChildClickListener
                    NimUIKit.startP2PSession(rxContext, "toyu_"+message.uid)
                }
                //话题点赞
                R.id.iv_is_like ->{
                    // Only type 3 items send a like. The reply returns as type 3 in updateView
                    // carrying the same position.
                    if (message.message_square_type == 3){
                        mPresenter?.addFavort(message.tid,position)
                    }
                }
            }
        }

        // Placeholder shown while the first page loads; updateView replaces it with a different
        // text on every reply.
        adapter.emptyView = EmptyViewFactory.create("\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...")

    }

    override fun lazyLoadData() {
        mPresenter?.getMessages(true,typeId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflates the shared single-list layout, which supplies the swipeRefreshLayout and rvList
        // used in initEventAndData.
        return inflater.inflate(com.elsanex.toyo.R.layout.common_fragment_single_list_layout, container, false)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        adapter.emptyView = EmptyViewFactory.create("\u6682\u65e0\u52a8\u6001")
        when (message.type) {
            1 -> refreshList(message.obj.toString())
            2 -> appendList(message.obj.toString())
            3 ->{

                // like_status 1 adds one to likeNum and any other value subtracts one, so a count
                // of 5 becomes 6 on like and 4 otherwise. userIsLike keeps the status as text.
                // item?.let skips everything when getItem returns null.
                val favortBean = message.obj as GiveLikeBean
                val item = adapter.getItem(favortBean.data.position)
                item?.let {
                    item.userIsLike = favortBean.data.like_status.toString()
                    if (favortBean.data.like_status == 1) {
                        item.likeNum += 1
                    } else {
                        item.likeNum -= 1
                    }
                    adapter.notifyItemChanged(favortBean.data.position)
                }
            }
        }
    }

    /**
     * Acts only on unread items with status "0". It hides the dot at once, tells the presenter,
     * then sets status "1" locally so a second tap does not call changState again.
     */
    private fun markMessageRead(messageBean : MomentMessage, view: View){
        //标记已读
        if (messageBean.message_status == "0"){
            val vNotify : View= view.findViewById(R.id.vNotify)
            vNotify.visibility = View.GONE
            mPresenter?.changState(vNotify,messageBean.message_id)
            messageBean.message_status = "1"
        }
    }

    /**
     * Adds a further page after the existing items, ending or keeping paging by the same
     * empty-page rule as refreshList.
     */
    private fun appendList(data : String) {
        val bean = GsonKit.jsonToBean<MomentMessageBean>(data,MomentMessageBean::class.java)
        adapter.addData(bean.data)
        if ( bean.data.isEmpty()) {
            adapter.loadMoreEnd()
        }else{
            adapter.loadMoreComplete()
        }
    }


    companion object {

        /**
         * Puts typeId into the arguments bundle, which Android restores when it re-creates the
         * fragment, so initEventAndData can read it back.
         */
        @JvmStatic
        fun newInstance(typeId : String) =
            MomentMessageFragment().apply {
                arguments = Bundle().apply {
                    putString("typeId",typeId)
                }
            }


    }

}
