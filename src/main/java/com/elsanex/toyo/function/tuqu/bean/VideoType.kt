/*
 * Holds a video category name and its type_id, both as strings.
 */
package com.elsanex.toyo.function.tuqu.bean

data class VideoType(val name: String, val type_id: String)
