/*
 * Extension helpers that restore Equalizer, BassBoost and Virtualizer properties from strings
 * parsed by each effect's Settings class, and map English equalizer preset names to Chinese
 * labels.
 */
package com.umeng.pro

import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.Virtualizer

public fun Equalizer.applySettings(value: String?) {
    // Null or empty input leaves the current properties as they are; a string the Settings
    // constructor rejects, or properties the effect refuses, is only logged.
    if (value.isNullOrEmpty()) return
    try {
        properties = Equalizer.Settings(value)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

public fun BassBoost.applySettings(value: String?) {
    if (value.isNullOrEmpty()) return
    try {
        properties = BassBoost.Settings(value)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

public fun Virtualizer.applySettings(value: String?) {
    if (value.isNullOrEmpty()) return
    try {
        properties = Virtualizer.Settings(value)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

public fun String.equalizerPresetName(): String {
    // Names not listed come back unchanged, so "Bass" returns "Bass".
    return when (this) {
        "Normal" -> "正常"
        "Classical" -> "古典"
        "Dance" -> "舞蹈"
        "Flat" -> "平坦"
        "Folk" -> "民谣"
        "Heavy Metal" -> "重金属"
        "Hip Hop" -> "嘻哈"
        "Jazz" -> "爵士"
        "Pop" -> "流行"
        "Rock" -> "摇滚"
        else -> this
    }
}
