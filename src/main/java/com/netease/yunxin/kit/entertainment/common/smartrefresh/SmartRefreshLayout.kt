/*
 * Keeps two busy flags, one for refresh and one for load-more. The auto calls set a flag and then
 * invoke the listener. The flag stays set until the matching finish call clears it, so every
 * started fetch must end with finishRefresh or finishLoadMore.
 */
package com.netease.yunxin.kit.entertainment.common.smartrefresh

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The pull-to-refresh container of the room lists: callers start a refresh or a load-more, the
 * listeners fetch, and [finishRefresh] / [finishLoadMore] end it.
 */
class SmartRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var isRefreshing = false
        private set
    var isLoading = false
        private set
    var enableLoadMore = true
    private var onRefresh: ((SmartRefreshLayout) -> Unit)? = null
    private var onLoadMore: ((SmartRefreshLayout) -> Unit)? = null

    fun setOnRefreshListener(listener: (SmartRefreshLayout) -> Unit) {
        onRefresh = listener
    }

    fun setOnLoadMoreListener(listener: (SmartRefreshLayout) -> Unit) {
        onLoadMore = listener
    }

    fun autoRefresh(): Boolean {
        // A second refresh while one runs is refused with false. Load-more has its own flag, so a
        // refresh and a load-more can run at the same time.
        if (isRefreshing) return false
        isRefreshing = true
        onRefresh?.invoke(this)
        return true
    }

    fun autoLoadMore(): Boolean {
        if (isLoading || !enableLoadMore) return false
        isLoading = true
        onLoadMore?.invoke(this)
        return true
    }

    fun finishRefresh() {
        isRefreshing = false
    }

    fun finishLoadMore() {
        isLoading = false
    }
}
