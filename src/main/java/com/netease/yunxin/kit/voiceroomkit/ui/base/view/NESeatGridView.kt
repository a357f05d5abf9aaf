/*
 * A RecyclerView that lays out its items in a grid fixed when it is constructed.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** The room's seats laid out four to a row. */
class NESeatGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    init {
        // Four columns, so ten seats fill rows of 4, 4 and 2.
        layoutManager = GridLayoutManager(context, SPAN_COUNT)
    }

    companion object {
        const val SPAN_COUNT = 4
    }
}
