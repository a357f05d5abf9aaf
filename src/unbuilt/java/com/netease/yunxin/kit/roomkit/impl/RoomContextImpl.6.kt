package com.netease.yunxin.kit.roomkit.impl

import android.text.TextUtils
import com.netease.yunxin.kit.corekit.report.ApiEvent
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NERoomContext
import com.netease.yunxin.kit.roomkit.impl.model.onSuccess
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.InRoomReporter
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog

internal class RoomContextImpl(
  val localUserUuid: String,
  private val roomUuid: String,
) : NERoomContext, CoroutineRunner() {

  /**
   * Starts null and is never assigned in this file.
   */
  private var roomApiReporter: InRoomReporter? = null

  override fun addToBlacklist(userUuid: String, notifyExt: String?, callback: NECallback<Unit>?) {
    RoomLog.api("RoomContext", "addToBlacklist userUuid = $userUuid,notifyExt = $notifyExt,callback = $callback")
    // The ban and blacklist calls pass the caller's callback straight through, so they produce no
    // ApiEvent report, and a null callback is allowed.
    launch(callback) {
      getRoomRepository().addToBlacklist(getRoomUuid(), userUuid, notifyExt)
    }
  }

  override fun banRoomAudio(notifyExt: String?, callback: NECallback<Unit>?) {
    RoomLog.api("RoomContext", "banRoomAudio ,notifyExt = $notifyExt,callback = $callback")
    launch(callback) {
      getRoomRepository().muteRoom(getRoomUuid(), muteAudio = true, muteNotifyExt = notifyExt)
    }
  }

  override fun banRoomChat(notifyExt: String?, callback: NECallback<Unit>?) {
    RoomLog.api("RoomContext", "banRoomChat notifyExt = $notifyExt,callback = $callback")
    launch(callback) {
      getRoomRepository().muteRoom(getRoomUuid(), muteChatroom = true, muteNotifyExt = notifyExt)
    }
  }

  override fun banRoomVideo(notifyExt: String?, callback: NECallback<Unit>?) {
    RoomLog.api("RoomContext", "banRoomVideo ,notifyExt = $notifyExt,callback = $callback")
    launch(callback) {
      getRoomRepository().muteRoom(getRoomUuid(), muteVideo = true, muteNotifyExt = notifyExt)
    }
  }

  override fun changeMemberRole(userUuid: String, role: String, callback: NECallback<Unit>) {
    RoomLog.api("RoomContext", "changeMemberRole: $userUuid $role")
    val event = ApiEvent("changeMemberRole")
    event.addParam("userUuid", userUuid)
    event.addParam("role", role)
    // Wrapping the callback ties the outcome to the ApiEvent. roomApiReporter may still be null
    // here.
    val newCallback = ApiEventCallback(roomApiReporter
      , event, callback
    )
    // Moving the local user into or out of the observer role takes a separate path
    if (TextUtils.equals(userUuid, localUserUuid)
      && (TextUtils.equals(getLocalUserRole(), "2E57BC78A5854B26AD3C")
              || TextUtils.equals(role, "2E57BC78A5854B26AD3C"))
    ) {
      // Both the current and the requested role are checked, so leaving that role is routed here
      // too. The early return keeps changeMemberInfo from also being sent, and the wrapped
      // callback makes the event report only once.
      changeMyObserverRole(role, newCallback)
      return
    }
    launch(newCallback) {
      getRoomRepository().changeMemberInfo(getRoomUuid(), userUuid, role = role)
    }
  }

  override fun changeMyExt(ext: String?, callback: NECallback<Unit>) {
    RoomLog.api("RoomContext", "changeMyExt: $ext")
    val event = ApiEvent("changeMyExt")
    event.addParam("ext", ext)
    launch(ApiEventCallback(roomApiReporter
      , event, callback
    )
    ) {
      getRoomRepository().changeMemberInfo(getRoomUuid(), localUserUuid, ext = ext)
    }
  }

  override fun changeMyName(name: String, callback: NECallback<Unit>) {
    RoomLog.api("RoomContext", "changeMyName: $name")
    val event = ApiEvent("changeMyName")
    event.addParam("name", name)
    launch(ApiEventCallback(roomApiReporter
      , event, callback
    )
    ) {
      // ChangeMyNameCallback runs only on success, so a rejected rename leaves the local name as
      // it was.
      getRoomRepository().changeMemberInfo(getRoomUuid(), localUserUuid, name = name)
        .onSuccess(ChangeMyNameCallback(this@RoomContextImpl, name))
    }
  }

  override fun changeRoomExt(roomExt: String?, callback: NECallback<Unit>) {
    RoomLog.api("RoomContext", "changeRoomExt roomExt = $roomExt")
    val event = ApiEvent("changeRoomExt")
    // Unlike the member calls, this event carries no parameters, so the new ext value is not
    // reported.
    launch(ApiEventCallback(roomApiReporter
      , event, callback
    )
    ) {
      getRoomRepository().changeRoomExt(getRoomUuid(), roomExt)
    }
  }

  override fun changeRoomName(roomName: String?, callback: NECallback<Unit>) {
    RoomLog.api("RoomContext", "changeRoomName roomName = $roomName")
    val event = ApiEvent("changeRoomName")
    // As with changeRoomExt, the new name is not added to the event.
    launch(ApiEventCallback(roomApiReporter
      , event, callback
    )
    ) {
      getRoomRepository().changeRoomName(getRoomUuid(), roomName)
    }
  }

  override fun deleteMemberProperty(
    userUuid: String,
    key: String,
    callback: NECallback<Unit>
  ) {
    RoomLog.api("RoomContext", "deleteMemberProperty: $userUuid $key")
    val event = ApiEvent("deleteMemberProperty")
    event.addParam("userUuid", userUuid)
    event.addParam("key", key)
    launch(ApiEventCallback(roomApiReporter
      , event, callback
    )
    ) {
      getRoomRepository().deleteMemberProperty(getRoomUuid(), userUuid, key)
    }
  }

}
