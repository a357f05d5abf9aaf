/*
 * Keeps the current page number, asks the model for pages, parses each reply into BlackUser, and
 * posts typed messages to the view. Removal starts with a dialog, and its confirm button runs
 * ConfirmClickListener. That listener sends the delete request and gives a RemoveUserCallback the
 * adapter, position and item, and the row is taken out only on a "200" reply.
 */
package com.elsanex.toyo.function.black

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.function.black.bean.BlackUser
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.tools.json.GsonKit

class BlackPresenter(view: IView) : BasePresenter<BlackModel>(view) {
    var page: Int = 0

    init {
        this.model = BlackModel()
        page = 1
    }

    fun loadBlackList(isRefresh: Boolean) {
        // For example, with page at 3, a load-more asks for page 4, while a refresh asks for page
        // 1 again.
        page = if (isRefresh) 1 else page + 1
        model.requestBlackList(page, object : SimpleCallBack<String>() {
            override fun onError(e: ApiException?) {
                if (!isRefresh) {
                    // The counter is rolled back so that retrying the load-more requests the same
                    // page. A failed refresh only shows a toast and leaves page at 1.
                    page -= 1
                    // Type 3 tells BlackActivity.updateView that the next page failed.
                    view.updateView(getMessage(3, null))
                }
                ToastUtils.show(e?.message)
            }

            override fun onSuccess(t: String) {
                val userInfo = GsonKit.jsonToBean<BlackUser>(t, BlackUser::class.java)
                if (userInfo != null) {
                    // Any other code only shows msg as a toast, and no message is sent to the
                    // view.
                    if (userInfo.code == "200") {
                        if (isRefresh) {
                            view.updateView(getMessage(1, userInfo.data))
                        } else {
                            view.updateView(getMessage(2, userInfo.data))
                        }
                    } else {
                        ToastUtils.show(userInfo.msg)
                    }
                }

            }

        })
    }


    fun showRemoveConfirm(mAdapter: BlackAdapter, position: Int) {
        val item = mAdapter.getItem(position)
        if (item != null) {
            // The positive button is labelled cancel and only dismisses the dialog. The negative
            // button is labelled confirm, carries the primary colour, and performs the removal.
            MaterialDialog.Builder(view.rxContext)
                    .content("是否移除黑名单")
                    .negativeColorRes(R.color.colorPrimary)
                    .positiveText("取消")
                    .onPositive(CancelClickListener)
                    .onNegative(ConfirmClickListener(item, mAdapter, position))
                    .negativeText("确定")
                    .build().show()
        }
    }

    /**
     * Holds no state, so a single object serves every dialog.
     */
    private object CancelClickListener : MaterialDialog.SingleButtonCallback {
        override fun onClick(dialog: MaterialDialog, action: DialogAction) {
            dialog.dismiss()
        }
    }

    /**
     * It is inner so it can reach the presenter's model.
     */
    private inner class ConfirmClickListener(private val item: BlackUser.BlackUserInfo, private val adapter: BlackAdapter, private val position: Int) : MaterialDialog.SingleButtonCallback {
        override fun onClick(dialog: MaterialDialog, action: DialogAction) {
            // The row holding the item is removed once the server confirms.
            model.removeBlackUser(item.tid, RemoveUserCallback().apply {
                this.adapter = this@ConfirmClickListener.adapter
                this.position = this@ConfirmClickListener.position
                this.item = this@ConfirmClickListener.item
            })
        }

    }

    /**
     * This class is not inner, so adapter, position and item are set after construction. Position
     * must be set before onSuccess runs, or the !! throws.
     */
    class RemoveUserCallback() : SimpleCallBack<String>() {
        override fun onError(e: ApiException?) {
            ToastUtils.show(e?.message)
        }

        var adapter: BlackAdapter? = null
        var position: Int? = null
        var item: BlackUser.BlackUserInfo? = null
        /**
         * The list may have changed while the delete request was pending, so the row is looked up
         * again through indexOfItem instead of trusting position. A result of -1 removes nothing.
         */
        override fun onSuccess(t: String) {
            val bean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
            if (bean.code == "200") {
                val index = indexOfItem()
                if (index >= 0) {
                    adapter?.remove(index)
                }
            } else {
                ToastUtils.show(bean?.msg)
            }
        }

        private fun indexOfItem(): Int {
            val adapter = adapter ?: return -1
            // Both checks use identity. For example, if the item was stored at 2 and row 0 was
            // removed in the meantime, getItem(2) is a different object and the search returns 1.
            if (adapter.getItem(position!!) === item) return position!!
            return adapter.data.indexOfFirst { it === item }
        }
    }
}
