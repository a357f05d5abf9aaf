/*
 * A horizontal row that shows a track title; any click on the panel flips the play state and
 * reports it.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** The background-music panel: the name of the track playing and play/pause toggling. */
class BackgroundMusicPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    var isPlaying = false
        private set
    var onPlayStateChanged: ((Boolean) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        addView(titleView)
        setOnClickListener { toggle() }
    }

    fun setMusic(title: CharSequence?) {
        titleView.text = title
    }

    fun toggle() {
        // The state is kept only here: the first click turns false into true and passes true to
        // the callback.
        isPlaying = !isPlaying
        onPlayStateChanged?.invoke(isPlaying)
    }
}
