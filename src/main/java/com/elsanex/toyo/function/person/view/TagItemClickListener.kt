/*
 * Handles taps on tag items. Only the item whose text is "编辑" does anything: it opens
 * EditPersonDetailActivity from the profile activity's context.
 */
package com.elsanex.toyo.function.person.view

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.function.person.adapter.TagAdapter

internal class TagItemClickListener(
    private val tagAdapter: TagAdapter,
    private val activity: UserProfileActivity
) : BaseQuickAdapter.OnItemClickListener {
  override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    // Any other tag value falls through the when block and is ignored.
    val s = tagAdapter.getItem(position)
    when {
      s == "编辑" -> {
        val intent = Intent(activity.rxContext, EditPersonDetailActivity::class.java)
        activity.rxContext.startActivity(intent)
      }
    }
  }
}
