/*
 * Shows one circle's header and a paged list whose rows follow the selected tab: owner posts,
 * words, activities or members, all in one multi-type adapter. onCreate wires the views with the
 * posts tab marked but not loaded, then initData asks for the circle detail and the first page.
 * Replies come back through updateView: type 5 fills the header and stores the circle, 3 and 4
 * flip its joined state, and 6, 7, 9 and 10 are list pages kept only if they belong to the current
 * tab. tab and page are the shared state that selectTab resets, load-more advances and loadTab
 * reads.
 */
package com.elsanex.toyo.function.personalcircle.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.personalcircle.PersonalCirclePresenter
import com.elsanex.toyo.function.personalcircle.adapter.PersonalCircleDetailAdapter
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleActivityItem
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleDynamic
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleItem
import com.elsanex.toyo.function.personalcircle.bean.PersonalCircleWords
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import org.simple.eventbus.Subscriber

/**
 * One personal circle: its owner, poster and introduction with a join/leave button, and, in two
 * tabs, the owner's posts, the words (留言) left in it, its activities and its members; a words row
 * opens its replies, an activity row its detail, a post's exposure tag its exposure page; the bottom
 * bar leaves words or posts an activity (members only); the owner promotes the circle from the
 * toolbar.
 */
class PersonalCircleDetailActivity : BaseSwipeBackActivity<PersonalCirclePresenter>() {

    /**
     * These tab ids map to presenter calls and reply types: 0 posts (7), 1 words (6), 2 activities
     * (9) and 3 members (10).
     */
    companion object STARTER {
        const val TAB_DYNAMIC = 0
        const val TAB_WORDS = 1
        const val TAB_ACTIVITY = 2
        const val TAB_MEMBERS = 3

        /** [circleId] is the circle list the user came from (a filter), kept for the way back. */
        fun start(context: Context, cid: String, circleId: String?) {
            context.startActivity(Intent(context, PersonalCircleDetailActivity::class.java).apply {
                putExtra("cid", cid)
                putExtra("circleId", circleId)
            })
        }
    }

    init {
        mPresenter = PersonalCirclePresenter(this)
    }

