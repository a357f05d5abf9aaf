/*
 * Wraps one list entry from JSON, with the v_type string and the data object, plus an integer
 * dataType that the multi-item list reads as its view type.
 */
package me.valmetor.base.net.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import com.google.gson.annotations.SerializedName

data class VideoArticalItem(
        @SerializedName("v_type")
        val type: String = "",
        @SerializedName("data")
        val videoArticalBean: VideoArticalBean,
        var dataType: Int
)
    :MultiItemEntity{
    /**
     * Returns dataType rather than the parsed v_type string, so the row layout follows whatever
     * integer dataType holds.
     */
    override fun getItemType(): Int {
     return  dataType
    }
}
