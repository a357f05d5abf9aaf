package com.elsanex.toyo.function.wallet.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.reward.bean.Prop
import com.umeng.pro.GlideImageLoader

class GoodsAdapter(list: MutableList<Prop>) :
    BaseQuickAdapter<Prop, BaseViewHolder>(R.layout.wallet_exchangeable_goods_item_layout, list) {
    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: Prop) {
        helper.setText(R.id.tvGoodName, item.title)
            .setText(R.id.tvPrice, item.price.toString() + "")
            .addOnClickListener(R.id.ivChange)
            .setEnabled(R.id.ivChange, UserManager.getInstance().userInfo!!.balance >= item.price!!.toInt())
        val mIvBg = helper.getView<AppCompatImageView>(R.id.ivGoods)
        glideImageLoader.displayImage(mContext, item.icon, mIvBg)
    }
}
