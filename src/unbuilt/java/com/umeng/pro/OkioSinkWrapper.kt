/*
 * Adapts an OutputStream into a ByteSink. write drains byteCount bytes from the buffer's head
 * segments, checking the timeout before each chunk, shrinking the buffer size and recycling each
 * fully consumed segment. close and flush pass straight through.
 */
package com.umeng.pro

import java.io.OutputStream

private class OkioSinkWrapper(
  private val sink: OutputStream,
  private val timeout: Timeout
) : ByteSink {
  override fun close() {
    sink.close()
  }

  override fun flush() {
    sink.flush()
  }

  override fun timeout(): Timeout = timeout

  override fun toString() = "sink($sink)"

  override fun write(source: Buffer, byteCount: Long) {
    Util.checkOffsetAndCount(source.size, 0, byteCount)

    var byteCount = byteCount
    while (byteCount > 0) {
      timeout.throwIfReached()

      val head = source.head!!
      val toCopy = minOf(byteCount, (head.limit - head.pos).toLong()).toInt()
      sink.write(head.data, head.pos, toCopy)

      head.pos += toCopy
      byteCount -= toCopy
      source.size -= toCopy

      if (head.pos == head.limit) {
        source.head = head.pop()
        SegmentPool.recycle(head)
      }
    }
  }
}
