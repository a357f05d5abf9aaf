/*
 * Presenter for a user in which only report acts: it opens ReportActivity with a ReportBean of
 * kind "user" carrying tid and userId. The block, shield and delete methods have empty bodies.
 */
package com.umeng.pro

import android.content.Context
import com.elsanex.toyo.function.report.ReportActivity
import com.elsanex.toyo.function.report.ReportBean
import me.valmetor.base.base.IView

class UserBlockPresenter(view: IView,private val tid:String="",private val userId:String="") : BasePresenter2(view) {
    override fun block() {

    }

    override fun shield() {

    }

    override fun report(context: Context) {
        // Both ids default to empty strings.
        ReportActivity.start(context, ReportBean("user", tid, userId))
    }

    override fun delete() {

    }

}
