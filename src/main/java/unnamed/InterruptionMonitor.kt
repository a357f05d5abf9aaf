package unnamed

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

/**
 * Watches for another app (a call, a navigation prompt, another player) taking the audio away
 * from a player screen: register() asks for audio focus, a loss of it is reported as
 * [Listener.onInterrupted] and its return as [Listener.onInterruptionEnded]; unregister() gives
 * the focus back.
 */
class InterruptionMonitor(context: Context) {

    interface Listener {
        fun onInterrupted()
        fun onInterruptionEnded()
    }

    private val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var listener: Listener? = null
    private var focusRequest: AudioFocusRequest? = null
    var isRegistered = false
        private set

    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { change ->
        when (change) {
            AudioManager.AUDIOFOCUS_LOSS,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> listener?.onInterrupted()
            AudioManager.AUDIOFOCUS_GAIN -> listener?.onInterruptionEnded()
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** Simulates or forwards a focus change (AudioManager.AUDIOFOCUS_*) as the system would. */
    fun onAudioFocusChange(change: Int) = focusChangeListener.onAudioFocusChange(change)

    fun register() {
        if (isRegistered) return
        isRegistered = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                )
                .setOnAudioFocusChangeListener(focusChangeListener)
                .build()
            focusRequest = request
            audioManager.requestAudioFocus(request)
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }
    }

    fun unregister() {
        if (!isRegistered) return
        isRegistered = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        } else {
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(focusChangeListener)
        }
    }
}
