/*
 * Lists recommended users page by page. initData and every load-more trigger call the presenter's
 * htRequestRecommends, and updateView appends each returned page to the adapter. Tapping a user
 * stores it in curSelectedUser and asks the presenter for that user's info and status. A later
 * "match_recommend_remove_user" event removes that stored user from the list.
 */
package com.elsanex.toyo.function.old.cp.view

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.common.bean.User
import com.elsanex.toyo.function.old.cp.adapter.RecommendUserAdapter
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.CpMainPresenter
import kotlinx.android.synthetic.main.activity_recommend_yuebu.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ViewUtil
import org.simple.eventbus.Subscriber

class RecommendYuebuActivity : BaseSwipeBackActivity<CpMainPresenter>() {

    init {
        // Created in init, before onCreate runs, so the initData request already has a presenter.
        mPresenter = CpMainPresenter(this)
    }

    private lateinit var mAdapter: RecommendUserAdapter
    /**
     * Set only by an item click; reading it before any click throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var curSelectedUser: User

    override fun initData() {
        mPresenter?.htRequestRecommends()
    }

    override fun initView() {
        toolbar_back.setOnClickListener {
            onBackPressed()
        }
        toolbar_title.text = "智能推荐列表"
        ViewUtil.show(iv_right)
        iv_right.setColorFilter(Color.WHITE)
        iv_right.setImageResource(R.drawable.ic_common_intro)

        mAdapter = RecommendUserAdapter(ArrayList())
        mAdapter.openLoadAnimation()
        // Scrolling near the end repeats the same request; which page comes back is decided by the
        // presenter.
        mAdapter.setOnLoadMoreListener({ mPresenter?.htRequestRecommends() },rvUsers)
        rvUsers.layoutManager = LinearLayoutManager(rxContext, LinearLayoutManager.VERTICAL, false)
        rvUsers.adapter = mAdapter

        mAdapter.setOnItemClickListener { adapter, view, position ->
            curSelectedUser = adapter.getItem(position) as User
            mPresenter?.getCpUserInfo(curSelectedUser.cpUid)
            mPresenter?.requestCpStatus(curSelectedUser.cpUid)
        }

        mAdapter.emptyView = EmptyViewFactory.create("加载中，请稍候...")

        iv_right.setOnClickListener {
            mPresenter?.showIntro("智能推荐说明","http://cdn.example/yuebu_match_recommend_intro_new.png")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommend_yuebu)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // This runs before the type check, so every update replaces the loading text with the "no
        // users" text.
        mAdapter.emptyView = EmptyViewFactory.create("暂无用户")
        if (message.type == 1) { //cpList
            val list = message.obj as MutableList<User>
            mAdapter.addData(list)
            mAdapter.loadMoreComplete()
            // Ten is the page-size threshold. For example, 7 users are added and loadMoreEnd stops
            // further requests. With exactly 10, load-more stays on until a shorter page arrives.
            if (list.size < 10) {
                mAdapter.loadMoreEnd()
            }
        }
    }

    @Subscriber(tag = "match_recommend_remove_user")
    fun removeCurSelectedUser(msg:String){
        // The user is removed by equality with the stored item, and the whole list is then
        // redrawn.
        mAdapter.data.remove(curSelectedUser)
        mAdapter.notifyDataSetChanged()
    }
}
