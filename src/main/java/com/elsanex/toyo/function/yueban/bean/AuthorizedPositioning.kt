package com.elsanex.toyo.function.yueban.bean

import unnamed.b33

/**
 * 判断定位权限的Nety返回Data的Bean
 */
data class AuthorizedPositioning(@b33("record_status") val status:Int)
