/*
 * Binds price rows for the VIP payment list, keeping one selected index that starts at the first
 * row. The select marker is visible only on the row whose layout position equals that index. The
 * activity reads the selected row's month and price from here.
 */
package com.elsanex.toyo.function.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import me.valmetor.base.net.bean.Price

class SingleVipPayAdapter : BaseQuickAdapter<Price, BaseViewHolder>(
    R.layout.item_pay_type
) {

    /**
     * Because the index starts at 0, the first row is selected until the user taps another one.
     */
    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: Price) {
        helper.setText(R.id.tvGoods, item.pariceText)
            .setText(R.id.tvPrice, "${item.price}元")
            .setVisible(R.id.btn_select, selectedPosition == helper.layoutPosition)
    }

    fun getSelectedMonth(): String? {
        // BaseQuickAdapter's getItem returns null for a position outside the list, so with an
        // empty list both getters return null.
        val selectItem = getItem(selectedPosition)
        return selectItem?.month
    }

    fun getSelectedPrice(): String? {
        val selectItem = getItem(selectedPosition)
        return selectItem?.price
    }

    /**
     * Both the old row and the new row are rebound so the marker moves. For example, a change from
     * 0 to 2 refreshes rows 0 and 2.
     */
    fun setSelectedPosition(position: Int) {
        val oldSelectedPosition = selectedPosition
        selectedPosition = position
        if (oldSelectedPosition != -1) {
            notifyItemChanged(oldSelectedPosition)
        }
        notifyItemChanged(selectedPosition)
    }
}
