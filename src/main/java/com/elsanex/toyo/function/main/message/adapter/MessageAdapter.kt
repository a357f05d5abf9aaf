package com.elsanex.toyo.function.main.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.message.bean.MessageBean
import com.umeng.pro.GlideImageLoader

/**
 * Rows of a notice list: the sender's avatar (a child click), name, text and time, with the unread
 * mark while message_status is "0".
 */
class MessageAdapter(datas: MutableList<MessageBean.DataBean>) : BaseQuickAdapter<MessageBean.DataBean, BaseViewHolder>(R.layout.item_message_list, datas) {
    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: MessageBean.DataBean) {
        helper.setText(R.id.tv_title, item.username)
                .setText(R.id.tv_content, item.content)
                .setText(R.id.tv_date, item.addtime)
                .setGone(R.id.tv_message_number, item.message_status == "0")
                .addOnClickListener(R.id.iconIV)
        glideImageLoader.loadAvatar(mContext, item.avatar, helper.getView(R.id.iconIV))
    }
}
