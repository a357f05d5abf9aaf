/*
 * Controls a room's whiteboard for the local member. Drawing, camera lock, canvas colour, canvas
 * setup and canvas reset go straight to the WhiteboardManager, while starting and stopping a share
 * write or delete the room property wbSharingUuid through the room repository. Support is fixed at
 * construction from the whiteboard channel name in the join result, and sharing state is read from
 * the room data's sharing uuid. The synchronous methods return 0 or -1 and report an ApiEvent,
 * while the asynchronous ones run through launch with an ApiEventCallback. setupWhiteboardCanvas
 * needs a share to be active first, and destroy finishes whatever view the manager currently
 * holds.
 */
package com.netease.yunxin.kit.roomkit.impl

import android.text.TextUtils
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.common.utils.toLongOrNull
import com.netease.yunxin.kit.corekit.report.ApiEvent
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.NERoomWhiteboardController
import com.netease.yunxin.kit.roomkit.api.model.NEWhiteboardServerConfig
import com.netease.yunxin.kit.roomkit.api.service.NEAuthService
import com.netease.yunxin.kit.roomkit.api.view.NEWhiteboardView
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.NEResult
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.WhiteBoardAuth
import com.netease.yunxin.kit.roomkit.impl.repository.RoomRepository
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.InRoomReporter
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import com.netease.yunxin.kit.roomkit.impl.whiteboard.WhiteboardManager
import com.netease.yunxin.kit.roomkit.impl.whiteboard.config.NEWbPrivateConf
import com.netease.yunxin.kit.roomkit.impl.whiteboard.config.WhiteboardConfig
import com.netease.yunxin.kit.roomkit.impl.whiteboard.model.NEWbAuth
import org.json.JSONException

