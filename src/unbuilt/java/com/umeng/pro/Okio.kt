/*
 * A deprecated object whose every method forwards to an extension function or helper for files,
 * paths, sockets and streams. Every method is marked DeprecationLevel.ERROR, so calls to it do not
 * compile, and its ReplaceWith gives the extension form with its okio import. The methods do no
 * work of their own; each returns whatever the call it forwards to returns.
 */
package com.umeng.pro

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.nio.file.OpenOption
import java.nio.file.Path

@Deprecated("changed in Okio 2.x")
object Okio {
  @Throws(FileNotFoundException::class)
  @Deprecated("moved to extension function", ReplaceWith("file.appendingSink()",
      imports = arrayOf("okio.appendingSink")), level = DeprecationLevel.ERROR)
  fun appendingSink(file: File): ByteSink = file.appendingSink()

  @Throws(FileNotFoundException::class)
  @Deprecated("moved to extension function", ReplaceWith("file.sink()",
      imports = arrayOf("okio.sink")), level = DeprecationLevel.ERROR)
  fun sink(file: File): ByteSink = file.sink()

  @Throws(FileNotFoundException::class)
  @Deprecated("moved to extension function", ReplaceWith("file.source()",
      imports = arrayOf("okio.source")), level = DeprecationLevel.ERROR)
  fun source(file: File): Source = file.source()

  /** Returns a sink that writes nothing. */
  @Deprecated("moved to extension function", ReplaceWith("blackholeSink()",
      imports = arrayOf("okio.blackholeSink")), level = DeprecationLevel.ERROR)
  /**
   * Forwards to the internal blackhole helper, which returns a sink that discards its input.
   */
  fun blackholeSink(): ByteSink = blackhole()

  @Deprecated("moved to extension function", ReplaceWith("sink.buffer()",
      imports = arrayOf("okio.buffer")), level = DeprecationLevel.ERROR)
  /**
   * Wraps the sink in a buffered sink.
   */
  fun buffer(sink: ByteSink): BufferedSink = sink.buffer()

  @Throws(IOException::class)
  @Deprecated("moved to extension function", ReplaceWith("path.source(*options)",
      imports = arrayOf("okio.source")), level = DeprecationLevel.ERROR)
  /**
   * The open options are spread through unchanged to the Path extension.
   */
  fun source(path: Path, vararg options: OpenOption): Source = path.source(*options)

  @Deprecated("moved to extension function", ReplaceWith("source.buffer()",
      imports = arrayOf("okio.buffer")), level = DeprecationLevel.ERROR)
  fun buffer(source: Source): BufferedSource = source.buffer()

  @Throws(IOException::class)
  @Deprecated("moved to extension function", ReplaceWith("socket.source()",
      imports = arrayOf("okio.source")), level = DeprecationLevel.ERROR)
  /**
   * The socket form declares IOException rather than FileNotFoundException.
   */
  fun source(socket: Socket): Source = socket.source()

  @Deprecated("moved to extension function", ReplaceWith("outputStream.sink()",
      imports = arrayOf("okio.sink")), level = DeprecationLevel.ERROR)
  fun sink(outputStream: OutputStream): ByteSink = outputStream.sink()

  @Throws(IOException::class)
  @Deprecated("moved to extension function", ReplaceWith("path.sink(*options)",
      imports = arrayOf("okio.sink")), level = DeprecationLevel.ERROR)
  fun sink(path: Path, vararg options: OpenOption): ByteSink = path.sink(*options)

  @Throws(IOException::class)
  @Deprecated("moved to extension function", ReplaceWith("socket.sink()",
      imports = arrayOf("okio.sink")), level = DeprecationLevel.ERROR)
  fun sink(socket: Socket): ByteSink = socket.sink()

  @Deprecated("moved to extension function", ReplaceWith("inputStream.source()",
      imports = arrayOf("okio.source")), level = DeprecationLevel.ERROR)
  fun source(inputStream: InputStream): Source = inputStream.source()
}
