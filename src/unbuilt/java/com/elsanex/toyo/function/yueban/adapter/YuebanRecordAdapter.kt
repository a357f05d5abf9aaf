package com.elsanex.toyo.function.yueban.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.yueban.bean.YuebanRecordListItem
import com.umeng.pro.GlideImageLoader

class YuebanRecordAdapter : BaseQuickAdapter<YuebanRecordListItem, BaseViewHolder>
    (R.layout.adapter_yueban_record) {
    /**
     * 用于加载图片
     */
    private val imageLoader:GlideImageLoader by lazy { GlideImageLoader() }
    /**
     * 绘制Item
     */
    override fun convert(helper: BaseViewHolder, item: YuebanRecordListItem) {
        // Shows the partner's name (tusername), not the current user's username.
        helper.setText(R.id.tv_name,item.tusername).setText(R.id.tv_place,item.place)
            .setText(R.id.tv_time,item.time)
        // The loader is created on first bind and then reused for every row this adapter draws.
        imageLoader.loadImage(mContext,item.tavatar,helper.getView(R.id.head_image))
    }

}
