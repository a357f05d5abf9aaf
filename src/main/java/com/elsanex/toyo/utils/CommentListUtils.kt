package com.elsanex.toyo.utils

import com.chad.library.adapter.base.BaseQuickAdapter

/** Puts a page of a comment list into its adapter. */
object CommentListUtils {

    /**
     * Page 1 replaces the rows (none: the list says so), a later page adds to them; a page without
     * rows ends loading more.
     */
    @JvmStatic
    fun <T> fill(adapter: BaseQuickAdapter<T, *>, page: Int, items: List<T>) {
        if (page == 1) {
            adapter.setNewData(items.toMutableList())
            if (items.isEmpty()) adapter.setEmptyView(EmptyViewFactory.create("暂无数据"))
        } else {
            adapter.addData(items)
        }
        if (items.isEmpty()) adapter.loadMoreEnd() else adapter.loadMoreComplete()
    }
}
