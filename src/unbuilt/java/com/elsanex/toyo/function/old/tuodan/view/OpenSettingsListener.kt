package com.elsanex.toyo.function.old.tuodan.view

import com.umeng.pro.wt1
import me.valmetor.base.tools.app.AppUtils

object OpenSettingsListener : wt1 <Any>{
    override fun a(o: Any) {
        AppUtils.getAppDetailsSettings()
    }
}
