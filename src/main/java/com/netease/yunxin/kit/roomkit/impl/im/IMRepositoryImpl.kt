/*
 * Bridges a room kit to the NetEase IM SDK: it initializes and logs in the SDK, enters and leaves
 * chatrooms, sends and fetches chatroom messages, and manages attachment downloads. SDK observers
 * registered through setupObservers feed online status into curStatus and auth listeners, and feed
 * incoming messages and attachment progress into chatroom listeners, filtered to rooms joined
 * through joinChatroom. Image and file messages are cached in uuid2Msg so downloadAttachment can
 * later find them, and caller keys map to message uuids during a send so progress can be reported
 * under the caller's key. Observers are only registered after login succeeds and are removed on
 * logout, so initialize and login must run before chat events arrive.
 */
package com.netease.yunxin.kit.roomkit.impl.im

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.netease.nimlib.push.net.lbs.IPVersion
import com.netease.nimlib.push.packet.asymmetric.AsymmetricType
import com.netease.nimlib.push.packet.symmetry.SymmetryType
import com.netease.nimlib.sdk.AbortableFuture
import com.netease.nimlib.sdk.NimHandshakeType
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.ServerAddresses
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthProvider
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment
import com.netease.nimlib.sdk.chatroom.model.ChatRoomRecallAttachment
import com.netease.nimlib.sdk.chatroom.model.ChatRoomTagsInfo
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.attachment.FileAttachment
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.NotificationType
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.AttachmentProgress
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.passthrough.model.PassthroughNotifyData
import com.netease.yunxin.kit.common.utils.ListenerRegistry
import com.netease.yunxin.kit.common.utils.ifNotEmpty
import com.netease.yunxin.kit.common.utils.isMainProcess
import com.netease.yunxin.kit.common.utils.removeWhen
import com.netease.yunxin.kit.corekit.im.IMKitClient
import com.netease.yunxin.kit.corekit.im.login.LoginCallback
import com.netease.yunxin.kit.corekit.im.model.NEHistoryMessageSearchOption
import com.netease.yunxin.kit.corekit.im.provider.ChatroomProvider
import com.netease.yunxin.kit.corekit.im.provider.MiscProvider
import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.api.NEErrorCode
import com.netease.yunxin.kit.roomkit.api.NERoomChatEventType
import com.netease.yunxin.kit.roomkit.api.NERoomChatMessage
import com.netease.yunxin.kit.roomkit.api.NERoomKitOptions
import com.netease.yunxin.kit.roomkit.api.model.NEIMServerConfig
import com.netease.yunxin.kit.roomkit.api.model.NERoomIMAuthType
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.onResult
import com.netease.yunxin.kit.roomkit.impl.CallbackExt.successWith
import com.netease.yunxin.kit.roomkit.impl.NERoomChatControllerImpl
import com.netease.yunxin.kit.roomkit.impl.model.RoomCustomMessages
import com.netease.yunxin.kit.roomkit.impl.model.RoomFileMessages
import com.netease.yunxin.kit.roomkit.impl.model.RoomImageMessages
import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberObserverImpl
import com.netease.yunxin.kit.roomkit.impl.model.RoomNotificationMessages
import com.netease.yunxin.kit.roomkit.impl.model.RoomTextMessages
import com.netease.yunxin.kit.roomkit.impl.repository.DeviceId
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File

internal class IMRepositoryImpl : IMRepository {

  /**
   * Read from the roomKitOptions extras in initialize, and compared with
   * NERoomIMAuthType.DYNAMIC.ordinal. It stays null when the SDK was already initialized
   * elsewhere.
   */
  private var authType: Int? = null
  private var imDynamicToken: String? = null
  /**
   * Receives the body of each non-empty pass-through notification. It is set or cleared (null) by
   * observePassThroughData.
   */
  private var passThroughAction: ((String) -> Unit)? = null
  /**
   * True when an IM login already existed before loginByAuthType ran. logout then leaves that
   * login in place.
   */
  private var reuseIM: Boolean = false

  /**
   * A HashSet, so adding the same listener twice registers it once.
   */
  private val authListeners = HashSet<IMAuthListener>()
  private val chatroomMessageListeners = ListenerRegistry<IMChatroomMessageListener>()
  /**
   * Rooms entered successfully through joinChatroom. Incoming messages and status updates for
   * other sessions are ignored.
   */
  private val joinedChatroomIds = mutableSetOf<String>()
  /**
   * Maps a caller-supplied message key to the uuid of the message being sent. The pair only lives
   * while sendChatroomMessage awaits the send result.
   */
  private val key2Uuid = mutableMapOf<String, String>()
  /**
   * Cache of messages by uuid. It holds in-flight sends and every image or file message passed
   * through a converter, which is what downloadAttachment looks up.
   */
  private val uuid2Msg = mutableMapOf<String, IMMessage>()

