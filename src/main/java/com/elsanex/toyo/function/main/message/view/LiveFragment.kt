/*
 * Shows a paged list of live items for one type id, fed by a MessagePresenter. initEventAndData
 * first sets up the list and swipe-to-refresh, then creates the presenter and asks for the first
 * page using the "typeId" argument that newInstance stored. Pull-to-refresh calls getMessages with
 * true to reload from the first page, and load-more calls it with false to fetch the next page.
 * Results come back through updateView, where type 0x01 replaces the list and 0x02 appends to it.
 * Tapping an item marks an unread one as read and opens VideoPlayActivity for it.
 */
package com.elsanex.toyo.function.main.message.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.alive.adapter.LiveAdapter
import com.elsanex.toyo.function.alive.bean.LiveBean
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.MessagePresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_live.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import java.util.concurrent.TimeUnit

class LiveFragment : BaseFragment<MessagePresenter>() {
    private var mRootView: View? = null
    private lateinit var liveAdapter: LiveAdapter
    private var typeId:String? = ""
    private fun initView() {
        ArmsUtils.setSwipeRefresh(swipe_refresh_layout,R.color.colorPrimary, SwipeRefreshLayout.OnRefreshListener {
            // The listener reads mPresenter only when it fires, so it works even though the
            // presenter is created after initView runs.
            mPresenter?.getMessages(true,typeId!!)
            // stop the refresh indicator after 1.5 s on the main thread
            Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Long> {
                        override fun accept(t: Long) {
                            swipe_refresh_layout?.isRefreshing = false
                        }
                    })
        })
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        liveAdapter = LiveAdapter(arrayListOf())
        liveAdapter.openLoadAnimation()
        liveAdapter.setPreLoadNumber(1)
        //上拉加载
        liveAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            mPresenter?.getMessages(false,typeId!!)
        }, rvList)
        rvList.adapter = liveAdapter
        liveAdapter.setOnItemClickListener { adapter, view, position ->
            liveAdapter.getItem(position)?.apply live@{
                // "0" is treated as unread. Setting the item to "1" locally means a second tap
                // does not call changState again. The tapped row's tv_message_number view is
                // handed to the presenter.
                if (this.message_status == "0") {
                    if (mPresenter!=null){
                        mPresenter?.changState(view.findViewById<View>(R.id.tv_message_number),this.message_id)
                    }
                    this.message_status = "1"
                }
                // Inside the Intent's apply block, `this` is the Intent, so the live label is used
                // to reach the tapped LiveBean.Live.
                startActivity(Intent(rxContext, VideoPlayActivity::class.java).apply {
                    putExtra("extra_video_url",this@live.backUrl)
                    putExtra("extra_video_title",this@live.title)
                    putExtra("extra_video_image",this@live.poster)
                })
            }

        }
        liveAdapter.emptyView =
                EmptyViewFactory.createEmptyView("")
    }



    override fun initEventAndData() {
        initView()
        // The presenter must exist before the first getMessages call below.
        mPresenter = MessagePresenter(this)
        // Without arguments no request is made and typeId stays "".
        arguments?.let {
            typeId=it.getString("typeId")
            mPresenter?.getMessages(true,typeId!!)
        }
    }
    override fun lazyLoadData() {
    }

    companion object {

        @JvmStatic
        fun newInstance(typeId:String): LiveFragment {
            // Putting typeId in the arguments Bundle lets it survive the framework recreating the
            // fragment.
            return LiveFragment().apply {
                arguments = Bundle().apply {
                    putString("typeId", typeId)
                }
            }
        }
    }


    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when(message.type){
            0x01->{
                val obj = message.obj as MutableList<LiveBean.Live>
                liveAdapter.setNewData(obj)
                liveAdapter.loadMoreComplete()
                // A first page with fewer than 10 items ends paging. For example, 7 items stops
                // further loads, while 10 items keeps load-more active.
                if (obj.size<10){
                    liveAdapter.loadMoreEnd()
                }
            }
            0x02->{
                val obj = message.obj as MutableList<LiveBean.Live>
                liveAdapter.addData(obj)
                liveAdapter.loadMoreComplete()
                // Later pages end paging only when they come back empty, unlike the size check
                // used for the first page.
                if (obj.size<=0){
                    liveAdapter.loadMoreEnd()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_live, container, false)
        return mRootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
