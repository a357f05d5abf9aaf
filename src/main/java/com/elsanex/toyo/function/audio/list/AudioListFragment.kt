/*
 * Pages audio topics from AudioPresenter into AudioItemAdapter. load records the page and passes
 * the circle, menu and type ids and the mine flag from the arguments, and the presenter replies
 * through updateView. A message of type 2 replaces the rows and any other type appends them; the
 * list's load-more asks for the page after the last one requested.
 */
package com.elsanex.toyo.function.audio.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.audio.detail.AudioDetailActivity
import com.elsanex.toyo.utils.EmptyViewFactory
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.net.bean.AudioDataBean
import unnamed.AudioPresenter

/**
 * One list of audio topics (a menu's, one category's, or with mine the user's own), 10 a page; a
 * tap opens the topic (AudioDetailActivity).
 */
class AudioListFragment : BaseFragment<AudioPresenter>() {

    private val adapter = AudioItemAdapter()
    /**
     * Last page requested; for example, after load(3) the next load-more calls load(4).
     */
    private var page = 1

    init {
        mPresenter = AudioPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_video_list, container, false)

    override fun initEventAndData() {
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // Shown until the first reply arrives; updateView then switches to the no-data text.
        adapter.emptyView = EmptyViewFactory.createEmptyView("加载中")
        adapter.setOnLoadMoreListener({ load(page + 1) }, list)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let { AudioDetailActivity.start(requireContext(), it.title, it.aid) }
        }
    }

    override fun lazyLoadData() {
        load(1)
    }

    private fun load(page: Int) {
        // Set before the request, so a load-more fired before the reply still counts from this
        // page.
        this.page = page
        val args = requireArguments()
        mPresenter?.loadAudios(args.getString("circleId"), args.getString("menuId"), args.getString("typeId"),
            args.getBoolean("mine"), page)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // The presenter must put a mutable list of topics in obj; anything else fails this cast.
        val list = message.obj as MutableList<AudioDataBean>
        adapter.emptyView = EmptyViewFactory.createEmptyView("暂无数据")
        if (message.type == 2) adapter.setNewData(list) else adapter.addData(list)
        // A short page, such as 7 topics, ends loading more; a full page of 10 lets the next
        // load-more fire.
        if (list.size < 10) adapter.loadMoreEnd(true) else adapter.loadMoreComplete()
    }

    companion object {
        fun newInstance(circleId: String?, menuId: String?, typeId: String?, mine: Boolean = false): AudioListFragment =
            AudioListFragment().apply {
                arguments = Bundle().apply {
                    putString("circleId", circleId)
                    putString("menuId", menuId)
                    putString("typeId", typeId)
                    putBoolean("mine", mine)
                }
            }
    }
}
