/*
 * Shows a horizontal row of topics above a child MomentFragment of moments. The topics are
 * requested on the first lazy load through TrendsPresenter.getTopicList, which hands the answer
 * back through updateTopic. A tap on a topic opens its detail, except the entry with topic_id "0",
 * which opens the list of all topics.
 */
package com.elsanex.toyo.function.main.squre.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.squre.bean.Data
import com.elsanex.toyo.function.main.squre.bean.TopicBean
import com.elsanex.toyo.function.main.squre.view.topic.AllTopicActivity
import com.elsanex.toyo.function.main.squre.view.topic.TopicDetailActivity
import com.umeng.pro.TrendsPresenter
import kotlinx.android.synthetic.main.fragment_square.*
import me.valmetor.base.base.BaseFragment

/**
 * 广场：上方一排话题（最后一项“查看更多主题”打开全部话题），下方是同城动态。
 * 话题由 TrendsPresenter.getTopicList 送到 [updateTopic]。
 */
class SquareFragment : BaseFragment<TrendsPresenter>() {

    /**
     * Created with the fragment, so it exists before the view does and updateTopic can always
     * reach it.
     */
    private val topicAdapter = object : BaseQuickAdapter<Data, BaseViewHolder>(R.layout.adapter_square_topic) {
        override fun convert(helper: BaseViewHolder, item: Data) {
            helper.setText(R.id.tvTopic, item.title)
        }
    }

    init {
        mPresenter = TrendsPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_square, container, false)
    }

    override fun initEventAndData() {
        // A horizontal LinearLayoutManager lays the topics out in one scrolling row.
        rvTopic.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rvTopic.adapter = topicAdapter
        topicAdapter.setOnItemClickListener { _, _, position ->
            val topic = topicAdapter.getItem(position) ?: return@setOnItemClickListener
            // Checked before the detail branch, because that entry has no topic of its own to
            // open.
            val intent = if (topic.topic_id == "0") {
                Intent(requireContext(), AllTopicActivity::class.java)
            } else {
                Intent(requireContext(), TopicDetailActivity::class.java).putExtra("topicId", topic.topic_id)
            }
            startActivity(intent)
        }
        // The moments list is hosted in flMoments, with the argument 1 passed to
        // MomentFragment.newInstance.
        childFragmentManager.beginTransaction()
            .replace(R.id.flMoments, MomentFragment.newInstance(1))
            .commit()
    }

    override fun lazyLoadData() {
        // Asks for page "1" with "10" topics.
        mPresenter?.getTopicList("1", "10")
    }

    /**
     * Called by TrendsPresenter. BaseQuickAdapter.setNewData turns a null list into an empty one,
     * so a null data field just empties the row.
     */
    fun updateTopic(bean: TopicBean) {
        topicAdapter.setNewData(bean.data)
    }
}
