/*
 * Binds each park item into its row: title, address and view count are written with fixed Chinese
 * prefixes, and the poster is loaded into ivImage through one Glide loader shared by all rows.
 */
package com.elsanex.toyo.function.main.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.bean.CircleParkItem
import com.umeng.pro.GlideImageLoader

class CircleParkItemAdapter :
        BaseQuickAdapter<CircleParkItem, BaseViewHolder>(R.layout.adapter_circle_park_item) {

    private val imageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: CircleParkItem) {
        // 加载图片和文字视图
        helper.setText(R.id.tvTitle, item.title)
                .setText(R.id.tvAddress, "地址：${item.addr}")
                .setText(R.id.tvViewCount, "预览：${item.viewnum}")
        imageLoader.load(mContext, item.poster, helper.getView(R.id.ivImage))
    }

}
