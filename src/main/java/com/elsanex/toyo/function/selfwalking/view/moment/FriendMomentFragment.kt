/*
 * Shows a paged, pull-to-refresh list of moments for one business type and park. It fetches pages
 * through the presenter and applies each result back onto the adapter. initEventAndData reads the
 * arguments and wires the adapter. After that, lazyLoadData, a pull, a "moment_update" event or a
 * type 12 result requests the first page with an empty cursor. Load-more passes the id of the last
 * adapter item as the cursor. updateView receives every result as a typed message: it replaces or
 * appends pages, or patches single items for comments, likes and removals.
 */
package com.elsanex.toyo.function.selfwalking.view.moment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.squre.bean.MomentBean
import com.elsanex.toyo.function.old.configs.ItemSpacingDecoration
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.elsanex.toyo.function.old.trends.bean.CommentItem
import com.umeng.pro.FriendMomentPresenter
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.common_fragment_single_list_layout.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

/**
 * The presenter is created in the initializer, so it exists before any lifecycle callback.
 * mAdapter is lateinit and only assigned in initEventAndData, so the event handlers that touch it
 * need that method to have run first.
 */
class FriendMomentFragment: BaseFragment<FriendMomentPresenter>() {

    private lateinit var mAdapter: com.elsanex.toyo.function.main.squre.adapter.MomentAdapter

    /**
     * Defaults are an empty park id and the square type. They are kept when the fragment was
     * created without arguments.
     */
    private var parkId: String = ""
    private var businessType = TYPE_SQUARE

    init{
        mPresenter = FriendMomentPresenter(this)
    }

    /**
     * Removes the first adapter row whose tid matches the posted id. The return stops the loop
     * right after removal, so it never walks the shifted list. With no match, nothing changes.
     */
    @Subscriber(tag = "moment_delete",mode = ThreadMode.MAIN)
    fun delMomentEvent(itemId:String){
        mAdapter.data.forEachIndexed { index, it ->
            if( it.tid == itemId){
                mAdapter.remove(index)
                return
            }
        }
    }

