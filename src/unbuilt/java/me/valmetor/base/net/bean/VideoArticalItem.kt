package me.valmetor.base.net.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import unnamed.en1

data class VideoArticalItem(
        @en1("v_type")
        val type: String = "",
        @en1("data")
        val videoArticalBean: VideoArticalBean,
        var dataType: Int
)
    :MultiItemEntity{
    /**
     * The multi-type view type comes from dataType, not from the type string.
     */
    override fun getItemType(): Int {
     return  dataType
    }
}
