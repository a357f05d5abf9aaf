/*
 * Fills each item_order_list_recycle row from an OrderDetails. The avatar goes into the image view
 * through a GlideImageLoader, then username, starttime, order_name and status_text go into four
 * text views.
 */
package com.elsanex.toyo.function.professor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.professor.bean.OrderDetails
import com.umeng.pro.GlideImageLoader

class OrderListAdapter(datas: List<OrderDetails>) :
    BaseQuickAdapter<OrderDetails, BaseViewHolder>(R.layout.item_order_list_recycle, datas) {
    private val imageLoader = GlideImageLoader()
    override fun convert(helper: BaseViewHolder, item: OrderDetails) {
        imageLoader.load(
            mContext,
            item.avatar,
            helper.getView(R.id.iv_item)
        )
        // Each setText returns the helper, so the calls chain. All four fields are rewritten on
        // every bind, so a recycled row shows only the current item's text.
        helper.setText(R.id.tv_item_title, item.username)
            .setText(R.id.tv_teacher_time, item.starttime)
            .setText(R.id.tv_job_content, item.order_name)
            .setText(R.id.tv_order_state, item.status_text)

    }
}
