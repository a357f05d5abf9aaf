/*
 * Shows each past search keyword as plain text in tvKeyword, one row per string in the list.
 */
package com.elsanex.toyo.function.main.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R

class SearchHistoryAdapter(datas: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.search_history_item_layout, datas) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tvKeyword, item)
    }
}
