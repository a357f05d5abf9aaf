/*
 * Binds each recharge tier into a cell of the wallet's top-up list.
 */
package com.elsanex.toyo.function.wallet.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.wallet.bean.Recharge

/**
 * 充值价目：每格显示徒徒币数量和售价
 */
class RechargeAdapter(list: MutableList<Recharge>) :
    BaseQuickAdapter<Recharge, BaseViewHolder>(R.layout.wallet_recharge_item_layout, list) {

    /**
     * The coin count gets the coin-name suffix and the price gets a yuan sign, both as received.
     */
    override fun convert(helper: BaseViewHolder, item: Recharge) {
        helper.setText(R.id.tvNum, "${item.num}徒徒币")
            .setText(R.id.tvPrice, "¥${item.price}")
    }
}
