/*
 * Holds the lyric line starts that NEPitchModel uses to split note groups.
 */
package com.netease.yunxin.kit.copyrightedmedia.api.model

data class NEPitchLyric(@JvmField var lineModels: List<NEPitchLyricLine>? = null)
