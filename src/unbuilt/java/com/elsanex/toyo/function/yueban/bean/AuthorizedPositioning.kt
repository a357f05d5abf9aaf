package com.elsanex.toyo.function.yueban.bean

import com.google.gson.annotations.SerializedName

/**
 * 判断定位权限的Nety返回Data的Bean
 */
data class AuthorizedPositioning(@SerializedName("record_status") val status:Int)
