/*
 * Connects one joined room's chat to the IM chatroom layer. At construction a listener is
 * registered that keeps only messages for this room's chatroom id, converts each IM message into a
 * room chat message and hands non-empty batches to the room listeners; destroy removes that
 * listener and leaves the chatroom. Each outgoing call first checks isSupported, meaning a
 * chatroom id is present. It then runs on roomContextScope and delegates to IMRepository, or to
 * the room and NIM repositories for muting and recall; unsupported rooms get code -1 with "Feature
 * unsupported". Sender and receivers travel in an extension map that buildMessageExtension writes
 * on sending and parseChatroomMessageExtension reads on receipt.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.NotificationType
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.corekit.im.model.NEHistoryMessageSearchOption
import com.netease.yunxin.kit.corekit.report.ApiEvent
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NECallback2
import com.netease.yunxin.kit.roomkit.api.NEChatroomMemberQueryType
import com.netease.yunxin.kit.roomkit.api.NERoomChatController
import com.netease.yunxin.kit.roomkit.api.NERoomChatEventType
import com.netease.yunxin.kit.roomkit.api.NERoomChatMessage
import com.netease.yunxin.kit.roomkit.api.NERoomKit
import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.api.model.NEChatroomMember
import com.netease.yunxin.kit.roomkit.api.model.NEMessageSearchOrder
import com.netease.yunxin.kit.roomkit.api.service.NERoomService
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.failure
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.onResult
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.successWith
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomCustomMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomFileMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomImageMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomMessageListener
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomNotificationMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomTextMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.model.JoinRoomResult
import com.netease.yunxin.kit.roomkit.impl.model.NERoomHistoryMessageSearchOption
import com.netease.yunxin.kit.roomkit.impl.model.RoomCustomMessages
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import com.netease.yunxin.kit.roomkit.impl.model.RoomFileMessages
import com.netease.yunxin.kit.roomkit.impl.model.RoomImageMessages
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberObserverImpl
import com.netease.yunxin.kit.roomkit.impl.model.RoomNotificationMessages
import com.netease.yunxin.kit.roomkit.impl.model.RoomTextMessages
import com.netease.yunxin.kit.roomkit.impl.repository.NimRepository
import com.netease.yunxin.kit.roomkit.impl.repository.RoomRepository
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.InRoomReporter
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import com.netease.yunxin.kit.roomkit.impl.utils.RoomUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Chat controller for a single room. The chatroom id and room uuid are read once from the join
 * result when the object is built, so they stay fixed for its lifetime.
 */
