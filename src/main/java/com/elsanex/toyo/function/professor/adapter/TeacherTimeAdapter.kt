/*
 * Shows TimeArrayBean entries as selectable cells. The row at selectPosition gets the selected
 * background and white text, and the others get shape_comment_edit_background with black text.
 */
package com.elsanex.toyo.function.professor.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.professor.bean.TeacherTimeBean

class TeacherTimeAdapter(datas: List<TeacherTimeBean.DateListBean.TimeArrayBean>) :
    BaseQuickAdapter<TeacherTimeBean.DateListBean.TimeArrayBean, BaseViewHolder>(
        R.layout.item_order_select_time,
        datas
    ) {
    /**
     * Starts at -1, meaning no row is selected. The setter rebinds the previous row, if any, and
     * the new one, so at most two rows redraw per change.
     */
    var selectPosition = -1
        set(position) {
            val old = field
            field = position
            if (old != -1) notifyItemChanged(old)
            notifyItemChanged(position)
        }

    /**
     * Selection is judged by layoutPosition, so it follows the row's place in the list rather than
     * the item object.
     */
    override fun convert(helper: BaseViewHolder, item: TeacherTimeBean.DateListBean.TimeArrayBean) {
        helper.itemView.setBackgroundResource(
            if (selectPosition == helper.layoutPosition) R.drawable.bg_flow_selected else R.drawable.shape_comment_edit_background
        )
        helper.setText(R.id.tv_time, item.date_text)
            .setTextColor(
                R.id.tv_time,
                ContextCompat.getColor(
                    mContext,
                    if (selectPosition == helper.layoutPosition) R.color.white else R.color.black
                )
            )
    }



}
