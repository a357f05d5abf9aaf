/*
 * Renders each topic category as a numbered heading with a "more" button and a nested two-column
 * grid of its topics. Each bind builds a fresh CircleTopicAdapter from item.topics, and a tap on a
 * topic opens HotTopicActivity with that topic's title and id.
 */
package com.elsanex.toyo.function.main.main.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.squre.view.topic.HotTopicActivity
import com.elsanex.toyo.view.GridSpacingItemDecoration
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.net.bean.TopicCategoryBean

class TopicCategoryAdapter(datas: MutableList<TopicCategoryBean>) : BaseQuickAdapter<TopicCategoryBean, BaseViewHolder>(R.layout.common_category_item_layout, datas) {

    override fun convert(helper: BaseViewHolder, item: TopicCategoryBean) {
        // Numbering starts at 1, so position 0 shows "1、" before the category name; taps on tvMore
        // reach the outer adapter's child click listener.
        helper.setText(R.id.tvCircleName, (helper.absoluteAdapterPosition + 1).toString() + "、" + item.category_name)
            .addOnClickListener(R.id.tvMore)
        val recyclerView = helper.getView<RecyclerView>(R.id.rvCircleItem)
        // The cast needs the parent of the nested list to be a ConstraintLayout.
        val layoutParams: ViewGroup.MarginLayoutParams = recyclerView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.marginStart = AutoSizeUtils.dp2px(mContext, 6f)
        layoutParams.marginEnd = AutoSizeUtils.dp2px(mContext, 6f)
        recyclerView.layoutParams = layoutParams
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
        val spacing = AutoSizeUtils.dp2px(mContext, 6f)
        // Rows are recycled, so the spacing decoration is added only once per RecyclerView; adding
        // it on every bind would stack the gaps.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(GridSpacingItemDecoration(2, spacing, true, 0))
        }
        val adapter = CircleTopicAdapter(item.topics.toMutableList())
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.getItem(position)!!
            HotTopicActivity.start(mContext as Activity, data.title, "", data.topic_id)
        }
        recyclerView.adapter = adapter
    }
}
