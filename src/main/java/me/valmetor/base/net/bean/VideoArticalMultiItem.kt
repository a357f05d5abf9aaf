/*
 * Mutable holder pairing an optional VideoArticalItem with its own list view type, which defaults
 * to 1.
 */
package me.valmetor.base.net.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class VideoArticalMultiItem : MultiItemEntity {

    var videoArticalItem: VideoArticalItem? = null
    var type: Int = 1
    override fun getItemType(): Int {
        return type
    }


}