class NERoomChatControllerImpl(
    private val joinResult: JoinRoomResult,
    private val roomData: RoomData,
    private val roomListenerRegistry: ListenerRegistry<NERoomListener>,
    private val imRepository: IMRepository,
    private val retrofitNimService: NimRepository,
    private val roomContextScope: CoroutineScope,
    private val roomApiReporter: InRoomReporter,
    private val retrofitRoomService: RoomRepository
) : NERoomChatController, IDestroyable, CoroutineRunner() {

  var index: Int = 0

  /**
   * Null when the joined room has no chatroom property. Every later use with !! sits behind an
   * isSupported check, and that check rules out null.
   */
  private val chatroomId = joinResult.room.properties.chatroom?.chatroomId

  /**
   * Assigned once in init, so destroy removes the same instance that was registered.
   */
  private val messageListener: IMChatroomMessageListener

  private val roomUuid = joinResult.room.roomUuid

  /**
   * Examples: a null id gives false, an id of "" gives false, and any non-empty id gives true.
   * Every public operation branches on this value.
   */
  private val isSupported: Boolean = !chatroomId.isNullOrEmpty()

  init {
    messageListener = object : IMChatroomMessageListener {
      override fun onReceiveIMChatroomMessage(
        chatroomId: String,
        messages: List<IMChatroomMessage>
      ) {
        // The IM repository delivers messages for any chatroom. Batches addressed to another
        // chatroom id are dropped here, so listeners only see this room's chat.
        if (this@NERoomChatControllerImpl.chatroomId != chatroomId) {
          return
        }

        // The sender account and target accounts come from the sender extension map, not from the
        // IM sender fields. A message without that map yields fromAccountId "" and null targets.
        // IM message kinds not matched below map to null and are dropped by mapNotNull.
        val list = messages.mapNotNull { message ->
          val (fromAccountId, toAccountIds) = parseChatroomMessageExtension(message.senderExtension)
          val fromNick = if (message.fromNick.isNullOrEmpty()) {
            // without a nick on the message, fall back to the member's name kept in roomData
            roomData.uid2members[fromAccountId]?.name.orEmpty()
          } else {
            message.fromNick as String
          }
          when (message) {
            is IMChatroomTextMessage -> {
              RoomTextMessages(
                message.uuid,
                fromAccountId,
                fromNick,
                toAccountIds,
                message.text,
                message.time
              )
            }
            is IMChatroomCustomMessage -> {
              RoomCustomMessages(
                message.uuid,
                fromAccountId,
                fromNick,
                toAccountIds,
                message.attachStr,
                message.time
              )
            }
            is IMChatroomImageMessage -> {
              RoomImageMessages(
                message.uuid,
                fromAccountId,
                fromNick,
                toAccountIds,
                message.time,
                message.displayName,
                message.extension,
                message.md5,
                message.url,
                message.size,
                message.thumbPath,
                message.path,
                message.width,
                message.height
              )
            }
            is IMChatroomFileMessage -> {
              RoomFileMessages(
                message.uuid,
                fromAccountId,
                fromNick,
                toAccountIds,
                message.time,
                message.displayName,
                message.extension,
                message.md5,
                message.url,
                message.size,
                message.thumbPath,
                message.path
              )
            }
            is IMChatroomNotificationMessage -> {
              // Only member enter, member exit and recall have room event types. Every other
              // notification type still produces a message, tagged UNDEFINED.
              val eventType = when (message.notificationType) {
                NotificationType.ChatRoomMemberIn -> {
                  NERoomChatEventType.ENTER
                }
                NotificationType.ChatRoomMemberExit -> {
                  NERoomChatEventType.EXIT
                }
                NotificationType.ChatRoomRecall -> {
                  NERoomChatEventType.RECALL
                }
                else -> {
                  NERoomChatEventType.UNDEFINED
                }
              }
              // The notification's own actor is carried separately from fromAccountId. It is null
              // when the IM notification names no account, and an absent nick becomes "".
              val notifyFromUser = if (message.fromAccount != null) {
                RoomMemberObserverImpl(message.fromAccount, message.fromNick ?: "")
              } else {
                null
              }
              // Each target account is paired with the nick at the same position in toNicks. When
              // toNicks is null, every target gets "". When toAccounts is null, the whole target
              // list is null.
              val notifyToUsers = message.toAccounts?.map {
                val nick = message.toNicks?.get(message.toAccounts.indexOf(it)) ?: ""
                RoomMemberObserverImpl(it, nick)
              }
              // Recall notifications carry recalledMessageId so a listener can find which earlier
              // message to remove.
              RoomNotificationMessages(
                message.uuid,
                fromAccountId,
                fromNick,
                toAccountIds,
                message.time,
                eventType,
                notifyFromUser,
                notifyToUsers,
                message.recalledMessageId
              )
            }
            else -> null
          }
        }.takeIf(List<NERoomChatMessage>::isNotEmpty)
        // takeIf turned an empty result into null. For example, a batch made only of unconverted
        // message kinds notifies nobody.
        if (list != null) {
          roomListenerRegistry.notifyListeners {
            it.onReceiveChatroomMessages(list)
          }
        }
      }

      // Attachment progress is forwarded without the chatroom id check that received messages get,
      // and the uuid and byte counts pass through unchanged.
      override fun onIMMessageAttachmentProgress(
        messageUuid: String,
        transferred: Long,
        total: Long
      ) {
        roomListenerRegistry.notifyListeners {
          it.onChatroomMessageAttachmentProgress(messageUuid, transferred, total)
        }
      }
    }
    // Rooms without a chatroom never register the listener, so they receive no chat callbacks.
    if (isSupported) {
      imRepository.addChatroomMessageListener(messageListener)
    }
  }

  /**
   * The listener is removed before leaving, so no message is forwarded once destroy has started.
   * leaveChatroom is then called with its default callback.
   */
  override fun destroy() {
    imRepository.removeChatroomMessageListener(messageListener)
    leaveChatroom()
  }

  /**
   * The join runs on the room scope. It uses the local member's name, tags built from the local
   * member's role name, and the notify tags. The IM result arrives through apiReport.
   */
  override fun joinChatroom(callback: NECallback<Unit>?) {
    RoomLog.api(TAG, "joinChatroom")
    roomContextScope.launch {
      val apiReport = ApiEventCallback(roomApiReporter, ApiEvent("joinChatroom"), callback)
      if (isSupported) {
        imRepository.joinChatroom(
          chatroomId!!,
          roomData.localMember.name,
          RoomUtils.getChatroomTags(roomData.localMember.role.name),
          RoomUtils.getChatroomNotifyTags(),
          apiReport
        )
      } else {
        // In an unsupported room the join never reaches the IM layer and fails right away with -1.
        apiReport.onResult(-1, "Feature unsupported")
      }
    }
  }

  /**
   * Runs on the calling thread, not on the room scope. Success is reported right after the leave
   * request is issued, without waiting for a result from the IM layer.
   */
  override fun leaveChatroom(callback: NECallback<Unit>?) {
    RoomLog.api(TAG, "leaveChatroom")
    val apiReport = ApiEventCallback(roomApiReporter, ApiEvent("leaveChatroom"), callback)
    if (null != chatroomId) {
      imRepository.leaveChatroom(chatroomId)
      apiReport.successWith(Unit)
    } else {
      // A null chatroom id has nothing to leave, so this path goes straight to failure.
      apiReport.failure()
    }
  }

  override fun fetchChatroomMembers(
    type: NEChatroomMemberQueryType,
    limit: Int,
    callback: NECallback<List<NEChatroomMember>>?
  ) {
    RoomLog.api(TAG, "fetchChatroomMembers: type=$type, limit=$limit")
    roomContextScope.launch {
      val apiReport = ApiEventCallback(
        roomApiReporter,
        ApiEvent("fetchChatroomMembers").apply {
          addParam("type", type)
          addParam("limit", limit)
        },
        callback
      )

      // The room query types map one-to-one onto the IM query types. The when is exhaustive, so
      // adding a room type makes this fail to compile until it is mapped.
      val memberType: MemberQueryType = when (type) {
        NEChatroomMemberQueryType.NORMAL -> MemberQueryType.NORMAL
        NEChatroomMemberQueryType.ONLINE_NORMAL -> MemberQueryType.ONLINE_NORMAL
        NEChatroomMemberQueryType.GUEST_ASC -> MemberQueryType.GUEST_ASC
        NEChatroomMemberQueryType.GUEST_DESC -> MemberQueryType.GUEST_DESC
      }

      if (!isSupported) {
        apiReport.onResult(-1, "Feature unsupported")
        return@launch
      }
      // Always queries from offset 0 and returns at most limit members. Only the nick and avatar
      // of each IM member are kept.
      imRepository.fetchChatRoomMembers(
        chatroomId!!,
        memberType,
        0,
        limit,
        object : NECallback2<List<ChatRoomMember>?>() {
          override fun onSuccess(members: List<ChatRoomMember>?) {
            val filterIMMembers = arrayListOf<NEChatroomMember>()
            members?.let {
              for (member in members) {
                filterIMMembers.add(NEChatroomMember(member.nick, member.avatar))
              }
              // An empty but non-null list still counts as success and returns an empty result.
              // Only a null list is reported as -1.
              apiReport.onResult(0, "Success", filterIMMembers)
            } ?: apiReport.onResult(
              -1,
              "fetchChatRoomMembers but data is empty"
            )
          }
        }
      )
    }
  }

  /**
   * Shared by the broadcast, direct and group text senders. A null userUuids sends to the whole
   * chatroom. The callback is already the reporting wrapper built by the public caller, so it is
   * not wrapped again here.
   */
  private fun sendTextMessageInner(
    userUuids: List<String>?,
    message: String,
    callback: NECallback<NERoomChatMessage>?
  ) {
    roomContextScope.launch {
      if (isSupported) {
        imRepository.sendChatroomTextMessage(
          chatroomId!!,
          userUuids,
          message,
          buildMessageExtension(userUuids),
          callback
        )
      } else {
        callback?.onResult(-1, "Feature unsupported")
      }
    }
  }

  /**
   * The caller picks the message uuid and it is passed to the IM layer unchanged. The ApiEvent
   * records the image path and the uuid.
   */
  override fun sendImageMessage(
    messageUuid: String,
    imagePath: String,
    userUuids: List<String>?,
    callback: NECallback<NERoomChatMessage>?
  ) {
    RoomLog.api(TAG, "sendImageMessage: userUuids=$userUuids, filePath=$imagePath")
    roomContextScope.launch {
      val messageUuidActual = messageUuid
      val apiReport = ApiEventCallback(
        roomApiReporter,
        ApiEvent("sendImageMessage").apply {
          addParam("imagePath", imagePath)
          addParam("messageUuid", messageUuidActual)
        },
        callback
      )

      if (isSupported) {
        // buildMessageExtension stamps the local member as sender, and adds the targets when
        // given, so receivers can recover both through parseChatroomMessageExtension.
        imRepository.sendChatroomImageMessage(
          chatroomId!!,
          userUuids,
          messageUuidActual,
          imagePath,
          buildMessageExtension(userUuids),
          apiReport
        )
      } else {
        apiReport.onResult(-1, "Feature unsupported")
      }
    }
  }

  /**
   * Same flow as sendImageMessage, but for an arbitrary file. The target list is also recorded on
   * the ApiEvent.
   */
  override fun sendFileMessage(
    messageUuid: String,
    filePath: String,
    userUuids: List<String>?,
    callback: NECallback<NERoomChatMessage>?
  ) {
    RoomLog.api(TAG, "sendFileMessage: userUuids=$userUuids, filePath=$filePath")
    roomContextScope.launch {
      val messageUuidActual = messageUuid
      val apiReport = ApiEventCallback(
        roomApiReporter,
        ApiEvent("sendFileMessage").apply {
          addParam("filePath", filePath)
          addParam("messageUuid", messageUuidActual)
          addParam("userUuids", userUuids)
        },
        callback
      )

      if (isSupported) {
        imRepository.sendChatroomFileMessage(
          chatroomId!!,
          userUuids,
          messageUuidActual,
          filePath,
          buildMessageExtension(userUuids),
          apiReport
        )
      } else {
        apiReport.onResult(-1, "Feature unsupported")
      }
    }
  }

  /**
   * Unlike the send methods, cancel and download run on the calling thread without launching on
   * the room scope.
   */
  override fun cancelDownloadAttachment(messageUuid: String, callback: NECallback<Unit>?) {
    RoomLog.api(TAG, "Cancel download attachment: messageUuid=$messageUuid")
    val apiReport = ApiEventCallback(
      roomApiReporter,
      ApiEvent("cancelDownloadAttachment").apply {
        addParam("messageUuid", messageUuid)
      },
      callback
    )

    if (isSupported) {
      imRepository.cancelDownloadAttachment(messageUuid, apiReport)
    } else {
      apiReport.onResult(-1, "Feature unsupported")
    }
  }

  /**
   * Downloads the attachment of a message identified by its uuid. The boolean is passed as false
   * unchanged, and the result arrives through apiReport.
   */
  override fun downloadAttachment(messageUuid: String, callback: NECallback<Unit>?) {
    RoomLog.api(TAG, "Download attachment: messageUuid=$messageUuid")
    val apiReport = ApiEventCallback(
      roomApiReporter,
      ApiEvent("downloadAttachment").apply {
        addParam("messageUuid", messageUuid)
      },
      callback
    )
    if (isSupported) {
      imRepository.downloadAttachment(messageUuid, false, apiReport)
    } else {
      apiReport.onResult(-1, "Feature unsupported")
    }
  }

  /**
   * The search options are translated into the IM history query. The data that comes back is
   * already converted into room chat messages.
   */
  override fun fetchChatroomHistoryMessages(
    options: NERoomHistoryMessageSearchOption,
    callback: NECallback<List<NERoomChatMessage>>?
  ) {
    RoomLog.api(TAG, "fetchChatroomHistoryMessages: chatroomId=$chatroomId, options=$options")
    roomContextScope.launch {
      if (!isSupported) {
        callback?.onResult(-1, "Feature unsupported")
        return@launch
      }
      imRepository.fetchChatroomHistoryMessages(
        chatroomId!!,
        NEHistoryMessageSearchOption(
          options.startTime,
          options.limit,
          when (options.order) {
            // FORWARD asks the IM layer for older messages and BACKWARD for newer ones, both
            // counted from options.startTime.
            NEMessageSearchOrder.FORWARD -> QueryDirectionEnum.QUERY_OLD
            NEMessageSearchOrder.BACKWARD -> QueryDirectionEnum.QUERY_NEW
          },
          arrayOf(MsgTypeEnum.text, MsgTypeEnum.file, MsgTypeEnum.image, MsgTypeEnum.notification)
        ),
        object : NECallback2<List<NERoomChatMessage>?>() {
          override fun onSuccess(data: List<NERoomChatMessage>?) {
            // A null list is an error, but an empty list is passed through as success.
            if (null != data) {
              callback?.onResult(0, "Success", data)
            } else {
              callback?.onResult(
                -1,
                "fetchChatroomHistoryMessages but data is empty"
              )
            }
          }
        }
      )
    }
  }

  /**
   * Changes the local nickname inside the chatroom. It is fire-and-forget: there is no callback,
   * and in an unsupported room it does nothing.
   */
  internal fun updateMyChatroomNickname(nickname: String) {
    roomContextScope.launch {
      if (isSupported) {
        imRepository.updateMyChatroomInfo(chatroomId!!, nickname)
      }
    }
  }

  /**
   * Broadcast passes null targets, so the extension carries only the sender and the message goes
   * to the whole chatroom.
   */
  override fun sendBroadcastTextMessage(message: String, callback: NECallback<NERoomChatMessage>?) {
    RoomLog.api(TAG, "sendBroadcastTextMessage: message=$message")
    val apiReport = ApiEventCallback(roomApiReporter, ApiEvent("sendBroadcastTextMessage"), callback)
    sendTextMessageInner(null, message, apiReport)
  }

  /**
   * A direct message is a group message with a single target, listOf(userUuid).
   */
  override fun sendDirectTextMessage(
    userUuid: String,
    message: String,
    callback: NECallback<NERoomChatMessage>?
  ) {
    RoomLog.api(TAG, "sendDirectTextMessage: userUuid=$userUuid")
    val apiReport = ApiEventCallback(
      roomApiReporter,
      ApiEvent("sendDirectTextMessage").apply {
        addParam("userUuid", userUuid)
      },
      callback
    )
    sendTextMessageInner(listOf(userUuid), message, apiReport)
  }

  /**
   * An empty userUuids list sends the message like a broadcast, because buildMessageExtension
   * omits empty target lists.
   */
  override fun sendGroupTextMessage(
    userUuids: List<String>,
    message: String,
    callback: NECallback<NERoomChatMessage>?
  ) {
    RoomLog.api(TAG, "sendGroupTextMessage: userUuids=$userUuids")
    val apiReport = ApiEventCallback(
      roomApiReporter,
      ApiEvent("sendGroupTextMessage").apply {
        addParam("userUuids", userUuids)
      },
      callback
    )
    sendTextMessageInner(userUuids, message, apiReport)
  }

  /**
   * Chat bans go through the room server repository rather than the IM layer. The CoroutineRunner
   * launch given the callback runs the request with the caller's callback. The duration and
   * notifyExt are passed through unchanged.
   */
  override fun banMemberChat(
    userUuid: String,
    duration: Long,
    notifyExt: String?,
    callback: NECallback<Unit>?
  ) {
    RoomLog.api(
      TAG,
      "banMemberChat: userUuids=$userUuid, duration=$duration，notifyExt=$notifyExt，callback=$callback"
    )
    roomContextScope.launch {
      if (isSupported) {
        this@NERoomChatControllerImpl.launch(callback) {
          retrofitRoomService.muteMember(roomData.roomUuid, userUuid, true, null, null, duration, notifyExt)
        }
      } else {
        callback?.onResult(-1, "Feature unsupported")
      }
    }
  }

  /**
   * Mirrors banMemberChat through cancelMuteMember, with the same true flag and no duration.
   */
  override fun unbanMemberChat(
    userUuid: String,
    notifyExt: String?,
    callback: NECallback<Unit>?
  ) {
    RoomLog.api(
      TAG,
      "unbanMemberChat: userUuids=$userUuid，notifyExt=$notifyExt，callback=$callback"
    )
    roomContextScope.launch {
      if (isSupported) {
        this@NERoomChatControllerImpl.launch(callback) {
          retrofitRoomService.cancelMuteMember(roomData.roomUuid, userUuid, true, null, null, null, notifyExt)
        }
      } else {
        callback?.onResult(-1, "Feature unsupported")
      }
    }
  }

  /**
   * Builds the list from the live room context found by roomUuid through the room service, using
   * the isChatBanned flag each member already holds. Remote members come first and the local
   * member, if banned, comes last. The callback here is non-null.
   */
  override fun getChatBannedMembers(callback: NECallback<List<NERoomMember>>) {
    RoomLog.api(
      TAG,
      "getChatBannedMembers，callback=$callback"
    )
    roomContextScope.launch {
      if (isSupported) {
        (
          NERoomKit.getInstance().getService(NERoomService::class.java)
            .getRoomContext(roomData.roomUuid) as RoomContextImpl
          ).let {
            val list = mutableListOf<NERoomMember>()
            it.remoteMembers.forEach { member ->
              if (member.isChatBanned) {
                list.add(member)
              }
            }
            if (it.localMember.isChatBanned) {
              list.add(it.localMember)
            }
            // Success carries an empty message string. The list can be empty when nobody is
            // banned.
            callback.onResult(0, "", list)
          }
      } else {
        callback.onResult(-1, "Feature unsupported")
      }
    }
  }

  /**
   * For example, null or emptyList() gives {fromAccount=localUuid}, and listOf("a","b") gives
   * {fromAccount=localUuid, toAccounts=[a, b]}.
   */
  private fun buildMessageExtension(userUuids: List<String>?): HashMap<String, Any> {
    return HashMap<String, Any>().apply {
      put(EXTENSION_KEY_FROM_ACCOUNT, roomData.localMember.userUuid)
      if (!userUuids.isNullOrEmpty()) {
        put(EXTENSION_KEY_TO_ACCOUNTS, userUuids)
      }
    }
  }

  /**
   * Exposes the value computed once at construction. It never changes during the controller's
   * life.
   */
  override fun isSupported(): Boolean {
    return isSupported
  }

  /**
   * Public but not part of the controller interface. The tag strings are forwarded to the IM layer
   * as given, and the IM callback reports the result.
   */
  fun updateChatroomTags(
    tags: String,
    notifyTags: String?,
    callback: NECallback<Unit>?
  ) {
    roomContextScope.launch {
      if (isSupported) {
        imRepository.updateChatroomTags(chatroomId!!, tags, notifyTags, callback)
      } else {
        callback?.onResult(-1, "Feature unsupported")
      }
    }
  }

  /**
   * Recall goes through the NIM repository. It needs the message uuid and its send time, together
   * with the room uuid and chatroom id captured at construction.
   */
  override fun recallChatroomMessage(
    messageUuid: String,
    messageTime: Long,
    callback: NECallback<Unit>?
  ) {
    RoomLog.api("RtcControllerImpl", "recallChatroomMessage")
    roomContextScope.launch {
      if (isSupported) {
        this@NERoomChatControllerImpl.launch(callback) {
          retrofitNimService.recallChatroomMessage(roomUuid, chatroomId!!, messageUuid, messageTime)
        }
      } else {
        callback?.onResult(-1, "Feature unsupported")
      }
    }
  }

  /**
   * The keys below are shared by the writer, buildMessageExtension, and the reader,
   * parseChatroomMessageExtension. Changing one side alone breaks sender and receiver lookup on
   * received messages.
   */
  companion object {
    private const val TAG = "RoomChatController"
    private const val EXTENSION_KEY_FROM_ACCOUNT = "fromAccount"
    private const val EXTENSION_KEY_TO_ACCOUNTS = "toAccounts"

    // reads the sender account and the receiver accounts from a message's sender extension
    fun parseChatroomMessageExtension(message: Map<String, Any?>?): Pair<String, List<String>?> {
      // A null map or a missing key yields "" as the sender. For example, {fromAccount="u1"} gives
      // "u1".
      val senderAccountId: String =
        if (message != null) message[EXTENSION_KEY_FROM_ACCOUNT] as String? ?: "" else ""
      // A null map or a missing key yields null as the receivers. For example, {toAccounts=["u2"]}
      // gives ["u2"], and the pair returned is then ("u1", ["u2"]).
      val receiverAccountIds: List<String>? =
        if (message != null) message[EXTENSION_KEY_TO_ACCOUNTS] as List<String>? else null
      return senderAccountId to receiverAccountIds
    }
  }
}
