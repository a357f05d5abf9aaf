/*
 * Binds each nested item to a single text view that shows its title prefixed with a bullet. The
 * view id comes from the base module's R class rather than this app's R.
 */
package com.elsanex.toyo.function.refactor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import me.valmetor.base.net.bean.RefactorItem

class RefactorItemAdapter(datas: MutableList<RefactorItem>) :
    BaseQuickAdapter<RefactorItem, BaseViewHolder>(R.layout.refactor_item_layout, datas) {

    override fun convert(helper: BaseViewHolder, item: RefactorItem) {
        helper.setText(
            me.valmetor.base.R.id.tvTitle,
            "•" + item.title
        )

    }
}
