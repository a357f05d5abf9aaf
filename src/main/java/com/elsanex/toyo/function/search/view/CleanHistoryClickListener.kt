/*
 * Stateless singleton that SearchActivity passes to its SearchView as the clean-history click
 * listener.
 */
package com.elsanex.toyo.function.search.view

import km.lmy.searchview.SearchView

internal object CleanHistoryClickListener : SearchView.OnCleanHistoryClickListener {
    override fun onClick() {
    }
}
