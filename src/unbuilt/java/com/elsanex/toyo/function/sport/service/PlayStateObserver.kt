package com.elsanex.toyo.function.sport.service

import android.view.View
import androidx.lifecycle.Observer
import com.lzx.starrysky.manager.PlaybackStage

class PlayStateObserver<T>(val view: View, private val service: PlayMusicWindowService, private val rootView: View) : Observer<T> {
    override fun onChanged(t: T?) {

        // The cast throws unless the value is a PlaybackStage. Only "PAUSE" and "PLAYING" rebind the view;
        // other stages are ignored.
        val playbackStage = (t as PlaybackStage).stage

        if (playbackStage == "PAUSE") {   //暂停
            service.setDataToView(this.view)
        } else if (playbackStage == "PLAYING") {   //开始播放
            service.setDataToView(this.view)
        }
    }
}
