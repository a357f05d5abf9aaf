package com.netease.yunxin.kit.roomkit.api.service

/**
 * The seats a new room starts with, and how requests and invitations to them are confirmed.
 */
data class NESeatInitParams(
    val seatCount: Int,
    val seatRequestApprovalMode: Int,
    val seatInvitationConfirmMode: Int
)
