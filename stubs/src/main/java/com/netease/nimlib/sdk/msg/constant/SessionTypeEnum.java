// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum { None, P2P, Team, SUPER_TEAM, System, ChatRoom }
