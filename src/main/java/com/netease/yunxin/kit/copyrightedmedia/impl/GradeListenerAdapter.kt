/*
 * Converts the grading library's callbacks into the kit listener's callbacks. Each grade info
 * becomes a new NEPitchRecordSingMarkModel and each note becomes an NEPitchItemModel, which is
 * then handed to the wrapped listener. Null callbacks are dropped without notifying the listener.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.karaoke.record.grade.FinalKaraokeGradeGenerator
import com.netease.karaoke.record.grade.KaraokeGradeInfo
import com.netease.karaoke.record.grade.KaraokeGradeNoteInfo
import com.netease.yunxin.kit.copyrightedmedia.api.NEKaraokeGradeListener
import com.netease.yunxin.kit.copyrightedmedia.api.model.NEPitchItemModel
import com.netease.yunxin.kit.copyrightedmedia.api.model.NEPitchRecordSingMarkModel

internal class GradeListenerAdapter(private val wrapper: NEKaraokeGradeListener) : FinalKaraokeGradeGenerator.onGradeListener {
    override fun onGrade(info: KaraokeGradeInfo?) {
        info ?: return
        // totalValue is not copied from the info, so listeners always receive 0 for it.
        val model = NEPitchRecordSingMarkModel().apply {
            start = info.start
            duration = info.duration
            index = info.index
            lyricIndex = info.lyricIndex
            value = info.value
            noteValue = info.noteValue
            rhythmValue = info.rhythmValue
            breathValue = info.breathValue
            enthusiasmValue = info.enthusiasmValue
            vibratoCount = info.vibratoCount
            portamentoCount = info.portamentoCount
        }
        wrapper.onGrade(model)
    }

    override fun onNote(note: KaraokeGradeNoteInfo?) {
        note ?: return
        // Start, duration, note and extra are passed by position, so their order must match the
        // model's constructor.
        wrapper.onNote(NEPitchItemModel(note.start, note.duration, note.note, note.extra))
    }

}
