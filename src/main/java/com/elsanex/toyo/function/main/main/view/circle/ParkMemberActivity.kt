/*
 * Lists the members of a park page by page through CirclePresenter and lets the user join or leave
 * it. Callers launch it through start, which puts parkId, isJoinPark and needFaceCertify into the
 * intent. onCreate reads the two flags before initView, because the auth banner and the join
 * button label depend on them. Member pages arrive in updateView as type 1, and a join or exit
 * reply arrives as type 6 or 7, which flips isJoinPark, re-enables the button and reloads from
 * page 1. A filter change posted on the event bus also restarts paging from page 1.
 */
package com.elsanex.toyo.function.main.main.view.circle

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.adapter.UsersAdapter
import com.elsanex.toyo.common.bean.User
import com.elsanex.toyo.function.main.main.presenter.CirclePresenter
import com.elsanex.toyo.function.person.view.LessFilterActivity
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.paycircle.IdentifyAuthenticationActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ImageWatcherUtils
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseViewBindActivity
import me.valmetor.base.tools.app.ViewUtil
import org.simple.eventbus.Subscriber
import unnamed.ActivityParkMemberBinding
import java.util.concurrent.TimeUnit

class ParkMemberActivity : BaseViewBindActivity<CirclePresenter, ActivityParkMemberBinding>() {

    companion object {
        fun start(context: Context, parkId: String, isJoinPark: Boolean, needFaceCertify: Boolean) {
            val intent = Intent(context, ParkMemberActivity::class.java)
            intent.putExtra("parkId", parkId)
            intent.putExtra("isJoinPark", isJoinPark)
            intent.putExtra("needFaceCertify", needFaceCertify)
            context.startActivity(intent)
        }
    }

    init {
        mPresenter = CirclePresenter(this)
    }

    /**
     * Read lazily from the intent on first use. It is null if the intent carries no parkId extra.
     */
    private val parkId by lazy { intent.getStringExtra("parkId") }
    private val imageWatcher by lazy { ImageWatcherUtils(this) }
    private var isJoinPark = false
    private val usersAdapter by lazy { UsersAdapter(emptyList()) }
    /**
     * Page to request next. A value of 1 means a fresh load, and updateView uses it to choose
     * between replacing and appending.
     */
    private var pageIndex = 1
    private var needFaceCertify = false

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onFilterClick(view: View) {
        if (UserManager.instance.checkLogin(this)) {
            val intent = Intent(this, LessFilterActivity::class.java)
            intent.putExtra("businessType", "TuBuCirclePark")
            startActivity(intent)
        }
    }

    private fun onAuthClick(view: View) {
        IdentifyAuthenticationActivity.start(this)
    }

    private fun onLoadMore() {
        pageIndex += 1
        mPresenter?.loadParkMembers(parkId, pageIndex)
    }

    private fun onUserClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val user = adapter.getItem(i) as User
        UserProfileActivity.start(
            this,
            user.uid
        )
    }

    private fun onAvatarClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // Reads straight from the adapter's data list. The cast requires the clicked child view to
        // be an ImageView.
        val user: User = adapter.data[i] as User
        imageWatcher.showImage(view as ImageView, user.avatar)
    }

    private fun onJoinClick(any: Any) {
        // Disabling the button after sending the request blocks repeat taps until updateView
        // re-enables it on a type 6 or 7 reply. Nothing happens when checkLogin fails.
        if (UserManager.instance.checkLogin(applicationContext)) {
            mPresenter?.joinOrExitPark(parkId, isJoinPark)
            viewBinding.tvJoinExit.isEnabled = false
        }
    }

    override fun initViewBinding(): ActivityParkMemberBinding {
        return ActivityParkMemberBinding.inflate(layoutInflater)
    }

    @Subscriber(tag = "filter_changed_update_data")
    fun handleEvent(msg: String) {
        // The payload string is ignored. Any filter change restarts from page 1, so the reply
        // replaces the list instead of appending to it.
        this.pageIndex = 1
        this.initData()
    }

    override fun initData() {
        mPresenter?.loadParkMembers(parkId, pageIndex)
    }

    override fun initView() {
        viewBinding.toolbar.backButton.setOnClickListener { onBackClick(it) }
        viewBinding.toolbar.titleView.text = "关注列表"

        viewBinding.toolbar.filterButton.isVisible = true
        viewBinding.toolbar.filterButton.setImageResource(R.drawable.ic_common_filter)
        viewBinding.toolbar.filterButton.setColorFilter(Color.WHITE)
        viewBinding.toolbar.filterButton.setOnClickListener { onFilterClick(it) }

        if (needFaceCertify) {
            viewBinding.authLayout.isVisible = true
        }
        viewBinding.authLayout.setOnClickListener { onAuthClick(it) }

        if (isJoinPark) {
            viewBinding.tvJoinExit.text = "已参加"
        } else {
            viewBinding.tvJoinExit.text = "参加约伴"
        }

        usersAdapter.emptyView = EmptyViewFactory.create("加载中，请稍候...")
        usersAdapter.openLoadAnimation()
        usersAdapter.setOnLoadMoreListener({ onLoadMore() }, viewBinding.recyclerView)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        viewBinding.recyclerView.adapter = usersAdapter
        usersAdapter.setOnItemClickListener { adapter, view, i -> onUserClick(adapter, view, i) }
        usersAdapter.setOnItemChildClickListener { adapter, view, i -> onAvatarClick(adapter, view, i) }

        // throttleFirst passes the first tap and drops further taps for the next 1200 ms, so a
        // double tap sends only one join or exit request.
        RxView.clicks(viewBinding.tvJoinExit).throttleFirst(1200, TimeUnit.MILLISECONDS).subscribe(::onJoinClick)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both flags default to false when the extra is missing, and they must be set before
        // initView reads them.
        isJoinPark = intent.getBooleanExtra("isJoinPark", false)
        needFaceCertify = intent.getBooleanExtra("needFaceCertify", false)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        ViewUtil.show(viewBinding.tvJoinExit)
        usersAdapter.emptyView = EmptyViewFactory.create("暂无数据")
        when (message.type) {
            1 -> {
                val data = message.obj as List<User>
                // For example, after two load-more calls pageIndex is 3, so the page is appended.
                // After a filter change or a join reply it is 1, and the page replaces the list.
                if (pageIndex == 1) {
                    usersAdapter.setNewData(data)
                } else {
                    usersAdapter.addData(data)
                }
                // loadMoreComplete runs first, and then a page shorter than 10 calls loadMoreEnd.
                // So 10 items leaves paging open, while 9 items ends it.
                usersAdapter.loadMoreComplete()
                if (data.size < 10) {
                    usersAdapter.loadMoreEnd()
                }
            }
            6, 7 -> {
                this.pageIndex = 1
                mPresenter?.loadParkMembers(parkId, pageIndex)
                viewBinding.tvJoinExit.isEnabled = true
                // the label follows the toggled join state, as in initView
                if (isJoinPark) {
                    isJoinPark = false
                    viewBinding.tvJoinExit.text = "参加约伴"
                } else {
                    isJoinPark = true
                    viewBinding.tvJoinExit.text = "已参加"
                }
            }
        }
    }

}
