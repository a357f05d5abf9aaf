/*
 * Item click listener that flips the cbCircle checkbox inside the tapped item view, so a tap
 * anywhere on the row toggles it.
 */
package com.elsanex.toyo.function.circle.view

import androidx.appcompat.widget.AppCompatCheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R

/**
 * 点击整个item切换checkbox状态
 */
val CheckBoxToggleListener = BaseQuickAdapter.OnItemClickListener { _, view, _ ->
    val cbCircle = view.findViewById<AppCompatCheckBox>(R.id.cbCircle)
    cbCircle.isChecked = !cbCircle.isChecked
}
