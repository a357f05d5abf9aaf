/*
 * Binds each ButtonMenu to a row of adapter_more_menu, setting its name as the title and loading
 * its icon into the poster image through a single lazily created IconLoader shared by all rows.
 */
package com.elsanex.toyo.function.main.main.view

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.main.bean.ButtonMenu
import unnamed.IconLoader

class MoreMenuAdapter :
    BaseQuickAdapter<ButtonMenu, BaseViewHolder>(R.layout.adapter_more_menu) {

    private val iconLoader: IconLoader by lazy { IconLoader() }

    override fun convert(helper: BaseViewHolder, item: ButtonMenu) {

        helper.setText(me.valmetor.base.R.id.tvTitle, item.name)
        iconLoader.load(
            mContext,
            item.icon,
            helper.getView<ImageView>(R.id.ivPoster)
        )
    }
}
