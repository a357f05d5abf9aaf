package me.valmetor.base.net.bean

/**
 * Description: 华为推送参数
 *
 */
data class HWPushPayload(val androidConfig: AndroidConfig)
