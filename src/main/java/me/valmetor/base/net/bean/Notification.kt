/*
 * Holds a notification's importance string and its integer style code.
 */
package me.valmetor.base.net.bean

data class Notification(
    val importance: String,
    val style: Int
)
