/*
 * Shows a paged list of moments for one group id and appointment type, driven by a TrendsPresenter
 * that sends its results back through updateView. newInstance stores the gid and type as
 * arguments. initEventAndData reads the type and wires up the list, swipe refresh, load-more and
 * post button, and lazyLoadData then reads the gid and asks for the first page. Every fetch goes
 * through mPresenter.init, whose last flag is true for the first page and false for the next page.
 * EventBus subscribers reload the first page, drop a deleted moment, or pass picture viewing to
 * the host activity.
 */
package com.elsanex.toyo.function.club.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.view.PostMomentActivity
import com.umeng.pro.ShowPicEvent
import com.elsanex.toyo.function.main.squre.adapter.MomentAdapter
import com.elsanex.toyo.function.main.squre.bean.MomentBean.Moment
import com.umeng.pro.TrendsPresenter
import com.elsanex.toyo.function.old.configs.CircleItemConverter
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.elsanex.toyo.utils.EmptyViewFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.elsanex.toyo.function.old.configs.ItemSpacingDecoration
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_appointment_trends.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

/**
 * @Description: 约会状态的Fragment，用于共用Fragment，将参数type传递过去区分
 */
class TrendsFragment : BaseFragment<TrendsPresenter>() {

    /**
     * Stays null until lazyLoadData reads it from the arguments, so any init call made before that
     * passes a null gid.
     */
    private var gId: String? = null
    /**
     * Read in initEventAndData and defaults to TYPE_TWO (1) when the "appointment_type" argument
     * is absent. It decides whether tapping an item opens the detail screen.
     */
    private var appointmentType: Int? = null
    private lateinit var trendsAdapter: MomentAdapter

    /**
     * Casts rxContext to ClubInfoActivity and hands it the image view, image list and index from
     * the event.
     */
    @Subscriber(tag = "default_tag")
    private fun showPicEvent(md: ShowPicEvent) {
        (rxContext as ClubInfoActivity).showPic(md.imageView, md.imageList, md.index)
    }


    /**
     * EventBus刷新第一页的说说
     */
    @Subscriber(tag = "moment_update", mode = ThreadMode.MAIN)
    fun updateData(msg:String) {
        // Passes true, so the presenter reloads from the first page and the result comes back as
        // message type 1.
        mPresenter?.init(gId, appointmentType, true)
    }

    /**
     * EventBus[moment_delete]:删除某一条动态
     */
    @Subscriber(tag = "moment_delete", mode = ThreadMode.MAIN)
    fun delMomentEvent(itemId:String) {
        // Matches on tid, while updateView type 6 matches on id. The return ends the whole method
        // after the first removal, so the loop never goes on over the shortened list.
        trendsAdapter.data.forEachIndexed { index, item ->
            if (item.tid ==itemId) {
                trendsAdapter.remove(index)
                return
            }

        }
    }


