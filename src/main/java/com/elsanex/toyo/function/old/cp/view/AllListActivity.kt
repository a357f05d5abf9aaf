/*
 * Shows a paginated list of CP-related users in a RecyclerView, taking its title, list type and
 * data source from the launch intent, and routes taps and long presses by each row's type.
 * initView reads the extras, builds the adapter and wires its listeners. loadData then asks the
 * presenter for a page, and the reply comes back through updateView, where the message type picks
 * a parser and decides whether the page replaces or extends the list. Both parsers flatten server
 * JSON into CpListBean rows and pass them to showDate, which also decides when paging stops.
 * Long-press deletions ask for confirmation first and drop the row only in the presenter's success
 * callback.
 */
package com.elsanex.toyo.function.old.cp.view

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.netease.nim.uikit.api.NimUIKit
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.old.cp.adapter.CpList2Adapter
import com.elsanex.toyo.function.old.cp.bean.CpAlistBean
import com.elsanex.toyo.function.old.cp.bean.CpListBean
import com.elsanex.toyo.function.old.cp.bean.CpListBeanInfo
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.CpMainPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.activity_all_list.*
import me.valmetor.base.R
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.json.GsonKit
import java.util.concurrent.TimeUnit

class AllListActivity : BaseSwipeBackActivity<CpMainPresenter>() {
    /**
     * Read from the "extra_event_type" extra in initView. It is sent to the presenter as the list
     * to load, and parseData stamps it on every row as that row's type.
     */
    private lateinit var listType: String
    /**
     * Selects the request made in loadData. It takes the "data_type" extra and falls back to
     * TYPE_DEFAULT when the extra is absent.
     */
    private var dataType: Int = 0
    /**
     * Holds the rows shown. Listeners read rows from it by position, and delete callbacks remove
     * from it.
     */
    private lateinit var adapter: CpList2Adapter

    override fun initData() {
        loadData(true)
    }

    override fun initView() {
        // The presenter must exist before loadData runs. Every call on it uses ?., so calls made
        // while it is null do nothing.
        mPresenter = CpMainPresenter(this)

        RxView.clicks(this.findViewById(com.elsanex.toyo.R.id.tool_bar_left_merge))
            .subscribe {
                this.onBackPressed()
            }

        val tvTitle = this.findViewById<TextView>(R.id.toolbar_title)
        tvTitle.text = intent.getStringExtra("extra_no_login_title")
        listType = intent.getStringExtra("extra_event_type")
        // A value other than TYPE_DEFAULT or TYPE_MATCH makes loadData request nothing.
        dataType = intent.getIntExtra("data_type", TYPE_DEFAULT)


        val layout = swipe_refresh_layout
        // A pull-to-refresh reloads the first page and clears the spinner after 1.5 s even if no
        // reply has come. updateView also clears it when a reply arrives.
        ArmsUtils.setSwipeRefresh(layout, com.elsanex.toyo.R.color.colorPrimary) {
            loadData(true)
            Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    layout.isRefreshing = false
                }
        }
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        adapter = CpList2Adapter(ArrayList())
        adapter.setEmptyView(EmptyViewFactory.createEmptyView(""))
        adapter.openLoadAnimation()
        adapter.setHeaderAndEmpty(true)
        // Reaching the end of the list requests the next page, which is appended (isRefresh
        // false).
        adapter.setOnLoadMoreListener({ loadData(false) }, rvList)
        rvList.adapter = adapter

        // Only the avatar child view is handled. The row's cp_uid goes to the presenter's removeCp
        // with false as the second argument.
        adapter.setOnItemChildClickListener { _, view, position ->
            var item = adapter.getItem(position)
            when (view.id) {
                com.elsanex.toyo.R.id.im_avatar -> {
                    mPresenter?.removeCp(item!!.cp_uid, false)
                }
            }
        }

        // Each long-press type opens its own confirm dialog, and unlisted types do nothing.
        // Returning true consumes the long press in every case.
        adapter.setOnItemLongClickListener { _, _, position ->
            var item = adapter.getItem(position)
            when (item?.type) {
                "greet_list" -> {
                    showDelGreetUserDialog(item.cp_uid, position)
                }
                "whisper_list" -> {
                    showDelChatUserDialog(item.cp_uid, position)
                }
                "cp_success" -> {
                    showDelMatchUserDialog(item, position)
                }
                "recommend_list" -> {
                    showDelRecommendUserDialog(item, position)
                }
            }
            true
        }

