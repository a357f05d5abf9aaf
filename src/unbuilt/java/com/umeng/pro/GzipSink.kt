/*
 * Compresses everything written to it into a gzip stream on the wrapped sink. The constructor
 * queues the ten-byte header, each write feeds the CRC and then a raw deflater, and close finishes
 * the deflate stream and appends the CRC and input-length trailer.
 */
package com.umeng.pro

import java.io.IOException
import java.util.zip.CRC32
import java.util.zip.Deflater

class GzipSink(sink: ByteSink) : ByteSink {
    private val sink = RealBufferedSink(sink)

    @get:JvmName("deflater")
    val deflater = Deflater(Deflater.DEFAULT_COMPRESSION, true)

    private val deflaterSink = DeflaterSink(this.sink, deflater)
    private var closed: Boolean = false
    private val crc = CRC32()

    init {
        // gzip header: magic, deflate method, no flags, no mtime, no extra flags, unknown OS
        val buffer = this.sink.buffer
        buffer.writeShort(0x1f8b)
        buffer.writeByte(8)
        buffer.writeByte(0)
        buffer.writeInt(0)
        buffer.writeByte(0)
        buffer.writeByte(0)
    }

    override fun timeout() = sink.timeout()

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        require(byteCount >= 0) { "byteCount < 0: $byteCount" }
        if (byteCount == 0L) return

        // The CRC is read from the source before it is handed on, because it must cover the
        // uncompressed bytes.
        updateCrc(source, byteCount)
        deflaterSink.write(source, byteCount)
    }

    @Throws(IOException::class)
    override fun flush() {
        deflaterSink.flush()
    }

    private fun updateCrc(buffer: Buffer, byteCount: Long) {
        var s = buffer.head!!
        var byteCount = byteCount
        while (byteCount > 0) {
            // Walks the segment chain, taking at most what remains in each segment; with segments
            // holding 5 and 10 readable bytes and byteCount 8, it reads 5 and then 3. The buffer
            // must hold at least byteCount bytes.
            val len = minOf(byteCount, (s.limit - s.pos).toLong()).toInt()
            crc.update(s.data, s.pos, len)
            byteCount -= len.toLong()
            s = s.next!!
        }
    }

    @Throws(IOException::class)
    private fun writeFooter() {
        sink.writeIntLe(crc.value.toInt()) // CRC of original data.
        // toInt keeps the low 32 bits, which is the input size modulo 2^32 that gzip stores.
        sink.writeIntLe(deflater.bytesRead.toInt()) // Length of original data.
    }

    @Throws(IOException::class)
    override fun close() {
        if (closed) return

        // Finish the deflate stream, release the deflater and close the sink, rethrowing the first failure.
        var thrown: Throwable? = null
        try {
            deflaterSink.finish()
            writeFooter()
        } catch (e: Throwable) {
            thrown = e
        }
        try {
            deflater.end()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }
        try {
            sink.close()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        } finally {
            // Marked closed even when a step failed, so a second close returns at once.
            closed = true
        }

        if (thrown != null) throw thrown
    }

    @Deprecated(
        message = "moved to val",
        replaceWith = ReplaceWith(expression = "deflater"),
        level = DeprecationLevel.ERROR
    )
    /**
     * The hyphenated JVM name keeps this function from clashing with the property getter, which is
     * also named deflater.
     */
    @JvmName("-deprecated_deflater")
    fun deflater(): Deflater = deflater
}
