/*
 * Provides forwarders from string UTF-8 size calls to Utf8Encoding. Every member is deprecated at
 * ERROR level, so any call fails to compile and the IDE offers the utf8Size extension function as
 * the replacement.
 */
package com.umeng.pro

/**
 * Deprecated forwarders to the UTF-8 size functions.
 */
@Deprecated(message = "changed in Okio 2.x")
object Utf8SizeHelper {
  @Deprecated(
      message = "moved to extension function",
      replaceWith = ReplaceWith(
          expression = "string.utf8Size()",
          imports = ["okio.utf8Size"]
      ),
      level = DeprecationLevel.ERROR
  )
  fun utf8Size(string: String): Long {
    return Utf8Encoding.utf8Size(string)
  }

  @Deprecated(
      message = "moved to extension function",
      replaceWith = ReplaceWith(
          expression = "string.utf8Size(beginIndex, endIndex)",
          imports = ["okio.utf8Size"]
      ),
      level = DeprecationLevel.ERROR
  )
  /**
   * The range is passed on unchanged, and this method checks no bounds itself.
   */
  fun utf8Size(string: String, beginIndex: Int, endIndex: Int): Long {
    return Utf8Encoding.utf8Size(string, beginIndex, endIndex)
  }
}
