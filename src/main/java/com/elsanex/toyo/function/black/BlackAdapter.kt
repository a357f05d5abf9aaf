/*
 * Binds each blacklisted user to the shared user row: the username as the nickname text and the
 * avatar into the round image, through one image loader created with the adapter and reused for
 * every row.
 */
package com.elsanex.toyo.function.black

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.black.bean.BlackUser
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.view.CircleImageView

/**
 * 黑名单列表：头像和昵称，点击一行由 BlackPresenter 询问是否移出黑名单
 */
class BlackAdapter(datas: MutableList<BlackUser.BlackUserInfo>) :
    BaseQuickAdapter<BlackUser.BlackUserInfo, BaseViewHolder>(R.layout.common_user_item_layout, datas) {

    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: BlackUser.BlackUserInfo) {
        helper.setText(R.id.tvNickname, item.username)
        glideImageLoader.displayImage(mContext, item.avatar, helper.getView<CircleImageView>(R.id.civ_head))
    }
}
