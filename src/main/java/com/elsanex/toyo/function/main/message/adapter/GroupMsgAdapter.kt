/*
 * Binds each GroupMsg to an item_group_msg_recycle row, setting date and title and loading the
 * picture with GlideImageLoader; the list passed to the constructor is the adapter's initial data.
 */
package com.elsanex.toyo.function.main.message.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.message.bean.GroupMsgInfo
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.tools.json.EmptyUtils

class GroupMsgAdapter(datas: List<GroupMsgInfo.GroupMsg>) : BaseQuickAdapter<GroupMsgInfo.GroupMsg, BaseViewHolder>(R.layout.item_group_msg_recycle, datas) {
    private var glideImageLoader=GlideImageLoader()
    override fun convert(helper: BaseViewHolder, item: GroupMsgInfo.GroupMsg) {
        // tv_tips is always hidden, while the unread badge uses setVisible, so it stays INVISIBLE
        // but keeps its space unless message_status is the string "0".
        helper
                .setText(R.id.tv_date, item.addtime)
                .setText(R.id.tv_title, item.title)
                .setGone(R.id.tv_tips,false)
                //未读消息提示
                .setVisible(R.id.tv_message_number,EmptyUtils.isNotEmpty(item.message_status)&&item.message_status =="0")

        val picture=item.picture
        val view=helper.getView<ImageView>(R.id.iv_counseling_info)
        glideImageLoader.load(mContext,picture,view)
    }
}
