/*
 * Wraps a record-list response: string code, item list, message.
 */
package com.elsanex.toyo.function.yueban.bean

data class YuebanRecordListBean(val code:String,val data:MutableList<YuebanRecordListItem>,
                                val msg:String)
