/*
 * Pairs two read-only strings, type and pid, in one value.
 */
package me.valmetor.base.net.bean

 data class JsBrigeBean(
        val type: String,
        val pid: String
)