    override fun initEventAndData() {

        appointmentType = arguments?.getInt("appointment_type", TYPE_TWO)
        // Must be created before the listeners below run, because each of them calls into
        // mPresenter.
        mPresenter = TrendsPresenter(this)
        ArmsUtils.setSwipeRefresh(swipe_refresh_layout, R.color.colorPrimary, object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mPresenter?.init(gId, appointmentType, true)
                // Hides the spinner 1.5 s after a pull whether or not data has arrived.
                // bindToLifecycle keeps the timer from firing after the fragment is gone.
                Observable.timer(1500, TimeUnit.MILLISECONDS)
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<Long> {

                            override fun accept(o: Long) {
                                swipe_refresh_layout?.isRefreshing = false
                            }
                        })
            }
        })
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        rvList.addItemDecoration(ItemSpacingDecoration(2, false))
        trendsAdapter = MomentAdapter(ArrayList())
        trendsAdapter.openLoadAnimation()
        // With a value of 1, load-more starts when the list scrolls to one item before the end.
        trendsAdapter.setPreLoadNumber(1)
        trendsAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Passes false to ask for the next page, which comes back as message type 2.
                mPresenter?.init(gId, appointmentType, false)
            }

        }, rvList)
        rvList.adapter = trendsAdapter
        trendsAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (UserManager.instance.checkLogin(rxContext) && !UserManager.instance.isSetPersonInfo(rxContext)) {
                // Runs only when checkLogin passes and isSetPersonInfo returns false.
                mPresenter?.clickChild(view, trendsAdapter, position)
            }
        }
        //条目的监听
        trendsAdapter.setOnItemClickListener { adapter, view, position ->
            if (appointmentType != null && appointmentType == TYPE_ONE) {
                // Only for TYPE_ONE (0) lists, and only under the same login check as the child
                // clicks.
                if (UserManager.instance.checkLogin(rxContext) && !UserManager.instance.isSetPersonInfo(rxContext)) {
                    val item = adapter.getItem(position) as CircleItem
                    mPresenter?.toMomentDetailActivity(item)
                }
            }

        }
        /**
         * 添加分割线
         */
        rvList.addItemDecoration(
                Decoration.builder().
                        footerCount(1).
                        color(ContextCompat.getColor(rxContext, R.color.line_color)).
                        height(25).
                        build())

        //发表新的说说
        RxView.clicks(fab_post)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(o: Any) {
                        // Clicks are throttled to one per second. The gid and type go to
                        // PostMomentActivity under the same keys this fragment reads.
                        if (UserManager.instance.checkLogin(rxContext)) {
                            val intent = Intent(rxContext,PostMomentActivity::class.java)
                            intent.putExtra("extra_event_menu_id",gId)
                            intent.putExtra("appointment_type",appointmentType)
                            mPresenter?.startActivity(intent)
                        }
                    }
                })
    }

    override fun lazyLoadData() {
        // Shows the spinner before the first request. updateView hides it when any message
        // arrives.
        swipe_refresh_layout?.isRefreshing = true
        // Must run before the init call below so that the first request carries the group id.
        gId = arguments?.getString("gid")
        mPresenter?.init(gId,appointmentType,true)


    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        super.onCreateView(inflater, group, bundle)
        return inflater.inflate(R.layout.fragment_appointment_trends, group, false)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Clears the refresh indicator for every message type, including the like and delete
        // updates.
        swipe_refresh_layout?.isRefreshing = false
        when (message.type) {
            1 -> {
                refreshMoment((message.obj as MutableList<Moment>))
            }
            2 -> {
                loadMoreMoment((message.obj as MutableList<Moment>))
            }
            6 -> {
                // Removes the first item whose id equals the message object's string form, then
                // returns at once.
                trendsAdapter.data.forEachIndexed { index, item ->
                    if (message.obj.toString() == item.id) {
                        trendsAdapter.data.removeAt(index)
                        trendsAdapter.notifyItemRemoved(index)
                        return
                    }
                }
            }
            7 -> {
                // message.what holds the adapter position. likeNumber is parsed as an integer and
                // bumped by one, so "5" becomes "6" and userIsLike is set to "1".
                val item = trendsAdapter.getItem(message.what) as CircleItem
                item.apply {
                    likeNumber = (Integer.parseInt(likeNumber) + 1).toString()
                    userIsLike = "1"
                }
                trendsAdapter.notifyItemChanged(message.what)
            }
            8 -> {
                val item = trendsAdapter.getItem(message.what) as CircleItem
                item.apply {
                    // Mirror of type 7: "6" becomes "5" and userIsLike is set to "0".
                    likeNumber = (Integer.parseInt(likeNumber) - 1).toString()
                    userIsLike = "0"
                }
                trendsAdapter.notifyItemChanged(message.what)
            }
        }
    }

    /**
     * 刷新
     * @param list
     */
    private fun refreshMoment(list: List<Moment>) {
        // Sets the empty view on every refresh so that an empty first page shows the placeholder
        // text.
        trendsAdapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无约步信息~！"))
        trendsAdapter.setNewData(CircleItemConverter.getInstance().convertMoments(list as ArrayList<Moment>))
        trendsAdapter.loadMoreComplete()
        // A page of fewer than 10 moments is treated as the last one. For example, 7 results call
        // loadMoreEnd and stop further load-more requests.
        if (list.size < 10) {
            trendsAdapter.loadMoreEnd()
        }
    }

    //加载更多
    private fun loadMoreMoment(list: List<Moment>) {
        // Appends the converted items after the existing ones and applies the same fewer-than-10
        // end rule as refreshMoment.
        trendsAdapter.addData(CircleItemConverter.getInstance().convertMoments(list as ArrayList<Moment>))
        trendsAdapter.loadMoreComplete()
        if (list.size < 10) {
            trendsAdapter.loadMoreEnd()
        }
    }


    companion object {
        const val TYPE_ONE = 0
        const val TYPE_TWO = 1

        /**
         * The keys written here, "gid" and "appointment_type", are the ones that lazyLoadData and
         * initEventAndData read back.
         */
        fun newInstance(gid:String,type:Int): TrendsFragment {
            return TrendsFragment().apply {
                arguments = Bundle().apply {
                    putString("gid",gid)
                    putInt("appointment_type",type)
                }
            }
        }
    }
}