    /**
     * The id is read on first use, once the intent is set. A missing extra becomes an empty id,
     * which is still sent with every request.
     */
    private val cid by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("cid") ?: "" }
    private val adapter = PersonalCircleDetailAdapter<MultiItemEntity>(ArrayList())
    private val imageLoader = GlideImageLoader()
    /**
     * This stays null until the type 5 detail arrives. Until then a join tap is ignored and the
     * words button shows the not-joined toast.
     */
    private var circle: PersonalCircleItem? = null
    private var tab = TAB_DYNAMIC
    /**
     * The current tab's page, counted from 1. Load-more raises it, and a tab switch that loads
     * resets it.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_circle_detail)
        initView()
        initData()
    }

    override fun initView() {
        findViewById<android.view.View>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        val list = findViewById<RecyclerView>(R.id.rvList)
        list.layoutManager = LinearLayoutManager(this)
        adapter.setEmptyView(EmptyViewFactory.createEmptyView("数据加载中"))
        // Row taps and the content child both go through openWords, which acts only on words and
        // activity rows. Post and member rows do nothing on a plain tap.
        adapter.setOnItemClickListener { _, _, position -> openWords(adapter.getItem(position)) }
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            when (view.id) {
                R.id.new_content -> openWords(item)
                // The exposure page needs a post's tid, so this child acts only on
                // PersonalCircleDynamic rows.
                R.id.tagLayout -> if (item is PersonalCircleDynamic) {
                    startActivity(Intent(this, PersonalCircleMomentExposureActivity::class.java).putExtra("tid", item.tid))
                }
                R.id.pushToFans -> PersonalCirclePromotionActivity.start(this, cid)
            }
        }
        adapter.setOnLoadMoreListener({
            // page is raised before the request, so the reply carries what greater than 1 and is
            // appended rather than replacing the list.
            page += 1
            loadTab()
        }, list)
        list.adapter = adapter
        findViewById<TextView>(R.id.tvTabDynamic).setOnClickListener { selectTab(TAB_DYNAMIC) }
        findViewById<TextView>(R.id.tvTabWords).setOnClickListener { selectTab(TAB_WORDS) }
        findViewById<TextView>(R.id.tvTabActivity).setOnClickListener { selectTab(TAB_ACTIVITY) }
        findViewById<TextView>(R.id.tvTabMembers).setOnClickListener { selectTab(TAB_MEMBERS) }
        findViewById<TextView>(R.id.tvPromotion).setOnClickListener { PersonalCirclePromotionActivity.start(this, cid) }
        findViewById<TextView>(R.id.tvPromotionDynamic).setOnClickListener {
            startActivity(Intent(this, PersonalCirclePromotionDynamicActivity::class.java))
        }
        findViewById<TextView>(R.id.tvPostAct).setOnClickListener {
            if (UserManager.getInstance().checkLogin(this)) PostPersonalActActivity.start(this, cid, 0, null)
        }
        findViewById<TextView>(R.id.tvJoin).setOnClickListener {
            // The stored is_join is passed as it is: 1 makes the presenter leave, and any other
            // value makes it join.
            circle?.let { if (UserManager.getInstance().checkLogin(this)) mPresenter?.joinOrQuit(it.cid, it.is_join) }
        }
        findViewById<TextView>(R.id.tvPostWords).setOnClickListener {
            // Owners count as members even when is_join is not 1. With no circle loaded yet, this
            // is false.
            val joined = circle?.let { it.is_join == 1 || it.is_self == "1" } ?: false
            if (!UserManager.getInstance().checkLogin(this)) return@setOnClickListener
            if (!joined) {
                com.hjq.toast.ToastUtils.show("加入圈子后才能留言")
            } else {
                startActivity(Intent(this, PersonalCirclePostWordsActivity::class.java).putExtra("cid", cid))
            }
        }
        // This only sets the tab colours. The first page comes from initData, so loading here as
        // well would request it twice.
        selectTab(TAB_DYNAMIC, load = false)
    }

    override fun initData() {
        // Detail and first page are requested together. Their replies may arrive in either order,
        // since they fill different views.
        mPresenter?.getCircleInfo(cid)
        loadTab()
    }

    private fun openWords(item: MultiItemEntity?) {
        if (item is PersonalCircleWords) {
            startActivity(Intent(this, PersonalCircleWordsReplyActivity::class.java).putExtra("extra_id", item.comment_id))
        } else if (item is PersonalCircleActivityItem) {
            PersonalCircleActDetailActivity.start(this, item.tid)
        }
    }

    private fun selectTab(which: Int, load: Boolean = true) {
        tab = which
        findViewById<TextView>(R.id.tvTabDynamic).setTextColor(if (which == TAB_DYNAMIC) resources.getColor(R.color.colorPrimary) else Color.GRAY)
        findViewById<TextView>(R.id.tvTabWords).setTextColor(if (which == TAB_WORDS) resources.getColor(R.color.colorPrimary) else Color.GRAY)
        findViewById<TextView>(R.id.tvTabActivity).setTextColor(if (which == TAB_ACTIVITY) resources.getColor(R.color.colorPrimary) else Color.GRAY)
        findViewById<TextView>(R.id.tvTabMembers).setTextColor(if (which == TAB_MEMBERS) resources.getColor(R.color.colorPrimary) else Color.GRAY)
        if (load) {
            // Resetting page and clearing the list first makes the next reply a what 1 page that
            // replaces the data.
            page = 1
            adapter.setNewData(ArrayList())
            loadTab()
        }
    }

    private fun loadTab() {
        when (tab) {
            // Each tab asks for its own list. Any unknown tab value falls to the owner's posts,
            // the same as TAB_DYNAMIC.
            TAB_WORDS -> mPresenter?.getWordsList(cid, page)
            TAB_ACTIVITY -> mPresenter?.getActivityList(cid, page)
            TAB_MEMBERS -> mPresenter?.getMemberList(cid, page)
            else -> mPresenter?.getOwnerDynamicList(cid, page)
        }
    }

    /** Words just left (PersonalCirclePostWordsActivity) show at once in the words tab. */
    @Subscriber(tag = "moment_update")
    fun onWordsPosted(msg: String) {
        // Reselecting reloads from page 1, even when the words tab is already shown.
        selectTab(TAB_WORDS)
    }

    /** An activity just posted, edited or deleted shows at once in the activities tab. */
    @Subscriber(tag = "personal_circle_act_list_update")
    fun onActivitiesChanged(msg: String) {
        selectTab(TAB_ACTIVITY)
    }

    private fun showCircle(item: PersonalCircleItem) {
        circle = item
        findViewById<TextView>(R.id.toolbar_title).text = item.title
        findViewById<TextView>(R.id.tvOwner).text = item.username
        findViewById<TextView>(R.id.tvLabel).text = item.label
        findViewById<TextView>(R.id.tvIntroduction).text = item.introduction
        findViewById<TextView>(R.id.tvJoin).text = if (item.is_join == 1) "已加入" else "加入"
        imageLoader.loadImage(this, item.poster, findViewById<ImageView>(R.id.ivPoster))
        // The two promotion buttons are shown only to the owner, who is marked by is_self "1".
        val owner = if (item.is_self == "1") android.view.View.VISIBLE else android.view.View.GONE
        findViewById<TextView>(R.id.tvPromotion).visibility = owner
        findViewById<TextView>(R.id.tvPromotionDynamic).visibility = owner
        val member = item.is_join == 1 || item.is_self == "1"
        // Posting an activity is offered to members and to the owner. The words button stays
        // visible and checks membership on tap instead.
        findViewById<TextView>(R.id.tvPostAct).visibility = if (member) android.view.View.VISIBLE else android.view.View.GONE
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            5 -> showCircle(message.obj as PersonalCircleItem)
            // The joined state is flipped locally from the presenter's 3 (joined) or 4 (left)
            // without fetching the detail again. Nothing changes if the detail has not arrived.
            3, 4 -> circle?.let {
                it.is_join = if (message.type == 3) 1 else 0
                showCircle(it)
            }
            6, 7, 9, 10 -> {
                // A page of the other tab (still on its way after a switch) is dropped.
                val of = when (message.type) { 6 -> TAB_WORDS; 9 -> TAB_ACTIVITY; 10 -> TAB_MEMBERS; else -> TAB_DYNAMIC }
                // For example, switch from posts to words while a posts page is loading: its type
                // 7 reply maps to TAB_DYNAMIC, not TAB_WORDS, and is ignored.
                if (of != tab) return
                @Suppress("UNCHECKED_CAST")
                val list = message.obj as List<MultiItemEntity>
                // what carries the request's page. Page 1 replaces the list, and higher pages are
                // appended.
                if (message.what == 1) {
                    // The loading placeholder from initView is swapped for a no-data view only
                    // when a first page comes back empty.
                    if (list.isEmpty()) adapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无数据"))
                    adapter.setNewData(list)
                } else {
                    adapter.addData(list)
                }
                // A page with fewer than 10 rows ends load-more: 7 rows means the last page.
                // Exactly 10 allows one more request, and if that comes back empty it ends
                // load-more then.
                if (list.size < 10) adapter.loadMoreEnd() else adapter.loadMoreComplete()
            }
        }
    }
}
