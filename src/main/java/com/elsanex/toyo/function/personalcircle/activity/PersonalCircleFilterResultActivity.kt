/*
 * Shows one page at a time of circles filtered by a circle id and an address, with pull to
 * refresh, load more, and join or quit on each row. The starter puts requestCode, circleId and
 * address into the intent, and the activity reads them back lazily. initData uses requestType to
 * pick one of four endpoints and asks the presenter for the current page. updateView then handles
 * the presenter's messages: types 1 and 2 replace or append list data, and types 3 and 4 flip
 * is_join on matching rows. The page field is shared by refresh, load more and initData.
 */
package com.elsanex.toyo.function.personalcircle.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.elsanex.toyo.R
import com.elsanex.toyo.function.personalcircle.PersonalCirclePresenter
import com.elsanex.toyo.function.personalcircle.adapter.PersonalCircleInformationAdapter
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleItem
import com.elsanex.toyo.utils.EmptyViewFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Flowable

import java.util.concurrent.TimeUnit

import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseViewBindActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration

import unnamed.PersonalCircleFilterResultBinding

/**
 *@Description:圈子的筛选结果页面
 */
class PersonalCircleFilterResultActivity : BaseViewBindActivity<PersonalCirclePresenter, PersonalCircleFilterResultBinding>(){
    /**
     * The constants choose the endpoint in initData. start sends the caller's requestCode as an
     * intent extra, which is read back as requestType, and opens the page with plain
     * startActivity.
     */
    companion object STARTER{
        const val TYPE_MY_CIRCLES = 1
        const val TYPE_RECOMMEND_CIRCLES = 2
        const val TYPE_ALL_CIRCLES = 3
        const val TYPE_RECOMMEND_ALL_CIRCLES = 4//推荐的全部圈子

        fun start(context: Context, requestCode: Int, cid:String?, address: String){
            context.startActivity(Intent(context, PersonalCircleFilterResultActivity::class.java).apply {
                putExtra("requestCode", requestCode)
                putExtra("circleId", cid)
                putExtra("address", address)
            })
        }
    }
    private val adapter by lazy { PersonalCircleInformationAdapter() }
    /**
     * Pages start at 1. Pull to refresh resets it to 1 and load more increments it, and initData
     * sends whatever value it holds.
     */
    private var page = 1
    private val circleId by lazy { intent.getStringExtra("circleId") }
    /**
     * If the extra is missing this defaults to 0, which matches no branch in initData, so no
     * request is made.
     */
    private val requestType by lazy { intent.getIntExtra("requestCode", 0)}
    private val address by lazy { intent.getStringExtra("address") }
    init {
        // The presenter is assigned in init so it already exists when onCreate calls initView and
        // initData.
        mPresenter = PersonalCirclePresenter(this)
    }

    override fun initViewBinding(): PersonalCircleFilterResultBinding {
        return PersonalCircleFilterResultBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // Each branch differs only in endpoint path; for example, requestType 2 on page 3 requests
        // SelfCircle/RecommendCircleList with page 3, null, circleId and address.
        when(requestType){
            TYPE_MY_CIRCLES -> { mPresenter?.loadCircleList("SelfCircle/circleList", page, null, circleId, address)}
            TYPE_RECOMMEND_CIRCLES -> {
                mPresenter?.loadCircleList("SelfCircle/RecommendCircleList", page, null, circleId, address)
            }
            TYPE_ALL_CIRCLES -> {
                mPresenter?.loadCircleList("SelfCircle/CircleAllList", page, null, circleId, address)
            }
            TYPE_RECOMMEND_ALL_CIRCLES->{
                mPresenter?.loadCircleList("SelfCircle/RecommendAllCircleList", page, null, circleId, address)
            }
        }
    }

    override fun initView() {
        viewBinding.titleBar.tvTitle.text = "圈子筛选"
        viewBinding.titleBar.btnBack.setOnClickListener {
            finish()
        }
        // A refresh reloads page 1. The 1500 ms timer closes the spinner even if no message
        // reaches updateView, and updateView closes it too when one arrives.
        ArmsUtils.setSwipeRefresh(viewBinding.swipeRefresh, R.color.colorPrimary) {
            page = 1
            initData()
            // 延迟后收起下拉刷新
            Flowable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                    if (viewBinding.swipeRefresh.isRefreshing) {
                        viewBinding.swipeRefresh.isRefreshing = false
                    }
                }
        }
        ArmsUtils.configRecycleView(viewBinding.recyclerView, LinearLayoutManager(this))
        adapter.openLoadAnimation()
        adapter.emptyView = EmptyViewFactory.createEmptyView("数据加载中")
        // Tapping a row opens the detail page with that row's cid and this page's circleId.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let { PersonalCircleDetailActivity.STARTER.start(this, it.cid, circleId) }
        }
        // Only the join or quit button reacts. The row's current is_join goes to the presenter,
        // and the outcome returns to updateView as message type 3 or 4.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.btn_join_or_quit){
                adapter.getItem(position)?.let {
                    //加入或退出圈子
                    mPresenter?.joinOrQuit(it.cid, it.is_join)
                }
            }
        }
        // page is incremented before initData, so the next page is requested; a reply of type 2
        // appends it.
        adapter.setOnLoadMoreListener({
            page++
            initData()
        }, viewBinding.recyclerView)
        viewBinding.recyclerView.adapter = adapter
        viewBinding.recyclerView.addItemDecoration(Decoration.builder()
            .color(resources.getColor(R.color.line_color))
            .footerCount(1)
            .height(3)
            .build())
    }

    /**
     * initView runs before initData, so the adapter is attached before any loaded data can arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Any message, success or not, stops the refresh spinner.
        if (viewBinding.swipeRefresh.isRefreshing) {
            viewBinding.swipeRefresh.isRefreshing = false
        }

        when(message.type){
            // obj is matched as a string against each row's cid. Type 3 sets is_join to 1 and type
            // 4 sets it to 0, and every matching row is redrawn.
            3, 4 -> {
                val tid = message.obj.toString()
                adapter.data.forEachIndexed { index, item ->
                    if (item.cid == tid){
                        item.is_join = if (message.type == 3) 1 else 0
                        adapter.notifyItemChanged(index)
                    }
                }
            }
            1, 2 -> {
                val datas = message.obj as List<PersonalCircleItem>
                when (message.type) {
                    // Type 1 replaces the list. An empty result switches the empty view from the
                    // loading text to the no-data text. Type 2 appends to the list.
                    1 -> {
                        if (datas.isEmpty()) {
                            adapter.emptyView = EmptyViewFactory.createEmptyView("暂无数据")
                        }
                        adapter.setNewData(datas)
                    }
                    else -> adapter.addData(datas)
                }
                // A page with fewer than 10 items counts as the last. For example, 7 items calls
                // loadMoreEnd and stops loading more, while exactly 10 calls loadMoreComplete and
                // allows another request.
                if (datas.size < 10) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            }
        }
    }
}
