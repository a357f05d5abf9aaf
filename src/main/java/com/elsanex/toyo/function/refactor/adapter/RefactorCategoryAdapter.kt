/*
 * Binds each category row to a numbered title, a clickable "more" view and a nested vertical list
 * of that category's items. Each bind builds a new inner adapter, and tapping a nested item opens
 * a web page with that item's title and url.
 */
package com.elsanex.toyo.function.refactor.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.webpage.WebPageActivity
import me.valmetor.base.net.bean.RefactorDataBean

class RefactorCategoryAdapter(datas: MutableList<RefactorDataBean>) :
    BaseQuickAdapter<RefactorDataBean, BaseViewHolder>(R.layout.common_category_item_layout, datas) {

    override fun convert(helper: BaseViewHolder, item: RefactorDataBean) {
        // Numbering starts at 1. For example, position 0 with title "A" shows "1、A". The tvMore
        // click is reported through the outer adapter's child-click listener, not handled here.
        helper.setText(R.id.tvCircleName, "${helper.absoluteAdapterPosition + 1}、${item.type_title}")
            .addOnClickListener(R.id.tvMore)
        val view = helper.getView<RecyclerView>(R.id.recyclerView2)
        view.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        // toMutableList gives the inner adapter its own new list, so changes to that adapter's
        // data never touch item.items.
        val helpItemAdapter = RefactorItemAdapter(item.items.toMutableList())
        helpItemAdapter.setOnItemClickListener { adapter, view, i ->
            val helpItem = helpItemAdapter.getItem(i)
            WebPageActivity.start(mContext, helpItem!!.title, helpItem.url)
        }
        view.adapter = helpItemAdapter
    }
}
