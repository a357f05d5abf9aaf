package com.netease.yunxin.kit.roomkit.impl.model

/**
 * A failure with a room kit code; executeCatching turns it into a failed NEResult.
 */
class NEResultException(val code: Int, override val message: String?) : RuntimeException(message)
