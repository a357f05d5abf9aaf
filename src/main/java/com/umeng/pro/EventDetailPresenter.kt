package com.umeng.pro

import android.content.Context
import me.valmetor.base.base.IView

/**
 * Each lifecycle hook triggers a load; calls are skipped while wrapper is null. tid and userId
 * default to empty.
 */
class EventDetailPresenter(view: IView, private val tid: String = "", private val userId: String = "") : BasePresenter2(view) {

    override fun onAttach(context: Context) {
        wrapper?.loadEventDetail(tid, userId, context)
    }

    override fun onDetach() {
        wrapper?.loadEvent(tid)
    }

    override fun onResume() {
        wrapper?.loadUser(userId)

    }

    override fun onPause() {
        wrapper?.loadEventData(tid)
    }

}
