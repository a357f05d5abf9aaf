/*
 * Holds an immutable type and name pair, with no parceling.
 */
package me.valmetor.base.net.bean

data class CircleTypeBean(
        val type: String,
        val name: String
)
