package com.netease.yunxin.kit.roomkit.api

import com.netease.yunxin.kit.roomkit.api.model.NERoomBlacklistMember
import com.netease.yunxin.kit.roomkit.api.service.NESeatController

/**
 * State and operations of one joined room. Every change request is asynchronous and reports
 * through its NECallback; ban and blacklist calls may omit the callback.
 */
interface NERoomContext {

    val roomUuid: String

    /**
     * Changed by changeRoomName and announced through NERoomListener.onRoomNameChanged.
     */
    val roomName: String

    /**
     * Changed by changeRoomExt and announced through NERoomListener.onRoomExtChanged.
     */
    val roomExt: String?

    val password: String?

    val rtcController: NERoomRtcController

    val seatController: NESeatController

    val chatController: NERoomChatController

    val whiteboardController: NERoomWhiteboardController

    val liveController: NERoomLiveController

    val rtcStartTime: Long

    val localMember: NERoomMember

    val remoteMembers: List<NERoomMember>

    /**
     * Renewals are announced through NERoomListener.onRoomRemainingSecondsRenewed.
     */
    val remainingSeconds: Long

    /**
     * 获取成员信息
     * @param userUuid 用户UUID
     * @return NERoomMember 用户信息
     */
    fun getMember(userUuid: String): NERoomMember?

    /**
     * 开启云录制，仅房间所有者可操作
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun startCloudRecord(callback: NECallback<Unit>)

    /**
     * 停止云录制，仅房间所有者可操作
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun stopCloudRecord(callback: NECallback<Unit>)

    /**
     * 移交自己的成员角色，仅房间所有者可操作
     * @param role 移交参数
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun handOverMyRole(role: String, callback: NECallback<Unit>)

    /**
     * 将用户踢出房间，房主或联席主持人可操作（其中联席主持人不能操作房主）
     * @param userUuid 用户uuid
     * @param callback 操作结果回调
     * NE_SUCCESS 踢人成功
     */
    fun kickMemberOut(userUuid: String, callback: NECallback<Unit>)

    /**
     * 变更成员角色，房主可操作
     * @param userUuid 用户UUID
     * @param role 角色名：主持人/联席主持人/普通用户
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun changeMemberRole(userUuid: String, role: String, callback: NECallback<Unit>)

    /**
     * 给自己改名，所有人均可操作（包括观众）
     * @param name 用户昵称
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun changeMyName(name: String, callback: NECallback<Unit>)

    /**
     * 给自己设置扩展数据，所有人均可操作（包括观众）
     * @param ext 用户扩展信息
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun changeMyExt(ext: String?, callback: NECallback<Unit>)

    /**
     * 修改房间名，仅房间所有者可操作
     * @param name 房间名
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun changeRoomName(name: String?, callback: NECallback<Unit>)

    /**
     * 修改房间扩展数据，仅房间所有者可操作
     * @param ext 房间扩展数据
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun changeRoomExt(ext: String?, callback: NECallback<Unit>)

    /**
     * 关闭整体麦（观众麦），房主或联席主持人可操作
     * @param userUuid 用户UUID
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun banRoomAudio(userUuid: String?, callback: NECallback<Unit>? = null)

    /**
     * 解禁整体麦（观众麦），房主或联席主持人可操作
     * @param userUuid 用户UUID
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun unbanRoomAudio(userUuid: String?, callback: NECallback<Unit>? = null)

    /**
     * 关闭整体视频，房主或联席主持人可操作
     * @param userUuid 用户UUID
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun banRoomVideo(userUuid: String?, callback: NECallback<Unit>? = null)

    /**
     * 解禁整体视频，房主或联席主持人可操作
     * @param userUuid 用户UUID
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun unbanRoomVideo(userUuid: String?, callback: NECallback<Unit>? = null)

    /**
     * 禁止聊天，房主或联席主持人可操作
     * @param userUuid 用户UUID
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun banRoomChat(userUuid: String?, callback: NECallback<Unit>? = null)

    /**
     * 解禁聊天，房主或联席主持人可操作
     * @param userUuid 用户UUID
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun unbanRoomChat(userUuid: String?, callback: NECallback<Unit>? = null)

    /**
     * 增加成员属性，仅房间所有者可操作
     * @param userUuid 待设置成员用户uuid
     * @param key 属性key
     * @param value 属性key对应值
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun updateMemberProperty(userUuid: String, key: String, value: String, callback: NECallback<Unit>)

    /**
     * 删除成员属性列表中的某个属性，仅房间所有者可操作
     * @param userUuid 待删除成员用户uuid
     * @param key 属性key
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun deleteMemberProperty(userUuid: String, key: String, callback: NECallback<Unit>)

    /**
     * 增加房间属性，仅房间所有者可操作
     * @param key 属性key
     * @param value 属性key对应值
     * @param extra 属性扩展数据
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun updateRoomProperty(key: String, value: String, extra: String? = null, callback: NECallback<Unit>)

    /**
     * 删除房间属性列表中的某个属性，仅房间所有者可操作
     * @param key 属性key
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun deleteRoomProperty(key: String, callback: NECallback<Unit>)

    /**
     * 锁定房间，仅房间所有者可操作
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun lockRoom(callback: NECallback<Unit>)

    /**
     * 解锁房间，仅房间所有者可操作
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun unlockRoom(callback: NECallback<Unit>)

    /**
     * 离开房间，所有成员均可使用。
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun leaveRoom(callback: NECallback<Unit>)

    /**
     * 结束房间时所有成员均会被踢出房间，仅房间所有者可操作
     * @param force 是否强行关闭房间
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun endRoom(force: Boolean, callback: NECallback<Unit>)

    /**
     * 获取房间黑名单列表，房主或联席主持人可操作
     * @param page 查询页码
     * @param pageSize 查询每页条数
     * @param callback 回调
     * NE_SUCCESS 操作成功，返回房间黑名单列表
     */
    fun getBlacklist(page: Int, pageSize: Int, callback: NECallback<List<NERoomBlacklistMember>>)

