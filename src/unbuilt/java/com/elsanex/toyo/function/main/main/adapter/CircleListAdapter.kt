package com.elsanex.toyo.function.main.main.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.bean.CircleData
import com.umeng.pro.GlideImageLoader

class CircleListAdapter() : BaseQuickAdapter<CircleData, BaseViewHolder>(R.layout.adapter_circle_list) {
    private val imageLoader: GlideImageLoader = GlideImageLoader()
    /**
     * Runs for every bound row, recycled views included, so all four texts and the poster are set
     * anew each time.
     */
    override fun convert(helper: BaseViewHolder, item: CircleData) {
        helper.setText(R.id.tvTitle, item.title)
                .setText(R.id.tvAddress, "地址：" + item.location)
                .setText(R.id.tvViewCount, "预览：" + item.viewnum)
                .setText(R.id.tvNumber, "人数：" + item.membernum)
        imageLoader.displayImage(mContext, item.poster, helper.getView(R.id.ivImage) as ImageView)
    }

}
