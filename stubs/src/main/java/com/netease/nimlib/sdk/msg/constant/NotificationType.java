// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk.msg.constant;

/** Kinds of notification message; the chat room ones the stand-in raises come first. */
public enum NotificationType { undefined, ChatRoomMemberIn, ChatRoomMemberExit, ChatRoomRecall, ChatRoomInfoUpdated, ChatRoomTagsUpdate }
