package com.elsanex.toyo.function.search.view

import km.lmy.searchview.SearchView

/**
 * Stateless singleton; tapping a history entry runs no action.
 */
internal object HistoryItemClickListener : SearchView.h{
    override fun a(item: String?, position: Int) {
    }
}