  /**
   * Download futures keyed by message uuid, so cancelDownloadAttachment can abort them. Each entry
   * is removed when its request callback fires.
   */
  private val downloadAttachmentJobs = mutableMapOf<String, AbortableFuture<*>>()

  /**
   * Starts as INVALID and only changes once the online status observer is registered. joinChatroom
   * suspends on it while waiting for LOGINED.
   */
  private val curStatus = MutableStateFlow(StatusCode.INVALID)

  private val _passThroughObserver = Observer<PassthroughNotifyData> {
    // A null notification or a null or empty body is dropped, so the action only ever sees
    // non-empty strings.
    if (!it?.body.isNullOrEmpty()) {
      passThroughAction?.invoke(it.body);
    }
  }

  private val _onlineStatusObserver: Observer<StatusCode> = Observer<StatusCode> { code ->
    RoomLog.i(TAG, "online status changed: $code")
    curStatus.value = code
    // Status codes map to auth events, and codes with no mapping produce null and notify nobody.
    // Listeners are iterated over a copy, so a listener may add or remove listeners during
    // dispatch without a ConcurrentModificationException.
    when (code) {
      StatusCode.KICKOUT, StatusCode.KICK_BY_OTHER_CLIENT -> IMAuthEvent.KICK_OUT
      StatusCode.FORBIDDEN -> IMAuthEvent.FORBIDDEN
      StatusCode.UNLOGIN -> IMAuthEvent.LOGGED_OUT
      StatusCode.PWD_ERROR -> IMAuthEvent.ACCOUNT_TOKEN_ERROR
      StatusCode.LOGINED -> IMAuthEvent.LOGGED_IN
      StatusCode.NET_BROKEN -> IMAuthEvent.NET_BROKEN
      else -> null
    }?.let { event -> authListeners.toList().forEach { it.onIMAuthEvent(event) } }
  }

  private val chatroomMsgObserver: Observer<List<ChatRoomMessage>> =
    Observer<List<ChatRoomMessage>> {
        // Keeps only chatroom messages for joined rooms, groups them per room, and notifies each
        // listener once per room. Example: a batch [A1, B1, A2] with only A joined yields one call
        // with room A and [A1, A2]. Unsupported types are dropped by mapNotNull, so a room whose
        // messages are all unsupported is notified with an empty list.
        messages ->
      messages.filter {
        it.sessionType == SessionTypeEnum.ChatRoom && joinedChatroomIds.contains(it.sessionId)
      }
        .groupBy { it.sessionId }
        .mapValues { entry ->
          entry.value.mapNotNull { convertChatroomMessage(it) }
        }
        .forEach { entry ->
          chatroomMessageListeners.notifyListeners {
            it.onReceiveIMChatroomMessage(entry.key, entry.value)
          }
        }
    }

  private val chatroomMsgStatusObserver: Observer<ChatRoomMessage> =
    Observer<ChatRoomMessage> {
        // Reports completion for a file-type attachment once its status becomes transferred. It
        // passes size as both transferred and total, so listeners see 100% even when no final
        // progress event arrived.
        message ->
      val attachment = message.attachment
      if (attachment is FileAttachment &&
        joinedChatroomIds.contains(message.sessionId) &&
        message.attachStatus == AttachStatusEnum.transferred) {
        notifyMessageAttachmentProgress(
          message.uuid, attachment.size, attachment.size)
      }
    }

  private val chatroomMsgAttachmentObserver: Observer<AttachmentProgress> =
    Observer<AttachmentProgress> {
        // Forwards raw SDK progress. notifyMessageAttachmentProgress swaps the uuid for the
        // caller's key when a send is in flight.
        attachmentProgress ->
      notifyMessageAttachmentProgress(
        attachmentProgress.uuid,
        attachmentProgress.transferred,
        attachmentProgress.total
      )
    }

  /**
   * Registers both directions of the key/uuid pair. getMsgKeyFromMsgUuid needs the uuid in
   * uuid2Msg before it will search key2Uuid.
   */
  private fun addMessage(key: String, message: IMMessage) {
    uuid2Msg[message.uuid] = message
    key2Uuid[key] = message.uuid
  }

