package com.netease.yunxin.kit.entertainment.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A row of room backgrounds to choose from; the chosen index is kept in [selectedIndex] and
 * reported to [onSelected].
 */
class SelectRoomBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var selectedIndex = 0
        private set
    var onSelected: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
    }

    /** Shows one choice per view; tapping one selects it. */
    fun setBackgrounds(views: List<View>) {
        removeAllViews()
        views.forEachIndexed { index, view ->
            view.setOnClickListener { select(index) }
            addView(view)
        }
        select(0)
    }

    fun select(index: Int) {
        selectedIndex = index
        for (i in 0 until childCount) getChildAt(i).isSelected = i == index
        onSelected?.invoke(index)
    }
}
