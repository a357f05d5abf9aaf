/*
 * Shows one course package: it loads the package by id, fills the header with its banner, title,
 * score and ranking, and then pages through the package's courses in a list. The buy, VIP-unlock,
 * rating and ranking controls all act on the shared audioDataBean, which the first successful info
 * request creates. Payment results, presenter messages and event-bus events then update that bean
 * and the purchase widgets. onCreate must run initView before initData, because the info request
 * reads targetId and the course list needs mAdapter, both set in initView.
 */
package com.elsanex.toyo.function.course.view

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.function.audio.detail.AudioDetailPayActivity
import com.elsanex.toyo.function.course.adpter.CoursePackageItemAdapter
import com.elsanex.toyo.function.course.popup.RatingPopup
import com.elsanex.toyo.function.vip.SingleVipActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.view.CustomLoadMoreView
import me.valmetor.base.base.BaseActivity
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.net.Result
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.net.bean.AudioDataBean
import me.valmetor.base.net.bean.CourseScoreRecord
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.LoadingUtils
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode
import unnamed.AppDialogBuilder
import com.umeng.pro.GlideImageLoader
import unnamed.PayCourseSuccessEvent
import unnamed.PayVipSuccessEvent
import com.elsanex.toyo.common.UserManager
import unnamed.CoursePackageDetailPresenter

class CoursePackageDetailActivity : BaseActivity<CoursePackageDetailPresenter>() {
    companion object {
        /**
         * Puts the title and the package id in the "title" and "id" extras that initView reads; a
         * null title makes initView fall back to its default heading.
         */
        fun start(activity: Activity, title:String?, id: String) {
            val intent = Intent(activity, CoursePackageDetailActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("id", id)
            activity.startActivity(intent)
        }
    }
    /**
     * Holds the current package for every handler in this class; it is first assigned when
     * getCoursePackageInfo succeeds or updateView receives type 1, so those paths must run before
     * any handler that reads it.
     */
    private lateinit var audioDataBean: AudioDataBean
    private lateinit var targetId: String
    /**
     * Created in initView through registerForActivityResult; the Activity Result API requires this
     * registration before the activity is started, which calling it from onCreate satisfies.
     */
    private lateinit var startActivityLauncher: ActivityResultLauncher<Intent>

    private lateinit var mAdapter: CoursePackageItemAdapter
    init {
        // Runs at construction, so the presenter already exists when onCreate and the click
        // handlers use mPresenter.
        mPresenter = CoursePackageDetailPresenter(this)
    }

    private val imageLoader: GlideImageLoader by lazy { GlideImageLoader() }
    /**
     * Page numbers start at 1; onRefresh resets the index to 1, and onLoadMore advances it before
     * each request.
     */
    private var pageIndex = 1
    private var pageSize = 20

    override fun initView() {
        // Takes the "id" extra first, then the "tid" query parameter of a deep-link URI, and
        // otherwise an empty string, so the lateinit field is always initialised.
        targetId = intent.getStringExtra("id") ?: intent.data?.getQueryParameter("tid") ?: ""
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("title") ?: "赋能"
        startActivityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onPaymentResult(result)
            }
        ArmsUtils.setSwipeRefresh(
            findViewById(R.id.swipeRefreshLayout),
            R.color.colorPrimary
        ) { onRefresh() }

        ArmsUtils.configRecycleView(
            findViewById(R.id.rvList),
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        )

        // onListTouch returns true while the swipe refresh runs, so the list consumes and ignores
        // touches until the refresh ends.
        findViewById<RecyclerView>(R.id.rvList).setOnTouchListener { v, event ->
            onListTouch(
                v,
                event
            )
        }
        mAdapter = CoursePackageItemAdapter(ArrayList())
        mAdapter.setOnLoadMoreListener({
            onLoadMore()
        }, findViewById<RecyclerView>(R.id.rvList))
        mAdapter.openLoadAnimation()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(
                adapter,
                view,
                position
            )
        }
        // Shows a loading placeholder until the first successful page replaces it with the no-data
        // view.
        mAdapter.emptyView = EmptyViewFactory.create("加载中")
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter
        findViewById<FrameLayout>(R.id.flBack).setOnClickListener { v ->
            onBackClick(
                v
            )
        }

