/*
 * Sends custom messages through a MessageRepository chosen for each call and passes incoming
 * custom-message room events to registered listeners. Listening starts only after
 * onInitializeComplete reports success. It then collects the RoomEventsRepository flow on the
 * global coroutine scope and turns each CustomMessageEvent into an NECustomMessage according to
 * its command id. Send calls run through performActionIfInitializedOrFail and launch with the
 * caller's callback. They pick an authorization provider from the optional injected authorization
 * and the room's agent mode.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.google.gson.Gson
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.service.NECustomMessage
import com.netease.yunxin.kit.roomkit.api.service.NEInjectedAuthorization
import com.netease.yunxin.kit.roomkit.api.service.NEMessageChannelListener
import com.netease.yunxin.kit.roomkit.api.service.NEMessageChannelService
import com.netease.yunxin.kit.roomkit.impl.model.CustomMessageEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomEventDeserializer
import com.netease.yunxin.kit.roomkit.impl.repository.MessageRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RepositoryCenter
import com.netease.yunxin.kit.roomkit.impl.repository.RoomEventsRepository
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import kotlinx.coroutines.launch

/**
 * MessageChannelServiceImpl is an implementation of the NEMessageChannelService interface. It
 * provides functionality for sending and receiving messages in a message channel.
 *
 * @property authorizationProvider The authorization provider for the message channel.
 */
