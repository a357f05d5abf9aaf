/*
 * Binds each club member to a row: the avatar through the loader's avatar call, the username as
 * title and the signature as description, with one image loader shared by every row.
 */
package com.elsanex.toyo.function.club.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.umeng.pro.ClubMemberInfo
import com.umeng.pro.GlideImageLoader

/** A club's members: avatar, name and signature. */
class MemberAdapter(datas: ArrayList<ClubMemberInfo.MemberBean>) :
    BaseQuickAdapter<ClubMemberInfo.MemberBean, BaseViewHolder>(R.layout.item_club_member, datas) {
    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: ClubMemberInfo.MemberBean) {
        glideImageLoader.loadAvatar(mContext, item.avatar, helper.getView<ImageView>(R.id.iv_user_ava))
        helper.setText(R.id.tv_item_title, item.username)
            .setText(R.id.tv_item_des, item.signature)
    }
}
