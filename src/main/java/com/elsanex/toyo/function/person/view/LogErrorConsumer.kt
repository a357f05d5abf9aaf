/*
 * An error consumer that logs each Throwable at info level, using its message or, if that is null,
 * toString().
 */
package com.elsanex.toyo.function.person.view

import com.umeng.pro.ClickConsumer
import me.valmetor.base.tools.app.LogUtil

internal object LogErrorConsumer : ClickConsumer<Throwable> {
  override fun accept(t: Throwable) {
    LogUtil.i(t.message ?: t.toString())
  }
}
