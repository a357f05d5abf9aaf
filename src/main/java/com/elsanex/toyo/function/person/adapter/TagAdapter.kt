/*
 * Binds each tag string to its cell's text view; every string, an edit cell included, is drawn the
 * same way.
 */
package com.elsanex.toyo.function.person.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R

/**
 * 个人主页的兴趣标签格子，每格一个标签（自己的主页最后一格是"编辑"）
 */
class TagAdapter(tags: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_person_tag, tags) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tvTag, item)
    }
}
