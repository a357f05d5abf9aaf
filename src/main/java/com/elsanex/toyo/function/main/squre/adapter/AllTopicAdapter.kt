/*
 * Binds each topic of the all-topics list to its row: the title, and the discussion count followed
 * by "条讨论".
 */
package com.elsanex.toyo.function.main.squre.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.squre.bean.Data

/**
 * 全部话题：话题名与讨论数
 */
class AllTopicAdapter : BaseQuickAdapter<Data, BaseViewHolder>(R.layout.adapter_all_topic) {
    /**
     * number is a String and is shown as it comes, so the default "0" reads "0条讨论".
     */
    override fun convert(helper: BaseViewHolder, item: Data) {
        helper.setText(R.id.tvTopicName, item.title)
            .setText(R.id.tvTopicIntro, "${item.number}条讨论")
    }
}
