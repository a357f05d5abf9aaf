/*
 * Fills one voice_room_item_layout row per room entry with text fields, a status label, a
 * notification marker and a poster image.
 */
package com.elsanex.toyo.voiceroom.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import me.valmetor.base.net.bean.NERoomBean
import com.umeng.pro.GlideImageLoader

class VoiceRoomAdapter(datas: List<NERoomBean>) :
    BaseQuickAdapter<NERoomBean, BaseViewHolder>(R.layout.voice_room_item_layout, datas) {

    private val imageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: NERoomBean) {
        // Codes 1, 2 and 3 map to the preview, live and replay labels, and any other code leaves
        // the label empty.
        val status = when (item.status) {
            1 -> "预告"
            2 -> "直播中"
            3 -> "回放"
            else -> ""
        }
        // vNotify is hidden only when msgStatus equals the string "0".
        helper.setText(R.id.tvTitle, item.name)
            .setText(R.id.tvBroadcastTime, "时间：${item.time}")
            .setText(R.id.tvViewNum, "浏览：${item.viewnum}")
            .setText(R.id.tvMemberNum, "报名：${item.apply_num}")
            .setText(R.id.tvAddress, "地点：${item.city}")
            .setText(R.id.tvRoomStatus, status)
            .setGone(R.id.vNotify, item.msgStatus == "0")
        imageLoader.load(mContext, item.poster, helper.getView(R.id.ivPoster))
    }
}
