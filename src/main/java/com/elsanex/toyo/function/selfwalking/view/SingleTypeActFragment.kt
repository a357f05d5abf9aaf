/*
 * Shows one list of activities in a pull-to-refresh RecyclerView and picks the presenter request
 * from an integer actType read from the fragment arguments. The companion factories write actType
 * into the Bundle, along with either a parkId or a secId/threeId pair. initEventAndData reads
 * these back, builds the adapter and starts the first load. The presenter replies through
 * updateView with message type 1 for a fresh page or 2 for an appended page. Each batch gets its
 * row type from setItemTypes before it reaches the adapter, and an event-bus message tagged
 * update_act_data reloads from the first page.
 */
package com.elsanex.toyo.function.selfwalking.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.home.adapter.HomeItemAdapter
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.selfwalking.presenter.SingleTypeActPresenter
import com.elsanex.toyo.utils.EmptyViewFactory
import kotlinx.android.synthetic.main.fragment_single_type_act.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import org.simple.eventbus.Subscriber
import kotlin.jvm.JvmStatic

/**
 * @Description: 通用单类型活动列表展示界面
 */
class SingleTypeActFragment : BaseFragment<SingleTypeActPresenter>() {

    /**
     * Selects both the request made in loadData and the row type set in setItemTypes.
     */
    private var actType = 1
    private var parkId: String? = null
    private var secId: String? = null
    private var threeId: String? = null

    private lateinit var mAdapter: HomeItemAdapter

    init {
        mPresenter = SingleTypeActPresenter(this)
    }

    override fun initEventAndData() {
        mPresenter = SingleTypeActPresenter(this)
        arguments?.let{
            // Bundle.getInt returns 0 for a missing key, so arguments without actType select the
            // all-activities branch instead of keeping the default 1.
            actType = it.getInt("actType")
            parkId = it.getString("parkId")
            secId = it.getString("secId")
            threeId = it.getString("threeId")
        }
        mAdapter = HomeItemAdapter(ArrayList<HomeItemBean>())
        mAdapter.openLoadAnimation()
        // Load-more passes false so the presenter appends a page rather than starting over.
        mAdapter.setOnLoadMoreListener({ loadData(false) }, rvAct)
        mAdapter.setOnItemClickListener { _, _, i ->
            if (UserManager.instance.accountVerify(rxContext)) {
                mAdapter.getItem(i)?.apply {
                    mPresenter?.onActClick(actType, this, parkId)
                }
            }
        }
        // Placeholder shown until the first type 1 result replaces it.
        mAdapter.emptyView = EmptyViewFactory.create("\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...")
        ArmsUtils.configRecycleView(rvAct, LinearLayoutManager(rxContext))
        rvAct.adapter = mAdapter

        // The first request is made here rather than in lazyLoadData.
        loadData(true)

        refresh.setOnRefreshListener { loadData(true) }
        refresh.setColorSchemeColors(resources.getColor(R.color.colorPrimary))
    }

    companion object {
        @JvmStatic
        fun newInstanceByActType(actType: Int, parkId: String? = null): SingleTypeActFragment {
            return SingleTypeActFragment().apply {
                val bundle = Bundle().apply {
                    putInt("actType", actType)
                    putString("parkId", parkId)
                }
                arguments = bundle
            }
        }

        @JvmStatic
        fun newInstanceBySection(secId: String?, threeId: String?, actType: Int): SingleTypeActFragment {
            return SingleTypeActFragment().apply {
                val bundle = Bundle().apply {
                    putString("secId", secId)
                    putString("threeId", threeId)
                    putInt("actType", actType)
                }
                arguments = bundle
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_single_type_act, container, false)
    }

    @Subscriber(tag = "update_act_data")
    fun updateData(msg: String) {
        // The message content is ignored, and the list always reloads from the first page.
        loadData(true)
    }

    private fun setItemTypes(data: ArrayList<HomeItemBean>) {
        for (homeItemBean in data) {
            if (actType == 7){
                homeItemBean.type = 8
            }else{
                homeItemBean.type = 4
                homeItemBean.isSelfYueBan = actType == 11
                if (actType == 12){
                    homeItemBean.e_type = "user_event"
                    homeItemBean.isSelfYueBan = true
                }else if (actType == 13){
                    homeItemBean.e_type = "talent_event"
                    homeItemBean.isSelfYueBan = true
                }
            }
        }
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // Runs for every message, including types that neither branch below handles, and ?. skips
        // it once the view is gone.
        refresh?.isRefreshing = false
        when (message.type) {
            1 -> {   //初始数据加载完成
                // After the first result arrives, the empty view switches from the loading
                // placeholder to the no-data view.
                mAdapter.emptyView = EmptyViewFactory.create("\u6682\u65e0\u6d3b\u52a8")
                val data: ArrayList<HomeItemBean> = message.obj as ArrayList<HomeItemBean>
                setItemTypes(data)
                mAdapter.setNewData(data)
                // A page shorter than 10 rows is treated as the last one, so 7 rows ends load-more
                // while 10 rows leaves it open.
                if (data.size < 10){
                    mAdapter.loadMoreEnd()
                }

            }
            2 -> { //加载更多数据
                val data: ArrayList<HomeItemBean> = message.obj as ArrayList<HomeItemBean>
                setItemTypes(data)
                mAdapter.addData(data)
                // Marks the current load-more as done before possibly declaring the end, so a
                // short page both stops the spinner and disables further loading.
                mAdapter.loadMoreComplete()
                if (data.size < 10){
                    mAdapter.loadMoreEnd()
                }
            }
        }

    }

    // 按活动类型请求对应的数据
    private fun loadData(isRefresh: Boolean) {
        // Values not listed here, such as 9, fall to the else branch and request nothing.
        when(actType){
            0 -> {
                mPresenter?.loadAllActs(isRefresh)
            }
            1 -> {
                parkId?.let {
                    mPresenter?.loadActsByPark(it, "32", isRefresh)
                }
            }
            2 -> {
                parkId?.let {
                    mPresenter?.loadActsByPark(it, "33", isRefresh)
                }
            }
            3 -> {
                parkId?.let {
                    mPresenter?.loadActsByPark(it, "36", isRefresh)
                }
            }
            4 -> {
                mPresenter?.loadActsByType(isRefresh, "1", "20")
            }
            5 -> {
                mPresenter?.loadActsByType(isRefresh, "869", "33")
            }
            6 -> {
                mPresenter?.loadActsByType(isRefresh, "1", "37")
            }
            7 -> {
                mPresenter?.loadSelfActs(isRefresh)
            }
            8 -> {
                mPresenter?.loadActsByType(isRefresh, "1", "42")
            }
            10 -> {
                mPresenter?.loadActsByType(isRefresh, secId ?: "", threeId ?: "")
            }
            11 -> {
                mPresenter?.loadTalentActs(isRefresh)
            }
            12, 13 -> {
                mPresenter?.loadEventList(actType, isRefresh)
            }
            else -> {}
        }
    }

    override fun lazyLoadData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
