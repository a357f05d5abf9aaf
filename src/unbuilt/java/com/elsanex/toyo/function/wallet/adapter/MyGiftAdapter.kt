package com.elsanex.toyo.function.wallet.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.wallet.bean.MyGift
import com.umeng.pro.GlideImageLoader

class MyGiftAdapter(myGifts: MutableList<MyGift>) :
    BaseQuickAdapter<MyGift, BaseViewHolder>(R.layout.gift_owned_item_layout, myGifts) {
    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: MyGift) {
        val mIvBg = helper.getView<AppCompatImageView>(R.id.ivGift)
        glideImageLoader.displayImage(mContext, item.icon, mIvBg)
        helper.setText(R.id.tvCount, "${item.count}")
            .setText(R.id.tvGoodName, item.title)
            .addOnClickListener(R.id.ivChange)
            .setEnabled(R.id.ivChange, item.count!!.toInt() > 0)
    }
}
