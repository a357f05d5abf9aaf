/*
 * Moves an exact number of bytes between a FileChannel at a given file position and a Buffer,
 * repeating the channel's transfer calls because one call may move fewer bytes than asked.
 */
package com.umeng.pro

import java.io.IOException
import java.nio.channels.FileChannel

class ChannelTransfer(private val channel: FileChannel) {

    @Throws(IOException::class)
    fun readTo(position: Long, sink: Buffer, count: Long) {
        if (count < 0) throw IndexOutOfBoundsException()

        var pos = position
        var toRead = count
        // Each pass continues where the last one stopped: for a count of 10, a first transfer of 6
        // leaves 4 bytes to read, starting at position plus 6.
        while (toRead > 0) {
            val read = channel.transferTo(pos, toRead, sink)
            pos += read
            toRead -= read
        }
    }

    @Throws(IOException::class)
    fun writeFrom(position: Long, source: Buffer, count: Long) {
        if (count < 0 || count > source.size()) throw IndexOutOfBoundsException()

        var pos = position
        var toWrite = count
        while (toWrite > 0) {
            val written = channel.transferFrom(source, pos, toWrite)
            pos += written
            toWrite -= written
        }
    }

}