  /**
   * Builds the public message model. The nick falls back from the extension's senderNick to
   * fromNick, then to "", so the result is never null. Text messages use fromAccount as sender,
   * while the other types use the user uuid parsed from remoteExtension. Returns null for message
   * types it does not handle.
   */
  private fun convertToNERoomChatMessage(message: ChatRoomMessage): NERoomChatMessage? {
    var nick = message.chatRoomMessageExtension?.senderNick
    if (nick == null) {
      nick = message.fromNick
    }
    if (nick == null) {
      nick = ""
    }
    val (fromUserUuid, tags) =
      NERoomChatControllerImpl.parseChatroomMessageExtension(message.remoteExtension)
    return when (message.msgType) {
      MsgTypeEnum.text -> {
        RoomTextMessages(
          message.uuid,
          message.fromAccount,
          nick,
          tags,
          message.content,
          message.time
        )
      }
      MsgTypeEnum.custom -> {
        RoomCustomMessages(
          message.uuid,
          fromUserUuid,
          nick,
          tags,
          message.attachStr,
          message.time
        )
      }
      MsgTypeEnum.notification -> {
        // The cast assumes every notification-type chatroom message carries a
        // ChatRoomNotificationAttachment. Any other attachment would throw ClassCastException.
        val attachment = message.attachment as ChatRoomNotificationAttachment
        val msgType =
          when (attachment.type) {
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
        // The key is non-null only while the message is still registered by a pending send.
        RoomNotificationMessages(
          message.uuid,
          fromUserUuid,
          nick,
          tags,
          message.time,
          msgType,
          message.fromAccount?.let {
            // The operator is built from fromAccount, with a missing fromNick becoming "". It is
            // null when fromAccount is null.
            RoomMemberObserverImpl(it, message.fromNick ?: "")
          },
          attachment.targets?.mapIndexed { index, target ->
            // Each target's nick is taken from targetNicks at that target's position in targets.
            RoomMemberObserverImpl(
              target,
              attachment.targetNicks?.getOrNull(index) ?: ""
            )
          },
          getMsgKeyFromMsgUuid(message.uuid)
        )
      }
      MsgTypeEnum.image -> {
        // Cached so downloadAttachment can later find this image by uuid.
        uuid2Msg[message.uuid] = message
        val attachment = message.attachment as ImageAttachment
        RoomImageMessages(
          message.uuid,
          fromUserUuid,
          nick,
          tags,
          message.time,
          attachment.displayName,
          attachment.extension,
          attachment.md5,
          attachment.url,
          attachment.size,
          attachment.thumbPathForSave,
          attachment.pathForSave,
          attachment.width,
          attachment.height
        )
      }
      MsgTypeEnum.file -> {
        // Cached so downloadAttachment can later find this file by uuid.
        uuid2Msg[message.uuid] = message
        val attachment = message.attachment as FileAttachment
        RoomFileMessages(
          message.uuid,
          fromUserUuid,
          nick,
          tags,
          message.time,
          attachment.displayName,
          attachment.extension,
          attachment.md5,
          attachment.url,
          attachment.size,
          attachment.thumbPathForSave,
          attachment.pathForSave
        )
      }
      else -> {
        null
      }
    }
  }

  /**
   * Builds the internal model passed to chatroom listeners. Unlike convertToNERoomChatMessage, an
   * empty senderNick also falls back to fromNick, and the nick may remain null. The raw
   * remoteExtension is passed through unparsed. Returns null for unhandled message types.
   */
  private fun convertChatroomMessage(message: ChatRoomMessage): IMChatroomMessage? {
    var nick = message.chatRoomMessageExtension?.senderNick
    if (nick.isNullOrEmpty()) {
      nick = message.fromNick
    }
    return when (message.msgType) {
      MsgTypeEnum.text -> {
        IMChatroomTextMessage(
          message.uuid,
          message.content,
          nick,
          message.time,
          message.remoteExtension
        )
      }
      MsgTypeEnum.custom -> {
        IMChatroomCustomMessage(
          message.uuid,
          message.attachStr,
          nick,
          message.time,
          message.remoteExtension
        )
      }
      MsgTypeEnum.notification -> {
        val notificationAttachment = message.attachment as ChatRoomNotificationAttachment
        // Stays "" for every notification that is not a recall, so listeners can tell recalls
        // apart by a non-empty value.
        var recallMsgUuid = ""
        if (notificationAttachment is ChatRoomRecallAttachment) {
          recallMsgUuid = notificationAttachment.msgUuid
        }

        IMChatroomNotificationMessage(
          message.uuid,
          notificationAttachment.type,
          notificationAttachment.`operator`,
          notificationAttachment.operatorNick,
          notificationAttachment.targets,
          notificationAttachment.targetNicks,
          message.time,
          message.remoteExtension,
          recallMsgUuid
        )
      }
      MsgTypeEnum.image -> {
        // Cached so an incoming image can be downloaded through downloadAttachment.
        uuid2Msg[message.uuid] = message
        val attachment = message.attachment as ImageAttachment
        IMChatroomImageMessage(
          message.uuid,
          attachment.displayName,
          attachment.extension,
          attachment.md5,
          attachment.url,
          attachment.size,
          attachment.thumbPathForSave,
          attachment.pathForSave,
          attachment.width,
          attachment.height,
          nick,
          message.time,
          message.remoteExtension
        )
      }
      MsgTypeEnum.file -> {
        // Cached so an incoming file can be downloaded through downloadAttachment.
        uuid2Msg[message.uuid] = message
        val attachment = message.attachment as FileAttachment
        IMChatroomFileMessage(
          message.uuid,
          attachment.displayName,
          attachment.extension,
          attachment.md5,
          attachment.url,
          attachment.size,
          attachment.thumbPathForSave,
          attachment.pathForSave,
          nick,
          message.time,
          message.remoteExtension
        )
      }
      else -> {
        null
      }
    }
  }

  /**
   * Linear scan over key2Uuid for the key whose value is uuid. It returns null when the uuid is
   * not cached, even if a stale pair remains in key2Uuid.
   */
  private fun getMsgKeyFromMsgUuid(uuid: String): String? {
    if (!uuid2Msg.containsKey(uuid)) {
      return null
    }
    return key2Uuid.entries.firstOrNull { it.value == uuid }?.key
  }

  /**
   * True only when the extras chose the DYNAMIC ordinal and also supplied a non-empty token. A
   * DYNAMIC type without a token falls back to the default auth path.
   */
  private val isImDynamicTokenAuthType: Boolean
    get() = authType == NERoomIMAuthType.DYNAMIC.ordinal && !TextUtils.isEmpty(imDynamicToken)

  /**
   * Copies the kit's server config into the SDK's ServerAddresses, field by field. A null config
   * gives null, which is assigned to SDKOptions.serverConfig as is.
   */
  private fun normalizeToServerAddresses(config: NEIMServerConfig?): ServerAddresses? {
    if (config == null) {
      return null
    }
    return ServerAddresses().apply {
      module = config.module
      publicKeyVersion = config.version
      lbs = config.lbs
      lbsBackup = config.lbsBackup?.toMutableList()
      defaultLink = config.link
      defaultLinkBackup = config.linkBackup?.toMutableList()
      nosUploadLbs = config.nosLbs
      nosUploadDefaultLink = config.nosUploader
      nosUpload = config.nosUploaderHost
      nosSupportHttps = config.httpsEnabled
      nosDownloadUrlFormat = config.nosDownloader
      nosDownload = config.nosAccelerateHost
      nosAccess = config.nosAccelerate
      ntServerAddress = config.ntServer
      bdServerAddress = config.bdServer
      dedicatedClusteFlag = config.dedicatedClusteFlag
      // Each enum mapping below is a when expression over the whole enum. Adding a constant to the
      // kit enum therefore fails compilation until it is mapped here. A null optional enum leaves
      // the SDK field at its default.
      config.negoKeyNeca?.let {
        negoKeyNeca = when (it) {
          NEIMServerConfig.AsymmetricType.RSA -> AsymmetricType.RSA
          NEIMServerConfig.AsymmetricType.SM2 -> AsymmetricType.SM2
          NEIMServerConfig.AsymmetricType.RSA_OAEP_1 -> AsymmetricType.RSA_OAEP_1
          NEIMServerConfig.AsymmetricType.RSA_OAEP_256 -> AsymmetricType.RSA_OAEP_256
        }
      }
      negoKeyEncaKeyVersion = config.negoKeyEncaKeyVersion
      negoKeyEncaKeyParta = config.negoKeyEncaKeyParta
      negoKeyEncaKeyPartb = config.negoKeyEncaKeyPartb
      config.commEnca?.let {
        commEnca = when (it) {
          NEIMServerConfig.SymmetryType.RC4 -> SymmetryType.RC4
          NEIMServerConfig.SymmetryType.AES -> SymmetryType.AES
          NEIMServerConfig.SymmetryType.SM4 -> SymmetryType.SM4
        }
      }
      linkIpv6 = config.linkIpv6
      config.ipProtocolVersion?.let {
        ipProtocolVersion = when (it) {
          NEIMServerConfig.IPVersion.IPV4 -> IPVersion.IPV4
          NEIMServerConfig.IPVersion.IPV6 -> IPVersion.IPV6
          NEIMServerConfig.IPVersion.ANY -> IPVersion.ANY
        }
      }
      probeIpv4Url = config.probeIpv4Url
      probeIpv6Url = config.probeIpv6Url
      config.handshakeType?.let {
        handshakeType = when (it) {
          NEIMServerConfig.HandshakeType.V0 -> NimHandshakeType.V0
          NEIMServerConfig.HandshakeType.V1 -> NimHandshakeType.V1
        }
      }
      nosCdnEnable = config.nosCdnEnable
      // The host list is turned into a set, so duplicate hosts collapse to one.
      nosDownloadSet = config.nosAccelerateHostList?.toSet()
    }
  }

  private fun notifyMessageAttachmentProgress(uuid: String, transferred: Long, total: Long) {
    // The key lookup runs inside the listener lambda, so it is repeated for each listener. The
    // caller's key is reported while a send is pending, and the raw uuid otherwise.
    chatroomMessageListeners.notifyListeners {
      val key = getMsgKeyFromMsgUuid(uuid)
      it.onIMMessageAttachmentProgress(key ?: uuid, transferred, total)
    }
  }

  private fun removeMessage(messageUuid: String) {
    uuid2Msg.remove(messageUuid)
    // Removes every key pointing at this uuid, not just the first.
    key2Uuid.removeWhen { k, v -> v == messageUuid }
  }

  /**
   * Shared send path. It validates input, builds the message through block only after validation
   * passes, attaches extension and receivers, and awaits the SDK result. block is a lambda so
   * invalid requests never create a message.
   */
  private suspend fun sendChatroomMessage(roomUuid: String?,
                                          receivers: List<String>?,
                                          key: String?,
                                          block: () -> ChatRoomMessage,
                                          extension: Map<String, Any>?,
                                          callback: NECallback<in NERoomChatMessage>?) {
    RoomLog.d(TAG, "Send chatroom message roomId: $roomUuid, receivers: ${receivers?.joinToString()}")
    if (TextUtils.isEmpty(roomUuid)) {
      RoomLog.e(TAG, "Send chatroom message fail: empty roomId")
      callback?.onResult(-1, "RoomId is empty")
      return
    }
    // A null or empty receivers list passes and the message goes to the whole room. A list is
    // rejected if any entry is an empty string, e.g. ["u1", ""] fails with -1.
    if (receivers != null && receivers.isNotEmpty() && receivers.any { it.isEmpty() }) {
      callback?.onResult(-1, "Receivers is empty")
      return
    }
    val message = block()
    if (extension != null) {
      // Replaces any remote extension the builder set rather than merging into it.
      message.remoteExtension = extension
    }
    // only the given receivers get the message
    receivers.ifNotEmpty { message.setToAccounts(it) }
    // Registered before sending so progress events raised during the upload resolve to the
    // caller's key.
    key?.run { addMessage(this, message) }
    val result = ChatroomProvider.sendMessage(message, true)
    if (result.success) {
      RoomLog.d(TAG, "Send chatroom message success")
      // On success the pair is removed, and then convertToNERoomChatMessage runs. For image and
      // file messages that re-caches the message in uuid2Msg, so the sent attachment stays
      // downloadable by uuid while the key mapping is gone.
      removeMessage(message.uuid)
      callback?.onResult(0, "Success", convertToNERoomChatMessage(message))
    }
    else {
      RoomLog.e(TAG, "Send chatroom message failed, msg:${result.msg}")
      // Cleared on failure as well, so a failed send leaves no entry in either map.
      removeMessage(message.uuid)
      callback?.onResult(result.msg?.code ?: -1, result.msg?.message)
    }
  }

  /**
   * Registers (true) or unregisters (false) all five SDK observers. The observers are vals, so the
   * same instances are passed both times, which is what lets removal match registration.
   */
  internal fun setupObservers(isAdd: Boolean) {
    IMKitClient.getPassthroughServiceObserve().observePassthroughNotify(_passThroughObserver, isAdd)
    IMKitClient.getAuthServiceObserver().observeOnlineStatus(_onlineStatusObserver, isAdd)
    IMKitClient.getChatRoomServiceObserver().run {
      observeReceiveMessage(chatroomMsgObserver, isAdd)
      observeMsgStatus(chatroomMsgStatusObserver, isAdd)
      observeAttachmentProgress(chatroomMsgAttachmentObserver, isAdd)
    }
  }

  override fun addAuthListener(listener: IMAuthListener) {
    authListeners.add(listener)
  }

  override fun addChatroomMessageListener(listener: IMChatroomMessageListener) {
    chatroomMessageListeners.addListener(listener)
  }

  override fun cancelDownloadAttachment(
    messageUuid: String,
    callback: NECallback<in Unit>?
  ) {
    // Only downloads started by downloadAttachment and not yet finished are found here.
    val job = this.downloadAttachmentJobs[messageUuid]
    if (job == null) {
      callback?.onResult(-1, "Download job not exists")
      return
    }
    // Success is reported right after abort is called. The download's own request callback still
    // removes the map entry if it fires.
    job.abort()
    callback?.successWith(Unit)
  }

  override fun downloadAttachment(
    messageUuid: String,
    thumb: Boolean,
    callback: NECallback<in Unit>?
  ) {
    // Only messages this class has cached, meaning image and file messages that were received,
    // fetched or sent, can be downloaded.
    val message = this.uuid2Msg[messageUuid]
    if (message == null) {
      callback?.onResult(-1, "Message not exists")
      return
    }
    // The cast relies on uuid2Msg only ever holding chatroom messages.
    val job = ChatroomProvider.downloadAttachment(message as ChatRoomMessage, thumb)
    if (job == null) {
      callback?.onResult(-1, "Message attachment error")
      return
    }
    // A second download of the same uuid replaces the stored future, so cancel then aborts the
    // latest one.
    this.downloadAttachmentJobs[messageUuid] = job
    job.setCallback(object : RequestCallback<Void> {
      override fun onSuccess(param: Void?) {
        RoomLog.d(TAG, "Download attachment success")
        downloadAttachmentJobs.remove(messageUuid)
        callback?.onResult(0, "Success")
      }

      override fun onFailed(code: Int) {
        RoomLog.e(TAG, "Download attachment failed, code:$code")
        downloadAttachmentJobs.remove(messageUuid)
        callback?.onResult(code, "Download attachment failed")
      }

      override fun onException(exception: Throwable?) {
        RoomLog.e(TAG, "Download attachment exception: $exception")
        downloadAttachmentJobs.remove(messageUuid)
        callback?.onResult(-1, "Download attachment exception: ${exception?.message}")
      }
    })
  }

  override suspend fun fetchChatRoomMembers(
    roomUuid: String?,
    roomMemberType: MemberQueryType,
    limit: Long,
    lastFetchTime: Int,
    callback: NECallback<in List<ChatRoomMember>>?) {
    // Results are passed through unchanged. The limit and lastFetchTime paging values are
    // forwarded to the provider as given.
    val result = ChatroomProvider.fetchRoomMembers(roomUuid, roomMemberType, limit, lastFetchTime)
    if (result.success) {
      callback?.onResult(0, "Success", result.value)
    }
    else {
      RoomLog.e(TAG, "fetchChatRoomMembers failed msg:${result.msg}")
      callback?.onResult(result.msg?.code ?: -1, result.msg?.message)
    }
  }

  override suspend fun fetchChatroomHistoryMessages(
    chatroomId: String?,
    historyMessageSearchOption: NEHistoryMessageSearchOption?,
    callback: NECallback<in List<NERoomChatMessage>>?
  ) {
    val result = ChatroomProvider.fetchChatroomHistoryMessages(chatroomId, historyMessageSearchOption)
    if (result.success) {
      // Messages of unhandled types are dropped. Image and file messages are also cached in
      // uuid2Msg as a side effect of conversion, which makes history attachments downloadable.
      val messages = result.value?.mapNotNull { convertToNERoomChatMessage(it) }
      callback?.onResult(0, "Success", messages)
    }
    else {
      RoomLog.e(TAG, "fetchChatRoomMembers failed msg:${result.msg}")
      callback?.onResult(result.msg?.code ?: -1, result.msg?.message)
    }
  }

  /**
   * Has three paths. If already initialized, it succeeds at once. If the SDK is not yet
   * configured, it configures it and initializes it in the main process. If the SDK was configured
   * by other code, it marks itself initialized. hasInitialized is a companion field, so it is
   * shared by every instance in the process.
   */
  override fun initialize(
    context: Context,
    roomKitOptions: NERoomKitOptions,
    config: NEIMServerConfig?,
    callback: NECallback<in Unit>
  ) {
    if (hasInitialized) {
      callback.successWith(Unit)
      return
    }
    if (!IMKitClient.hasInit()) {
      IMKitClient.config(
        context,
        null,
        SDKOptions().apply {
          sdkStorageRootPath = RoomLog.getNimSDKRootPath(context)
          serverConfig =
            normalizeToServerAddresses(config)
          disableAwake = true
          appKey = roomKitOptions.appKey
          // The login tag is a JSON object holding the device id and this appKey.
          loginCustomTag = Gson().toJson(mapOf("deviceId" to DeviceId.value, "appId" to appKey))
          try {
            val extras = roomKitOptions.extras
            // as? yields null for a missing or wrongly typed value. The catch guards only against
            // failures while reading extras, so SDK configuration continues either way.
            authType = extras["imAuthType"] as? Int
            imDynamicToken = extras["imDynamicToken"] as? String;
            if (isImDynamicTokenAuthType) {
              // The provider returns the stored dynamic token whenever the SDK asks for one.
              authProvider = AuthProvider { imDynamicToken }
              RoomLog.i(
                TAG,
                "authProvider,imDynamicToken:***"
              )
            }
          } catch (e: Exception) {
            RoomLog.e(TAG, "e:$e")
          }
        }
      )
      // Only the main process initializes the SDK and waits for the init-complete event. In other
      // processes success is reported at once and hasInitialized stays false, so later calls
      // repeat this path.
      if (isMainProcess(context)) {
        IMKitClient.initSDK()
        IMKitClient.getSDKLifecycleObserver().observeMainProcessInitCompleteResult(
          Observer<Boolean> {
            hasInitialized = true
            callback.successWith(Unit)
          }, true)
      }
      else {
        callback.successWith(Unit)
      }
    } else {
      // The SDK was configured elsewhere, so the auth extras are never read and
      // isImDynamicTokenAuthType stays false.
      hasInitialized = true
      callback.successWith(Unit)
    }
  }

  override suspend fun joinChatroom(
    roomUuid: String,
    nick: String?,
    tags: String?,
    tagsNotifyTargetTags: String?,
    callback: NECallback<in Unit>?
  ) {
    RoomLog.d(TAG, "joinChatroom roomId:$roomUuid,nickname:$nick,tags:$tags,notifyTargetTags:$tagsNotifyTargetTags")
    // An empty room id fails with -1 before any SDK call or status wait.
    if (TextUtils.isEmpty(roomUuid)) {
      callback?.onResult(-1, "joinChatroom onFailed,roomId isEmpty", null)
      return
    }
    val enterChatRoomData = EnterChatRoomData(roomUuid)
    if (isImDynamicTokenAuthType) {
      enterChatRoomData.loginAuthType =
        NERoomIMAuthType.DYNAMIC.ordinal
      // The provider ignores its arguments and always returns the stored token. The !! holds
      // because isImDynamicTokenAuthType already required a non-empty token.
      enterChatRoomData.setChatRoomAuthProvider { _, _ ->
        imDynamicToken!!
      }
      RoomLog.i(
        TAG,
        "enterChatRoom,loginAuthType:" +
          NERoomIMAuthType.DYNAMIC.ordinal +
          ",imDynamicToken:***"
      )
    }
    // An empty nick is skipped, so the SDK's own nick is used. tags and notifyTargetTags are
    // applied whenever they are non-null, even if empty.
    if (!nick.isNullOrEmpty()) {
      enterChatRoomData.nick = nick
    }
    if (tags != null) {
      enterChatRoomData.tags = tags
    }
    if (tagsNotifyTargetTags != null) {
      enterChatRoomData.notifyTargetTags = tagsNotifyTargetTags
    }
    // wait up to 30s for the IM login before entering a non-independent chatroom
    if (!enterChatRoomData.isIndependentMode && IMKitClient.getStatus() != StatusCode.LOGINED) {
      // curStatus only moves once observers are registered after login. On timeout
      // withTimeoutOrNull returns null and entry is attempted anyway, leaving the SDK to report
      // the failure.
      withTimeoutOrNull(30000) { curStatus.first { it == StatusCode.LOGINED } }
    }
    val result = ChatroomProvider.enterChatRoom(enterChatRoomData)
    if (result.success) {
      RoomLog.d(TAG, "joinChatroom onSuccess")
      // Added only on success. From here on the message and status observers deliver this room's
      // events.
      joinedChatroomIds.add(roomUuid)
      callback?.onResult(0, "joinChatroom success")
    }
    else {
      RoomLog.e(TAG, "joinChatroom onFailed,msg:${result.msg}")
      callback?.onResult(result.msg?.code ?: -1, result.msg?.message)
    }
  }

  override fun leaveChatroom(chatroomId: String) {
    RoomLog.d(TAG, "leaveChatroom roomId:$chatroomId")
    // Drops cached messages of this room so their attachments can no longer be downloaded. The
    // cast assumes every cached message is a chatroom message.
    uuid2Msg.removeWhen { k, v -> (v as ChatRoomMessage).sessionId == chatroomId }
    // Removed before exiting, so events that arrive during the exit are already filtered out.
    joinedChatroomIds.remove(chatroomId)
    ChatroomProvider.exitChatRoom(chatroomId)
  }

  override fun login(
    account: String,
    imStaticToken: String,
    appKey: String,
    callback: NECallback<in Unit>
  ) {
    // A null authType makes loginByAuthType use the default login info.
    loginByAuthType(account, imStaticToken, appKey, null, callback)
  }

  override fun loginByAuthType(
    account: String,
    imStaticToken: String,
    appKey: String,
    authType: String?,
    callback: NECallback<in Unit>
  ) {
    // If IM is already logged in, that session is reused and no new login is made.
    reuseIM = IMKitClient.hasLogin()
    if (!reuseIM) {
      val loginInfo =
        if (authType == "4")
          LoginInfo.LoginInfoBuilder.loginInfoDynamic(account, imStaticToken).withAppKey(appKey)
            .build()
        else
          LoginInfo.LoginInfoBuilder.loginInfoDefault(account, imStaticToken).withAppKey(appKey)
            .build()
      RoomLog.i(
        TAG,
        "loginByAuthType,account:$account,authType:$authType"
      )
      if (loginInfo != null) {
        IMKitClient.loginIM(loginInfo, object : LoginCallback<LoginInfo> {
          override fun onError(errorCode: Int, errorMsg: String) {
            callback.onResult(errorCode, errorMsg)
          }

          override fun onSuccess(data: LoginInfo?) {
            callback.successWith(Unit)
            // Observers are registered only after a successful login, which is also what starts
            // curStatus updates.
            setupObservers(true)
          }
        })
      }
    }
    else {
      if (IMKitClient.getStatus() == StatusCode.LOGINED) {
        // The sender account of a freshly built, unsent text message is used as the account of the
        // existing login. The reuse succeeds only if it equals account.
        if (account != MessageBuilder.createTextMessage("", SessionTypeEnum.None, "").fromAccount) {
          callback.onResult(NEErrorCode.REUSE_IM_ACCOUNT_NOT_MATCH, "reuse IM, but IM account not match")
        } else {
          callback.successWith(Unit)
          setupObservers(true)
        }
      } else {
        callback.onResult(NEErrorCode.REUSE_IM_NOT_LOGIN, "reuse IM, but IM not login")
      }
    }
  }

  override fun logout() {
    // A reused login belongs to other code, so it is left active. Observers are removed in both
    // cases.
    if (!reuseIM) {
      IMKitClient.logoutIM(null)
    }
    setupObservers(false)
  }

  /**
   * Replaces any earlier action, and null stops delivery of pass-through bodies.
   */
  override fun observePassThroughData(passThroughAction: ((String) -> Unit)?) {
    RoomLog.d(TAG, "set passThroughAction: ${passThroughAction}")
    this.passThroughAction = passThroughAction
  }

  override fun removeAuthListener(listener: IMAuthListener) {
    authListeners.remove(listener)
  }

  override fun removeChatroomMessageListener(listener: IMChatroomMessageListener) {
    chatroomMessageListeners.removeListener(listener)
  }

  override suspend fun sendChatroomFileMessage(
    roomUuid: String?,
    receivers: List<String>?,
    key: String?,
    filePath: String,
    extension: Map<String, Any>?,
    callback: NECallback<in NERoomChatMessage>?
  ) {
    val file = File(filePath)
    // The file is checked before any room or receiver validation, so a missing file is reported
    // first.
    if (!file.exists()) {
      callback?.onResult(-1, "File not exists: $filePath")
      return
    }
    // The caller's key is forwarded, so upload progress is reported under it while the send is
    // pending.
    sendChatroomMessage(roomUuid, receivers, key, {
      ChatRoomMessageBuilder.createChatRoomFileMessage(roomUuid, file, file.name)
    }, extension, callback)
  }

  override suspend fun sendChatroomImageMessage(
    roomUuid: String?,
    receivers: List<String>?,
    key: String?,
    filePath: String,
    extension: Map<String, Any>?,
    callback: NECallback<in NERoomChatMessage>?
  ) {
    val file = File(filePath)
    if (!file.exists()) {
      callback?.onResult(-1, "Image file not exists: $filePath")
      return
    }
    // Image messages take the same validated send path as files, and progress is reported under
    // key.
    sendChatroomMessage(roomUuid, receivers, key, {
      ChatRoomMessageBuilder.createChatRoomImageMessage(roomUuid, file, file.name)
    }, extension, callback)
  }

  override suspend fun sendChatroomTextMessage(
    roomUuid: String?,
    receivers: List<String>?,
    text: String,
    extension: Map<String, Any>?,
    callback: NECallback<in NERoomChatMessage>?
  ) {
    // Empty text is rejected before the room id is checked.
    if (TextUtils.isEmpty(text)) {
      callback?.onResult(-1, "Message is empty")
      return
    }
    // No key is given, so text messages are never registered in key2Uuid.
    sendChatroomMessage(roomUuid, receivers, null, {
      ChatRoomMessageBuilder.createChatRoomTextMessage(roomUuid, text)
    }, extension, callback)
  }

  override suspend fun updateChatroomTags(
    chatroomId: String?,
    tags: String?,
    notifyTargetTags: String?,
    callback: NECallback<in Unit>?
  ) {
    RoomLog.d(TAG, "updateChatroomTags roomId:$chatroomId,tags:$tags,notifyTargetTags:$notifyTargetTags")
    // tags and notifyTargetTags are forwarded as given, null included. The room id is not
    // validated here and goes to the provider as is.
    val chatRoomTagsInfo = ChatRoomTagsInfo()
    chatRoomTagsInfo.tags = tags
    chatRoomTagsInfo.notifyTargetTags = notifyTargetTags
    val result = ChatroomProvider.updateChatRoomTags(chatroomId, chatRoomTagsInfo)
    if (result.success) {
      RoomLog.d(TAG, "updateChatRoomTags onSuccess")
      callback?.onResult(0, "updateChatRoomTags success")
    }
    else {
      RoomLog.d(TAG, "updateChatRoomTags onFailed,msg:${result.msg}")
      callback?.onResult(result.msg?.code ?: -1, result.msg?.message)
    }
  }

  override suspend fun updateMyChatroomInfo(
    roomUuid: String,
    nickname: String?
  ) {
    // Only the nick is changed, and setNeedSave(true) is set on the update. The provider result is
    // ignored, so this call reports no errors.
    val update = ChatRoomMemberUpdate()
    update.nick = nickname
    update.setNeedSave(true)
    ChatroomProvider.updateMyRoomRole(roomUuid, update, true, null)
  }

  override suspend fun uploadLogs(callback: NECallback<in String>?) {
    // On success the callback receives the String value returned by the log upload.
    val upload = MiscProvider.uploadLogs()
    if (upload.success) {
      callback?.onResult(0, "Success", upload.value)
    }
    else {
      callback?.onResult(upload.msg?.code ?: -1, upload.msg?.message)
    }
  }

  companion object {

    private const val TAG = "IMRepositoryImpl"
    /**
     * Process-wide flag shared by every instance. It is set only on the main-process init event or
     * when the SDK was already configured.
     */
    var hasInitialized = false

    /**
     * Read once, when the companion object is first initialized.
     */
    internal val version: String = IMKitClient.getSDKVersion()
  }
}
