/*
 * Wrappers for the JSON replies, parsed with Gson. Each one pairs code and msg with a single
 * payload field, and every field has a default. List payloads default to an empty mutable list;
 * single payloads default to null.
 */
package com.elsanex.toyo.function.yueban.bean

/*
 * The answers of the talent, companion and nearby-activity routes: code ("200" on success), msg
 * and the payload the presenter hands on.
 */

data class UserBean(val code: String = "", val msg: String = "", val data: User? = null)

data class WatchBean(val code: String = "", val msg: String = "", val data: MutableList<Watch> = mutableListOf())

data class EventBean(val code: String = "", val msg: String = "", val data: MutableList<Data> = mutableListOf())

data class ActionBean(val code: String = "", val msg: String = "", val data: MutableList<Action> = mutableListOf())

data class WordsBean(val code: String = "", val msg: String = "", val data: MutableList<Words> = mutableListOf())

/**
 * A single comment arrives as one Words, or stays null when the reply has none.
 */
data class CommentDetailBean(val code: String = "", val msg: String = "", val data: Words? = null)

data class CommentReplyBean(val code: String = "", val msg: String = "", val data: MutableList<CommentReply> = mutableListOf())

/**
 * The activity list comes under "acts" and the single activity under "act", not under "data".
 */
data class YuebanActBean(val code: String = "", val msg: String = "", val acts: MutableList<YuebanAct> = mutableListOf())

data class YuebanActDetailBean(val code: String = "", val msg: String = "", val act: YuebanAct? = null)

/**
 * The rows here are YueBanBean wrappers, each holding its activity under its own data field.
 */
data class ZhouBianActBean(val code: String = "", val msg: String = "", val acts: MutableList<YueBanBean> = mutableListOf())

data class ZhouBianActivityBean(val code: String = "", val msg: String = "", val data: MutableList<ZhouBianActivity> = mutableListOf())

data class ZhouBianDetailBean(val code: String = "", val msg: String = "", val data: ZhouBianDetail? = null)
