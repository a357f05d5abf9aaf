/*
 * Shows a paged list of users for one of five business types, which come from intent extras along
 * with an optional id and a title. onCreate runs initVar, initView and initData in that order.
 * Requests go through CommonPresenter, and results come back in updateView, where each page is
 * appended. Tapping a row opens that user's profile, and tapping an avatar opens it in the image
 * watcher.
 */
package com.elsanex.toyo.common.view

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.common.adapter.UsersAdapter
import com.elsanex.toyo.common.bean.User
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.umeng.pro.CommonPresenter
import kotlinx.android.synthetic.main.activity_users.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity

class UsersActivity : BaseSwipeBackActivity<CommonPresenter>() {
    private lateinit var mAdapter: UsersAdapter
    private var businessType = 0 // 业务类型，决定请求的接口和参数
    private var extraId: String? = null
    private var extraTitle: String? = null
    private lateinit var imageWatcherUtils: ImageWatcherUtils
    /**
     * Holds the shared request parameters. initVar adds the id key once, every page request reuses
     * the map, and CommonModel adds token and page to it.
     */
    private val reqMap = HashMap<String, String>()

    init {
        mPresenter = CommonPresenter(this)
    }


    /**
     * super is called only when canGoBack() returns true; otherwise the press is consumed.
     */
    override fun onBackPressed() {
        if (imageWatcherUtils.canGoBack()) {
            super.onBackPressed()
        }
    }

    override fun initData() {
        // This makes the first request; the load-more listener repeats the same call for later
        // pages.
        mPresenter?.getUserList(businessType, reqMap)
    }

    override fun initView() {
        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = extraTitle

        mAdapter = UsersAdapter(ArrayList<User>())
        // This placeholder is replaced by "暂无数据" as soon as the first response reaches updateView.
        mAdapter.emptyView = EmptyViewFactory.createEmptyView("加载中，请稍候...")
        mAdapter.openLoadAnimation()
        mAdapter.setOnLoadMoreListener({ mPresenter?.getUserList(businessType, reqMap) }, rvUsers)
        rvUsers.layoutManager = LinearLayoutManager(rxContext, LinearLayoutManager.VERTICAL, false)
        rvUsers.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val user = adapter.getItem(position) as User
            mPresenter?.toPersonHomeInfoActivity( user.uid)
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val user = adapter.data[position] as User
            imageWatcherUtils.showImage(view as ImageView,user.avatar)
        }


    }


    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // The empty view is replaced on every message, whatever its type.
        mAdapter.emptyView = EmptyViewFactory.createEmptyView("暂无数据")
        // Only type 1 messages carry a user list; other types leave the list unchanged.
        if (message.type== 1) {
            val userlList = message.obj as List<User>
            mAdapter.addData(userlList)
            mAdapter.loadMoreComplete()
            // A short page ends paging: 7 users stops loading more, while 10 keeps it enabled, so
            // another request follows.
            if(userlList.size<10){
                mAdapter.loadMoreEnd()
            }

        }

    }

    /**
     * These values pick the endpoint in CommonModel and the id key in initVar.
     */
    companion object {
        const val TYPE_TID = 0
        const val TYPE_CID = 1
        const val TYPE_EVENT_AVATAR = 2
        const val TYPE_EVENT = 3
        const val TYPE_EVENT_ID = 4
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_users)
        // initVar must run first so that imageWatcherUtils and extraTitle are set before initView.
        // initView must precede initData so that mAdapter exists when results arrive.
        initVar()
        initView()
        initData()
    }

    private fun initVar() {
        imageWatcherUtils = ImageWatcherUtils(this)
        // Without the extra, the type stays 0, which is TYPE_TID.
        businessType = intent.getIntExtra("extra_business_type", businessType)
        extraId = intent.getStringExtra("extra_id")
        extraTitle = intent.getStringExtra("extra_title")

        // TYPE_EVENT_AVATAR adds no id key, and a missing extra_id adds none for any type.
        if (extraId != null) {
            when (businessType) {
                TYPE_TID -> reqMap["tid"] = extraId!!
                TYPE_CID -> reqMap["cid"] = extraId!!
                TYPE_EVENT -> reqMap["eventid"] = extraId!!
                TYPE_EVENT_ID -> reqMap["event_id"] = extraId!!
            }
        }
    }
}
