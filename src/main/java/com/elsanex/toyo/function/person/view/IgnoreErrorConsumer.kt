/*
 * An error consumer that swallows every Throwable, without logging or rethrowing it.
 */
package com.elsanex.toyo.function.person.view

import com.umeng.pro.ClickConsumer

internal object IgnoreErrorConsumer : ClickConsumer<Throwable> {
  override fun accept(t: Throwable) {
  }
}
