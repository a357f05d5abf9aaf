/*
 * Binds each CP list user to a message row: the name, the text and the time. The unread mark is
 * never shown. The avatar is registered as a child click, so taps on it go to the host's child
 * click listener and not to the row click.
 */
package com.elsanex.toyo.function.main.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.message.bean.FriendUserInfo
import com.umeng.pro.GlideImageLoader

/**
 * Rows of a CP list: the user's avatar (a child click), name, text and time.
 */
class FriendUserAdapter(datas: MutableList<FriendUserInfo.FriendUser>) : BaseQuickAdapter<FriendUserInfo.FriendUser, BaseViewHolder>(R.layout.item_message_list, datas) {
    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: FriendUserInfo.FriendUser) {
        helper.setText(R.id.tv_title, item.username)
                .setText(R.id.tv_content, item.content)
                .setText(R.id.tv_date, item.addtime)
                .setGone(R.id.tv_message_number, false)
                .addOnClickListener(R.id.iconIV)
        glideImageLoader.loadAvatar(mContext, item.avatar, helper.getView(R.id.iconIV))
    }
}
