/*
 * newInstance stores park_id and sex in the arguments. initEventAndData builds the presenter from
 * park_id and wires up the list. The first load, a load-more and a refresh event all call the
 * presenter's initInvite with the same sex. The presenter answers through updateView, where type 1
 * replaces the list and type 2 appends to it.
 */
package com.elsanex.toyo.function.old.cpinvite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.old.configs.ItemSpacingDecoration
import com.elsanex.toyo.utils.EmptyViewFactory
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils
import org.simple.eventbus.Subscriber

/**
 * 一个公园里某一性别（sex "1" 男、"2" 女）发布的约步邀请，下拉刷新、上拉加载，点按钮由 CpInvitePresenter 处理
 */
class CpInviteFragment : BaseFragment<CpInvitePresenter>() {

    private lateinit var trendsAdapter: InviteTrendsAdapter
    private lateinit var rvList: RecyclerView
    /**
     * Read once, on first use; without a "sex" argument the list defaults to "1".
     */
    private val sex by lazy { arguments?.getString("sex") ?: "1" }

    companion object {
        fun newInstance(parkId: String, sex: String): CpInviteFragment {
            val fragment = CpInviteFragment()
            fragment.arguments = Bundle().apply {
                putString("park_id", parkId)
                putString("sex", sex)
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cp_invite, container, false)
    }

    override fun initEventAndData() {
        mPresenter = CpInvitePresenter(this, arguments?.getString("park_id") ?: "")
        rvList = requireView().findViewById(R.id.rvList)
        ArmsUtils.configRecycleView(rvList, LinearLayoutManager(rxContext))
        // Leaves a 2-pixel gap between rows, with none above the first row.
        rvList.addItemDecoration(ItemSpacingDecoration(2, false))
        trendsAdapter = InviteTrendsAdapter(ArrayList())
        trendsAdapter.setOnLoadMoreListener({ mPresenter?.initInvite(sex, "", false) }, rvList)
        trendsAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
            mPresenter?.clickChild(view, trendsAdapter, position)
        }
        trendsAdapter.emptyView = EmptyViewFactory.createEmptyView("暂无邀请")
        rvList.adapter = trendsAdapter
    }

    override fun lazyLoadData() {
        mPresenter?.initInvite(sex, "", true)
    }

    @Subscriber(tag = "update_cp_invite_list")
    fun refresh(msg: String) {
        // An event posted to tag "update_cp_invite_list" reloads the list with the same arguments
        // as the first load.
        mPresenter?.initInvite(sex, "", true)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1, 2 -> {
                // An obj that is not a list becomes an empty list, which then also ends load-more.
                val list = (message.obj as? MutableList<InviteInfo.Invite>) ?: mutableListOf()
                if (message.type == 1) trendsAdapter.setNewData(list) else trendsAdapter.addData(list)
                trendsAdapter.loadMoreComplete()
                // A page of fewer than 10 items means there are no more pages: 7 items stops
                // load-more, while 10 leaves it on.
                if (list.size < 10) {
                    trendsAdapter.loadMoreEnd()
                }
            }
        }
    }
}
