/*
 * Pages through a list of videos and opens a tapped video's detail. lazyLoadData asks for page 1
 * and the load-more listener asks for page + 1. load passes the bundle's cid, typeId, keyword and
 * menuId with the page to the presenter, whose reply comes back to updateView to replace or extend
 * the list. The page field is set before each request and shared by both paths.
 */
package com.elsanex.toyo.function.tuqu.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.tuqu.bean.VideoItem
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.GlideImageLoader
import com.umeng.pro.VideoPresenter
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage

/**
 * One page of the VideoList screen: the videos of a category (and of one second-level type when
 * typeId is set), 10 a page; a tap opens the video's detail (VideoItemActivity).
 */
class VideoFragment : BaseFragment<VideoPresenter>() {

    /**
     * Binds the cover through one image loader kept for all rows, plus the title, play time, view
     * count and comment count from videoData.
     */
    private val adapter = object : BaseQuickAdapter<VideoItem, BaseViewHolder>(R.layout.adapter_video_list) {
        private val imageLoader = GlideImageLoader()
        override fun convert(helper: BaseViewHolder, item: VideoItem) {
            imageLoader.load(mContext, item.videoData.videoinfo.videoImg, helper.getView<ImageView>(R.id.video))
            helper.setText(R.id.tv_title, item.videoData.title)
                .setText(R.id.tvPlayTime, item.videoData.time)
                .setText(R.id.tvViews, item.videoData.viewnumber)
                .setText(R.id.tvComment, item.videoData.comment_num)
        }
    }
    private var page = 1

    init {
        mPresenter = VideoPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_video_list, container, false)

    override fun initEventAndData() {
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        adapter.emptyView = EmptyViewFactory.createEmptyView("加载中，请稍候")
        adapter.setOnLoadMoreListener({ load(page + 1) }, list)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                // The whole videoData goes along as the videoBean extra, so its type must be one
                // an Intent can carry.
                startActivity(Intent(requireContext(), VideoItemActivity::class.java).putExtra("videoBean", it.videoData))
            }
        }
    }

    override fun lazyLoadData() {
        load(1)
    }

    private fun load(page: Int) {
        this.page = page
        val args = requireArguments()
        // A missing cid is sent as an empty string, while typeId, keyword and menuId may go as
        // null.
        mPresenter?.loadVideos(args.getString("cid", ""), args.getString("typeId"), args.getString("keyword"), args.getString("menuId"), page)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        adapter.emptyView = EmptyViewFactory.createEmptyView("暂无视频")
        val list = message.obj as MutableList<VideoItem>
        // Type 1 marks the first page and replaces the rows; any other type appends, so page 2
        // follows page 1.
        if (message.type == 1) adapter.setNewData(list) else adapter.addData(list)
        // A page shorter than 10 rows is treated as the last and ends load-more.
        if (list.size < 10) adapter.loadMoreEnd(true) else adapter.loadMoreComplete()
    }

    companion object {
        fun newInstance(cid: String, typeId: String?, keyword: String?, menuId: String?): VideoFragment =
            VideoFragment().apply {
                arguments = Bundle().apply {
                    putString("cid", cid)
                    putString("typeId", typeId)
                    putString("keyword", keyword)
                    putString("menuId", menuId)
                }
            }
    }
}
