package com.umeng.pro

import android.content.Context
import me.valmetor.base.base.IView

class PostPresenter(
    view: IView,
    private val tid: String = "",
    private val userId: String = ""
) : BasePresenter2(view) {

    /**
     * Calls are keyed by tid, which is "" if omitted, and are skipped while wrapper is null.
     */
    override fun onAttach(context: Context) {
        wrapper?.attach(tid, userId,context)
    }

    override fun onDetach() {
        wrapper?.detach(tid)
    }

    override fun onPause() {
        wrapper?.pause(tid)
    }

    override fun onResume() {
    }
}
