/*
 * Merges room events from two IM sources, pass-through data and chatroom custom messages, into one
 * hot SharedFlow. Each callback parses its raw payload with RoomEventFactory and pushes any event
 * it gets into a single callbackFlow. Both registrations are undone together in awaitClose when
 * collection stops. With SharingStarted.WhileSubscribed the listeners are registered on the first
 * subscriber and removed after the last one leaves. Because the shared flow has no replay, a late
 * subscriber gets only events that arrive after it joins.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomCustomMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomMessage
import com.netease.yunxin.kit.roomkit.impl.im.IMChatroomMessageListener
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.model.RoomEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoomEventFactory
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner
import com.netease.yunxin.kit.roomkit.impl.utils.RoomLog
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn

class RoomEventsRepositoryImpl(private val imRepository: IMRepository) : RoomEventsRepository {

    companion object {
        private const val TAG = "RoomEventsRepository"
    }

    /**
     * The lazy delegate builds the flow once, on the first getRoomEvents call, so every caller
     * shares the same upstream and listeners. The buffer uses DROP_OLDEST, so a slow subscriber
     * loses the oldest events rather than blocking the IM callbacks.
     */
    private val _roomEventFlow: SharedFlow<RoomEvent> by lazy {
        callbackFlow {
            // When parseEvent returns null, the data is skipped without logging.
            imRepository.observePassThroughData { data ->
                RoomEventFactory.parseEvent(data)?.let { event ->
                    RoomLog.i(TAG, "receive passthrough channel room event: ${event::class.java.simpleName}")
                    // trySend does not suspend, which makes it usable from this plain callback. A
                    // failure, such as sending after the channel is closed, is only logged and the
                    // event is lost.
                    trySend(event).onFailure {
                        RoomLog.i(TAG, "send passthrough channel room event fail: ${it?.message}")
                    }
                }
            }
            val chatroomMessageListener = object : IMChatroomMessageListener {
                override fun onReceiveIMChatroomMessage(roomId: String, messages: List<IMChatroomMessage>) {
                    // Only custom chatroom messages are considered, and their attachStr is parsed.
                    // Other message types, and custom messages that do not parse, are dropped.
                    messages.filterIsInstance<IMChatroomCustomMessage>().onEach {
                    }.mapNotNull {
                        RoomEventFactory.parseEventFromChatroomChannel(it.attachStr)
                    }.onEach {
                        RoomLog.i(TAG, "receive chatroom channel room event: ${it::class.java.simpleName}")
                        trySend(it).onFailure {
                            RoomLog.i(TAG, "send chatroom channel room event fail: ${it?.message}")
                        }
                    }
                }

                override fun onIMMessageAttachmentProgress(messageUuid: String, progress: Long, total: Long) = Unit
            }
            imRepository.addChatroomMessageListener(chatroomMessageListener)
            // awaitClose keeps the producer alive until collection is cancelled. Its block passes
            // null to observePassThroughData and removes the same listener instance that was added
            // above.
            awaitClose {
                RoomLog.i(TAG, "stop observe pass through data")
                imRepository.observePassThroughData(null)
                imRepository.removeChatroomMessageListener(chatroomMessageListener)
            }
        }
            .buffer(onBufferOverflow = BufferOverflow.DROP_OLDEST)
            .shareIn(CoroutineRunner.globalScope, SharingStarted.WhileSubscribed())
    }

    /**
     * Returns the same shared instance on every call.
     */
    override fun getRoomEvents(): SharedFlow<RoomEvent> {
        return _roomEventFlow
    }
}
