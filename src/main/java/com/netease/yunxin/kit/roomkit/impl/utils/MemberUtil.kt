/*
 * Derives a member's mute status, duration and expiry from MemberMuteInfo, forcing duration and
 * expiry to zero when the member is not currently muted.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

import com.netease.yunxin.kit.roomkit.impl.model.MemberMuteInfo

object MemberUtil {
    const val TAG = "MemberUtil"

    /**
     * 判断成员是否被禁言
     * [muteInfo] 禁言状态
     */
    fun getBannedState(muteInfo: MemberMuteInfo?): Boolean {
        RoomLog.i(TAG, "getBannedState muteInfo:$muteInfo")
        // A set expireTime overrides the mute flag: the member is banned only while it lies in the
        // future, so an expiry 5000 ms ago gives false even if mute is true.
        muteInfo?.expireTime?.let {
            return it > System.currentTimeMillis()
        }
        return muteInfo?.mute == true
    }

    /**
     * 获取禁言时长
     * [muteInfo] 禁言状态
     */
    fun getBannedDuration(muteInfo: MemberMuteInfo?): Long {
        RoomLog.i(TAG, "getBannedDuration muteInfo:$muteInfo")
        return if (getBannedState(muteInfo)) {
            muteInfo?.duration ?: 0
        } else {
            0
        }
    }

    /**
     * 获取过期时间，毫秒
     * [muteInfo] 禁言状态
     */
    fun getBannedExpireTime(muteInfo: MemberMuteInfo?): Long {
        RoomLog.i(TAG, "getBannedExpireTime muteInfo:$muteInfo")
        return if (getBannedState(muteInfo)) {
            muteInfo?.expireTime ?: 0
        } else {
            0L
        }
    }
}
