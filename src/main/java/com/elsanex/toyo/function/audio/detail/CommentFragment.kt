/*
 * Loads the first page of a topic's comments into CommentAdapter. load sends the token, the aid
 * stored by newInstance and page 1 to Audio/getCommentList, and a parsed answer with code "200"
 * replaces the rows. load runs on lazy load and again for every event tagged
 * "update_audio_comment", so the aid must be in the arguments before either of these happens.
 */
package com.elsanex.toyo.function.audio.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.audio.comment.AudioCommentReplyActivity
import com.elsanex.toyo.function.course.adpter.CommentAdapter
import com.elsanex.toyo.function.course.bean.CommentBean
import com.elsanex.toyo.utils.EmptyViewFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager
import org.simple.eventbus.Subscriber

/**
 * The comments tab of an audio topic (Audio/getCommentList); reloads when a comment was posted. A
 * comment opens its replies (AudioCommentReplyActivity).
 */
class CommentFragment : BaseFragment<BasePresenter<*>>() {

    /**
     * Target of the Gson parse; code is a string, compared with "200", and data may be absent.
     */
    private class Answer(val code: String?, val data: MutableList<CommentBean>?)

    private val adapter = CommentAdapter(mutableListOf())

    /**
     * Registers with the event bus so that onCommentPosted receives the tagged events.
     */
    override fun useEventBus(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_video_list, container, false)

    /**
     * Runs once the view exists, since it finds the list by id; the empty text appears whenever
     * the adapter has no rows.
     */
    override fun initEventAndData() {
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        adapter.emptyView = EmptyViewFactory.createEmptyView("暂无评论")
        // A comment opens its replies, as the other comment lists do.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.id?.let { AudioCommentReplyActivity.start(requireContext(), it) }
        }
    }

    override fun lazyLoadData() {
        load()
    }

    @Subscriber(tag = "update_audio_comment")
    fun onCommentPosted(any: String) {
        load()
    }

    private fun load() {
        EasyHttp.get("Audio/getCommentList")
            .params("token", TokenManager.getInstance().token)
            .params("aid", requireArguments().getString("aid") ?: "")
            .params("page", "1")
            .execute(object : EasyCallBack<String>() {
                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    // Malformed JSON makes Gson throw a RuntimeException subclass, which is mapped
                    // here to null.
                    val answer = try {
                        Gson().fromJson<Answer>(result, object : TypeToken<Answer>() {}.type)
                    } catch (e: RuntimeException) {
                        null
                    }
                    // Any other code, a null answer or a parse failure leaves the rows as they
                    // were; code "200" with no data clears them.
                    if (answer?.code == "200") adapter.setNewData(answer.data ?: mutableListOf())
                }
            })
    }

    companion object {
        /**
         * load reads this aid through requireArguments, which throws if the fragment was made
         * without arguments.
         */
        fun newInstance(aid: String): CommentFragment =
            CommentFragment().apply { arguments = Bundle().apply { putString("aid", aid) } }
    }
}
