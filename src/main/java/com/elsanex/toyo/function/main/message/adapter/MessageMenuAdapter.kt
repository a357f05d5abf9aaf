/*
 * Binds each message menu entry to its icon, title and unread count. The count view is shown only
 * when the count is above zero.
 */
package com.elsanex.toyo.function.main.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.message.bean.MessageMenu
import com.umeng.pro.GlideImageLoader

/**
 * The entries of the message menu: icon, title and the unread count, hidden at 0.
 */
class MessageMenuAdapter(datas: MutableList<MessageMenu.Menu>) : BaseQuickAdapter<MessageMenu.Menu, BaseViewHolder>(R.layout.item_message_menu, datas) {
    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: MessageMenu.Menu) {
        helper.setText(R.id.tvMenuTitle, item.title)
                .setText(R.id.tvMenuUnread, item.unread_num.toString())
                .setGone(R.id.tvMenuUnread, item.unread_num > 0)
        // The icon is loaded with load, not loadAvatar as the message rows use.
        glideImageLoader.load(mContext, item.icon, helper.getView(R.id.ivMenuIcon))
    }
}
