package me.valmetor.base.tools.time

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView

/**
 * The "get the code" button after a code was sent: it can't be pressed for a minute and counts
 * the seconds down, then offers to send again.
 */
class CodeUtil(private val context: Context, private val textView: TextView) {

    private val timer = object : CountDownTimer(SECONDS * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            textView.text = "${(millisUntilFinished + 999) / 1000}s后重新获取"
        }

        override fun onFinish() {
            textView.text = "重新获取"
            textView.isEnabled = true
        }
    }

    fun start() {
        textView.isEnabled = false
        timer.start()
    }

    fun stop() {
        timer.cancel()
    }

    private companion object {
        const val SECONDS = 60
    }
}
