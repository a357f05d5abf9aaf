/*
 * Mutable record of one pitch note, filled in stages: NEPitchModel parses start, end, origLevel
 * and line index, links nextTime, then sets optLevel and the group's noteMin and noteMax.
 */
package com.netease.yunxin.kit.copyrightedmedia.api.model

import android.graphics.Rect

class NEPitchItemModel {
    /**
     * 坐标rect
     */
    @JvmField
    var line: Rect? = null
    @JvmField
    var endTime = 0
    @JvmField
    var origLevel = 0
    /**
     * Display level from NEPitchModel.updatePosition; a group spanning at most 18 levels lands in
     * 1..19.
     */
    @JvmField
    var optLevel = 0
    /**
     * Start of the next parsed note, or Int.MAX_VALUE for the last one.
     */
    @JvmField
    var nextTime = 0
    @JvmField
    var index = 0
    /**
     * 开始时间
     */
    @JvmField
    var startTime = 0
    /**
     * 唱的实际持续时间
     */
    @JvmField
    var duration = 0
    /**
     * 最小音高
     */
    @JvmField
    var noteMin = -1
    /**
     * 最大音高
     */
    @JvmField
    var noteMax = -1
    /**
     * pitch则表示最近音高
     */
    @JvmField
    var pitchNote = 0f
    @JvmField
    var extra = 0f

    @JvmField
    var part = 0

    /**
     * Duration is derived here: start 1000 and end 1400 give 400.
     */
    constructor(startTime: Int, endTime: Int, origLevel: Int, index: Int) {
        this.startTime = startTime
        this.endTime = endTime
        this.origLevel = origLevel
        this.index = index
        duration = endTime - startTime
    }

    /**
     * Leaves endTime at 0 and derives nothing; duration is taken as given.
     */
    constructor(startTime: Int, duraTime: Int, pitch: Float, active: Float) {
        this.startTime = startTime
        duration = duraTime
        pitchNote = pitch
        extra = active
    }

    public override fun toString(): String {
        return "NEPitchItemModel(line=$line, endTime=$endTime, origLevel=$origLevel, optLevel=$optLevel, nextTime=$nextTime, index=$index, startTime=$startTime, duration=$duration, noteMin=$noteMin, noteMax=$noteMax, pitchNote=$pitchNote, extra=$extra, part=$part)"
    }
}
