/*
 * Stateless singleton that SearchActivity passes to its SearchView as the history-item click
 * listener.
 */
package com.elsanex.toyo.function.search.view

import km.lmy.searchview.SearchView

internal object HistoryItemClickListener : SearchView.OnHistoryItemClickListener {
    override fun onClick(item: String?, position: Int) {
    }
}
