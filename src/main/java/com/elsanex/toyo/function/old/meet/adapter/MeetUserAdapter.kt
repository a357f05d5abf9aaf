/*
 * Binds each met user to a row, and loads avatars with one loader shared by all rows.
 */
package com.elsanex.toyo.function.old.meet.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.old.meet.bean.MeetUsersListInfo
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.view.CircleImageView

/**
 * 遇见列表：头像（点开主页）、昵称、时间和未读留言数
 */
class MeetUserAdapter(users: MutableList<MeetUsersListInfo.UsersList.MeetUser>) :
    BaseQuickAdapter<MeetUsersListInfo.UsersList.MeetUser, BaseViewHolder>(R.layout.item_meet_user, users) {

    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: MeetUsersListInfo.UsersList.MeetUser) {
        // setGone shows the count only when it differs from "0", so a user with no unread messages
        // shows no badge. A tap on the avatar goes to the item-child click listener set by the
        // adapter's owner.
        helper.setText(R.id.tvName, item.nickname)
            .setText(R.id.tvTime, item.time)
            .setText(R.id.tvMsgNum, item.msg_num)
            .setGone(R.id.tvMsgNum, item.msg_num != "0")
            .addOnClickListener(R.id.civHead)
        glideImageLoader.displayImage(mContext, item.avatar, helper.getView<CircleImageView>(R.id.civHead))
    }
}
