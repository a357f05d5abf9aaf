/*
 * Attaches Android's Equalizer, BassBoost and Virtualizer to one audio session and wraps their
 * reads and writes. attachAudioEffect must run first: it releases any previous effects, creates
 * the three for the new session, applies setting strings from e.l when e.l.g() is true, listens
 * for control changes and enables them. Setters and updateConfig return early unless
 * effectSwitchIsOpen() is true and isInit is set. Getters fall back to 0, an empty string or an
 * empty array when no effect exists.
 */
package com.umeng.pro

import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.Virtualizer
import com.lzx.starrysky.f
import com.lzx.starrysky.utils.e

class VoiceEffect {
    private var isInit = false
    var equalizer: Equalizer? = null
        private set
    var bassBoost: BassBoost? = null
        private set
    var virtualizer: Virtualizer? = null
        private set
    /**
     * -1 means no session is attached; releaseAudioEffect resets it to this.
     */
    private var currSessionId = -1

    private fun effectSwitchIsOpen(): Boolean {
        return e.l.e()
    }

    fun attachAudioEffect(audioSessionId: Int) {
        // Session 0 clears currSessionId so the check below cannot return early; the effects are
        // then released and the method returns without creating new ones. Example: attach(7) twice
        // keeps the first effects, while attach(7) then attach(0) leaves none.
        if (audioSessionId == 0) {
            currSessionId = -1
        }

        if (currSessionId == audioSessionId) {
            return
        }

        // Old effects are released and nulled before new ones are built, so objects from the
        // previous session do not linger.
        releaseAudioEffect()
        f.D.a("audioSessionId = ${audioSessionId}")
        // 传入新的 audioSessionId
        if (audioSessionId == 0) return

        currSessionId = audioSessionId
        equalizer = Equalizer(1, audioSessionId)
        bassBoost = BassBoost(1, audioSessionId)
        virtualizer = Virtualizer(1, audioSessionId)

        if (e.l.g()) {
            equalizer?.let { equalizer ->
                applyEqualizerSettings(equalizer, e.l.f())
            }
            bassBoost?.let { bassBoost ->
                applyBassBoostSettings(bassBoost, e.l.d())
            }
            virtualizer?.let { virtualizer ->
                applyVirtualizerSettings(virtualizer, e.l.h())
            }
        }

        // Any control-status change rereads all three effects' properties through applyChanges.
        equalizer?.setControlStatusListener { effect, status ->
            applyChanges()
        }
        bassBoost?.setControlStatusListener { effect, status ->
            applyChanges()
        }
        virtualizer?.setControlStatusListener { effect, status ->
            applyChanges()
        }

        equalizer?.apply {
            enabled = true
        }
        bassBoost?.apply {
            enabled = true
        }

        virtualizer?.apply {
            enabled = true
        }

        // Set last, so the gated setters stay inert until all three effects exist and are enabled.
        // The early return for session 0 leaves it false.
        isInit = true
    }

    fun equalizerCenterFreq(band: Short): Int = equalizer?.getCenterFreq(band) ?: 0

    fun equalizerUsePreset(preset: Short) {
        if (!effectSwitchIsOpen()) return

        if (!isInit) return
        equalizer?.usePreset(preset)
    }

    fun equalizerCurrentPreset(): Short = equalizer?.currentPreset ?: 0

    fun equalizerNumberOfBands(): Short = equalizer?.numberOfBands ?: 0

    fun equalizerNumberOfPresets(): Short = equalizer?.numberOfPresets ?: 0

    /**
     * Releases audio effects
     */
    fun releaseAudioEffect() {
        equalizer?.release()
        bassBoost?.release()
        virtualizer?.release()
        equalizer = null
        bassBoost = null
        virtualizer = null

        isInit = false
        currSessionId = -1
    }

    fun virtualizerRoundedStrength(): Short = virtualizer?.roundedStrength ?: 0

    fun equalizerBandLevel(band: Short): Short = equalizer?.getBandLevel(band) ?: 0

    fun bassBoostRoundedStrength(): Short = bassBoost?.roundedStrength ?: 0

    fun equalizerPresetName(preset: Short): String = equalizer?.getPresetName(preset) ?: ""

    fun setVirtualizerStrength(strength: Short) {
        if (!effectSwitchIsOpen()) return

        if (!isInit) return
        virtualizer?.setStrength(strength)
    }

    fun equalizerBandLevelRange(): ShortArray = equalizer?.bandLevelRange ?: shortArrayOf()

    /**
     * A null effect yields the string "null" here, but updateConfig skips that effect because its
     * ?.apply block does not run.
     */
    fun applyChanges() {
        updateConfig(
            equalizer?.properties.toString(),
            bassBoost?.properties.toString(),
            virtualizer?.properties.toString()
        )
    }

    fun updateConfig(effectConfig: String?, bassBoostConfig: String?, virtualizerConfig: String?) {
        if (!effectSwitchIsOpen()) return

        if (!isInit) return
        val useEffect = e.l.g()

        equalizer?.apply {
            // Each effect is changed only while it has control and its string is non-empty. When
            // e.l.g() is true, the same string is also passed on to e.l.c, e.l.b or e.l.d.
            if (hasControl() && !effectConfig.isNullOrEmpty()) {
                applyEqualizerSettings(this, effectConfig)
                if (useEffect) {
                    e.l.c(effectConfig)
                }
            }
        }
        bassBoost?.apply {
            if (hasControl() && !bassBoostConfig.isNullOrEmpty()) {
                applyBassBoostSettings(this, bassBoostConfig)
                if (useEffect) {
                    e.l.b(bassBoostConfig)
                }
            }
        }

        virtualizer?.apply {
            if (hasControl() && !virtualizerConfig.isNullOrEmpty()) {
                applyVirtualizerSettings(this, virtualizerConfig)
                if (useEffect) {
                    e.l.d(virtualizerConfig)
                }
            }
        }
    }

    fun setEqualizerBandLevel(band: Short, level: Short) {
        if (!effectSwitchIsOpen()) return

        if (!isInit) return
        equalizer?.setBandLevel(band, level)
    }

    fun setBassBoostStrength(strength: Short) {
        if (!effectSwitchIsOpen()) return

        if (!isInit) return
        bassBoost?.setStrength(strength)
    }
}
