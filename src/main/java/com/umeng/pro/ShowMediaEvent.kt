/*
 * Holds a media type, a file path and a video duration that defaults to 0.
 */
package com.umeng.pro

data class ShowMediaEvent(val mediaType: Int, val mediaPath: String, val videoDuration: Long = 0)
