package com.umeng.pro

import android.content.Context
import me.valmetor.base.base.IView

/**
 * Each lifecycle call is skipped while wrapper is null; tid goes to detach and pause, userId to
 * resume.
 */
class PersonPresenter(view: IView, private val tid: String = "",private val userId:String= "") : BasePresenter2<PersonWrapper>(view) {

    override fun onAttach(context: Context) {
        wrapper?.run {
            attach(tid,userId, context)
        }
    }

    override fun onDetach() {
        wrapper?.run {
            detach(tid)
        }
    }

    override fun onResume() {
        wrapper?.run {
            resume(userId)
        }
    }

    override fun onPause() {
        wrapper?.run {
            pause(tid)
        }
    }
}
