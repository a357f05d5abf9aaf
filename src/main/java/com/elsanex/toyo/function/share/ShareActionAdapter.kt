/*
 * Binds each ShareAction to a row of share_action_item_layout, putting its title into tvContent
 * and its icon resource into ivIcon.
 */
package com.elsanex.toyo.function.share

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R

class ShareActionAdapter(datas:List<ShareAction>): BaseQuickAdapter<ShareAction, BaseViewHolder>(R.layout.share_action_item_layout,datas) {

    override fun convert(helper: BaseViewHolder, item: ShareAction) {
        helper.setText(R.id.tvContent,item.title)
            .setImageResource(R.id.ivIcon,item.iconRes)
    }
}
