/*
 * Shows one yueban activity, identified by the "tid" intent extra, and lets the user join, leave,
 * delete or edit it. onCreate reads the extras, wires the views, then asks YuebanPresenter for the
 * detail. The presenter answers through updateView with a numbered message type, and type 1
 * carries the YuebanAct that bindActDetail renders. The isMyAct and isApplied flags start from the
 * intent, are overwritten by each loaded detail and by join or leave results, and decide what the
 * action button does. Join, leave and delete results post the "yueban_act_update_list" tag, which
 * is the same tag updateData listens for to reload.
 */
package com.elsanex.toyo.function.yueban.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.function.yueban.adapter.AvatarAdapter
import com.elsanex.toyo.function.yueban.bean.YuebanAct
import com.umeng.pro.YuebanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import com.bumptech.glide.Glide
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator

import java.util.concurrent.TimeUnit

import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.tools.time.TimeUtil
import me.valmetor.base.view.CircleImageView

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class YuebanDetailActivity : BaseSwipeBackActivity<YuebanPresenter>() {

    /**
     * Set in readIntentExtras before initView and initData run. Every presenter call on this
     * screen passes it.
     */
    private lateinit var tid: String
    /**
     * Assigned only when a type-1 message arrives, so code that runs earlier must check
     * isInitialized first.
     */
    private lateinit var actDetail: YuebanAct
    private lateinit var avatarAdapter: AvatarAdapter

    private var isMyAct = false
    private var isApplied = false


    companion object {
        const val STATUS_DEFAULT = 0
        const val STATUS_LOADING = 1
        const val STATUS_DONE = 2
    }

    /**
     * The presenter is created at construction, so it already exists when onCreate calls initView
     * and initData.
     */
    init {
        mPresenter = YuebanPresenter(this)
    }

    /**
     * The request returns nothing here. Its result arrives later through updateView.
     */
    override fun initData() {
        mPresenter?.getActDetail(tid)
    }

    override fun initView() {
        //点击前台不消失
        ViewUtil.shieldTouchEvent(findViewById(R.id.flLoading))
        // The overlay stays visible until updateView receives type 1, 2 or 5.
        findViewById<FrameLayout>(R.id.flLoading).visibility = View.VISIBLE


        //绑定 title
        findViewById<TextView>(R.id.toolbar_title).text = "活动详情"

        // The label comes from the intent flags, because no detail has loaded yet. bindActDetail
        // later changes only the flags and the time-based labels.
        if(isMyAct){
            findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.common_ic_edit)

            findViewById<AppCompatTextView>(R.id.tvAction).text = "删除活动"
        }else{
            if(isApplied){
                findViewById<AppCompatTextView>(R.id.tvAction).text = "退出活动"
            }else{
                findViewById<AppCompatTextView>(R.id.tvAction).text = "立即报名"
            }
            //绑定报名/退出活动 button
        }

        //绑定 banner
        banner.addBannerLifecycleObserver(this)
            .setIndicator(CircleIndicator(applicationContext))
            .setAdapter(object : BannerImageAdapter<String>(arrayListOf<String>()) {
                // Called for each page. Glide loads that page's url into the holder's image.
                override fun onBindView(holder: BannerImageHolder, data: String, position: Int, size: Int) {
                    Glide.with(holder.itemView).load(data).into(holder.imageView)
                }
            })
            .start()

        //绑定参与人员头像
        findViewById<RecyclerView>(R.id.rvMembers).layoutManager =
            LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }

        findViewById<AppCompatTextView>(R.id.tvAction).run {
            // throttleFirst lets only the first tap in each one-second window through. For
            // example, taps at 0 ms and 600 ms trigger one action, and a tap at 1100 ms triggers
            // another.
            RxView.clicks(this)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any> {
                    override fun accept(o: Any) {
                        // The overlay is shown before the request. Types 3 and 4 fetch the detail
                        // again, and the type-1 reply that follows hides the overlay.
                        this@YuebanDetailActivity.findViewById<FrameLayout>(R.id.flLoading).visibility = View.VISIBLE
                        if (isMyAct) {
                            mPresenter?.showDelActDialog(tid)
                            return
                        }
                        if (isApplied) {
                            // Sends code 1 when the user has already applied and 0 otherwise. The
                            // results come back as message types 4 and 3.
                            mPresenter?.operateAct(tid, 1)
                        } else {
                            mPresenter?.operateAct(tid, 0)
                        }
                    }
                })
        }

        RxView.clicks(findViewById<ImageView>(R.id.iv_right))
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    // Clicks are ignored until the detail has loaded, because the edit page needs
                    // its fields.
                    if (!this@YuebanDetailActivity::actDetail.isInitialized) return
                    mPresenter?.toPostActActivity(
                        actDetail.tid,
                        actDetail.title,
                        actDetail.subject,
                        actDetail.place,
                        actDetail.starttime,
                        actDetail.endtime,
                        actDetail.phone
                    )
                }
            })

        //设置点击参加人员跳转到 member 页面
        findViewById<RelativeLayout>(R.id.rlMembers).setOnClickListener {
            mPresenter?.toMemberActivity(tid)
        }

        findViewById<AppCompatTextView>(R.id.tvPhone).setOnClickListener {
            // bindActDetail overwrites tvPhone only when phone is non-empty, so the text may still
            // be empty or "暂无". In that case nothing is dialed.
            if (TextUtils.isEmpty(findViewById<AppCompatTextView>(R.id.tvPhone).text) || findViewById<AppCompatTextView>(
                    R.id.tvPhone
                ).text == "暂无"
            ) {
                return@setOnClickListener
            }
            mPresenter?.toCallActivity(findViewById<AppCompatTextView>(R.id.tvPhone).text.toString())
        }
    }

    /**
     * setContentView must come before any findViewById call. readIntentExtras must come before
     * initView, which reads the flags. initData must come last, because it needs tid.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yueban_detail)
        readIntentExtras()
        initView()
        initData()
    }

    /**
     * When this tag is delivered, the payload is ignored and the detail is fetched again behind
     * the overlay.
     */
    @Subscriber(tag = "yueban_act_update_list")
    fun updateData(msg: String) {
        findViewById<FrameLayout>(R.id.flLoading).visibility = View.VISIBLE
        mPresenter?.getActDetail(tid)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Types: 3 joined, 4 left, 5 deleted, 1 detail loaded, 2 request finished with no detail.
        // Any other type changes nothing here.
        when (message.type) {
            3 -> {
                ToastUtils.show("已加入该活动")
                EventBus.getDefault().post("", "yueban_act_update_list")
                isApplied = true
                findViewById<AppCompatTextView>(R.id.tvAction).text = "退出活动"
                findViewById<AppCompatTextView>(R.id.tvAction).isEnabled = true
                // Fetching again refreshes the member avatars, and its type-1 reply hides the
                // overlay.
                mPresenter?.getActDetail(tid)
            }
            4 -> {
                ToastUtils.show("已退出该活动")
                EventBus.getDefault().post("", "yueban_act_update_list")
                isApplied = false
                findViewById<AppCompatTextView>(R.id.tvAction).text = "立即报名"
                findViewById<AppCompatTextView>(R.id.tvAction).isEnabled = true
                mPresenter?.getActDetail(tid)
            }
            5 -> {
                findViewById<FrameLayout>(R.id.flLoading).visibility = View.GONE
                EventBus.getDefault().post("", "yueban_act_update_list")
                // After a deletion the detail no longer applies, so the screen closes once the
                // list is notified.
                finish()
            }
            1 -> {
                findViewById<FrameLayout>(R.id.flLoading).visibility = View.GONE
                //绑定操作 button
                findViewById<AppCompatTextView>(R.id.tvAction).visibility = View.VISIBLE
                // For type 1, message.obj must be a YuebanAct, otherwise the cast throws.
                actDetail = message.obj as YuebanAct
                bindActDetail()
            }
            2 -> {
                // Only the overlay is hidden. The button and all bound fields keep their current
                // state.
                findViewById<FrameLayout>(R.id.flLoading).visibility = View.GONE
            }
        }
    }

    private fun bindActDetail() {
        // Only the string "1" counts as true. Any other value, including null, gives false.
        isMyAct = actDetail.isSelf == "1"
        isApplied = actDetail.isApply == "1"
        setBanner(actDetail)
        ViewUtil.showIf(findViewById<AppCompatTextView>(R.id.tvCertificationStatus), actDetail.certificationStatus == 1)
        findViewById<AppCompatTextView>(R.id.tvTitle).text = actDetail.title
        findViewById<AppCompatTextView>(R.id.tvIntro).text = actDetail.subject.formatSubject()
        findViewById<AppCompatTextView>(R.id.tvStartTime).text = actDetail.starttime
        findViewById<AppCompatTextView>(R.id.tvEndTime).text = actDetail.endtime
        findViewById<AppCompatTextView>(R.id.tvPlace).text = actDetail.place
        if (!TextUtils.isEmpty(actDetail.phone)) {
            findViewById<AppCompatTextView>(R.id.tvPhone).text = actDetail.phone
        }

        // Each date is parsed from its own field with pattern yyyy-MM-dd HH:mm. A null result leaves
        // the button unchanged. The second check runs last, so "活动已结束" overrides "已截止报名".
        val startTime = TimeUtil.formattedTimeToDate(actDetail.starttime, "yyyy-MM-dd HH:mm")
        val endTime = TimeUtil.formattedTimeToDate(actDetail.endtime, "yyyy-MM-dd HH:mm")
        // Before the start time nothing changes. Between start and end the button is disabled with
        // "已截止报名". After the end the edit icon is also hidden.
        if (startTime != null) {
            if (System.currentTimeMillis() >= startTime.time) {
                findViewById<AppCompatTextView>(R.id.tvAction).isEnabled = false
                findViewById<AppCompatTextView>(R.id.tvAction).text = "已截止报名"
            }
        }
        if (endTime != null) {
            if (System.currentTimeMillis() >= endTime.time) {
                ViewUtil.hide(findViewById<ImageView>(R.id.iv_right))
                findViewById<AppCompatTextView>(R.id.tvAction).isEnabled = false
                findViewById<AppCompatTextView>(R.id.tvAction).text = "活动已结束"
            }
        }

        val appliers = actDetail.applierList
        if (appliers != null) {
            // The first entry is shown as the publisher. The whole list, including that entry,
            // feeds the avatar row.
            val publisher = appliers[0]
            Glide.with(applicationContext)
                .load(publisher.avatar)
                .placeholder(R.drawable.ic_avatar_placeholder)
                .into(findViewById<CircleImageView>(R.id.civPublisher))
            findViewById<AppCompatTextView>(R.id.tvPublisherNickname).text =
                publisher.username
            // Each load builds a new adapter, replacing the previous member list.
            avatarAdapter = AvatarAdapter(appliers)
            avatarAdapter.setOnItemClickListener { adapter, view, position ->
                mPresenter?.toMemberActivity(tid)
            }
            findViewById<RecyclerView>(R.id.rvMembers).adapter = avatarAdapter
        }
    }

    /**
     * Replaces every "\r" with "\n". For example, "a\r\nb" becomes "a\n\nb", which shows an extra
     * blank line.
     */
    private fun String.formatSubject(): CharSequence {
        return if (contains("\r")) {
            replace("\r", "\n")
        } else {
            this
        }
    }

    /** The activity's pictures, one url per page. */
    private val banner: Banner<String, BannerImageAdapter<String>>
        get() = findViewById(R.id.banner)

    private fun readIntentExtras() {
        tid = intent.getStringExtra("tid")
        isMyAct = intent.getBooleanExtra("isMyAct", false)
        // The default is the field's current value, which is false at this point.
        isApplied = intent.getBooleanExtra("isApplied", isApplied)
    }

    /**
     * If multimediaImg or imgs is null, the banner keeps its previous pages and click listener.
     */
    private fun setBanner(act: YuebanAct) {
        val urls = act.multimediaImg?.imgs
        urls?.run {
            banner.setDatas(urls)
        }
        urls?.run {
            // The listener gets the same list as the banner, so a tapped position opens the
            // matching image in the pager.
            banner.setOnBannerListener(BannerImageClickListener(urls, this@YuebanDetailActivity))
        }
    }
}
