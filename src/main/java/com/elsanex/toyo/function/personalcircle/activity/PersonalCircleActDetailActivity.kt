/*
 * Shows the detail page of one personal-circle activity, identified by the "tid" extra, and lets
 * the user apply, quit, edit or delete it. onCreate sets the layout, then initView wires the views
 * and shows the loading overlay, then initData asks PersonalCirclePresenter for the detail. The
 * presenter answers through updateView with numeric message types: type 1 stores the item and
 * showActivity renders it. The action button's meaning comes from the isSelf and isApplied flags
 * that showActivity sets. Success types 3 and 4 flip isApplied and reload the detail, while type 5
 * posts a list-update event and closes the page.
 */
package com.elsanex.toyo.function.personalcircle.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.view.ImagePagerActivity
import com.elsanex.toyo.common.view.UsersActivity
import com.elsanex.toyo.function.personalcircle.PersonalCirclePresenter
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleActivityItem
import com.elsanex.toyo.function.yueban.adapter.AvatarAdapter
import com.elsanex.toyo.utils.ImageWatcherUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.tools.time.TimeUtil
import me.valmetor.base.view.CircleImageView
import org.simple.eventbus.EventBus
import unnamed.ImageBannerAdapter

class PersonalCircleActDetailActivity : BaseSwipeBackActivity<PersonalCirclePresenter>() {

    companion object {
        /**
         * Action codes passed as the second argument of changeActivityState: 0 applies, 1 quits
         * and 2 deletes, as chosen by the action button handler and confirmDelete.
         */
        const val ACTION_APPLY = 0
        const val ACTION_QUIT = 1
        const val ACTION_DELETE = 2

        /**
         * The id is stored under the key "tid", which the lazy tid property reads back.
         */
        fun start(context: Context, tid: String) {
            val intent = Intent(context, PersonalCircleActDetailActivity::class.java)
            intent.putExtra("tid", tid)
            context.startActivity(intent)
        }
    }

    private lateinit var avatarAdapter: AvatarAdapter
    private var activityItem: PersonalCircleActivityItem? = null
    /**
     * Both flags are recomputed from every loaded item in showActivity and read by the action
     * button handler; types 3 and 4 also set isApplied before the reloaded detail arrives.
     */
    private var isSelf = false
    private var isApplied = false

    init {
        // The presenter is assigned at construction, so it already exists when onCreate calls
        // initData.
        mPresenter = PersonalCirclePresenter(this)
    }

    /**
     * Lazy because the intent is not available at construction; it is null if the extra is
     * missing, and callers then pass "" or skip the call.
     */
    private val tid by lazy { intent.getStringExtra("tid") }
    private val imageWatcherUtils by lazy { ImageWatcherUtils(this) }

    /**
     * 格式化简介文字
     * 将 \r 替换为 \n 进行换行显示
     */
    private fun formatIntro(text: String): CharSequence {
        // 替换换行符
        var result = text
        // A \r\n pair becomes a single \n, and any other \r becomes \n.
        if (text.contains("\r")) {
            // Order matters: replacing "\r" first would turn "\r\n" into "\n\n" and add a blank
            // line, while this order maps "a\r\nb\rc" to "a\nb\nc".
            result = text.replace("\r\n", "\n").replace("\r", "\n")
        }
        return result
    }

    /**
     * 设置 Banner
     */
    private fun setupBanner(images: List<String>) {
        // The banner's pages are replaced with the item's images, and tapping a page opens
        // ImagePagerActivity on the whole list at that position.
        findViewById<Banner<String, ImageBannerAdapter>>(R.id.banner).setDatas(images as MutableList<String>)
        findViewById<Banner<String, ImageBannerAdapter>>(R.id.banner).setOnBannerListener { data, position ->
            ImagePagerActivity.start(rxContext, images, position)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 33 matches the request code given to PostPersonalActActivity.startForTid in the edit
        // icon handler, and only RESULT_OK triggers a reload, so a cancelled edit leaves the page
        // as it is.
        if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            // 编辑成功，刷新详情
            tid?.let { mPresenter?.loadActivityDetail(it) }
        }
    }

