/*
 * Holds one public string constant for the voice room UI.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.constant;

/**
 * UI侧常量
 */
public class VoiceRoomUIConstant {
    public static final String TAG_REPORT_PAGE_VOICE_ROOM = "page_chatroom_detail";

}
