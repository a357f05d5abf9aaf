/*
 * Shows the user's invitations as a paged, pull-to-refresh list under a header with the user's
 * avatar, name and invite VIP state. The presenter is created in initView and loads pages with
 * initMyInvite(true) for the first page or false for the next one. Its results come back through
 * updateView, which either replaces the adapter's rows or appends to them. Event-bus tags trigger
 * a full reload or refresh the expiry text in the header. Long-pressing a row asks whether to
 * delete it through the presenter, and the header button opens either an intro page or a purchase
 * page.
 */
package com.elsanex.toyo.function.old.cpinvite

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.old.configs.ItemSpacingDecoration
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.GlideImageLoader
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_my_invite.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.tools.app.AppUtils
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Decoration
import me.valmetor.base.tools.time.TimeUtil
import me.valmetor.base.view.CircleImageView
import org.simple.eventbus.Subscriber

/***
 * 我的应邀列表
 */
class MyInviteActivity: BaseSwipeBackActivity<CpInvitePresenter>() {

    /**
     * Created in initView before the first initMyInvite call, so updateView has an adapter to
     * fill.
     */
    private lateinit var trendsAdapter: InviteTrendsAdapter
    /**
     * Expiry text in the header; it is assigned only in addHeadUserInfo, so refreshTime relies on
     * initView having finished.
     */
    private lateinit var tvTime: TextView
    private lateinit var glideImageLoader: GlideImageLoader

    @SuppressLint("CheckResult")
    override fun initView() {
        RxView.clicks(findViewById(R.id.toolbar_back))
                .subscribe(Consumer {
                    onBackPressed()
                })
        findViewById<TextView>(me.valmetor.base.R.id.toolbar_title).text = "我的约步邀请"
        // Must exist before the callbacks below can run, since every one of them goes through
        // mPresenter.
        mPresenter = CpInvitePresenter(this, "")
        glideImageLoader = GlideImageLoader()
        // Pull-to-refresh reloads the first page, then hides the spinner after 1500 ms whatever
        // the request outcome.
        ArmsUtils.setSwipeRefresh(swipe_refresh_layout, R.color.colorPrimary) {
            mPresenter?.initMyInvite(true)
            Observable.timer(1500,TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        swipe_refresh_layout?.isRefreshing = false
                    })
        }