    /**
     * 删除确认对话框
     */
    private fun confirmDelete(tid: String) {
        // The click handler has already shown the loading overlay, so every path out of this
        // dialog must settle it: Cancel hides it, and Confirm leaves it up until the presenter
        // answers.
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle("提示")
            .setMessage("确定要删除该活动吗？")
            .addAction("取消") { dialog, _ ->
                // 取消删除时关闭加载遮罩
                findViewById<FrameLayout>(R.id.flLoading).visibility = View.GONE
                dialog.dismiss()
            }
            .addAction("确定") { dialog, _ ->
                mPresenter?.changeActivityState(tid, ACTION_DELETE)
                dialog.dismiss()
            }.create().apply {
                // Covers closing the dialog without pressing a button, which would otherwise leave
                // the overlay visible over the page.
                setOnCancelListener { this@PersonalCircleActDetailActivity.findViewById<FrameLayout>(R.id.flLoading).visibility = View.GONE }
            }.show()
    }

    override fun initData() {
        mPresenter?.loadActivityDetail(tid ?: "")
    }

    override fun initView() {
        // The overlay stays visible from the start until the first detail response, type 1 or 2,
        // hides it.
        ViewUtil.shieldTouchEvent(findViewById<FrameLayout>(R.id.flLoading))
        findViewById<FrameLayout>(R.id.flLoading).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.toolbar_title).text = "活动详情"

