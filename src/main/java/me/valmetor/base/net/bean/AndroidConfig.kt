package me.valmetor.base.net.bean

/**
 * The Huawei part of a push payload (HWPushPayload), as HonorPushPayload's Notification is the
 * Honor part: the message's category.
 */
data class AndroidConfig(val category: String)
