/*
 * Binds each filter type's name into a row and highlights the row whose id matches checkId.
 */
package com.elsanex.toyo.function.old.cp.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.old.cp.bean.FilterType

/**
 * 匹配筛选类型的横向单选条，checkId 是选中的类型
 */
class FilterTypeAdapter(types: MutableList<FilterType>) :
    BaseQuickAdapter<FilterType, BaseViewHolder>(R.layout.item_filter_type, types) {

    var checkId: String? = null

    override fun convert(helper: BaseViewHolder, item: FilterType) {
        helper.setText(R.id.tvName, item.name)
        // Selection is read only when a row is bound, so after changing checkId the caller must
        // refresh the adapter for the new choice to show.
        helper.getView<android.widget.TextView>(R.id.tvName).isSelected = item.id == checkId
    }
}
