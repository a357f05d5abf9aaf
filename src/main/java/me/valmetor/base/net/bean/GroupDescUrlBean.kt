/*
 * Wraps a single URL string in an immutable value.
 */
package me.valmetor.base.net.bean

data class GroupDescUrlBean(val url: String)