        // A row's type decides where a tap leads: whisper_list, cp_success and recommend_list open
        // a P2P chat with cp_uid, greet_list and ready_list open the profile with different flags,
        // and cp_list opens the match result with the current user's uid.
        adapter.setOnItemClickListener { _, _, position ->
            var item = adapter.getItem(position)
            when (item?.type) {
                "whisper_list" -> NimUIKit.startP2PSession(rxContext, item.cp_uid.toString())
                "greet_list" -> {
                    val intent = Intent(rxContext, UserProfileActivity::class.java)
                    intent.putExtra("extra_user_uid", item.cp_uid)
                    intent.putExtra("isShowBottomAction", false)
                    startActivity(intent)
                }
                "cp_success" -> NimUIKit.startP2PSession(rxContext, item.cp_uid.toString())

                "ready_list" -> {
                    val intent = Intent(rxContext, UserProfileActivity::class.java)
                    intent.putExtra("extra_user_uid", item.cp_uid)
                    intent.putExtra("isMatchAction", true)
                    startActivity(intent)
                }

                "recommend_list" -> NimUIKit.startP2PSession(rxContext, item.cp_uid.toString())

                "cp_list" -> {
                    val intent = Intent(rxContext, YuebuMatchResultActivity::class.java)
                    intent.putExtra("", item.cp_uid)
                    intent.putExtra("uid", UserManager.getInstance().uid)
                    rxContext.startActivity(intent)
                }
            }
        }
    }

    /**
     * initView has to run before initData because loadData reads mPresenter, listType and
     * dataType, which initView sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.elsanex.toyo.R.layout.activity_all_list)
        initView()
        initData()
    }

    /**
     * Message types 5 and 6 replace the list (showEmptyView true), while 4 and 7 append to it.
     * Types 4 and 5 carry the flat format, and 6 and 7 carry the grouped format. Any other type
     * only stops the refresh spinner.
     */
    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        swipe_refresh_layout?.isRefreshing = false
        when (message.type) {
            4 -> {
                parseData(message.obj.toString(), false)
            }
            5 -> {
                parseData(message.obj.toString(), true)
            }
            6 -> {
                parseData2(message.obj.toString(), true)
            }
            7 -> {
                parseData2(message.obj.toString(), false)
            }
        }
    }

    /**
     * Stateless singleton whose only job is to close the dialog. It is shared by every greet
     * dialog.
     */
    private object CancelGreetDialogListener : MaterialDialog.SingleButtonCallback {
        override
        fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
        }
    }

    /**
     * The position is captured when the dialog opens and is removed only after removeGreet
     * succeeds. On failure the row stays in the list.
     */
    private fun showDelGreetUserDialog(uid: String, position: Int) {
        MaterialDialog.Builder(rxContext)
            .title("")
            .content("是否删除该用户？")
            .positiveText("")
            .positiveColorRes(com.elsanex.toyo.R.color.colorPrimary)
            .negativeColorRes(com.elsanex.toyo.R.color.colorPrimary)
            .onPositive { dialog, _ ->
                run {
                    mPresenter?.removeGreet(uid, object : EasyCallBack<String>() {
                        override fun onSuccess(t: String) {
                            super.onSuccess(t)
                            adapter.remove(position)
                        }
                    })
                    // Closes the dialog right away without waiting for the network result.
                    dialog.dismiss()
                }
            }
            .onNegative(CancelGreetDialogListener)
            .negativeText("")
            .build()
            .show()
    }

    private object CancelChatDialogListener : MaterialDialog.SingleButtonCallback {
        override
        fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
        }
    }

    /**
     * Same flow as the greet dialog, but it calls removeChat.
     */
    private fun showDelChatUserDialog(uid: String, position: Int) {
        MaterialDialog.Builder(rxContext)
            .title("")
            .content("是否删除该私聊用户？")
            .positiveText("")
            .positiveColorRes(com.elsanex.toyo.R.color.colorPrimary)
            .negativeColorRes(com.elsanex.toyo.R.color.colorPrimary)
            .onPositive { dialog, _ ->
                run {
                    mPresenter?.removeChat(uid, object : EasyCallBack<String>() {
                        override fun onSuccess(t: String) {
                            super.onSuccess(t)
                            adapter.remove(position)
                        }
                    })
                    dialog.dismiss()
                }
            }
            .onNegative(CancelChatDialogListener)
            .negativeText("")
            .build()
            .show()
    }

    private object CancelRecommendDialogListener : MaterialDialog.SingleButtonCallback {
        override
        fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
        }
    }

    /**
     * Passes cp_uid, the mate id and the row type to removeRecommend. The callback's onSuccess
     * takes no argument, unlike the EasyCallBack dialogs.
     */
    private fun showDelRecommendUserDialog(item: CpListBean, position: Int) {
        MaterialDialog.Builder(rxContext)
                .title("")
                .content("是否删除该推荐用户？")
                .positiveText("")
                .positiveColorRes(com.elsanex.toyo.R.color.colorPrimary)
                .negativeColorRes(com.elsanex.toyo.R.color.colorPrimary)
                .onPositive { dialog, _ ->
                    run {
                        mPresenter?.removeRecommend(item.cp_uid, item.id, item.type, object:SimBaseCallBack<String>(){
                            override fun onSuccess() {
                                super.onSuccess()
                                adapter.remove(position)
                            }
                        })
                        dialog.dismiss()
                    }
                }
                .onNegative(CancelRecommendDialogListener)
                .negativeText("")
                .build()
                .show()
    }

    private object CancelMatchDialogListener : MaterialDialog.SingleButtonCallback {
        override
        fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
        }
    }

    /**
     * Hands the whole row to removeMatch and removes it at the captured position on success.
     */
    private fun showDelMatchUserDialog(item: CpListBean, position: Int) {
        MaterialDialog.Builder(rxContext)
                .title("")
                .content("是否删除该匹配用户？")
                .positiveText("")
                .positiveColorRes(com.elsanex.toyo.R.color.colorPrimary)
                .negativeColorRes(com.elsanex.toyo.R.color.colorPrimary)
                .onPositive { dialog, _ ->
                    run {
                        mPresenter?.removeMatch(item, object : EasyCallBack<String>() {
                            override fun onSuccess(t: String) {
                                super.onSuccess(t)
                                adapter.remove(position)
                            }
                        })
                        dialog.dismiss()
                    }
                }
                .onNegative(CancelMatchDialogListener)
                .negativeText("")
                .build()
                .show()
    }

    /**
     * type 分类
     * recommend_list  推荐人列表
     * greet_list 招呼列表
     * whisper_list 私聊列表
     * cp_success 匹配成功
     */
    private fun parseData2(text: String, showEmptyView: Boolean) {
        // Parses the grouped format, where data holds groups and each group has a type and a list.
        // Each inner entry becomes one row tagged with its group's type, so one response can mix
        // several row types.
        val bean = GsonKit.jsonToBean(text, CpListBeanInfo::class.java)
        val beans = ArrayList<CpListBean>()
        // If the code is not "200", an empty list still goes to showDate. On a replace, that
        // empties the screen and ends paging.
        if (bean.code == "200") {
            bean.data.forEach { it ->
                it.list.forEach { alist ->
                    val a = CpListBean()
                    a.name = alist.username
                    a.msg = alist.msg
                    a.type = it.type
                    if (EmptyUtils.isNotEmpty(alist.mate_status)) {
                        a.status = alist.mate_status
                    }
                    // When both fields are non-empty, status wins over mate_status. For example,
                    // mate_status "1" and status "2" give a row status of "2".
                    if (EmptyUtils.isNotEmpty(alist.status)) {
                        a.status = alist.status
                    }
                    a.time = alist.time
                    a.cp_uid = alist.cp_uid
                    a.head = alist.avatar
                    a.id = alist.mate_id
                    a.tid = alist.tid
                    a.is_push = alist.is_push
                    a.is_driving = alist.is_driving
                    beans.add(a)
                }
            }
        }
        showDate(showEmptyView, beans)
    }

    /**
     * isRefresh true asks for the first page, and false asks for the next one. The reply arrives
     * later through updateView.
     */
    fun loadData(isRefresh: Boolean) {
        when (dataType) {
            TYPE_DEFAULT -> {
                mPresenter?.loadList(isRefresh, listType)
            }
            TYPE_MATCH -> {
                mPresenter?.loadRecommend(isRefresh)
            }
        }
    }

    /**
     * Parses the flat format, where data is a list of entries. Every row gets listType as its
     * type, so click routing follows the list that was opened, not any per-entry field.
     */
    private fun parseData(text: String, showEmptyView: Boolean) {
        val bean = GsonKit.jsonToBean(text, CpAlistBean::class.java)
        val beans = ArrayList<CpListBean>()
        if (bean?.code == "200") {
            bean.data.forEach {
                val a = CpListBean()
                a.name = it.username
                a.msg = it.msg
                // The entry's own type goes into cp_type only if non-empty, which leaves type free
                // for routing.
                if (EmptyUtils.isNotEmpty(it.type)) {
                    a.cp_type = it.type
                }
                a.type = listType
                a.time = it.time
                a.cp_uid = it.cp_uid
                a.head = it.avatar
                if (EmptyUtils.isNotEmpty(it.status)) {
                    a.status = it.status
                }
                a.id = it.mate_id
                a.tid = it.tid
                a.is_push = it.is_push
                a.is_driving = it.is_driving
                beans.add(a)
            }
        }
        showDate(showEmptyView, beans)
    }

    /**
     * On a replace, the rows are set and the empty-view message is chosen by dataType: one text
     * for TYPE_MATCH and another for all other types. An append adds the rows at the end.
     */
    private fun showDate(showEmptyView: Boolean, beans: ArrayList<CpListBean>) {
        if (showEmptyView) {
            adapter.setNewData(beans)
            var msg = if (dataType == TYPE_MATCH) "暂未匹配到合适的CP" else "你还没有一起约步的小伙伴，快去匹配一个吧~！"
            adapter.setEmptyView(EmptyViewFactory.createEmptyView(msg))
        } else {
            adapter.addData(beans)
        }
        // Load-more is marked complete on every page, so the next scroll to the end can trigger
        // another request.
        adapter.loadMoreComplete()
        // A page shorter than 10 rows is treated as the last one. For example, 7 rows call
        // loadMoreEnd, while exactly 10 rows leave paging open even if the server has nothing
        // more.
        if (beans.size < 10) {
            adapter.loadMoreEnd()
        }
    }

    companion object {
        /**
         * Default list mode: loadData calls loadList with listType.
         */
        const val TYPE_DEFAULT = 0
        /**
         * Match mode: loadData calls loadRecommend, and the empty view uses the no-match message.
         */
        const val TYPE_MATCH = 1
    }
}
