/*
 * A click consumer that opens the image editor through the activity's presenter, passing the
 * stored JSON and the own-profile flag.
 */
package com.elsanex.toyo.function.person.view

import com.umeng.pro.ClickConsumer

internal class JsonSaveConsumer(
    private val json: String,
    private val activity: UserProfileActivity,
    private val images: ArrayList<*>
) : ClickConsumer<Any> {
  override fun accept(t: Any) {
    activity.presenter?.startEditImage(json, activity.isMine)
  }
}
