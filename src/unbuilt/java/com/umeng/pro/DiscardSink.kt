package com.umeng.pro

import java.io.EOFException

/**
 * Sink that discards everything written to it.
 */
internal class DiscardSink : ByteSink {
    override fun timeout(): Timeout = Timeout.NONE

    @Throws(EOFException::class)
    override fun write(source: Buffer, byteCount: Long) {
        // Skipping consumes the bytes from source, so writers see them as written.
        source.skip(byteCount)
    }

    override fun flush() {}

    override fun close() {}
}
