package com.netease.yunxin.kit.roomkit.api

import android.net.Uri

import com.netease.yunxin.kit.roomkit.api.model.NEAudioOutputDevice
import com.netease.yunxin.kit.roomkit.api.model.NEMemberVolumeInfo
import com.netease.yunxin.kit.roomkit.api.model.NERoomCloudRecordState
import com.netease.yunxin.kit.roomkit.api.model.NERoomConnectType

/**
 * 房间监听
 */
interface NERoomListener : NEPreviewRoomListener {

    /**
     * 音乐文件播放结束回调
     *
     * @param musicId 音乐文件播放的ID
     */
    fun onAudioEffectFinished(musicId: Int)

    /**
     * 音乐文件播放进度回调
     *
     * @param musicId 音乐文件播放的ID
     * @param timestampMs 当前已播放的时间戳
     */
    fun onAudioEffectTimestampUpdate(musicId: Long, timestampMs: Long)

    /**
     * 音乐文件播放状态回调
     *
     * @param state 音乐文件播放状态
     */
    fun onAudioMixingStateChanged(state: Int)

    /**
     * 文件上传进度回调
     */
    fun onChatroomMessageAttachmentProgress(messageId: String, progress: Long, total: Long)

    /**
     * 房间成员进入房间
     * @param members 房间成员信息
     */
    fun onMemberJoinRoom(members: List<NERoomMember>)

    /**
     * 房间成员加入RTC频道
     * @param members 房间成员信息
     */
    fun onMemberJoinRtcChannel(members: List<NERoomMember>)

    /**
     * 成员离开RTC频道
     * @param members 离开的成员信息
     */

    fun onMemberLeaveRtcChannel(members: List<NERoomMember>)

    /**
     * 成员离开房间
     */
    fun onMemberLeaveRoom(members: List<NERoomMember>)

    /**
     * 房间成员加入聊天室
     * @param members 加入聊天室的成员信息
     */
    fun onMemberJoinChatroom(members: List<NERoomMember>)

    /**
     * 成员离开聊天室
     */
    fun onMemberLeaveChatroom(members: List<NERoomMember>)

    /**
     * 成员角色发生变更
     * @param member 成员信息
     * @param from 原先成员角色
     * @param to 变更后成员角色
     */
    fun onMemberRoleChanged(member: NERoomMember, from: NERoomRole, to: NERoomRole)

    /**
     * 成员被加入到房间黑名单
     * @param userUuid 用户uuid
     * @param nick 用户昵称
     * @param operateBy 操作者
     */
    fun onMemberAddToBlacklist(userUuid: String, nick: String?, operateBy: NERoomMember?)

    /**
     * 成员被移出到房间黑名单
     * @param userUuid 用户uuid
     * @param nick 用户昵称
     * @param operateBy 操作者
     */
    fun onMemberRemoveFromBlacklist(userUuid: String, nick: String?, operateBy: NERoomMember?)

    /**
     * 成员声音状态
     * @param member 成员信息
     * @param mute 声音状态，true表示静音 false表示打开声音
     * @param operateBy 操作者
     */
    fun onMemberAudioMuteChanged(member: NERoomMember, mute: Boolean, operateBy: NERoomMember?)

    /**
     * 成员禁止音频发生改变
     * @param member 成员信息
     * @param banned 音频状态，true表示禁止 false表示打开
     * @param duration 禁止时长
     * @param operateBy 操作者
     */
    fun onMemberAudioBanStateChanged(member: NERoomMember, banned: Boolean, duration: Long, untilTime: String?, operateBy: NERoomMember?)

    /**
     * 成员禁止视频发生改变
     * @param member 成员信息
     * @param banned 视频状态，true表示禁止， false表示打开
     * @param duration 禁止时长
     * @param operateBy 操作者
     */
    fun onMemberVideoBanStateChanged(member: NERoomMember, banned: Boolean, duration: Long, untilTime: String?, operateBy: NERoomMember?)

    /**
     * 成员禁止聊天发生改变
     * @param member 成员信息
     * @param banned 聊天状态，true表示禁止， false表示打开
     * @param duration 禁止时长
     * @param operateBy 操作者
     */
    fun onMemberChatBanStateChanged(member: NERoomMember, banned: Boolean, duration: Long, untilTime: String?, operateBy: NERoomMember?)

    /**
     * 成员视频状态
     * @param member 成员信息
     * @param mute 视频状态
     * @param operateBy 操作者
     */
    fun onMemberVideoMuteChanged(member: NERoomMember, mute: Boolean, operateBy: NERoomMember?)

