package com.netease.yunxin.kit.roomkit.impl.utils

import android.os.Handler
import android.os.Looper
import com.netease.yunxin.kit.roomkit.api.NERoomRtcStatsListener
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcAudioSendStats
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcNetworkQualityInfo
import com.netease.yunxin.kit.roomkit.api.model.NERoomRtcStats
import com.netease.yunxin.kit.roomkit.impl.model.RoomData
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Reports the room's RTC statistics to the stats listeners every two seconds while at least one
 * listener is registered: the time since listening started and each member's network quality.
 * The audio-less engine sends and receives no bytes, so the byte and bitrate totals stay 0.
 */
internal class RtcStatsHelper(private val roomData: RoomData) {
    private val listeners = CopyOnWriteArrayList<NERoomRtcStatsListener>()
    private val handler = Handler(Looper.getMainLooper())
    private var startedAt = System.currentTimeMillis()
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            val duration = (System.currentTimeMillis() - startedAt) / 1000
            val stats = NERoomRtcStats(duration, 0, 0, 0, 0, 0, 0, 0, 0)
            val quality = roomData.uid2members.keys.map { NERoomRtcNetworkQualityInfo(it, 1, 1) }.toTypedArray()
            listeners.forEach {
                it.onRtcStats(stats)
                it.onLocalAudioStats(NERoomRtcAudioSendStats(0, 0, 0, 0))
                it.onNetworkQuality(quality)
            }
            handler.postDelayed(this, INTERVAL_MS)
        }
    }

    fun addRtcStatsListener(listener: NERoomRtcStatsListener) {
        listeners.addIfAbsent(listener)
        if (!running) {
            running = true
            startedAt = System.currentTimeMillis()
            handler.postDelayed(tick, INTERVAL_MS)
        }
    }

    fun removeRtcStatsListener(listener: NERoomRtcStatsListener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) stopListeningRtcStatsEvent()
    }

    fun stopListeningRtcStatsEvent() {
        running = false
        handler.removeCallbacks(tick)
    }

    companion object {
        private const val INTERVAL_MS = 2000L
    }
}
