/*
 * Member subclass with no RTC uid, a fixed role string, empty ext, no properties and an unknown
 * client type, with all state flags false.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.NEClientType

open class RoomMemberObserverImpl(userUuid: String, userName: String) : RoomMemberImpl(
    userUuid = userUuid,
    rtcUid = null,
    userName = userName,
    role = RoomRole("2E57BC78A5854B26AD3C"),
    propertyValues = null,
    clientType = NEClientType.UNKNOWN,
    ext = ""
)
