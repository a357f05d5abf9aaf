/*
 * Video cover image and playback URL, both empty by default; Serializable so VideoArticalBean can
 * serialize.
 */
package me.valmetor.base.net.bean

import java.io.Serializable

data class Videoinfo(val videoImg: String ="", val videoUrl: String ="") : Serializable
