/*
 * Binds each club activity to its row: title, start time, location and poster.
 */
package com.elsanex.toyo.function.main.squre.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.umeng.pro.GlideImageLoader

/**
 * 俱乐部活动：封面、标题、时间和地点
 */
class ClubActAdapter(datas: MutableList<HomeItemBean>) :
    BaseQuickAdapter<HomeItemBean, BaseViewHolder>(R.layout.adapter_club_act, datas) {

    /**
     * One loader shared by all rows of this adapter.
     */
    private val imageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: HomeItemBean) {
        helper.setText(R.id.tvActTitle, item.title)
            .setText(R.id.tvActTime, item.starttime)
            .setText(R.id.tvActPlace, item.location)
        // The poster goes through GlideImageLoader.load, the same call other lists use for covers.
        imageLoader.load(mContext, item.poster, helper.getView(R.id.ivActPoster))
    }
}
