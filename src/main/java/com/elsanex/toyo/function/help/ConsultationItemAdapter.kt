/*
 * Binds each string in the list to the tvTitle view of consultation_item_layout, producing one row
 * per string.
 */
package com.elsanex.toyo.function.help

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R

class ConsultationItemAdapter(datas: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.consultation_item_layout, datas) {


    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(me.valmetor.base.R.id.tvTitle, item)
    }
}
