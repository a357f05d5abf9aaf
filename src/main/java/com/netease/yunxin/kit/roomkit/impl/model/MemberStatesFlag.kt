/*
 * Integer state codes that MemberStates stores and compares, where only joined makes its isIn
 * checks true.
 */
package com.netease.yunxin.kit.roomkit.impl.model

object MemberStatesFlag {
    const val initial = 1
    const val joined = 2
    const val leave = 3
}
