/*
 * Lists the client platforms a user can log in from, and turns a platform name into one of them.
 */
package com.netease.yunxin.kit.roomkit.api

import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

/**
 * 客户端类型
 *
 * <p>用于表示用户从哪个端登录的信息
 */
enum class NEClientType {
  /** 未识别类型 */
  UNKNOWN,
  /** 苹果iOS */
  IOS,
  /** 安卓 */
  ANDROID,
  /** PC端 */
  PC,
  /** web端 */
  WEB,
  /** SIP */
  SIP,
  /** 苹果macOS */
  MAC,
  /** 小程序 */
  MINIAPP;

  companion object {
    /** 根据客户端类型名称获取 [NEClientType] 实例 */
    fun fromValue(client: String?): NEClientType {
      // Names must match exactly, case included. For example, "ios" or null gives UNKNOWN, and so
      // does the literal "UNKNOWN", since it is not listed here and is logged as a failure.
      return when (client) {
        IOS.name -> IOS
        ANDROID.name -> ANDROID
        PC.name -> PC
        WEB.name -> WEB
        SIP.name -> SIP
        MAC.name -> MAC
        MINIAPP.name -> MINIAPP
        else -> {
          RoomLog.e("NEClientType", "parse failure， Unable to identify: $client")
          UNKNOWN
        }
      }
    }
  }
}
