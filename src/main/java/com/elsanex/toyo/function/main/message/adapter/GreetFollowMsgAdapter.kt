/*
 * Binds greetings and follow notices to message rows. The unread mark is shown only when the read
 * field is "0". Unlike the friend and notice adapters, no child click is registered on the avatar.
 */
package com.elsanex.toyo.function.main.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.message.bean.GreetFollowMsg
import com.umeng.pro.GlideImageLoader

/**
 * Rows of the greetings and follow notices, with the unread mark while read is "0".
 */
class GreetFollowMsgAdapter(datas: MutableList<GreetFollowMsg>) : BaseQuickAdapter<GreetFollowMsg, BaseViewHolder>(R.layout.item_message_list, datas) {
    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: GreetFollowMsg) {
        helper.setText(R.id.tv_title, item.username)
                .setText(R.id.tv_content, item.content)
                .setText(R.id.tv_date, item.addtime)
                .setGone(R.id.tv_message_number, item.read == "0")
        glideImageLoader.loadAvatar(mContext, item.avatar, helper.getView(R.id.iconIV))
    }
}
