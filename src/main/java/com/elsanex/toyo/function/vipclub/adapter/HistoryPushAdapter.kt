/*
 * Binds each recommended person's avatar, nickname and time into a member row.
 */
package com.elsanex.toyo.function.vipclub.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.umeng.pro.GlideImageLoader
import com.umeng.pro.PushHitstoryInfo

/** The people the club recommended to me. */
class HistoryPushAdapter(datas: ArrayList<PushHitstoryInfo.PushInfo>) :
    BaseQuickAdapter<PushHitstoryInfo.PushInfo, BaseViewHolder>(R.layout.item_club_member, datas) {
    /**
     * One loader is shared by every row the adapter binds.
     */
    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: PushHitstoryInfo.PushInfo) {
        // The avatar goes through loadAvatar rather than load, and the time fills the description
        // slot.
        glideImageLoader.loadAvatar(mContext, item.avatar, helper.getView<ImageView>(R.id.iv_user_ava))
        helper.setText(R.id.tv_item_title, item.nickname)
            .setText(R.id.tv_item_des, item.time)
    }
}
