/*
 * A vertical list of video rows played through GSYVideoPlayer. initEventAndData builds the helper
 * and its option builder, gives both to the adapter and attaches a scroll listener. lazyLoadData
 * then fills the adapter, so it depends on initEventAndData having set the lateinit adapter first.
 * Playback state lives in the global GSYVideoManager singleton: the scroll listener stops a video
 * whose row has left the screen, and the lifecycle overrides pause, resume and release that shared
 * player.
 */
package com.umeng.pro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.tuqu.adapter.VideoListAdapter
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper.GSYVideoHelperBuilder
import kotlinx.android.synthetic.main.fragment_video_list.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.tools.app.Decoration

class VideoListFragment : BaseFragment<VideoPresenter>() {

    private lateinit var videoHelper: GSYVideoHelper
    private lateinit var adapter: VideoListAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var videoHelperBuilder: GSYVideoHelperBuilder

    private val url = "http://oss.media.example/130481601433390904.mp4"

    init {
        // Setting the presenter in init means mPresenter exists as soon as the fragment is
        // constructed, before any lifecycle callback.
        mPresenter = VideoPresenter(this)
    }

    override fun initEventAndData() {
        videoHelper = GSYVideoHelper(requireContext())
        videoHelperBuilder = GSYVideoHelperBuilder()
        // The helper and the adapter receive the same builder instance.
        videoHelper.gsyVideoOptionBuilder = videoHelperBuilder
        adapter = VideoListAdapter(videoHelper, requireContext(), videoHelperBuilder)
        layoutManager = LinearLayoutManager(requireContext())
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // This adds a 20-unit divider in line_color between rows.
        recyclerView.addItemDecoration(Decoration.builder().color(me.valmetor.base.R.color.line_color).height(20).build())
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //大于等于0表示，正在播放
                if (GSYVideoManager.instance().playPosition >= 0) {
                    //当前播放的位置
                    val position: Int = GSYVideoManager.instance().playPosition
                    //如果滑出去了上面和下面
                    if (position < layoutManager.findFirstVisibleItemPosition()
                        || position > layoutManager.findLastVisibleItemPosition()
                    ) {
                        // backFromWindowFull returns true when it leaves fullscreen instead. In
                        // that case the video keeps playing. Example: rows 3 to 7 are visible and
                        // row 1 is playing, so row 1 is released and rebound.
                        if (!GSYVideoManager.backFromWindowFull(requireActivity())) {
                            GSYVideoManager.releaseAllVideos()
                            // Rebinding the row lets the adapter redraw it in its stopped state.
                            adapter.notifyItemChanged(position)
                        }
                    }
                }
            }
        })
    }

    override fun lazyLoadData() {
        // Twelve copies of one URL, so the list shows twelve rows.
        arrayOf(url, url, url, url, url, url, url, url, url, url, url, url).also { adapter.addData(it.toList()) }
    }

    /**
     * The view is inflated without attaching it, and the synthetic recyclerView accessor resolves
     * against this view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_video_list, container, false)


    override fun onDestroy() {
        super.onDestroy()
        // The manager is global and outlives the fragment, so playback is released here.
        GSYVideoManager.releaseAllVideos()
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance(): VideoListFragment {
            val fragment = VideoListFragment().apply {
                arguments = Bundle().apply {
                }
            }
            return fragment
        }
    }
}
