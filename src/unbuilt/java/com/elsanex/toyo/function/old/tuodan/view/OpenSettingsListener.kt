package com.elsanex.toyo.function.old.tuodan.view

import io.reactivex.functions.Consumer
import me.valmetor.base.tools.app.AppUtils

object OpenSettingsListener : Consumer <Any>{
    override fun accept(o: Any) {
        AppUtils.getAppDetailsSettings()
    }
}
