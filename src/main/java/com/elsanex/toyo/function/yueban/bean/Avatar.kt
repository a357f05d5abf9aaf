package com.elsanex.toyo.function.yueban.bean

/**
 * A member's avatar in an activity's member row.
 */
data class Avatar(val uid: String = "", val avatar: String = "")
