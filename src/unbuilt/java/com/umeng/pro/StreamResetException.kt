package com.umeng.pro

import java.io.IOException

/**
 * Thrown when a stream was reset; carries the error code of the reset.
 */
class StreamResetException(
  @JvmField val errorCode: ErrorCode
) : IOException("stream was reset: $errorCode")
