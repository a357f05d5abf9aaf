/*
 * Wraps sources and sinks in buffered forms and supplies a discarding sink.
 */
package com.umeng.pro

internal fun Source.buffer(): BufferedSource {
  return RealBufferedSource(this)
}

internal fun ByteSink.buffer(): BufferedSink {
  return RealBufferedSink(this)
}

/**
 * JvmName fixes the name Java callers see as blackhole.
 */
@JvmName("blackhole")
internal fun blackhole(): ByteSink {
  return DiscardSink()
}
