package com.elsanex.toyo.function.yueban.bean

/**
 * 历史约伴记录列表
 * rid:上传定位的Rid
 * starttime:约伴开始时间
 * tavatar：约伴对象的头像
 * tuid：约伴对象的 Uid
 * tusername:约伴对象的昵称
 * uid:当前用户的Uid
 * username：当前用户的昵称
 * time：约伴的时间
 *
 */
data class YuebanRecordListItem(val avatar:String,val commitment:String,
                                val place:String,val rid:String,val starttime:String,
                                val tavatar:String,val time:String,val tuid:String,
                                val tusername:String,val uid:String,val username:String)
