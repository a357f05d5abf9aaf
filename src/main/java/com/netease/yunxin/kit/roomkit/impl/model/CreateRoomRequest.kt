/*
 * Holds room creation parameters; configId, roomName and properties must be given, the others have
 * defaults.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class CreateRoomRequest(
    val configId: Int,
    val roomName: String,
    val password: String? = null,
    val config: CreateRoomRequestConfig = CreateRoomRequestConfig(),
    val properties: Map<String, Any>,
    val ext: String? = null
)
