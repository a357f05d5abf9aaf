/*
 * Each method builds an Intent on view.rxContext for one fixed screen and hands it to
 * startActivity, with no extras and no login check, so the calls can come in any order. No model
 * is created, and none of the methods uses one.
 */
package com.umeng.pro

import android.content.Intent
import com.elsanex.toyo.function.about.AboutActivity
import com.elsanex.toyo.function.about.RecordsActivity
import com.elsanex.toyo.function.black.BlackActivity
import com.elsanex.toyo.function.help.HelpActivity
import me.valmetor.base.base.BaseModel
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView

/**
 * 设置页（SettingActivity）各行打开的页面：关于、黑名单、咨询与反馈、徒步安全备案
 */
class SettingPresenter(view: IView) : BasePresenter<BaseModel>(view) {

    fun toAbout() {
        startActivity(Intent(view.rxContext, AboutActivity::class.java))
    }

    fun toBlackList() {
        startActivity(Intent(view.rxContext, BlackActivity::class.java))
    }

    fun toHelp() {
        startActivity(Intent(view.rxContext, HelpActivity::class.java))
    }

    fun toRecords() {
        startActivity(Intent(view.rxContext, RecordsActivity::class.java))
    }
}
