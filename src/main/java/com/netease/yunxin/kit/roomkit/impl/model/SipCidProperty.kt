/*
 * Holds one optional sipCid string as a single-field property record.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class SipCidProperty(
    val sipCid: String?
)
