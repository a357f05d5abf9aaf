/*
 * Lists the club levels with their prices and highlights the one whose data index equals selected.
 */
package com.elsanex.toyo.function.vipclub.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.umeng.pro.PayTypeBean

/** The member-club levels on sale; one is selected at a time (the first until the user picks). */
class PayClubTypeAdapter(datas: ArrayList<PayTypeBean.PayType>) :
    BaseQuickAdapter<PayTypeBean.PayType, BaseViewHolder>(R.layout.item_club_pay_type, datas) {
    private var selected = 0

    override fun convert(helper: BaseViewHolder, item: PayTypeBean.PayType) {
        // Subtracts the header rows so the position compares as a data index; with one header, the
        // row at layout position 3 matches selected 2.
        val isSelected = helper.layoutPosition - headerLayoutCount == selected
        helper.setText(R.id.tv_item_title, item.title)
            .setText(R.id.tv_price, "¥ ${item.price}")
        helper.itemView.setBackgroundResource(if (isSelected) R.drawable.bg_flow_selected else R.drawable.bg_flow_unselect)
    }

    fun selectItem(position: Int) {
        selected = position
        // Redraws every row so the old choice loses its highlight.
        notifyDataSetChanged()
    }

    fun getSelectedType(): String? = getItem(selected)?.level
}
