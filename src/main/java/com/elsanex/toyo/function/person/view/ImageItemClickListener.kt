/*
 * Handles taps on profile image items. On one's own profile, it hands the raw image JSON to the
 * presenter's image editor. On another user's profile, it parses that JSON into a list of image
 * URLs and opens the image viewer at the tapped position.
 */
package com.elsanex.toyo.function.person.view

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.R
import com.elsanex.toyo.function.person.bean.PersonHomeInfo.DataBean.ImagesBean
import me.valmetor.base.tools.json.GsonKit

internal class ImageItemClickListener(
    private val json: String,
    private val activity: UserProfileActivity,
    private val images: ArrayList<*>
) : BaseQuickAdapter.OnItemClickListener {
  override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    // A tap at a position with no adapter item does nothing.
    val bean = activity.personImageAdapter?.getItem(position)
    if (bean != null) {
      if (activity.isMine) {
        activity.presenter?.startEditImage(json, activity.isMine)
      } else {
        val list = ArrayList<String>()
        // If parsing returns null, the URL list stays empty, but the viewer is still shown.
        val beans = GsonKit.jsonToList(json, ImagesBean::class.java)
        if (beans != null) {
          for (imagesBean in beans) {
            list.add(imagesBean.img)
          }
        }
        // The viewer opens at the tapped index and is anchored on that item's iv_image view.
        activity.imageWatcherUtils.show(view.findViewById(R.id.iv_image), list, position)
      }
    }
  }
}
