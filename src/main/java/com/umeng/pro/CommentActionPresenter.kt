package com.umeng.pro

import android.content.Context
import me.valmetor.base.base.IView

/**
 * Every lifecycle call is forwarded with the ids fixed at construction. Both ids default to empty
 * strings.
 */
class CommentActionPresenter(view: IView, private val commentId: String = "", private val userId: String = "") : BasePresenter2(view) {
    override fun onAttach(context: Context) {
        wrapper?.onAttach(commentId, userId, context)
    }

    override fun onDetach() {
        wrapper?.onDetach(commentId)
    }

    override fun onResume() {
        wrapper?.onResume(userId)
    }

    override fun onPause() {
        wrapper?.onPause(commentId)
    }
}
