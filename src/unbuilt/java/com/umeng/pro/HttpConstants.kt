/*
 * Holds a fixed User-Agent string as a compile-time constant.
 */
package com.umeng.pro

object HttpConstants {
    const val USER_AGENT="okhttp/4.2.2"
}
