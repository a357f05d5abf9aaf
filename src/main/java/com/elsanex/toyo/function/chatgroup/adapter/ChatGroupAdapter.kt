/*
 * Binds each ChatGroupBean to a chat_group_item_layout row, showing tname followed by size as one
 * text. It hides the vNotify dot when msgStatus is "0" and loads icon as an avatar into the
 * circular image view.
 */
package com.elsanex.toyo.function.chatgroup.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import me.valmetor.base.net.bean.ChatGroupBean
import me.valmetor.base.view.CircleImageView
import com.umeng.pro.GlideImageLoader

class ChatGroupAdapter(datas: MutableList<ChatGroupBean>) : BaseQuickAdapter<ChatGroupBean, BaseViewHolder>(R.layout.chat_group_item_layout, datas) {
    private val imageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: ChatGroupBean) {
        val imageView = helper.getView<CircleImageView>(R.id.ivImg)
        helper.setText(R.id.tvContent, item.tname + "" + item.size + "")
                .setGone(R.id.vNotify, item.msgStatus == "0")
        imageLoader.loadAvatar(mContext, item.icon, imageView)
    }
}
