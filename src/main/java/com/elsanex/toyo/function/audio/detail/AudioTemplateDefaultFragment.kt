/*
 * Pages through a topic's tracks using the course package adapter. lazyLoadData fetches page 1,
 * the adapter's load-more asks for page + 1, and load keeps page in step with the last request.
 * Each load runs in the fragment's lifecycleScope, so a fetch still in flight is cancelled when
 * that scope ends. Tapping a row calls play, which decides free or bought from the topic rather
 * than the track.
 */
package com.elsanex.toyo.function.audio.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.adpter.CoursePackageItemAdapter
import com.elsanex.toyo.utils.EmptyViewFactory
import com.lzx.starrysky.SongInfo
import com.lzx.starrysky.StarrySky
import kotlinx.coroutines.launch
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.net.Result
import me.valmetor.base.net.bean.AudioDataBean
import me.valmetor.base.net.execute
import me.valmetor.base.net.getApi
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.json.GsonKit

/**
 * The audio tab of a topic (AudioDetailActivity): its tracks, 20 a page. A free or bought topic
 * plays a tapped track (StarrySky); an unpaid one opens the pay screen instead. Templates "1" and
 * "2" are the same list under their own names.
 */
open class AudioTemplateDefaultFragment : BaseFragment<BasePresenter<*>>() {

    /**
     * Parsed from the arguments on first use; an instance made without withTopic fails there with
     * IllegalStateException.
     */
    private val topic by lazy { GsonKit.jsonToBean(requireArguments().getString("topic"), AudioDataBean::class.java) }
    private val adapter = CoursePackageItemAdapter(mutableListOf())
    /**
     * The last requested page. load sets it before each request and steps it back when a later
     * page fails, so a retried load-more asks for the same page again.
     */
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_video_list, container, false)

    override fun initEventAndData() {
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // Shows a loading placeholder until the first successful answer swaps in the empty-list
        // text.
        adapter.emptyView = EmptyViewFactory.createEmptyView("加载中")
        adapter.setOnLoadMoreListener({ load(page + 1) }, list)
        // getItem returns null for a position outside the data, and the tap then does nothing.
        adapter.setOnItemClickListener { _, _, position -> adapter.getItem(position)?.let { play(it) } }
    }

    override fun lazyLoadData() {
        load(1)
    }

    private fun play(track: AudioDataBean) {
        if (topic.isFree == "1" || topic.isPay == "1") {
            StarrySky.with().playMusicByInfo(SongInfo(track.id, track.audioUrl).apply {
                songName = track.title
                songCover = track.poster
            })
        } else {
            // Passes businessType 0, together with the topic's aid and price, whereas
            // AudioDetailFragment takes businessType from its arguments.
            startActivity(AudioDetailPayActivity.createIntent(requireContext(), topic.aid, topic.price, 0))
        }
    }

    private fun load(page: Int) {
        // Set before the request, so a load-more firing while this request runs counts from the
        // new page.
        this.page = page
        val map = mapOf("token" to TokenManager.getInstance().token, "id" to topic.aid,
            "page" to page.toString(), "pageNum" to "20")
        lifecycleScope.launch {
            // execute wraps the API call in a Result; anything but Result.Success counts as a
            // failure here.
            val result = execute { getApi().getCourseList(map) }
            if (result is Result.Success) {
                adapter.emptyView = EmptyViewFactory.createEmptyView("暂无音频")
                // Page 1 replaces the list, as a refresh would; later pages are appended.
                if (page == 1) adapter.setNewData(result.data.toMutableList()) else adapter.addData(result.data)
                // A page shorter than 20 rows marks the end, and loadMoreEnd(true) stops further
                // loads with the end footer hidden. For example, 20 rows keep load-more on and 7
                // rows end it; a full last page costs one more request, which returns no rows.
                if (result.data.size < 20) adapter.loadMoreEnd(true) else adapter.loadMoreComplete()
            } else if (page > 1) {
                this@AudioTemplateDefaultFragment.page = page - 1
                adapter.loadMoreFail()
            }
        }
    }

    companion object {
        fun newInstance(topic: AudioDataBean): AudioTemplateDefaultFragment =
            AudioTemplateDefaultFragment().withTopic(topic)

        /**
         * Stores the topic as JSON in the arguments and returns the same fragment, typed as the
         * subclass that called it.
         */
        internal fun <F : AudioTemplateDefaultFragment> F.withTopic(topic: AudioDataBean): F = apply {
            arguments = Bundle().apply { putString("topic", GsonKit.objectToJson(topic)) }
        }
    }
}