    override fun initEventAndData() {

        // Arguments override the defaults. A missing "parkId" key keeps the current value through
        // the default argument, and a missing "businessType" key reads as 0.
        arguments?.let {
            businessType = it.getInt("businessType")
            parkId = it.getString("parkId", parkId)
        }

        mAdapter = com.elsanex.toyo.function.main.squre.adapter.MomentAdapter(ArrayList())

        // Runs before any page can arrive, because loadMoment and loadMoreMoment fetch the
        // converter instance to turn moments into adapter items.
        com.elsanex.toyo.function.old.configs.CircleItemConverter.init()

        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary, object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {

                // For the follow type, a logged-out user gets no request, and the spinner is
                // dropped at once.
                if (!UserManager.getInstance().isLogin && businessType == TYPE_FOLLOW){
                    swipeRefreshLayout?.isRefreshing = false
                    return
                }

                mPresenter?.getFriendMoments(businessType,parkId,true,"")

                // Clears the spinner after 1.5 s whatever the request does. updateView also clears
                // it when a result arrives, whichever happens first.
                Observable.timer(1500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<Long>{
                            override fun accept(it: Long?) {
                                swipeRefreshLayout?.isRefreshing = false
                            }

                        })
            }

        })

        ArmsUtils.configRecycleView(rvList , LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false))

        rvList.addItemDecoration(ItemSpacingDecoration(2,false))

        mAdapter.openLoadAnimation()
        mAdapter.setHeaderAndEmpty(true)
        mAdapter.setPreLoadNumber(1)
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // The last loaded item's id is the paging cursor, while the first page uses an
                // empty string instead.
                val da = mAdapter.data[mAdapter.data.size - 1]
                mPresenter?.getFriendMoments(businessType,parkId,false,da.id)
            }

        }, rvList)

        rvList.adapter = mAdapter

        //set child click
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (UserManager.getInstance().accountVerify(rxContext)){
                mPresenter?.let {
                    it.clickChild(parkId,view,mAdapter,position)
                }
            }
        }

        mAdapter.setOnItemClickListener { _, _, position ->
            if (UserManager.getInstance().accountVerify(rxContext)){
                mPresenter?.let {
                    //跳转到动态详情页面
                    it.toMomentDetail(parkId, mAdapter, position)
                }
            }
        }

        // The initial empty view depends on login. For the follow type while logged out, it says
        // viewing needs sign-in. Otherwise it shows a loading message until loadMoment swaps in a
        // "no moments" text.
        if (!UserManager.getInstance().isLogin && businessType == TYPE_FOLLOW){
            mAdapter.emptyView = EmptyViewFactory.createEmptyView("未登录，无法查看关注人的动态")
        }else{
            mAdapter.emptyView = EmptyViewFactory.createEmptyView("加载中，请稍候...")
        }

        // Adds a line-colored divider of height 2 on top of the spacing decoration added earlier.
        rvList.addItemDecoration(Decoration.builder()
                .color(androidx.core.content.ContextCompat.getColor(rxContext,R.color.line_color))
                .height(2).build())
    }

    override fun lazyLoadData() {
        if (!UserManager.getInstance().isLogin && businessType == TYPE_FOLLOW){
            return
        }
        // Shows the spinner before the first-page request, and updateView turns it off when a
        // result arrives.
        swipeRefreshLayout.isRefreshing = true
        mPresenter?.getFriendMoments(businessType,parkId,true,"")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The super result is discarded. The view comes from the single-list layout that supplies
        // swipeRefreshLayout and rvList.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.common_fragment_single_list_layout,container,false)
    }

    /**
     * A refresh already in progress makes this event a no-op, so repeated updates don't stack
     * first-page requests.
     */
    @Subscriber(tag = "moment_update",mode = ThreadMode.MAIN)
    fun updateMomentsEvent(msg:String){
        //判断是否正在刷新
        if (swipeRefreshLayout!!.isRefreshing){
            return
        }else{
            swipeRefreshLayout.isRefreshing = true
            mPresenter?.getFriendMoments(businessType,parkId,true,"")
        }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)

        // Every message, of any type, ends the refresh spinner first.
        swipeRefreshLayout?.isRefreshing  = false
        // message.type picks the action. For types 4, 5, 7 and 8, message.what is the adapter
        // position and message.obj is the payload.
        when(message.type){
            // first page loaded
            1 -> {
                loadMoment(message.obj as MutableList<MomentBean.Moment>)
            }

            // next page loaded
            2 -> {
                loadMoreMoment(message.obj as MutableList<MomentBean.Moment>)
            }

            // comment added
            4 -> {
                val item = mAdapter.getItem(message.what) as CircleItem
                item.comments.add(message.obj as CommentItem)
                mAdapter.notifyItemChanged(message.what)
            }

            // comment deleted
            5 -> {
                // Removes only the first comment whose id equals obj's text, then refreshes just
                // that row. With no match, nothing changes.
                val item = mAdapter.getItem(message.what) as CircleItem
                item.comments.let { it ->
                    for (index in 0 until it.size){
                        val commentItem = it[index]
                        if (message.obj.toString() == commentItem.id){
                            it.removeAt(index)
                            mAdapter.notifyItemChanged(message.what)
                            break
                        }
                    }
                }
            }

            // moment deleted by id
            6 -> {
                // Matches on id and removes from the backing list directly, then notifies only the
                // removed position.
                mAdapter.data.let { it ->
                    for (index in 0 until it.size){
                        if (message.obj.toString() == it[index].id){
                            it.removeAt(index)
                            mAdapter.notifyItemRemoved(index)
                            break
                        }
                    }
                }
            }

            // liked
            7 -> {
                val item = mAdapter.getItem(message.what) as CircleItem
                // likeNumber is held as a string, so "4" becomes "5", and userIsLike is set to
                // "1".
                val thumbCount = item.likeNumber
                item.let {
                    it.likeNumber = (Integer.parseInt(thumbCount) + 1).toString()
                    it.userIsLike = "1"
                }
                mAdapter.notifyItemChanged(message.what)
            }

            // like cancelled
            8 -> {
                // Mirrors type 7: "5" becomes "4", and userIsLike is set to "0".
                val item = mAdapter.getItem(message.what) as CircleItem
                val thumbCount = item.likeNumber
                item.let {
                    it.likeNumber = (Integer.parseInt(thumbCount) - 1).toString()
                    it.userIsLike = "0"
                }
                mAdapter.notifyItemChanged(message.what)
            }

            // moment deleted by position
            11 -> {
                // Here obj is the position itself rather than an id.
                mAdapter.remove(message.obj as Int)
            }

            // reload
            12 -> {
                mPresenter?.getFriendMoments(businessType,parkId,true,"")
            }

        }

    }

    /**
     * Appends the converted page and marks load-more complete. A page shorter than 10, for example
     * 7 items, ends paging, while exactly 10 keeps it open for another request.
     */
    private fun loadMoreMoment(list: MutableList<MomentBean.Moment>){
        val converter = com.elsanex.toyo.function.old.configs.CircleItemConverter.getInstance()
        mAdapter.addData(converter.convert(list as ArrayList<MomentBean.Moment>))
        mAdapter.loadMoreComplete()
        if (list.size < 10){
            mAdapter.loadMoreEnd()
        }
    }

    /**
     * Replaces all data with the first page. From then on, an empty list shows the "no moments"
     * view, and the same 10-item rule decides whether paging stays open.
     */
    private fun loadMoment(list: MutableList<MomentBean.Moment>){
        mAdapter.emptyView = EmptyViewFactory.createEmptyView("暂无动态信息")
        val converter = com.elsanex.toyo.function.old.configs.CircleItemConverter.getInstance()
        mAdapter.setNewData(converter.convert(list as ArrayList<MomentBean.Moment>))
        mAdapter.loadMoreComplete()
        if (list.size < 10){
            mAdapter.loadMoreEnd()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * These are the businessType values passed to the presenter, and TYPE_FOLLOW is the one gated
     * on login.
     */
    companion object{

        const val TYPE_SQUARE = 1
        const val TYPE_NEARBY = 2
        const val TYPE_FOLLOW = 3

        @JvmStatic
        fun newInstance(businessType:Int,parkId:String): FriendMomentFragment{
            val fragment = FriendMomentFragment()
            val bundle = Bundle()
            bundle.putInt("businessType",businessType)
            bundle.putString("parkId",parkId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