class NERoomWhiteboardControllerImpl(
    private val whiteboardKey: String,
    private val serverConfig: NEWhiteboardServerConfig?,
    joinResult: JoinRoomResult,
    private val roomData: RoomData,
    private val roomListenerRegistry: ListenerRegistry<NERoomListener>,
    private val retrofitRoomService: RoomRepository,
    private val roomApiReporter: InRoomReporter
) : CoroutineRunner(), NERoomWhiteboardController,
    IDestroyable {
    private val roomId: String = joinResult.room.roomUuid
    /**
     * A missing whiteboard property gives an empty channel name, which makes isSupported false.
     * The drawing, canvas, reset and start-share calls then fail with -1.
     */
    private val channelName: String = joinResult.room.properties.whiteboard?.channelName ?: ""
    /**
     * This is the member's own whiteboard auth. When it is present, its key overrides
     * whiteboardKey in setupWhiteboardCanvas, and its fields are used to build NEWbAuth.
     */
    private val wbAuth: WhiteBoardAuth? = joinResult.member.wbAuth

    override fun isSupported(): Boolean = channelName.isNotEmpty()

    /**
     * This is read from roomData on each call rather than cached here.
     */
    override fun getWhiteboardSharingUserUuid(): String? = roomData.whiteboardSharingUuid

    @Throws(JSONException::class)
    override fun setEnableDraw(enable: Boolean): Int {
        RoomLog.api(TAG, "setEnableDraw,enable:$enable")
        val params = ApiEvent("setEnableDraw")
        params.addParam("enable", enable)
        // Both branches report the event before returning: -1 when there is no whiteboard channel,
        // and 0 once the call has been forwarded to the manager.
        return if (!isSupported()) {
            params.setResult(-1, "whiteboard is not supported")
            roomApiReporter.reportEvent(params)
            -1
        } else {
            WhiteboardManager.setEnableDraw(enable)
            params.setResult(0)
            roomApiReporter.reportEvent(params)
            0
        }
    }

    @Throws(JSONException::class)
    override fun lockCameraWithContent(width: Int, height: Int): Int {
        RoomLog.api(TAG, "lockCameraWithContent: ${width}x$height")
        val params = ApiEvent("lockCameraWithContent")
        params.addParam("width", width)
        params.addParam("height", height)
        return if (!isSupported()) {
            params.setResult(-1, "whiteboard is not supported")
            roomApiReporter.reportEvent(params)
            -1
        } else {
            WhiteboardManager.lockCameraWithContent(width, height)
            params.setResult(0)
            roomApiReporter.reportEvent(params)
            0
        }
    }

    @Throws(JSONException::class)
    override fun setCanvasBackgroundColor(color: String): Int {
        RoomLog.api(TAG, "setCanvasBackgroundColor: color=$color")
        val params = ApiEvent("setCanvasBackgroundColor")
        params.addParam("color", color)
        return if (!isSupported()) {
            params.setResult(-1, "whiteboard is not supported")
            roomApiReporter.reportEvent(params)
            -1
        } else {
            WhiteboardManager.setCanvasBackgroundColor(color)
            params.setResult(0)
            roomApiReporter.reportEvent(params)
            0
        }
    }

    override fun resetWhiteboardCanvas(view: NEWhiteboardView?): Int {
        RoomLog.api(TAG, "resetWhiteboardCanvas,view:$view")
        val params = ApiEvent("resetWhiteboardCanvas")
        return if (!isSupported()) {
            RoomLog.e(TAG, "Failed to reset whiteboard. Not support")
            params.setResult(-1, "whiteboard is not supported")
            roomApiReporter.reportEvent(params)
            -1
        } else {
            // Resetting finishes the given view in the manager, and a null view is passed through
            // as is.
            WhiteboardManager.finish(view)
            params.setResult(0)
            roomApiReporter.reportEvent(params)
            0
        }
    }

    override fun setupWhiteboardCanvas(view: NEWhiteboardView): Int {
        RoomLog.api(TAG, "setupWhiteboardCanvas,view:$view")
        val params = ApiEvent("setupWhiteboardCanvas")
        return if (!isWhiteboardSharing) {
            RoomLog.e(TAG, "Failed to set up whiteboard,whiteboard is not sharing")
            params.setResult(-1, "Failed to set up whiteboard,whiteboard is not sharing")
            roomApiReporter.reportEvent(params)
            -1
        } else {
            // The member's own key wins; for example, a wbAuth with wbKey "k2" and a whiteboardKey
            // of "k1" gives "k2", and a null wbAuth gives "k1".
            val finalWhiteboardKey = wbAuth?.wbKey ?: whiteboardKey
            // If the RTC uid cannot be converted to a Long, this returns -1 without reporting any
            // event.
            val uid = roomData.localMember.rtcUid.toLongOrNull() ?: return -1
            val service = NERoomKit.getInstance().getService(NEAuthService::class.java)
            // This also returns -1 with no event when the auth service has no account info. The
            // cast requires the registered auth service to be an AuthServiceImpl.
            val accountInfo = (service as AuthServiceImpl).accountInfo ?: return -1
            val accountId = accountInfo.userUuid
            val token = accountInfo.userToken
            // This local shadows the wbAuth field. Because toString is called on possibly null
            // values, missing checksum and curTime fields become the text "null", while a missing
            // nonce stays null.
            val wbAuth = NEWbAuth(wbAuth?.checksum.toString(), wbAuth?.curTime.toString(), wbAuth?.nonce)
            // The private server addresses are set only when a server config exists; otherwise
            // both the private config and webServer passed below are null.
            val setting = serverConfig?.let {
                NEWbPrivateConf().apply {
                    roomServerAddr = it.roomServer
                    sdkLogNosAddr = it.sdkLogNosServer
                    dataReportAddr = it.dataReportServer
                    directNosAddr = it.directNosServer
                    mediaUploadAddr = it.mediaUploadServer
                    docTransAddr = it.docTransServer
                    fontDownloadUrl = it.fontDownloadServer
                }
            }
            val whiteboardConfig =
                WhiteboardConfig(
                    finalWhiteboardKey,
                    uid,
                    wbAuth,
                    accountId,
                    token,
                    channelName,
                    serverConfig?.webServer,
                    NEWbPrivateConf = setting
                )
            // The room listener registry is handed to the manager together with the view and
            // config.
            WhiteboardManager.init(
                view,
                whiteboardConfig,
                roomListenerRegistry
            )
            params.setResult(0)
            roomApiReporter.reportEvent(params)
            0
        }
    }

    override fun startWhiteboardShare(callback: NECallback<Unit>) {
        RoomLog.api(TAG, "startWhiteboardShare")
        val params = ApiEvent("startWhiteboardShare")
        if (!isSupported()) {
            RoomLog.e(TAG, "Failed to start whiteboard share, Not support")
            params.setResult(-1, "whiteboard is not supported")
            roomApiReporter.reportEvent(params)
            callback.onResult(-1, "Failed to start whiteboard share, Not support", Unit)
            return
        }
        // The caller's callback is wrapped together with the event and the reporter, and this
        // wrapper is what launch receives.
        val newCallback = ApiEventCallback(roomApiReporter, params, callback)
        launch(newCallback) {
            val userUuid = roomData.localMember.userUuid
            // This shadows the outer ApiEvent params; it is the property body, and its value is
            // the local user's uuid.
            val params = mapOf<String, Any>("value" to userUuid)
            // This sets wbSharingUuid to the local user, whose uuid is also passed as the last
            // argument.
            retrofitRoomService.updateRoomProperty(roomId, "wbSharingUuid", params, userUuid).also {
                RoomLog.i(TAG, "startWhiteboardShare: result=${it.toShortString()}")
            }
        }
    }

    override fun stopMemberWhiteboardShare(userUuid: String, callback: NECallback<Unit>) {
        RoomLog.api(TAG, "stopMemberWhiteboardShare: user=$userUuid")
        val params = ApiEvent("stopMemberWhiteboardShare")
        params.addParam("userUuid", userUuid)
        // This follows the same inner path as stopWhiteboardShare, but for any named user rather
        // than only the local one.
        stopWhiteboardShareInner(userUuid, ApiEventCallback(roomApiReporter, params, callback))
    }

    override fun stopWhiteboardShare(callback: NECallback<Unit>) {
        RoomLog.api(TAG, "stopWhiteboardShare")
        val params = ApiEvent("stopWhiteboardShare")
        stopWhiteboardShareInner(
            roomData.localMember.userUuid,
            ApiEventCallback(roomApiReporter, params, callback)
        )
    }

    /**
     * The current sharer is checked before anything is deleted. Stopping user "b" while "a" shares
     * yields code -1 with no server call, and only a match deletes wbSharingUuid.
     */
    private fun stopWhiteboardShareInner(userUuid: String, callback: NECallback<Unit>?) = launch(
        callback
    ) {
        val sharingUserUuid = getWhiteboardSharingUserUuid()
        RoomLog.i(TAG, "stopMemberWhiteboardShare: user=$userUuid, sharing=$sharingUserUuid")
        if (sharingUserUuid != userUuid) {
            NEResult(
                code = -1,
                msg = "User($userUuid) is not sharing whiteboard",
                data = null
            )
        } else {
            retrofitRoomService.deleteRoomProperty(roomId, "wbSharingUuid").also {
                RoomLog.i(TAG, "stopMemberWhiteboardShare: user=$userUuid, result=${it.toShortString()}")
            }
        }
    }

    /**
     * This is true only when there is a whiteboard channel and a non-empty sharing uuid; null and
     * "" both count as not sharing.
     */
    private val isWhiteboardSharing: Boolean
        get() = isSupported() && !TextUtils.isEmpty(getWhiteboardSharingUserUuid())

    override fun destroy() {
        // This finishes the view the manager currently holds rather than one supplied by a caller.
        WhiteboardManager.finish(WhiteboardManager.whiteboardView)
    }

    companion object {
        const val TAG = "NERoomWhiteboardControllerImpl"
    }
}