internal class MessageChannelServiceImpl(
    private val authorizationProvider: AuthorizationProvider,
) : CoroutineRunner(), NEMessageChannelService, InitializeAwareService {

  private val messageListenerRegistry = ListenerRegistry<NEMessageChannelListener>()

  /**
   * Resolved on first access, which only happens inside startListeningMessageEvents.
   */
  private val roomEventsRepository by lazy {
    RepositoryCenter.ofRepo(RoomEventsRepository::class.java)
  }

  /**
   * Each call launches its own collector on the global scope, which is separate from this runner's
   * own launch calls.
   */
  private fun startListeningMessageEvents() {
    CoroutineRunner.globalScope.launch {
      roomEventsRepository.getRoomEvents().collect {
        // Errors are caught per event, so a failed cast in handleMessageEvents is logged and the
        // collector goes on with the next event.
        try {
          handleMessageEvents(it)
        } catch (e: Throwable) {
          RoomLog.e(TAG, "handle message event failed: $it", e)
        }
      }
    }
  }

  private fun getMessageRepository(
      roomUuid: String?,
      authorization: NEInjectedAuthorization?,
  ): MessageRepository {
    // Agent mode is looked up only when both roomUuid and an injected authorization are given. It
    // counts only if the room context is a RoomContextImpl with isAgentMode true. Otherwise it is
    // false.
    val agentMode =
        if (roomUuid == null || authorization == null) {
          false
        } else {
          NERoomKit.instance.getRoomService().getRoomContext(roomUuid)
              ?.let { it as? RoomContextImpl }
              ?.isAgentMode == true
        }
    // With no injected authorization, the constructor's provider is used. With one, it is wrapped,
    // and in agent mode the current user's authorization is passed along too. For example,
    // authorization A in an agent-mode room gives InjectedAuthorizationProvider(A,
    // currentUserAuthorization).
    val provider =
        when {
          authorization == null -> authorizationProvider
          else ->
              InjectedAuthorizationProvider(
                  authorization,
                  if (agentMode) SDKContext.current.currentUserAuthorization else null
              )
        }
    return RepositoryCenter.ofRepo(MessageRepository::class.java, provider)
  }

  private val gson = Gson()
  /**
   * Maps become JSON through Gson. Anything else uses toString, so a String passes through
   * unchanged and null becomes "null".
   */
  private fun Any?.toJsonString() =
      when (this) {
        is Map<*, *> -> gson.toJson(this)
        else -> toString()
      }

  private fun handleMessageEvents(event: RoomEvent) {
    if (event is CustomMessageEvent) {
      RoomLog.i(TAG, "receive custom passThrough message: $event")
      val message =
          when (event.cmd) {
            RoomEventDeserializer.TYPE_CUSTOM_PASS_THROUGH_MESSAGE -> {
              // Prefers the string at message.body and falls back to the whole data. For example,
              // {"message":{"body":"hi"}} gives "hi", while {"x":1} is serialized to JSON by
              // toJsonString.
              val rawData =
                  if (event.data is Map<*, *>) {
                    (event.data["message"] as? Map<*, *>)?.let { it["body"] as? String }
                        ?: event.data
                  } else {
                    event.data
                  }
              // Null when data is not a map or when operatorMember or its userUuid is missing or
              // not of the expected type.
              val fromUserUuid =
                  if (event.data is Map<*, *>) {
                    event.data["operatorMember"]?.let {
                      (it as? Map<*, *>)?.get("userUuid") as? String
                    }
                  } else {
                    null
                  }
              NECustomMessage(event.roomUuid, fromUserUuid, event.cmd, rawData.toJsonString())
            }
            in RoomEventDeserializer.MESSAGE_CHANNEL_ROOMS_EVENT_CLIENT_RANGE -> {
              // Unlike the pass-through branch, these casts have no fallback. Data that is not a
              // map, or a message that is not a string, throws and is logged by the collector. No
              // room uuid is passed here.
              val data = event.data as Map<*, *>
              NECustomMessage(
                  fromUserUuid = data["fromUserUuid"] as String?,
                  commandId = event.cmd,
                  data = data["message"] as String)
            }
            in RoomEventDeserializer.MESSAGE_CHANNEL_CUSTOM_MESSAGE_EVENT_TYPE_RANGE -> {
              val data = event.data as Map<*, *>
              NECustomMessage(
                  event.roomUuid,
                  fromUserUuid = (data["operatorMember"] as Map<*, *>)["userUuid"] as String?,
                  commandId = event.cmd,
                  data = data["message"] as String)
            }
            else -> {
              NECustomMessage(event.roomUuid, null, event.cmd, event.data.toJsonString())
            }
          }
      // Every registered listener receives the same message instance.
      messageListenerRegistry.notifyListeners { it.onReceiveCustomMessage(message) }
    }
  }

  override fun addMessageChannelListener(listener: NEMessageChannelListener) {
    messageListenerRegistry.addListener(listener)
  }

  override fun removeMessageChannelListener(listener: NEMessageChannelListener) {
    messageListenerRegistry.removeListener(listener)
  }

  override fun sendCustomMessage(
      roomUuid: String?,
      userUuid: String,
      commandId: Int,
      data: String,
      callback: NECallback<Unit>
  ) {
    // Delegates with a null authorization, so the constructor's provider is used.
    sendCustomMessage(roomUuid, userUuid, commandId, data, null, callback)
  }

  override fun sendCustomMessageToRoom(
      roomUuid: String,
      commandId: Int,
      data: String,
      callback: NECallback<Unit>
  ) {
    // Delegates with a null authorization, so the constructor's provider is used.
    sendCustomMessageToRoom(roomUuid, commandId, data, null, callback)
  }

  override fun sendCustomMessage(
      roomUuid: String?,
      userUuid: String,
      commandId: Int,
      data: String,
      authorization: NEInjectedAuthorization?,
      callback: NECallback<Unit>
  ) {
    // The callback goes to both the guard and launch, so the caller hears either the
    // initialization failure or the result of sendMessage.
    performActionIfInitializedOrFail(callback) {
      launch(callback) {
        getMessageRepository(roomUuid, authorization)
            .sendMessage(roomUuid, userUuid, commandId, data)
      }
    }
  }

  override fun sendCustomMessageToRoom(
      roomUuid: String,
      commandId: Int,
      data: String,
      authorization: NEInjectedAuthorization?,
      callback: NECallback<Unit>
  ) {
    performActionIfInitializedOrFail(callback) {
      launch(callback) {
        // Since roomUuid is non-null here, agent mode is checked whenever an authorization is
        // given.
        getMessageRepository(roomUuid, authorization).sendMessageToRoom(roomUuid, commandId, data)
      }
    }
  }

  override fun onInitializeComplete(success: Boolean) {
    // On failure no collector is started, so listeners receive no messages.
    if (success) {
      startListeningMessageEvents()
    }
  }

  companion object {
    const val TAG = "MessageChannelService"
  }
}