    /**
     * 成员屏幕共享状态
     * @param member 成员信息
     * @param sharing 屏幕共享状态，true表示做屏幕分享 false表示关闭屏幕分享
     * @param operateby 操作者
     */
    fun onMemberScreenShareStateChanged(member: NERoomMember, sharing: Boolean, operateby: NERoomMember?)

    /**
     * 成员白板状态
     * @param member 成员信息
     * @param opened 白板状态，true表示打开白板操作，false表示关闭白板操作
     * @param operateBy 操作者
     */
    fun onMemberWhiteboardStateChanged(member: NERoomMember, opened: Boolean, operateBy: NERoomMember?)

    /**
     * 音频输出设备变更
     * @param type 输出设备类型
     */
    fun onRtcAudioOutputDeviceChanged(type: NEAudioOutputDevice)

    /**
     * 房间属性更新
     * @param properties 属性信息
     */
    fun onRoomPropertiesChanged(properties: Map<String, String>)

    /**
     * 房间属性删除
     * @param properties 属性信息
     */
    fun onRoomPropertiesDeleted(properties: Map<String, String>)

    /**
     * 成员属性更新
     * @param member 成员信息
     * @param properties 属性信息
     */
    fun onMemberPropertiesChanged(member: NERoomMember, properties: Map<String, String>)

    /**
     * 成员属性删除
     * @param member 成员信息
     * @param properties 属性信息
     */
    fun onMemberPropertiesDeleted(member: NERoomMember, properties: Map<String, String>)

    /**
     * 成员名称变更
     * @param member 成员信息
     * @param name 用户昵称
     */
    fun onMemberNameChanged(member: NERoomMember, name: String)

    /**
     * 成员扩展字段变更
     * @param member 成员信息
     * @param ext 用户扩展字段
     */
    fun onMemberExtChanged(member: NERoomMember, ext: String?)

    /**
     * 房间扩展字段变更
     * @param ext 房间数据
     */
    fun onRoomExtChanged(ext: String?)

    /**
     * 房间名变更
     * @param roomName 房间名
     */
    fun onRoomNameChanged(roomName: String)

    /**
     * 房间连接状态回调
     */
    fun onRoomConnectStateChanged(state: NERoomConnectType)

    /**
     * 房间时长回调
     */
    fun onRoomRemainingSecondsRenewed(remainingSeconds: Long)

    /**
     * RTC房间错误回调
     */
    fun onRtcChannelError(code: Int)

    /**
     * 房间结束回调
     * @param reason 结束原因
     */
    fun onRoomEnded(reason: NERoomEndReason)

    /**
     * RTC本地音量回调
     */
    fun onRtcLocalAudioVolumeIndication(volume: Int, enableVad: Boolean)

    /**
     * RTC远端音量回调
     */
    fun onRtcRemoteAudioVolumeIndication(volumeArray: List<NEMemberVolumeInfo?>, totalVolume: Int)

    /**
     * 收到RTC SEI消息回调
     */
    fun onRtcRecvSEIMsg(userUuid: String, seiMsg: String)

    /**
     * 房间直播状态变化
     */
    fun onRoomLiveStateChanged(livingConfig: NERoomLiveState)

    /**
     * 房间整体音频禁用状态变化回调
     */
    fun onRoomAudioBanStateChanged(banned: Boolean, untilTime: String?, operateBy: NERoomMember?)

    /**
     * 房间整体视频禁用状态变化回调
     */
    fun onRoomVideoBanStateChanged(banned: Boolean, untilTime: String?, operateBy: NERoomMember?)

    /**
     * 房间聊天禁用状态变化回调
     */
    fun onRoomChatBanStateChanged(banned: Boolean, untilTime: String?, operateBy: NERoomMember?)

    /**
     * 在互动白板展示文件选择器。
     * @param acceptTypes 支持的文件列表。
     * @param callback 处理文件选择回调。
     */
    fun onWhiteboardShowFileChooser(acceptTypes: Array<String>, callback: NEValueCallback<Array<Uri>>)

    /**
     * 在互动白板发生错误后回调。
     * @param errorCode 错误类型。
     * @param message 错误详情。
     */
    fun onWhiteboardError(errorCode: Int, message: String)

    /**
     * 房间云录制状态变化回调
     */
    fun onRoomCloudRecordStateChanged(state: NERoomCloudRecordState, operateBy: NERoomMember?)

    /**
     * 房间锁信息变更
     */
    fun onRoomLockStateChanged(isLocked: Boolean)

    /**
     * 收到聊天室消息
     * @param messages 消息列表
     */
    fun onReceiveChatroomMessages(messages: List<NERoomChatMessage>)
}
