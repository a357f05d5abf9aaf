/*
 * Walks a byte array from the start, one byte per nextByte call; reading past the end throws
 * NoSuchElementException and leaves the index unchanged.
 */
package com.umeng.pro

private class ByteArrayIterator(private val array: ByteArray) : ByteIterator() {
        private var index = 0
        override fun nextByte(): Byte {
            try {
                return array[index++]
            } catch (e: ArrayIndexOutOfBoundsException) {
                index--
                throw NoSuchElementException(e.message)
            }
        }
        override fun hasNext() = index < array.size
    }
