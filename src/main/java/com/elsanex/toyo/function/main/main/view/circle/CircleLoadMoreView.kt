/*
 * Load-more footer for the list adapter that uses one layout, with tvLoading serving the loading,
 * failed and ended states.
 */
package com.elsanex.toyo.function.main.main.view.circle

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.elsanex.toyo.R

class CircleLoadMoreView: LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.circle_load_more_view

    override fun getLoadingViewId(): Int = R.id.tvLoading

    override fun getLoadFailViewId(): Int = R.id.tvLoading

    override fun getLoadEndViewId(): Int = R.id.tvLoading
}
