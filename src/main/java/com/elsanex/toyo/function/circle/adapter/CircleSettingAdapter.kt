package com.elsanex.toyo.function.circle.adapter

import androidx.appcompat.widget.AppCompatCheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.circle.bean.Circle

/**
 * 圈子设置: one row per interest circle with a check box for joining it. Checking or unchecking
 * the box (or the row, see CheckBoxToggleListener) sets the circle's joinStatus to 1 or 0.
 */
class CircleSettingAdapter(data: List<Circle>) : BaseQuickAdapter<Circle, BaseViewHolder>(R.layout.item_circle_setting, data) {

    override fun convert(helper: BaseViewHolder, item: Circle) {
        helper.setText(R.id.tvCircleName, item.name)
        val cbCircle = helper.getView<AppCompatCheckBox>(R.id.cbCircle)
        cbCircle.setOnCheckedChangeListener(null)
        cbCircle.isChecked = item.joinStatus == 1
        cbCircle.setOnCheckedChangeListener { _, isChecked -> item.joinStatus = if (isChecked) 1 else 0 }
    }
}
