/*
 * Holds the user token and user uuid returned for joining a room.
 */
package me.valmetor.base.net.bean

data class NERoomTokenBean(
    val user_token: String,
    val user_uuid: String
)
