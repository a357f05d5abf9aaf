/*
 * Shows the rooms in a pull-to-refresh list whose adapter owns the loaded rows. Every load goes
 * through loadRooms, whether it comes from the first lazy load, a pull or the load-more footer.
 * loadRooms replaces the rows for page 1 and appends them for later pages, then sets the footer
 * and the empty view. initEventAndData must run before lazyLoadData, because it assigns the
 * lateinit views that the load uses.
 */
package com.elsanex.toyo.voiceroom.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elsanex.toyo.R
import com.elsanex.toyo.utils.EmptyViewFactory
import com.elsanex.toyo.voiceroom.adapter.VoiceRoomAdapter
import com.hjq.toast.ToastUtils
import kotlinx.coroutines.launch
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.bean.NERoomBean
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.tools.app.TokenManager

/**
 * 语音房列表
 * Pages through NERoom/getNERoomList (pull down reloads page 1, scrolling to the end asks for the
 * next page); tapping a room opens its preview page.
 */
class VoiceRoomListFragment : BaseFragment<BasePresenter<*>>() {

    companion object {
        fun newInstance(): VoiceRoomListFragment = VoiceRoomListFragment()
    }

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private val rooms = mutableListOf<NERoomBean>()
    private val adapter = VoiceRoomAdapter(rooms)
    /**
     * Last page that loaded. It moves only on success, so after a failed next page the same page
     * number is asked for again.
     */
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_voice_room_list, container, false)

    override fun initEventAndData() {
        val view = requireView()
        refreshLayout = view.findViewById(R.id.srlVoiceRoom)
        recyclerView = view.findViewById(R.id.rvVoiceRoom)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        // Reads the row from the adapter's data, the list it holds after any setNewData.
        adapter.setOnItemClickListener { _, _, position ->
            val room = adapter.data[position]
            VoiceRoomPreviewActivity.start(requireActivity(), room.id)
        }
        adapter.setOnLoadMoreListener({ loadRooms(page + 1) }, recyclerView)
        refreshLayout.setOnRefreshListener { loadRooms(1) }
    }

    override fun lazyLoadData() {
        refreshLayout.isRefreshing = true
        loadRooms(1)
    }

    /**
     * The page parameter shadows the field, hence the qualified write below. The token is sent as
     * an empty string when there is none, and the launch is tied to the fragment's lifecycle
     * scope.
     */
    private fun loadRooms(page: Int) {
        lifecycleScope.launch {
            val result = execute {
                getApi().getNERoomList(
                    mapOf("token" to TokenManager.getInstance().token.orEmpty(), "page" to page.toString())
                )
            }
            // The spinner is cleared for any outcome, whether the load came from a pull or from
            // the footer.
            refreshLayout.isRefreshing = false
            when (result) {
                is Result.Success -> {
                    val list = result.data.orEmpty()
                    this@VoiceRoomListFragment.page = page
                    if (page == 1) adapter.setNewData(list.toMutableList()) else adapter.addData(list)
                    // An empty page ends paging: e.g. page 3 returning nothing shows the end
                    // footer.
                    if (list.isEmpty()) adapter.loadMoreEnd() else adapter.loadMoreComplete()
                    if (adapter.data.isEmpty()) adapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无语音房"))
                }
                is Result.Error -> {
                    adapter.loadMoreFail()
                    ToastUtils.show(result.msg ?: "加载失败")
                    if (adapter.data.isEmpty()) adapter.setEmptyView(EmptyViewFactory.createEmptyView(result.msg))
                }
            }
        }
    }
}
