/*
 * A click consumer that asks the profile activity's presenter to edit the friends text, but only
 * on one's own profile and only when the presenter is set.
 */
package com.elsanex.toyo.function.person.view

import android.widget.TextView
import com.umeng.pro.ClickConsumer

internal class FriendsDecConsumer(
    private val textView: TextView,
    private val activity: UserProfileActivity
) : ClickConsumer<Any> {
  override fun accept(t: Any) {
    if (activity.isMine) {
      activity.presenter?.editUserFriends(textView)
    }
  }
}
