// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk.chatroom.constant;

/** Which members a member query lists: fixed members (online or all) or guests by enter time. */
public enum MemberQueryType { NORMAL, ONLINE_NORMAL, GUEST_DESC, GUEST_ASC }