        // init BaseQuickAdapter
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(getRxContext()))
        rvList.addItemDecoration(ItemSpacingDecoration(2, false))
        trendsAdapter = InviteTrendsAdapter(ArrayList())
        trendsAdapter.openLoadAnimation()
        // The next page is requested once the list is scrolled to within one item of its end.
        trendsAdapter.setPreLoadNumber(1)
        // Keeps the header visible while the empty view is shown.
        trendsAdapter.setHeaderAndEmpty(true)
        trendsAdapter.setOnLoadMoreListener({ mPresenter?.initMyInvite(false) }, rvList)
        rvList.adapter = trendsAdapter
        trendsAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            mPresenter?.clickChild(view, trendsAdapter, position)
        }
        // The long press asks for confirmation. The positive button only closes the dialog. The
        // negative one sends the delete and, once it succeeds, removes the row at the pressed
        // position.
        trendsAdapter.setOnItemLongClickListener { adapter, view, position ->
            trendsAdapter.getItem(position)?.let {
                // 删除该应邀
                MaterialDialog.Builder(getRxContext()).title("").content("是否删除应邀用户！")
                        .positiveText("").positiveColorRes(R.color.colorPrimary).negativeColorRes(R.color.colorPrimary)
                        .onPositive(DismissDialogClickListener).onNegative { dialog, which ->
                    mPresenter?.delInvite(it, object : SimBaseCallBack<String>() {
                        override fun onSuccess() {
                            super.onSuccess()
                            trendsAdapter.remove(position)
                        }
                    })
                }.negativeText("").build().show()
            }
            // Returns false, so the long press is reported as not consumed.
            false
        }
        trendsAdapter.emptyView = EmptyViewFactory.create("")
        // First page load; it runs after the adapter and its listeners are set, so the result has
        // somewhere to go.
        mPresenter?.initMyInvite(true)
        rvList.addItemDecoration(Decoration.builder().footerCount(1).color(ContextCompat.getColor(getRxContext(), R.color.line_color)).height(25).build())
        // Runs last because it adds the header to trendsAdapter and uses glideImageLoader, both of
        // which are set above.
        addHeadUserInfo()
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, whose synthetic view references and findViewById
        // calls need it.
        setContentView(R.layout.activity_my_invite)
        initView()
        initData()
    }

    // 更新我的应邀列表
    @Subscriber(tag = "update_cp_invite_list")
    fun refresh(info: String) {
        // bindToLifecycle drops the event once the activity's lifecycle ends, so no reload is
        // requested afterward.
        Observable.just(info)
                .compose(bindToLifecycle())
                .subscribe(Consumer {
                    mPresenter?.initMyInvite(true)
                })
    }

    @Subscriber(tag = "cp_invite_vip")
    fun refreshTime(info: String) {
        Observable.just(info).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                   // Reads the expiry from the cached user info; tvTime exists only after
                   // addHeadUserInfo has run.
                   tvTime.text = UserManager.getInstance().userInfo?.inviteVipInfo?.getExpireTime()
                })
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Type 1 is a fresh first page that replaces the list; type 2 is a following page that is
        // appended. Other types change nothing here.
        when (message.type) {
            2 -> {
                val list = message.obj as MutableList<InviteInfo.Invite>
                trendsAdapter.addData(list)
                trendsAdapter.loadMoreComplete()
                // Fewer than 10 rows marks the last page. For example, 7 rows stop further
                // load-more requests, while exactly 10 rows leave loading open for another
                // request.
                if (list.size < 10) {
                    trendsAdapter.loadMoreEnd()     // 加载完成
                }
            }
            1 -> {
                val list = message.obj as MutableList<InviteInfo.Invite>
                trendsAdapter.setNewData(list)
                trendsAdapter.loadMoreComplete()
                if (list.size < 10) {
                    trendsAdapter.loadMoreEnd()     // 加载完成
                }
            }
        }

    }

    @SuppressLint("")
    private fun addHeadUserInfo() {
        // Inflated without a parent, then attached to the adapter as its header.
        val header = LayoutInflater.from(getRxContext()).inflate(R.layout.item_header_purchase_service_info, null)
        trendsAdapter.addHeaderView(header)
        val ivChat = header.findViewById<CircleImageView>(R.id.item_avatar)
        val tvName = header.findViewById<TextView>(R.id.item_name)
        val tvContent = header.findViewById<TextView>(R.id.item_role)
        tvTime = header.findViewById<TextView>(R.id.tvUsedTimes)
        val tvPay = header.findViewById<TextView>(R.id.tv_pay)
        // 初始化view
        val ui = UserManager.getInstance().userInfo
        glideImageLoader.load(getRxContext(), ui?.avatar, ivChat)
        tvName.text = ui?.nickname
        val vip_money = ui?.inviteVipInfo?.getVip_money()
        // A null vip_money means there is no invite VIP data, so the role and time views keep
        // their layout text.
        if (vip_money == null) {
            tvPay.text = ""
        } else {
            tvContent.text = "$vip_money"
            tvTime.text = ui?.inviteVipInfo?.getExpireTime()
            tvPay.text = ""
        }

        // 未开通时打开介绍页，否则打开购买页
        RxView.clicks(tvPay).subscribe(Consumer {
            if (vip_money == null) {
                // The image address gets the current date and the app version code appended, so it
                // differs for each day and each version.
                getRxContext().startActivity(Intent(getRxContext(), CpInviteIntroActivity::class.java).apply {
                    putExtra("extra_title", "")
                    putExtra("extra_event_url",
                            "http://oss.example/cp/cp_invite_details.png?" + TimeUtil.getYMDTime() + AppUtils.getAppVersionCode())
                })
            } else {
                startActivity(Intent(getRxContext(), PayIntviteOrMomentActivity::class.java).apply {
                    putExtra("pay_type", "invite_vip")
                })
            }
        })
    }
}
