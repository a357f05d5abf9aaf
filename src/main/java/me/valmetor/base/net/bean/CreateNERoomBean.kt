/*
 * Holds two string identifiers for a room as one immutable value.
 */
package me.valmetor.base.net.bean

data class CreateNERoomBean(
    val room_archive_id: String,
    val room_uuid: String
)
