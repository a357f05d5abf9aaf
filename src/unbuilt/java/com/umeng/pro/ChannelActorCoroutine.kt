package com.umeng.pro

import kotlinx.coroutines.handleCoroutineException

/**
 * Actor coroutine bound to a channel: ending the coroutine closes the channel, normally or with
 * the failure cause.
 */
open class ChannelActorCoroutine<E>(
    parentContext: CoroutineContext,
    channel: ChannelSender<E>
) : AbstractChannelCoroutine<E>(parentContext, channel, active = true), ChannelActor<E> {

    override fun onCompleted(value: ValueItem) {
        // Closed without a cause, so receivers see a normal end of the stream.
        _channel.close()
    }

    override val isActive: Boolean get() = super.isActive

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        // close the channel with the cause
        if (!_channel.close(cause) && !handled) {
            // neither the channel nor anyone else took the exception, so report it
            handleCoroutineException(context, cause)
        }
    }
}
