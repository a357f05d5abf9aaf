/*
 * Wraps one immutable integer collection value, with no parceling.
 */
package me.valmetor.base.net.bean

data class CollectionBean(
        val collection: Int
)
