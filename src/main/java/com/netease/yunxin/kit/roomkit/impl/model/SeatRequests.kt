package com.netease.yunxin.kit.roomkit.impl.model

/** Sets up the room's seats. */
data class CreateSeatRequest(val seatCount: Int)

/**
 * A host's seat action on a user: 1 approve a request, 2 invite, 3 cancel an invitation,
 * 4 reject a request, 5 kick; seatIndex and lockIndex (exclusive) only where they apply.
 */
data class ExecuteHostSeatActionRequest(
    val action: Int,
    val seatIndex: Int? = null,
    val user: String? = null,
    val lockIndex: Boolean? = null
)

/**
 * A user's own seat action: 1 submit a request, 2 cancel it, 3 reject an invitation, 4 accept
 * it, 5 leave the seat; seatIndex, exclusive and ext only where they apply.
 */
data class ExecuteUserSeatActionRequest(
    val action: Int,
    val seatIndex: Int? = null,
    val exclusive: Boolean? = null,
    val ext: String? = null
)

/** Makes a user seat manager (1) or takes that away (-1). */
data class AppointSeatManagerRequest(
    val user: String,
    val action: Int
)
