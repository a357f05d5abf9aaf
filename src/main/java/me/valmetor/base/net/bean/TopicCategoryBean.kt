/*
 * Groups HotTopic items under one category id and name; the JSON key topic fills topics.
 */
package me.valmetor.base.net.bean

import com.google.gson.annotations.SerializedName

data class TopicCategoryBean(
    val category_id: String,
    val category_name: String,
    @SerializedName("topic")
    val topics:List<HotTopic>
)
