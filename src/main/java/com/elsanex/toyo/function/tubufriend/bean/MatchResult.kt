package com.elsanex.toyo.function.tubufriend.bean

import com.elsanex.toyo.common.bean.User

/**
 * The users a partner filter found: jid identifies the search for the paid recommendation, count
 * how many matched, avatars a few of them.
 */
data class MatchResult(val jid: String = "", val count: Int = 0, val avatars: MutableList<User> = mutableListOf())

/** The JiaoYou/search answer as the match-result page receives it. */
data class MatchResultBean(val code: Int = 0, val msg: String = "", val result: MatchResult = MatchResult())
