// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatRecordState { Success, Missed, Rejected, Canceled }
