/*
 * Binds each live-list entry to one item_live_recycle row, filling its four text fields and
 * loading the avatar and poster images into the row's two image views.
 */
package com.elsanex.toyo.function.alive.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.alive.bean.LiveBean
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.tools.json.EmptyUtils

/**
 * 直播adapter
 */
class LiveAdapter (datas : MutableList<LiveBean.Live>) : BaseQuickAdapter<LiveBean.Live, BaseViewHolder>(R.layout.item_live_recycle, datas){
    override fun convert(helper: BaseViewHolder, item: LiveBean.Live) {
        // The message-number badge shows only when message_status is non-empty and equals "0"; any
        // other value, null or empty included, hides it.
        helper.setText(R.id.name, item.name)
                .setText(R.id.tv_work, item.state)
                .setText(R.id.tv_time, item.start_time)
                .setText(R.id.tv_title, item.title)
                .setVisible(R.id.tv_message_number,EmptyUtils.isNotEmpty(item.message_status) && item.message_status == "0")
        glideImageLoader.displayImage(mContext, item.avatar, helper.getView(R.id.head_iv))
        glideImageLoader.displayImage(mContext, item.poster, helper.getView(R.id.play_iv))
    }
    /**
     * One loader is built with the adapter and reused for every row's image loads.
     */
    private val glideImageLoader: GlideImageLoader = GlideImageLoader()
}