    /**
     * 将成员添加到黑名单，该成员将被踢出房间，且无法再次加入此房间中，房主或联席主持人可操作（其中联席主持人不能操作房主）
     * @param userUuid 待设置成员用户uuid
     * @param nick 成员昵称
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun addToBlacklist(userUuid: String, nick: String?, callback: NECallback<Unit>? = null)

    /**
     * 将用户从房间黑名单中移除，房主或联席主持人可操作
     * @param userUuid 待设置成员用户uuid
     * @param nick 成员昵称
     * @param callback 操作结果回调
     * NE_SUCCESS 操作成功
     */
    fun removeFromBlacklist(userUuid: String, nick: String?, callback: NECallback<Unit>? = null)

    /**
     * Pass the same instance that was given to addRtcStatsListener.
     */
    fun removeRtcStatsListener(listener: NERoomRtcStatsListener)

    fun addRtcStatsListener(listener: NERoomRtcStatsListener)

    /**
     * Pass the same instance that was given to addRoomListener.
     */
    fun removeRoomListener(listener: NERoomListener)

    fun addRoomListener(listener: NERoomListener)

    /**
     * Key-value pairs written by updateRoomProperty and removed by deleteRoomProperty; changes
     * arrive through onRoomPropertiesChanged and onRoomPropertiesDeleted.
     */
    val roomProperties: Map<String, String>

    /**
     * Toggled by banRoomAudio and unbanRoomAudio; changes arrive through
     * onRoomAudioBanStateChanged.
     */
    val isRoomAudioBanned: Boolean

    /**
     * Toggled by banRoomVideo and unbanRoomVideo; changes arrive through
     * onRoomVideoBanStateChanged.
     */
    val isRoomVideoBanned: Boolean

    /**
     * Toggled by banRoomChat and unbanRoomChat; changes arrive through onRoomChatBanStateChanged.
     */
    val isRoomChatBanned: Boolean

    /**
     * Toggled by lockRoom and unlockRoom; changes arrive through onRoomLockStateChanged.
     */
    val isRoomLocked: Boolean

    /**
     * Toggled by startCloudRecord and stopCloudRecord; changes arrive through
     * onRoomCloudRecordStateChanged.
     */
    val isCloudRecording: Boolean
    /**
     * SIP呼叫ID
     */
    val sipCid: String?
}
