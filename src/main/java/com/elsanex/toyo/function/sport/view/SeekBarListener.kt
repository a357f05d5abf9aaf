/*
 * Sends the seek bar position to the StarrySky player only when a drag ends, so positions passed
 * during the drag cause no seeks.
 */
package com.elsanex.toyo.function.sport.view

import android.widget.SeekBar

class SeekBarListener:SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        //可以根据进度刷新 TextView 上显示的文字
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar){
        com.lzx.starrysky.StarrySky.with().seekTo(seekBar.progress.toLong(), true)
    }
}