        // The banner starts with an empty adapter; the images arrive later through setupBanner.
        findViewById<Banner<String, ImageBannerAdapter>>(R.id.banner).addBannerLifecycleObserver(this)
                .setIndicator(CircleIndicator(applicationContext))
                .setAdapter(ImageBannerAdapter(ArrayList()))
                .start()
        findViewById<RecyclerView>(R.id.rvMembers).layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)

        // throttleFirst drops further taps within one second, so a quick double tap sends only one
        // request.
        RxView.clicks(findViewById<AppCompatTextView>(R.id.tvAction))
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // 显示加载动画
                findViewById<FrameLayout>(R.id.flLoading).visibility = View.VISIBLE

                // The owner always deletes; other users quit or apply depending on isApplied.
                if (isSelf) {
                    // 删除活动
                    tid?.let { confirmDelete(it) }
                } else {
                    // 报名或退出
                    if (isApplied) {
                        mPresenter?.changeActivityState(tid ?: "", ACTION_QUIT)
                    } else {
                        mPresenter?.changeActivityState(tid ?: "", ACTION_APPLY)
                    }
                }
            }

        // showActivity makes this icon visible only for the owner and hides it again once the end
        // time has passed.
        RxView.clicks(findViewById<ImageView>(R.id.iv_right))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // 编辑活动
                tid?.let { tid -> PostPersonalActActivity.startForTid(this@PersonalCircleActDetailActivity, tid, 33) }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because every view is looked up with
        // findViewById.
        setContentView(R.layout.activity_yueban_detail)
        initView()
        initData()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // 1 means the detail loaded, 2 only hides the overlay, 3 means applied, 4 means quit and 5
        // means deleted.
        when (message.type) {
            1 -> {
                // 隐藏加载动画
                findViewById<FrameLayout>(R.id.flLoading).visibility = View.GONE

                findViewById<AppCompatTextView>(R.id.tvAction).visibility = View.VISIBLE
                // Type 1 is expected to carry a PersonalCircleActivityItem as obj.
                activityItem = message.obj as PersonalCircleActivityItem
                showActivity()
            }

            2 -> {
                // 隐藏加载动画
                findViewById<FrameLayout>(R.id.flLoading).visibility = View.GONE
            }

            3 -> {
                // 报名成功后更新按钮
                isApplied = true
                // Types 3 and 4 do not hide the overlay themselves; the reload they start returns
                // as type 1, which hides it and redraws the page.
                findViewById<AppCompatTextView>(R.id.tvAction).text = "退出活动"
                findViewById<AppCompatTextView>(R.id.tvAction).isEnabled = true
                mPresenter?.loadActivityDetail(tid ?: "")
            }

            4 -> {
                // 退出成功后更新按钮
                isApplied = false
                findViewById<AppCompatTextView>(R.id.tvAction).text = "立即报名"
                findViewById<AppCompatTextView>(R.id.tvAction).isEnabled = true
                mPresenter?.loadActivityDetail(tid ?: "")
            }

            5 -> {
                // 隐藏加载动画
                findViewById<FrameLayout>(R.id.flLoading).visibility = View.GONE

                // 删除成功
                EventBus.getDefault().post("", "personal_circle_act_list_update")
                // Subscribers on the tag "personal_circle_act_list_update" are told to refresh
                // before the page closes; the payload is an empty string.
                finish()
            }
        }
    }

    private fun showActivity() {
        activityItem?.let { item ->
            isSelf = item.is_self == "1"
            isApplied = (item.is_apply == 1)

            // 根据是否是发布者显示不同状态
            when {
                // The owner branch comes first, so an owner who has also applied still sees the
                // delete action.
                isSelf -> {
                    // 发布者：显示编辑按钮，操作按钮为删除活动
                    findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.common_ic_edit)
                    findViewById<AppCompatTextView>(R.id.tvAction).text = "删除活动"
                }
                isApplied -> {
                    // 已报名：显示退出按钮
                    findViewById<AppCompatTextView>(R.id.tvAction).text = "退出活动"
                }
                else -> {
                    // 未报名：显示立即报名按钮
                    findViewById<AppCompatTextView>(R.id.tvAction).text = "立即报名"
                }
            }

            // Banner
            setupBanner(item.multimedia_img.img)
            // 标题
            findViewById<AppCompatTextView>(R.id.tvTitle).text = item.title
            // 简介
            findViewById<AppCompatTextView>(R.id.tvIntro).text = formatIntro(item.subject)
            // 开始时间
            findViewById<AppCompatTextView>(R.id.tvStartTime).text = item.starttime
            // 结束时间
            findViewById<AppCompatTextView>(R.id.tvEndTime).text = item.endtime
            // 地点
            findViewById<AppCompatTextView>(R.id.tvPlace).text = item.place
            // 电话
            if (!TextUtils.isEmpty(item.phone)) {
                // When the phone is empty, the field keeps whatever text the layout gives it.
                findViewById<AppCompatTextView>(R.id.tvPhone).text = item.phone

            }

            // 检查是否已截止
            val isEnd = TimeUtil.formattedTimeToDate(item.endtime, "yyyy-MM-dd HH:mm")
            // Both values parse endtime with "yyyy-MM-dd HH:mm", so once it has passed both blocks
            // run. The second block wins: the button is disabled, its text ends as 活动已结束 and the
            // edit icon is hidden. If parsing yields null, neither block runs.
            val isEndActivity = TimeUtil.formattedTimeToDate(item.endtime, "yyyy-MM-dd HH:mm")
            if (isEnd != null && System.currentTimeMillis() >= isEnd.time) {
                findViewById<AppCompatTextView>(R.id.tvAction).isEnabled = false
                findViewById<AppCompatTextView>(R.id.tvAction).text = "已截止报名"
            }
            if (isEndActivity != null && System.currentTimeMillis() >= isEndActivity.time) {
                ViewUtil.hide(findViewById<ImageView>(R.id.iv_right))
                findViewById<AppCompatTextView>(R.id.tvAction).isEnabled = false
                findViewById<AppCompatTextView>(R.id.tvAction).text = "活动已结束"
            }

            // 发布者信息
            val applierList = item.applierList
            applierList?.let {
                // The first applier is shown as the publisher, and the whole list, including that
                // entry, fills the member avatar strip.
                val firstUser = it[0]
                Glide.with(applicationContext).load(firstUser.avatar).placeholder(R.drawable.ic_avatar_placeholder).into(findViewById<CircleImageView>(R.id.civPublisher))
                findViewById<AppCompatTextView>(R.id.tvPublisherNickname).text = firstUser.username
                // 成员头像（直接显示）
                avatarAdapter = AvatarAdapter(applierList.toMutableList())
                //点击事件 开启用户列表
                avatarAdapter.setOnItemClickListener { _, _, _ ->
                    val intent = Intent(this, UsersActivity::class.java)
                    // Tapping any avatar opens the full member list for this item's tid with
                    // business type 0, whichever avatar was tapped.
                    intent.putExtra("extra_id", item.tid)
                    intent.putExtra("extra_title", "活动成员列表")
                    intent.putExtra("extra_business_type", 0)
                    startActivity(intent)
                }
                findViewById<RecyclerView>(R.id.rvMembers).adapter = avatarAdapter
            }
        }
    }

}
