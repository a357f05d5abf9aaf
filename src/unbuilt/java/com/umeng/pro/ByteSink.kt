package com.umeng.pro

import java.io.Closeable
import java.io.Flushable
import java.io.IOException

/**
 * Receives a stream of bytes.
 *
 * 接收字节流。
 */
interface ByteSink : Closeable, Flushable {
    /**
     * 将 [source] 中的 [byteCount] 字节写入此接收器。
     */
    @Throws(IOException::class)
    fun write(source: Buffer, byteCount: Long)

    /** 推送此接收器保存的任何缓冲输出并刷新到目标。*/
    @Throws(IOException::class)
    override fun flush()

    /** 返回此接收器的超时。 */
    fun timeout(): Timeout

    /**
     * 释放与此接收器相关的资源。
     */
    @Throws(IOException::class)
    override fun close()
}
