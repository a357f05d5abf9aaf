/*
 * Shows a matching screen with two modes picked by the "extra_title" extra: a horizontal strip of
 * filter types with a start-match button, or a sectioned list of match entries. The presenter is
 * created at construction, and onCreate builds the views before asking it for filter types and the
 * list. Its replies come back through updateView. Type 10 selects the first filter and fills the
 * strip, and type 3 carries a JSON body that parseData flattens into header and entry rows.
 * Event-bus tags reload the list, refresh the avatar after login, or offer the membership purchase
 * dialog.
 */
package com.elsanex.toyo.function.old.cp.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.uikit.api.NimUIKit
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.function.old.cp.adapter.CpList2Adapter
import com.elsanex.toyo.function.old.cp.adapter.FilterTypeAdapter
import com.elsanex.toyo.function.old.cp.bean.CpListBean
import com.elsanex.toyo.function.old.cp.bean.CpListBeanInfo
import com.elsanex.toyo.function.old.cp.bean.FilterType
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.umeng.pro.CpMainPresenter
import com.umeng.pro.GlideImageLoader
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_yuebu_match.*
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.tools.app.ArmsUtils
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.Subscriber
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class YuebuMatchActivity : BaseSwipeBackActivity<CpMainPresenter>() {

    private lateinit var cpListAdapter: CpList2Adapter
    private val glideImageLoader = GlideImageLoader()

    init {
        // Set in the constructor so the presenter exists before onCreate, initView and initData
        // run.
        mPresenter = CpMainPresenter(this)
    }

    @Subscriber(tag = "match_update_list")
    private fun updateData(str: String?) {
        // Refreshes the list with the same presenter call that initData makes, so the rows are
        // rebuilt through the type 3 path.
        mPresenter?.loadCpList()
    }

    /**
     * 监听登录
     */
    @Subscriber(tag = "send_login")
    private fun updateLoginState(str: String?) {
        val avatar = UserManager.getInstance().getUserInfo()?.avatar
        // Reads the avatar again after login because initCpMatch only loads it when the user is
        // already logged in at startup.
        GlideImageLoader().displayImage(rxContext, avatar, civAvatar)
    }

    override fun initData() {
        // Both requests are answered through updateView, which touches filterTypeAdapter and
        // cpListAdapter, so this must run only after initView has created them.
        mPresenter?.loadFilterTypes()
        mPresenter?.loadCpList()
    }

    override fun initView() {
        toolbar_back.setOnClickListener(View.OnClickListener { onBackPressed() })
        val type = intent.getStringExtra("extra_title")
        toolbar_title.setText(type)
        // In the "筛选列表" mode the filter strip, avatar and start button are hidden and the banner
        // shown, while in every other mode the list is hidden, so only one of the two sections is
        // visible.
        if (type == "筛选列表") {
            ViewUtil.hide(rvFilterType)
            ViewUtil.hide(civAvatar)
            ViewUtil.hide(tvStartMatch)
            ViewUtil.show(ivTopBanner)
        } else {
            ViewUtil.hide(rvCpList)
        }
        // All three setup steps run in both modes, so the lateinit adapters exist even for the
        // hidden views.
        initCpMatch()
        initCpList()
        addEmptyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yuebu_match)

        // Order matters: initData would otherwise deliver results to adapters that are not yet
        // initialised.
        initView()
        initData()
    }

    @Subscriber(tag = "cp_show_pay_vip_dialog")
    fun showPayCPServiceDialog(msg: String) {
        QMUIDialog.MessageDialogBuilder(rxContext)
            .setTitle("提示")
            .setMessage("您的今日筛选次数已用完，购买会员服务，筛选次数不受限制")
            .addAction("取消", DismissDialogListener)
            .addAction(
                "去购买",
                object : QMUIDialogAction.ActionListener {
                    override fun onClick(dialog: QMUIDialog, index: Int) {
                        // Asks the presenter to open the membership flow, then closes the dialog;
                        // "取消" only closes it.
                        mPresenter?.openVip()
                        dialog.dismiss()
                    }
                })
            .create()
            .show()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when(message.type) {
            3 -> {
                // Type 3 is handed over as a string, and parseData checks its own response codes.
                parseData(message.obj.toString())
            }
            10 -> {
                val filterTypes = message.obj as MutableList<FilterType>
                // Expects at least one filter type and makes the first one both the highlighted
                // item and the value sent with the next start-match tap.
                filterTypeAdapter.checkId = filterTypes[0].getId()
                filterTypeId = filterTypes[0].getId()
                filterTypeName = filterTypes[0].getName()
                filterTypeAdapter.setNewData(filterTypes)
            }
        }
    }

    private fun initCpList() {
        ArmsUtils.configRecycleView(rvCpList, LinearLayoutManager(rxContext))
        cpListAdapter = CpList2Adapter(ArrayList())
        cpListAdapter.openLoadAnimation()
        // Keeps the header visible together with the empty view when the list has no rows.
        cpListAdapter.setHeaderAndEmpty(true)
        cpListAdapter.setEnableLoadMore(false)
        rvCpList.adapter = cpListAdapter


        cpListAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick (
                adapter: BaseQuickAdapter<Any,  BaseViewHolder>,
                view: View,
                position: Int
            ) {

                // Each row tap passes two gates in order: when isSetPersonInfo returns true the
                // tap stops there, and users who have not joined are sent to showJoinCp instead of
                // acting on the row.
                if (UserManager.getInstance().isSetPersonInfo(rxContext)) {
                    return
                }
                if (!UserManager.getInstance().isJoinCp) {
                    mPresenter?.showJoinCp()
                    return
                }
                // getItem may give null for a row outside the data, so the non-null assertion
                // below on btn_start_conn would throw in that case.
                val bean: CpListBean? = cpListAdapter.getItem(position)

                when (view.id) {
                    R.id.btn_start_conn ->
                        mPresenter?.let { it.removeCp(bean!!.getCp_uid(),false) }
                    R.id.text_more -> {
                        val intent = Intent(rxContext, AllListActivity::class.java)
                        // A section header row keeps its section title in name and its section
                        // type in msg, so the "more" link forwards both to the full list screen.
                        intent.putExtra("extra_no_login_title", bean?.getName())
                        intent.putExtra("extra_event_type", bean?.getMsg())
                        intent.putExtra("data_type", 0)
                        startActivity(intent)
                    }
                    R.id.iv_head2 ->{
                        val intent = Intent(rxContext,UserProfileActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        })

        cpListAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any,  BaseViewHolder>,
                view: View,
                position: Int
            ) {
                if (UserManager.getInstance().isSetPersonInfo(rxContext)) {
                    return
                }
                if (!UserManager.getInstance().isJoinCp) {
                    mPresenter?.showJoinCp()
                    return
                }

                val bean: CpListBean = cpListAdapter.getItem(position) ?: return
                // The row type is the section type copied in parseData, for example an entry under
                // a "cp_list" section opens the match result screen with both user ids. Header
                // rows have type "2" and fall through with no action.
                when (bean.getType()) {
                    "ready_list" -> {
                        val intent = Intent(rxContext, UserProfileActivity::class.java)
                        intent.putExtra("extra_user_uid", bean.getCp_uid())
                        intent.putExtra("isMatchAction", true)
                        intent.putExtra("tvAlternate", true)
                        startActivity(intent)
                    }
                    "cp_list" -> {
                        val intent = Intent(rxContext, YuebuMatchResultActivity::class.java)
                        intent.putExtra("cid", bean.getCp_uid())
                        intent.putExtra("uid", UserManager.getInstance().getUid())
                        intent.putExtra("type", "cp_list")
                        startActivity(intent)
                    }
                    "recommend_list", "cp_success", "whisper_list" -> {
                        // Chat sessions are addressed by prefixing the entry's cp_uid, for example
                        // cp_uid 42 gives session id "toyu_42".
                        val tid = "toyu_" + bean.getCp_uid()
                        NimUIKit.startP2PSession(rxContext, tid)
                    }
                    "greet_list" -> {
                        val intent = Intent(rxContext, UserProfileActivity::class.java)
                        intent.putExtra("extra_user_uid", bean.getCp_uid())
                        intent.putExtra("isShowBottomAction", false)
                        startActivity(intent)
                    }
                }
            }
        })
    }

    /**
     * Hold the currently selected filter, written on type 10 load and on each strip tap, and read
     * only when launching the filter screen.
     */
    private var filterTypeId: String? = null
    private var filterTypeName: String? = null
    private lateinit var filterTypeAdapter: FilterTypeAdapter

    private fun initCpMatch() {
        // throttleFirst lets the first tap through and drops any further taps within the next 1200
        // ms, so a quick double tap opens the filter screen once.
        RxView.clicks(tvStartMatch).throttleFirst(1200, TimeUnit.MILLISECONDS).subscribe(object :
            Consumer<Any?> {
            override fun accept(t: Any?) {
                // When accountVerify returns false the tap stops here, before the join check.
                if (!UserManager.getInstance().accountVerify(rxContext)) {
                    return
                }
                if (UserManager.getInstance().isJoinCp) {
                    val intent = Intent(rxContext, YuebuMatchFilterActivity::class.java)
                    intent.putExtra("filter_type_id", filterTypeId)
                    intent.putExtra("filter_type_name", filterTypeName)
                    startActivity(intent)
                } else {
                    mPresenter?.showJoinCp()
                }
            }
        })

        if (UserManager.getInstance().isLogin) {
            val avatar = UserManager.getInstance().getUserInfo()?.avatar
            glideImageLoader.displayImage(rxContext, avatar, civAvatar)
        }

        filterTypeAdapter = FilterTypeAdapter(ArrayList())
        rvFilterType.layoutManager = LinearLayoutManager(rxContext, RecyclerView.HORIZONTAL, false)
        rvFilterType.adapter = filterTypeAdapter
        filterTypeAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val data: FilterType = (filterTypeAdapter.data[position] as FilterType)
                // Moves the highlight by changing checkId and redrawing every item, then records
                // the selection for the next start-match tap.
                filterTypeAdapter.checkId = data.getId()
                filterTypeAdapter.notifyDataSetChanged()
                filterTypeId = data.getId()
                filterTypeName = data.getName()
            }
        })
    }

    private fun addEmptyView() {
        val emptyView = ImageView(rxContext)
        emptyView.scaleType = ImageView.ScaleType.FIT_START
        emptyView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        emptyView.adjustViewBounds = true
        // Loaded with the application context rather than the activity one.
        glideImageLoader.displayImage(Utils.getApp(), "http://assets.example/yuebu_match_empty.png", emptyView)
        // Shown by the adapter whenever parseData supplies an empty list, including when the
        // response code check fails.
        cpListAdapter.setEmptyView(emptyView)
    }

    private fun parseData(body: String) {
        val bean = GsonKit.jsonToBean(body, BaseMessageBean::class.java)
        val code = bean?.code
        // A failed or unparsable response returns without touching the adapter, so the previous
        // rows stay on screen.
        if (code != "200") {
            return
        }
        // The same body is parsed a second time into the typed list model after the generic code
        // check passes.
        val mCpList = GsonKit.jsonToBean(body, CpListBeanInfo::class.java)
        val data = mCpList?.getCode()
        val list: MutableList<CpListBean> = ArrayList()
        if (data == "200") {
            mCpList.getData()
                .forEach{
                    // Sections with a null or empty list are skipped entirely, so no orphan header
                    // is shown. For example, a "cp_list" section with two users becomes three
                    // rows: one header of type "2" and two entries of type "cp_list".
                    if (it.getList() != null && it.getList().size > 0) {
                        // section header row
                        val titleBean = CpListBean()
                        titleBean.setType("2")
                        titleBean.setMsg(it.getType())
                        titleBean.setName(it.getTitle())
                        list.add(titleBean)
                        if (it.getList() == null) return
                        it.getList()
                            .forEach { data ->
                                val tempBean = CpListBean()
                                tempBean.setName(data.getUsername())
                                tempBean.setMsg(data.getMsg())
                                tempBean.setType(it.getType())
                                // Both status fields write the same property, so when both are
                                // non-empty the plain status wins over mate_status.
                                if (EmptyUtils.isNotEmpty(data.getMate_status())) {
                                    tempBean.status = data.getMate_status()
                                }
                                if (EmptyUtils.isNotEmpty(data.getStatus())) {
                                    tempBean.status = data.getStatus()
                                }
                                // The entry's own type goes into cp_type, while type holds the
                                // section type that the click handler switches on.
                                tempBean.cp_type = data.getType()
                                tempBean.time = data.getTime()
                                tempBean.cp_uid = data.getCp_uid()
                                tempBean.head = data.getAvatar()
                                tempBean.id = data.getMate_id()
                                tempBean.tid = data.getTid()
                                tempBean.is_push = data.getIs_push()
                                tempBean.is_driving = data.getIs_driving()
                                list.add(tempBean)
                            }
                    }
                }
        }
        // Replaces all rows at once. An empty list here brings up the image set in addEmptyView.
        cpListAdapter.setNewData(list)
    }

    /**
     * A single stateless listener shared by every dialog that only needs to close itself.
     */
    private object DismissDialogListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }
}
