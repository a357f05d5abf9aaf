/*
 * Binds each price entry to a row with its title, a ¥-prefixed price and a checkbox, and keeps one
 * selected position. selectItem moves the selection and redraws every row, and getSelectedPayType
 * reads the month of the entry at that position.
 */
package com.elsanex.toyo.function.person.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.person.bean.PayTypeInfo

/**
 * 会员价目：单选一项，选中项的月数就是要购买的时长
 */
class PayTypeAdapter(list: MutableList<PayTypeInfo.PriceBean>) :
    BaseQuickAdapter<PayTypeInfo.PriceBean, BaseViewHolder>(R.layout.item_pay_type, list) {

    /**
     * -1 means nothing is chosen, so getOrNull returns null and no month is reported.
     */
    private var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, item: PayTypeInfo.PriceBean) {
        // Subtracting the header count maps the row back to a data index: with one header, the row
        // at adapter position 3 is checked when selectedPosition is 2.
        helper.setText(R.id.tvTitle, item.title)
            .setText(R.id.tvPrice, "¥${item.price}")
            .setChecked(R.id.cbSelected, helper.adapterPosition - headerLayoutCount == selectedPosition)
    }

    fun selectItem(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * 选中项的月数，未选时为 null
     */
    fun getSelectedPayType(): String? = data.getOrNull(selectedPosition)?.month
}
