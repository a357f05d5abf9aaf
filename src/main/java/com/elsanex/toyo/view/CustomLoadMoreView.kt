package com.elsanex.toyo.view

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.elsanex.toyo.R

/**
 * The app's "more rows" footer of a list: loading, failed (tap to retry), nothing more.
 */
class CustomLoadMoreView : LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.base_load_more

    override fun getLoadingViewId(): Int = R.id.base_load_more_loading

    override fun getLoadFailViewId(): Int = R.id.base_load_more_fail

    override fun getLoadEndViewId(): Int = R.id.base_load_more_end
}
