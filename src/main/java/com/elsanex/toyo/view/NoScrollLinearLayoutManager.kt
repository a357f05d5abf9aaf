/*
 * Layout manager whose vertical scrolling is fixed at construction; by default it stops vertical
 * scrolling.
 */
package com.elsanex.toyo.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 设置不能滑动的LinearLayoutManager
 *
 * @param context
 * @param verticalScrollEnabled 默认false不可滑动
 */
class NoScrollLinearLayoutManager(context: Context, private val verticalScrollEnabled: Boolean = false) :
    LinearLayoutManager(context) {
    /**
     * The RecyclerView asks this before vertical scrolling, so false blocks it.
     */
    override fun canScrollVertically(): Boolean {
        return verticalScrollEnabled
    }
}
