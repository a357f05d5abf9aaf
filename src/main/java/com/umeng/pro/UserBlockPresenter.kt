package com.umeng.pro

import android.content.Context
import me.valmetor.base.base.IView

class UserBlockPresenter(view: IView,private val tid:String="",private val userId:String="") : BasePresenter2(view) {
    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onAttach(context: Context) {
        // If mWrapper is null nothing is bound. Both ids default to empty strings.
        mWrapper?.apply {
            bind(tid,userId,context)
        }
    }

    override fun onDetach() {

    }

}
