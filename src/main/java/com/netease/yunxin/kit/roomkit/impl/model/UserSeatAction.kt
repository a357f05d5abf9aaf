/*
 * Integer codes for the seat actions a user can take.
 */
package com.netease.yunxin.kit.roomkit.impl.model

object UserSeatAction {
    /**
     * The values do not follow declaration order: SUBMIT_REQUEST is 1 and LEAVE is 5.
     */
    const val ACCEPT_INVITATION = 4

    const val CANCEL_REQUEST = 2

    const val LEAVE = 5

    const val REJECT_INVITATION = 3

    const val SUBMIT_REQUEST = 1
}
