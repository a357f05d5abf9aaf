package unnamed

import android.content.Context

/**
 * The audio-focus side of an audio screen: init() takes the focus, and while another app has it
 * (a call, a navigation prompt) the screen's callbacks are asked to pause, and to start again when
 * it comes back; release() gives it up.
 */
class AudioPlayer(context: Context) {

    interface Callback {
        fun onStartRequested()
        fun onPauseRequested()
    }

    private val monitor = InterruptionMonitor(context)
    private val callbacks = mutableListOf<Callback>()

    fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    fun init() {
        monitor.setListener(object : InterruptionMonitor.Listener {
            override fun onInterrupted() = callbacks.forEach { it.onPauseRequested() }
            override fun onInterruptionEnded() = callbacks.forEach { it.onStartRequested() }
        })
        monitor.register()
    }

    fun release() {
        monitor.unregister()
        monitor.setListener(null)
        callbacks.clear()
    }
}