        findViewById<Button>(R.id.btnBuyCourse).setOnClickListener { v -> onBuyClick(v) }
        findViewById<LinearLayout>(R.id.llVipUnlock).setOnClickListener { onVipUnlockClick(it) }
        findViewById<TextView>(R.id.tvRating).setOnClickListener { v -> onScoreClick(v) }
        findViewById<TextView>(R.id.tvTop).setOnClickListener { v -> onRankingClick(v) }
    }

    /**
     * Offered only by onBuyClick, when the package is free for VIP members and the user is a VIP;
     * confirming calls the same presenter unlock as the VIP-unlock button.
     */
    private fun showBuyConfirmDialog() {
        AppDialogBuilder(
            this,
            R.style.Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge,
        )
            .positiveButton("确定") { dialog, which -> onBuyConfirmed(dialog, which) }
            .negativeButton("取消") { dialog, which -> onBuyCancelled(dialog, which) }
            .setTitle("提示")
            .message("VIP可免费解锁剩余内容，是否解锁？")
            .show()
    }

    private fun onBuyConfirmed(dialog: DialogInterface?, which: Int) {
        mPresenter?.buyCoursePackage(audioDataBean.coursePackageId, 1)
        dialog?.dismiss()
    }

    private fun onBuyCancelled(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    /**
     * Re-fetches the package with its stored coursePackageId but copies only isPay into the
     * existing bean, so the other header fields keep their loaded values.
     */
    private fun updateCoursePackageInfo() {
        launch({
            execute {
                getApi().getCoursePackageInfo(
                    mapOf(
                        "token" to TokenManager.getInstance().token,
                        "id" to audioDataBean.coursePackageId
                    )
                )
            }
        }, {
            when (it) {
                is Result.Success -> {
                    run {
                        audioDataBean.isPay = it.data.isPay
                        if (audioDataBean.isPay == "1") {
                            findViewById<Button>(R.id.btnBuyCourse).text = "已购买"
                        }
                        refreshBuyVisibility()
                    }
                }
                else -> {}
            }
        })
    }

    /**
     * On success, score_record is set to 1, so the next tap on the rating label takes the path
     * that loads the saved record instead of opening an empty popup.
     */
    private fun submitScore(score: Int) {
        launch({
            execute {
                getApi().addCoursePackageScoreRecord(
                    mapOf(
                        "token" to TokenManager.getInstance().token,
                        "course_package_id" to audioDataBean.coursePackageId,
                        "score" to score.toString()
                    )
                )
            }
        }, {
            when (it) {
                is Result.Success -> {
                    run {
                        ToastUtils.show(it.msg)
                        audioDataBean.score_record = 1
                        findViewById<TextView>(R.id.tvRating).text = "我的评分"
                    }
                }
                else -> {}
            }
        })
    }

    /**
     * Loads the page in pageIndex. Page 1 replaces the adapter data; later pages are appended only
     * when non-empty.
     */
    private fun getCourseList() {
        launch({
            execute {
                getApi().getCourseList(
                    mapOf(
                        "token" to TokenManager.getInstance().token,
                        "id" to audioDataBean.coursePackageId,
                        "page" to pageIndex.toString(),
                        "pageNum" to pageSize.toString()
                    )
                )
            }
        }, {
            when (it) {
                is Result.Success -> {
                    run {
                        mAdapter.setEmptyView(EmptyViewFactory.create("暂无数据"))
                        if (pageIndex == 1) {
                            mAdapter.setNewData(it.data)
                        } else {
                            if (it.data.isNotEmpty()) {
                                mAdapter.addData(it.data)
                                mAdapter.notifyDataSetChanged()
                            }
                        }
                        // A page shorter than pageSize ends load-more; for example, 12 items
                        // against a size of 20 calls loadMoreEnd, while exactly 20 leaves
                        // load-more open.
                        if (it.data.size < pageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    }
                }
                else -> {
                    // Stepping pageIndex back after a failed later page makes the next load-more
                    // request the same page again; a failed first page only stops the refresh
                    // spinner.
                    if (pageIndex > 1) {
                        pageIndex--
                        mAdapter.loadMoreFail()
                    }
                }
            }
            // Runs for every result, successful or not, so a pull-to-refresh never stays spinning.
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        })
    }

    private fun getCoursePackageInfo() {
        launch({
            execute {
                getApi().getCoursePackageInfo(
                    mapOf(
                        "token" to TokenManager.getInstance().token,
                        "id" to targetId
                    )
                )
            }
        }, {
            when (it) {
                is Result.Success -> {
                    run {
                        // Copies the response id into coursePackageId; every later request in this
                        // class sends coursePackageId rather than targetId.
                        audioDataBean = it.data.apply {
                            coursePackageId = this.id
                        }
                        imageLoader.load(this, it.data.banner, findViewById<ImageView>(R.id.head_image))
                        findViewById<TextView>(R.id.tvCourseTitle).text = audioDataBean.title
                        findViewById<TextView>(R.id.tvScore).text = "${audioDataBean.score}分"
                        // The bar gets half the score, so a score of 8 shows 4 stars.
                        findViewById<RatingBar>(R.id.ratingBar).rating = audioDataBean.score / 2
                        findViewById<TextView>(R.id.tvTop).text = audioDataBean.ranking
                        findViewById<TextView>(R.id.tvRating).text =
                            if (audioDataBean.score_record == 1) "我的评分" else "我要评分"
                        refreshBuyVisibility()
                        if ((audioDataBean.isPay == "1")) {
                            findViewById<Button>(R.id.btnBuyCourse).text = "已购买"
                        } else {
                            val buyStr = "购买  ¥"
                            val price = "${audioDataBean.price}"
                            // For a price of 9.9 the text is "购买  ¥9.9", eight characters long, so
                            // the span covers indexes 4 to 8.
                            val spannableString = SpannableString(buyStr + price)
                            val foregroundColorSpan =
                                ForegroundColorSpan(Color.parseColor("#ff0000"))
                            // the currency sign is coloured together with the price
                            spannableString.setSpan(
                                foregroundColorSpan,
                                4,
                                spannableString.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            findViewById<Button>(R.id.btnBuyCourse).text = spannableString
                        }
                        // The course list is requested only after the package info has arrived,
                        // because it needs coursePackageId.
                        getCourseList()
                    }
                }
                else -> {}
            }
        })
    }

    /**
     * Shows a loading indicator that the callback hides on any result; only a successful result
     * opens the popup, with the saved record.
     */
    private fun getCoursePackageScoreRecord() {
        LoadingUtils.showLoading(this)
        launch({
            execute {
                getApi().getCoursePackageScoreRecord(
                    mapOf(
                        "token" to TokenManager.getInstance().token,
                        "course_package_id" to audioDataBean.coursePackageId
                    )
                )
            }
        }, {
            LoadingUtils.hideLoading()
            when (it) {
                is Result.Success -> {
                    showRatingPopup(it.data)
                }
                else -> {}
            }
        })
    }

    /**
     * Mode 0 uses the paid-purchase bar and mode 1 uses the VIP bar. Each case hides the other bar
     * and passes isPay == "0" as the condition for its own. Any other mode leaves both bars as
     * they are.
     */
    private fun refreshBuyVisibility() {
        when (audioDataBean.mode) {
            0 -> {
                ViewUtil.hide(findViewById<ConstraintLayout>(R.id.clVipCourse))
                ViewUtil.showIf(
                    findViewById<ConstraintLayout>(R.id.llBuyCourse),
                    audioDataBean.isPay == "0"
                )
            }

            1 -> {
                ViewUtil.hide(findViewById<ConstraintLayout>(R.id.llBuyCourse))
                ViewUtil.showIf(
                    findViewById<ConstraintLayout>(R.id.clVipCourse),
                    audioDataBean.isPay == "0"
                )
            }
        }
    }

    /**
     * Only RESULT_OK marks the package as paid; a cancelled payment screen changes nothing.
     */
    private fun onPaymentResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            audioDataBean.isPay = "1"
            findViewById<ConstraintLayout>(R.id.llBuyCourse).visibility = View.GONE
            findViewById<Button>(R.id.btnBuyCourse).text = "已购买"
        }
    }

    private fun onRefresh() {
        pageIndex = 1
        getCourseList()
    }

    private fun onListTouch(view: View, event: MotionEvent): Boolean {
        return findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing
    }

    private fun onLoadMore() {
        pageIndex++
        getCourseList()
    }

    /**
     * Gives the tapped course the package's payment, pricing, mode and collection fields, then
     * hands the course to the item detail screen as JSON.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = mAdapter.getItem(position)!!.apply {
            this.isPay = audioDataBean.isPay
            this.vipFree = audioDataBean.vipFree
            this.price = audioDataBean.price
            this.priceShow = audioDataBean.priceShow
            this.mode = audioDataBean.mode
            this.collection = audioDataBean.collection
        }
        val data = GsonKit.objectToJson(item)
        CourseItemDetailActivity.start(this, data)
    }


    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * The checks run in order: login, free package, already paid, VIP-free for a VIP user. Only
     * when none of them returns does it open the payment screen, through the launcher, so
     * onPaymentResult receives the result.
     */
    private fun onBuyClick(view: View) {
        if (!UserManager.getInstance().checkLogin(this)) return
        if (audioDataBean.isFree == "1") {
            ToastUtils.show("无需支付")
            return
        }
        if (audioDataBean.isPay == "1") {
            ToastUtils.show("已完成支付")
            return
        }
        if (audioDataBean.vipFree == "1" && UserManager.getInstance().isVip()) {
            showBuyConfirmDialog()
            return
        }
        val intent = AudioDetailPayActivity.createIntent(
            this,
            audioDataBean.coursePackageId,
            audioDataBean.price,
            1
        )
        startActivityLauncher.launch(intent)
    }

    /**
     * A VIP unlocks through the presenter; anyone else is sent to the VIP purchase screen.
     */
    private fun onVipUnlockClick(view: View) {
        val vip = UserManager.getInstance().isVip()
        if (vip) {
            mPresenter?.buyCoursePackage(audioDataBean.coursePackageId, 1)
        } else {
            SingleVipActivity.start(this)
        }
    }

    /**
     * A user who has already rated loads the saved record first; a new rating needs a login, and
     * the popup then opens with no record.
     */
    private fun onScoreClick(view: View) {
        if (audioDataBean.score_record == 1) {
            getCoursePackageScoreRecord()
        } else {
            if (!UserManager.getInstance().checkLogin(this)) return
            showRatingPopup(null)
        }
    }

    private fun onRankingClick(view: View) {
        CoursePackageRankingActivity.start(this)
    }

    private fun reloadAfterVip() {
        mPresenter?.buyCoursePackage(audioDataBean.coursePackageId, 1)
    }

    /**
     * The popup's listener sends the chosen score to submitScore; focus is set after the popup is
     * shown.
     */
    private fun showRatingPopup(recordBean: CourseScoreRecord? = null) {
        val popup = RatingPopup(
            this,
            audioDataBean,
            recordBean,
            object : RatingPopup.OnRatingListener {
                override fun onRating(score: Int) {
                    submitScore(score)
                }
            }
        )
        popup.showPopupWindow()
        popup.setFocusable(true)
    }

    override fun initData() {
        getCoursePackageInfo()
    }


    /**
     * Type 100 only refreshes the purchase state from the server, while type 1 replaces the whole
     * bean with the message object and redraws the purchase widgets.
     */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            100 -> {
                updateCoursePackageInfo()
            }

            1 -> {
                audioDataBean = message.obj as AudioDataBean
                // Sets the purchase bar by isPay before refreshBuyVisibility, so it stays in that
                // state when the mode is neither 0 nor 1.
                findViewById<ConstraintLayout>(R.id.llBuyCourse).visibility =
                    if ((audioDataBean.isPay == "0")) View.VISIBLE else View.GONE
                refreshBuyVisibility()
                if ((audioDataBean.isPay == "1")) {
                    findViewById<Button>(R.id.btnBuyCourse).text = "已购买"
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_package_detail)
        initView()
        initData()
    }

    /**
     * After the "send_login" event, re-reads the purchase state, which can change once a user is
     * logged in.
     */
    @Subscriber(tag = "send_login")
    fun loginUpdateStatus(msg: String) {
        updateCoursePackageInfo()
    }

    /**
     * Also hides the VIP bar, which onPaymentResult leaves alone; it runs on the main thread
     * because it changes views.
     */
    @Subscriber(mode = ThreadMode.MAIN)
    fun onPayCourseSuccessEvent(event: PayCourseSuccessEvent) {
        audioDataBean.isPay = "1"
        findViewById<Button>(R.id.btnBuyCourse).text = "已购买"
        findViewById<ConstraintLayout>(R.id.llBuyCourse).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clVipCourse).visibility = View.GONE
    }

    @Subscriber()
    fun onPayVipSuccessEvent(event: PayVipSuccessEvent) {
        // Does nothing when the event's canClose returns true; otherwise it asks the presenter to
        // unlock the package one second later, posted through a view of this screen.
        if (event.canClose()) {
            return
        }
        findViewById<ConstraintLayout>(R.id.clVipCourse).postDelayed({
            reloadAfterVip()
        }, 1000)
    }
}
