/*
 * Fills each service-application row with the request's text, its status text and its time.
 */
package com.elsanex.toyo.function.vipclub.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.vipclub.model.ApplyHistoryInfo

/** My service applications: what I asked for, its state and when. */
class HistoryAdapter(datas: ArrayList<ApplyHistoryInfo.ApplyInfo>) :
    BaseQuickAdapter<ApplyHistoryInfo.ApplyInfo, BaseViewHolder>(R.layout.item_club_history, datas) {
    /**
     * Fields are bound as they come from the server, and a null value shows as empty text.
     */
    override fun convert(helper: BaseViewHolder, item: ApplyHistoryInfo.ApplyInfo) {
        helper.setText(R.id.tv_item_title, item.content)
            .setText(R.id.tv_item_des, item.status_text)
            .setText(R.id.tv_time, item.time)
    }
}
