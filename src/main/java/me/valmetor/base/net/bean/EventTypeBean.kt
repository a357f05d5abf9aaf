/*
 * Holds a default type, an optional type list and a flag for hiding that list.
 */
package me.valmetor.base.net.bean

data class EventTypeBean(
    val defaultType: String,
    val typeList: List<Type>?,
    val typeListHidden: Boolean
)
