/*
 * Shows each DateListBean as a selectable date cell. The row at selectPosition gets the selected
 * background and white text, and all other rows get the unselected background and primary-coloured
 * text. Assigning selectPosition redraws only the old and new rows. convert then chooses the look
 * by comparing selectPosition with the holder's layout position.
 */
package com.elsanex.toyo.function.professor.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.professor.bean.TeacherTimeBean

class TeacherDateAdapter(datas: List<TeacherTimeBean.DateListBean>) :
    BaseQuickAdapter<TeacherTimeBean.DateListBean, BaseViewHolder>(
        R.layout.item_order_select_date,
        datas
    ) {
    /**
     * -1 means no date is selected.
     */
    var selectPosition = -1
        set(position) {
            val old = field
            field = position
            // The -1 check skips notifying when there was no earlier selection. For example,
            // moving from 2 to 5 rebinds only rows 2 and 5.
            if (old != -1) notifyItemChanged(old)
            notifyItemChanged(position)
        }

    override fun convert(helper: BaseViewHolder, item: TeacherTimeBean.DateListBean) {
        helper.itemView.setBackgroundResource(
            if (selectPosition == helper.layoutPosition) R.drawable.bg_flow_selected
            else R.drawable.bg_flow_unselect
        )
        helper.setText(R.id.tv_date, item.date)
            .setTextColor(
                R.id.tv_date,
                ContextCompat.getColor(
                    mContext,
                    if (selectPosition == helper.layoutPosition) R.color.white else R.color.colorPrimary
                )
            )

        // This uses the same test as above, only negated, so the week text always takes the same
        // colour as the date text.
        helper.setText(R.id.tv_week, item.time_week)
            .setTextColor(
                    R.id.tv_week,
                ContextCompat.getColor(
                    mContext,
                    if (selectPosition != helper.layoutPosition) R.color.colorPrimary else R.color.white))


    }



}
