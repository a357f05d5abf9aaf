/*
 * Toggles StarrySky playback from the floating window's play button, pausing when it is playing
 * and resuming otherwise, and swaps the button image to match. The clicked view must be an
 * ImageButton, or the cast throws.
 */
package com.elsanex.toyo.function.sport.service

import android.view.View
import android.widget.ImageButton
import com.lzx.starrysky.StarrySky
import com.elsanex.toyo.R

object PlayButtonClickListener : View.OnClickListener {

    override fun onClick(it: View?) {
        if (StarrySky.with().isPlaying()) {
            StarrySky.with().pauseMusic()
            (it as ImageButton).setImageResource(R.drawable.pause_play_music)
        } else {
            StarrySky.with().restoreMusic()
            (it as ImageButton).setImageResource(R.drawable.start_play_music)
        }
    }
}
