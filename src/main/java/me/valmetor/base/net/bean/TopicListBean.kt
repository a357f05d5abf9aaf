/*
 * Wraps a nullable response code, a message and a list of HotTopic items.
 */
package me.valmetor.base.net.bean

data class TopicListBean(
    var code: Int?,
    var data: List<HotTopic>,
    var msg: String
)
