// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum { undef, text, image, audio, video, location, file, avchat, notification, tip, robot, custom }
