package com.elsanex.toyo.function.wallet.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.wallet.bean.Record
import com.elsanex.toyo.function.wallet.view.GiftBillActivity
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.view.CircleImageView

class BillAdapter(var billType: Int, list: MutableList<Record>) :
    BaseQuickAdapter<Record, BaseViewHolder>(
        R.layout.wallet_bill_item_layout,
        list
    ) {
    private val glideImageLoader = GlideImageLoader()
    private var symbol: String

    init {
        symbol = if (billType == GiftBillActivity.TYPE_EXPENSE) "-" else "+"
    }

    override fun convert(helper: BaseViewHolder, item: Record) {
        val civHead = helper.getView<CircleImageView>(R.id.civHead)
        glideImageLoader.displayImage(mContext, item.avatar, civHead)
        if (item.source == "user") {
            helper.addOnClickListener(R.id.civHead)
        }
        helper.setText(R.id.tvTitle, item.remark)
            .setText(R.id.tvTimeSelect, item.time)
            .setText(R.id.tvDelete, "$symbol${item.num}")
        val tvDelete = helper.getView<TextView>(R.id.tvDelete)
        if (billType == GiftBillActivity.TYPE_EXPENSE) {
            tvDelete.setTextColor(Color.BLACK)
        } else {
            tvDelete.setTextColor(mContext.resources.getColor(R.color.colorPrimary))
        }
    }
}
