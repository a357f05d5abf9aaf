package com.elsanex.toyo.function.main.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.message.bean.GroupInfo
import com.umeng.pro.GlideImageLoader

/**
 * Rows of the groups the user joined: a tap opens the group's chat room, the avatar (a child
 * click) the club.
 */
class GroupAdapter(datas: MutableList<GroupInfo.Group>) : BaseQuickAdapter<GroupInfo.Group, BaseViewHolder>(R.layout.item_message_list, datas) {
    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: GroupInfo.Group) {
        helper.setText(R.id.tv_title, item.tname)
                .setText(R.id.tv_content, item.introduce)
                .setGone(R.id.tv_message_number, false)
                .addOnClickListener(R.id.iconIV)
        glideImageLoader.loadAvatar(mContext, item.icon, helper.getView(R.id.iconIV))
    }
}
