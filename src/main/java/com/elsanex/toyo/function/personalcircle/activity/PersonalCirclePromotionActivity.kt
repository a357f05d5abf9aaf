/*
 * Shows a paged, pull-to-refresh list of promotions for one circle, whose id arrives as the
 * "circleId" extra put in by start. initView wires the list, the load-more and refresh callbacks
 * and the intro button. initData then asks the presenter for the user balance and page 1. Results
 * come back through updateView, where the shared page counter decides whether a type 1 list
 * replaces or extends the adapter data. Event-bus posts with the two tags either reload from page
 * 1 or request the balance again.
 */
package com.elsanex.toyo.function.personalcircle.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.elsanex.toyo.R
import com.elsanex.toyo.function.personalcircle.PersonalCirclePresenter
import com.elsanex.toyo.function.personalcircle.adapter.PersonalCirclePromotionAdapter
import com.elsanex.toyo.function.personalcircle.bean.PersonalCirclePromotion
import com.elsanex.toyo.function.tubufriend.view.MatchTypeDialog as MatchTypeDialogHelper
import com.elsanex.toyo.function.webpage.WebPageActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Flowable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_personal_circle_promotion.*

import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.ViewUtil

import org.simple.eventbus.Subscriber

/**
 * @description: 圈子推广
 */
class PersonalCirclePromotionActivity : BaseSwipeBackActivity<PersonalCirclePresenter>() {

    companion object Launcher{

        /**
         * A null circleId is stored as is and read back as null by the lazy circleId property.
         */
        fun start(context: Context,circleId: String?){
            val intent = Intent(context, PersonalCirclePromotionActivity::class.java)
            intent.putExtra("circleId",circleId)
            context.startActivity(intent)
        }
    }

    /**
     * The presenter is created at construction, before onCreate, so it already exists when
     * initView and initData call it.
     */
    init {
        mPresenter = PersonalCirclePresenter(this)
    }

    /**
     * The page number of the last request. When it is 1, the next type 1 result replaces the list;
     * when it is higher, the result is appended.
     */
    private var page: Int = 1
    private val adapter by lazy {
        PersonalCirclePromotionAdapter()
    }
    /**
     * This is read once, on first use. A missing extra yields null, which is passed unchanged to
     * every getPromotionList call.
     */
    private val circleId by lazy {
        intent.getStringExtra("circleId")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_circle_promotion)
        initView()
        initData()
    }

    override fun initView() {
        toolbar_back.setOnClickListener{
            onBackPressed()
        }
        // start never sets a "title" extra, so when the screen is opened through it, the default
        // text is used.
        toolbar_title.text = intent.getStringExtra("title") ?: "圈子推广"
        ViewUtil.show(iv_right)
        iv_right.setColorFilter(Color.WHITE)
        iv_right.setImageResource(R.drawable.ic_common_intro)
        iv_right.setOnClickListener{
            WebPageActivity.start(
                this,
                "圈子自选推广说明",
                "https://oss.circle-app.example/personal_circle_promotion_self.png"
            )
        }

        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.setAdapter(adapter)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.btn_join_or_quit -> {
                    val userCircle = adapter.getItem(position) as? PersonalCirclePromotion
                    // Only rows with notice_status 2 open the dialog. Any other status, or an item
                    // that is not a PersonalCirclePromotion, makes the tap do nothing.
                    if (userCircle != null && userCircle.notice_status == 2) {
                        MatchTypeDialogHelper.newInstance(99,userCircle.cid)
                                .show(supportFragmentManager, "MatchTypeDialog")
                    }
                }
            }

        }
        // page is raised before the request, so updateView sees a value above 1 and appends the
        // result.
        adapter.setOnLoadMoreListener({
            page++
            mPresenter?.getPromotionList(page,circleId)
        }, recyclerView)

        ArmsUtils.setSwipeRefresh(swipeRefreshLayout, R.color.colorPrimary) {
            // Resetting to 1 makes updateView replace the list instead of appending to it.
            page = 1
            mPresenter?.getPromotionList(page,circleId)
            // stop the refresh indicator after 1.5 s in case no response arrives
            Flowable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                // The check skips the call when updateView has already stopped the indicator.
                if (swipeRefreshLayout.isRefreshing) {
                    swipeRefreshLayout.setRefreshing(false)
                }
            }
        }
    }

    override fun initData() {
        // Both requests go out together, and their responses reach updateView separately.
        mPresenter?.getUserBalance()
        mPresenter?.getPromotionList(page,circleId)
    }

    /**
     * Any post with this tag reloads from page 1, whatever the text; msg is not read.
     */
    @Subscriber(tag = "update_personal_circle_promotion")
    fun updatePersonalCirclePromotion(msg: String) {
        page = 1
        mPresenter?.getPromotionList(page,circleId)
    }

    @Subscriber(tag = "update_user_balance")
    fun updateUserBalance(msg: String) {
        mPresenter?.getUserBalance()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Any response, of any type, stops the refresh indicator.
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.setRefreshing(false)
        }
        when (message.type) {
            1 -> {
                val data = message.obj as List<PersonalCirclePromotion>
                if (page == 1) {
                    adapter.setNewData(data)
                } else {
                    adapter.addData(data)
                }

                // Pages are taken as 10 items long, so 7 items, for example, ends load-more. A
                // last page of exactly 10 keeps loading enabled, which allows one more request.
                if (data.size < 10) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            }
            else -> {
            }
        }
    }
}
