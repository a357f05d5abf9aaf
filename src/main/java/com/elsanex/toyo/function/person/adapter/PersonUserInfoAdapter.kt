/*
 * Fills each row's name and content views from an ItemUserInfo; the row's key, choices and checked
 * values are not shown, and the adapter keeps no selection of its own.
 */
package com.elsanex.toyo.function.person.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.person.bean.ItemUserInfo

/**
 * 个人主页"个人信息"列表：每行一个字段的名称和当前值
 */
class PersonUserInfoAdapter(infoList: MutableList<ItemUserInfo>) :
    BaseQuickAdapter<ItemUserInfo, BaseViewHolder>(R.layout.item_person_user_info, infoList) {

    override fun convert(helper: BaseViewHolder, item: ItemUserInfo) {
        helper.setText(R.id.tvName, item.name)
            .setText(R.id.tvContent, item.content)
    }
}
