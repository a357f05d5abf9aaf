/*
 * Binds each HotTopic into an adapter_all_topic row, filling the title and introduction text and
 * toggling a read marker.
 */
package com.elsanex.toyo.function.main.squre.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R

import me.valmetor.base.net.bean.HotTopic

class TopicAdapter : BaseQuickAdapter<HotTopic, BaseViewHolder>(R.layout.adapter_all_topic) {

    override fun convert(helper: BaseViewHolder, item: HotTopic) {
        // iv_read is gone only when messageStatus equals the string "0"; any other value shows it.
        helper.setText(R.id.tvTopicName, item.title)
            .setText(R.id.tvTopicIntro, item.introduction)
            .setGone(R.id.iv_read, item.messageStatus == "0")
    }
}
