/*
 * Passes read, timeout and close straight to delegate, so subclasses override only what they
 * change.
 */
package com.umeng.pro

import java.io.IOException

/**
 * Forwards all calls to another source. Wrap this in a subclass to override behavior.
 */
abstract class ForwardingSource(
  @get:JvmName("delegate") val delegate: Source
) : Source {

  @Throws(IOException::class)
  override fun read(sink: Buffer, byteCount: Long): Long = delegate.read(sink, byteCount)

  override fun timeout(): Timeout = delegate.timeout()

  @Throws(IOException::class)
  override fun close() = delegate.close()

  /**
   * Kotlin callers of the old name get a compile error pointing to delegate, and the hyphenated
   * JVM name keeps it out of Java source.
   */
  @Deprecated(
    message = "moved to val",
    replaceWith = ReplaceWith(expression = "delegate"),
    level = DeprecationLevel.ERROR
  )
  @Suppress("UNUSED")
  @get:JvmName("-deprecated_delegate")
  val `⚠`: Source
    get() = delegate

  override fun toString() = "${javaClass.simpleName}($delegate)"
}
