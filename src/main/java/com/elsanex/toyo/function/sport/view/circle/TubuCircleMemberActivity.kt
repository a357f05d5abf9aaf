/*
 * A screen listing a circle's members, with paging, a filter shortcut and a join or exit button.
 * initData asks the presenter for the first page, and the adapter's load-more asks for further
 * pages. The presenter answers through updateView: type 1 replaces the list, type 2 appends to it,
 * and type 3 reports a finished join or exit. The joined flag and the button label are kept in
 * step across these calls. onCreate reads the intent before building views, because circleId and
 * imageWatcherUtils are lateinit and both are used there.
 */
package com.elsanex.toyo.function.sport.view.circle

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.adapter.UsersAdapter
import com.elsanex.toyo.common.bean.User
import com.elsanex.toyo.function.person.view.LessFilterActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.umeng.pro.CirclePresenter
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_tubu_circle_member.*
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ViewUtil
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class TubuCircleMemberActivity : BaseActivity<CirclePresenter>() {

    init {
        mPresenter = CirclePresenter(this)
    }

    /**
     * Any event with this tag reloads the first page. The string payload is not used.
     */
    @Subscriber(tag = "filter_changed_update_data")
    fun handleEvent(msg: String) {
        initData()
    }

    private lateinit var adapter: UsersAdapter
    private lateinit var circleId: String
    /**
     * Starts from the intent extra and changes only when a type 3 message arrives.
     */
    private var joined: Boolean = false
    private lateinit var imageWatcherUtils: ImageWatcherUtils

    companion object Launcher {
        /**
         * These extra keys must match the ones read in initIntentArgs.
         */
        fun start(context: Context, cid: String, isJoinCircle: Boolean) {
            val intent = Intent(context, TubuCircleMemberActivity::class.java)
            intent.putExtra("extra_id", cid)
            intent.putExtra("isJoinCircle", isJoinCircle)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        mPresenter?.getTubuCircleMembers(circleId, true)
    }

    override fun initView() {
        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = "圈子成员"
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.drawable.ic_common_filter)
        iv_right.setColorFilter(Color.WHITE)

        iv_right.setOnClickListener {
            // 跳转至筛选页面
            if (UserManager.getInstance().accountVerify(this)) {
                startActivity(Intent(this, LessFilterActivity::class.java).apply { putExtra("businessType", "TuBuCircle") })
            }

        }

        // Sets the starting label from the membership passed in the intent.
        if (joined) {
            tvJoinExit.text = "退出圈子"
        } else {
            tvJoinExit.text = "加入圈子"
        }

        adapter = UsersAdapter(mutableListOf())
        adapter.emptyView = EmptyViewFactory.createEmptyView("加载中，请稍候...")
        adapter.openLoadAnimation()
        // Load-more requests pass false, unlike the true used by initData and by the reload after
        // joining or exiting.
        adapter.setOnLoadMoreListener({
            mPresenter?.getTubuCircleMembers(circleId, false)
        }, rvMembers)

        rvMembers.layoutManager = LinearLayoutManager(rxContext, RecyclerView.VERTICAL, false)
        rvMembers.adapter = adapter
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as User).let {
                mPresenter?.toUserProfileActivity(it.uid)
            }
        }
        // The item child view is cast to ImageView, so only an image child should trigger this
        // listener.
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as User
            imageWatcherUtils.showImage(view as ImageView, item.avatar)
        }
        // throttleFirst drops extra taps within 1200 ms. The button then stays disabled until a
        // type 3 message enables it again.
        RxView.clicks(tvJoinExit)
            .throttleFirst(1200, TimeUnit.MILLISECONDS)
            .subscribe {
                applicationContext.run {
                    if (UserManager.getInstance().accountVerify(this)) {
                        mPresenter?.joinOrExit(circleId, joined)
                        tvJoinExit.isEnabled = false
                    }
                }
            }
    }

    override fun onBackPressed() {
        // The activity only closes when imageWatcherUtils allows it. The toolbar back button goes
        // through this same check.
        if (imageWatcherUtils.canGoBack()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tubu_circle_member)
        initIntentArgs()
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        ViewUtil.show(tvJoinExit)
        // Once any response has arrived, the empty view switches from the loading text to the
        // no-data text.
        adapter.emptyView = EmptyViewFactory.createEmptyView("暂无数据")
        when (message.type) {
            1 -> {
                val members: List<User> = message.obj as List<User>
                adapter.setNewData(members)
                adapter.loadMoreComplete()
                // A page with fewer than 10 items is treated as the last one. For example, 7 items
                // stops further loading, while exactly 10 still lets another request happen.
                if (members.size < 10) {
                    adapter.loadMoreEnd()
                }
            }
            2 -> {
                val members: List<User> = message.obj as List<User>
                adapter.addData(members)
                adapter.loadMoreComplete()
                if (members.size < 10) {
                    adapter.loadMoreEnd()
                }
            }
            3 -> {
                // Reloads the first page so the list reflects the new membership. It then flips
                // joined and the label, and posts circleId under a tag for other listeners.
                mPresenter?.getTubuCircleMembers(circleId, true)
                tvJoinExit.isEnabled = true
                if (joined) {
                    joined = false
                    tvJoinExit.text = "加入圈子"
                    ToastUtils.show("已退出圈子")
                } else {
                    joined = true
                    tvJoinExit.text = "退出圈子"
                    ToastUtils.show("已加入圈子")
                }
                EventBus.getDefault().post(circleId, "join_or_exit_circle")
            }
        }
    }

    private fun initIntentArgs() {
        imageWatcherUtils = ImageWatcherUtils(this)
        // The !! throws if the extra is missing. The joined flag falls back to its current value,
        // false, when its extra is absent.
        circleId = intent.getStringExtra("extra_id")!!
        joined = intent.getBooleanExtra("isJoinCircle", joined)
    }
}
