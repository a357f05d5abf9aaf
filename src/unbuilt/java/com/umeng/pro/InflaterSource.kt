/*
 * Decompresses a source stream with java.util.zip.Inflater and writes the output into the sink's
 * tail segment. read repeats inflateInto until bytes come out, returns -1 once the inflater is
 * finished or needs a dictionary, and throws EOFException when the source check s() reports no
 * more input. Each inflateInto refills the inflater, inflates, then calls releaseInflatedBytes to
 * skip from the source only what the inflater consumed. bufferBytesHeldByInflater is the shared
 * count of bytes handed over but not yet skipped.
 */
package com.umeng.pro

import java.io.EOFException
import java.io.IOException
import java.util.zip.DataFormatException
import java.util.zip.Inflater

class InflaterSource : hk3 {
    private val source: hj3

    private val inflater: Inflater

    private var bufferBytesHeldByInflater = 0

    private var closed = false

    constructor(source: hj3, inflater: Inflater) {
        this.source = source
        this.inflater = inflater
    }

    constructor(source: hk3, inflater: Inflater) : this(tj3.a(source), inflater)

    fun refillSource(): Boolean {
        // setInput replaces any input still pending in the inflater, so refilling waits until the
        // inflater needs more.
        if (!inflater.needsInput()) return false
        if (source.s()) return true
        // hand the inflater the unread bytes of the first segment of the source's buffer
        val head = source.c().a!!
        // For example, head.b of 100 and head.c of 612 hand 512 bytes over.
        bufferBytesHeldByInflater = head.c - head.b
        inflater.setInput(head.a, head.b, bufferBytesHeldByInflater)
        return false
    }

    fun inflateInto(sink: fj3, byteCount: Long): Long {
        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
        check(!closed) { "closed" }
        if (byteCount == 0L) return 0L
        return try {
            val tail = sink.b(1)
            // a segment holds at most 8192 bytes
            val maxBytesToInflate = Math.min(byteCount, (8192 - tail.c).toLong()).toInt()
            refillSource()
            val bytesInflated = inflater.inflate(tail.a, tail.c, maxBytesToInflate)
            releaseInflatedBytes()
            if (bytesInflated > 0) {
                tail.c += bytesInflated
                sink.e(sink.m() + bytesInflated.toLong())
                bytesInflated.toLong()
            } else {
                // nothing was written: detach the empty segment and hand it back
                if (tail.b == tail.c) {
                    sink.a = tail.b()
                    dk3.d.a(tail)
                }
                0L
            }
        } catch (e: DataFormatException) {
            throw IOException(e)
        }
    }

    override fun close() {
        if (closed) return
        inflater.end()
        closed = true
        source.close()
    }

    override fun read(sink: fj3, byteCount: Long): Long {
        while (true) {
            val result = inflateInto(sink, byteCount)
            if (result > 0) return result
            if (inflater.finished() || inflater.needsDictionary()) return -1L
            if (source.s()) throw EOFException("source exhausted prematurely")
        }
    }

    override fun timeout() = source.timeout()

    private fun releaseInflatedBytes() {
        if (bufferBytesHeldByInflater == 0) return
        // If 512 bytes were handed over and 12 remain unread, 500 are skipped and 12 stay counted.
        val toRelease = bufferBytesHeldByInflater - inflater.remaining
        bufferBytesHeldByInflater -= toRelease
        source.skip(toRelease.toLong())
    }
}
