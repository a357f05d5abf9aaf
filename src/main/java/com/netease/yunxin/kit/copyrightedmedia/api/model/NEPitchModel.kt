/*
 * Turns pitch text into notes and gives each one a display level. initWithContent parses lines
 * into NEPitchItemModel entries; only if notes and lyric lines both exist does process run.
 * process splits the notes into groups at lyric line starts whenever the level spread reaches
 * POS_RANGE, and updatePosition rescales each group. Level 108 marks a special note that range
 * scans skip.
 */
package com.netease.yunxin.kit.copyrightedmedia.api.model

import android.text.TextUtils

class NEPitchModel {
    @JvmField
    var pitchList: MutableList<NEPitchItemModel>? = null

    override fun toString(): String {
        return "NEPitchModel{" +
                "pitchList=" + pitchList +
                '}'
    }

    companion object {
        // pitch 文件规范参考pitch文件定义
        private const val NOTE_SPEC = 108
        private const val POS_RANGE = 18// 最大范围
        private const val POS_MIN = 1// 最下边

        private const val TAG = "NEPitchModel"

        /**
         * Always returns a model, with pitchList null when no line parses. Without lyric lines,
         * optLevel stays 0 and noteMin/noteMax stay -1.
         */
        @JvmStatic
        fun initWithContent(content: String, separator: String, lyric: NEPitchLyric?): NEPitchModel {
            val model = NEPitchModel()
            val list: MutableList<NEPitchItemModel>? = parsePitchFromContent(content, separator)
            if (list != null && !list.isEmpty() && lyric != null && lyric!!.lineModels != null && !lyric!!.lineModels!!.isEmpty()) {
                process(list, lyric!!.lineModels!!, 0)
            }
            model.pitchList = list
            return model
        }

        // 每行格式：开始时间、时长、音高，由 item 分隔
        private fun parsePitchFromContent(
            content: String,
            item: String
        ): ArrayList<NEPitchItemModel>? {
            if (TextUtils.isEmpty(content)) return null
            val models: ArrayList<NEPitchItemModel> = ArrayList<NEPitchItemModel>()
            val lines: Array<String> = content.split("\n").toTypedArray()
            var splits: Array<String>

            val l = lines.size
            for (i in 0 until l) {
                splits = lines[i].split(item).toTypedArray()
                // Lines with any other field count are skipped, but i still counts them, so index
                // is the source line number.
                if (splits.size != 3) continue
                try {
                    // The second field is a duration: "1000,400,60" with separator "," gives start
                    // 1000 and end 1400.
                    val start = splits[0].toInt()

                    val end = start + splits[1].toInt()
                    var note: Int
                    try {
                        note = splits[2].toInt()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        val dou = splits[2].toDouble()
                        note = dou.toInt()
                    }
                    val model = NEPitchItemModel(start, end, note, i)
                    // Chains from the last accepted note, so skipped lines leave no gap.
                    if (i > 0 && models.isNotEmpty()) {
                        models.get(models.size - 1).nextTime = model.startTime
                    }
                    model.part = 1
                    models.add(model)
                } catch (exception: NumberFormatException) {
                    exception.printStackTrace()
                }
            }
            if (models.size == 0) return null
            models.get(models.size - 1).nextTime = Int.MAX_VALUE
            return models
        }

        // 调整开口歌词
        private fun process(
            pitch: MutableList<NEPitchItemModel>,
            lyric: List<NEPitchLyricLine>,
            index: Int
        ): MutableList<NEPitchItemModel> {

            // 找到音域范围附近的所有音符，进行调整
            var min = pitch.get(index).origLevel
            // The range starts at the note at index; if that note is special, the first ordinary
            // value replaces it below.
            var max = pitch.get(index).origLevel
            var i = index
            while (i < pitch.size) {
                val model = pitch.get(i)
                val value = model.origLevel
                if (isSpecialNote(value)) {
                    i++
                    continue
                }
                if (isSpecialNote(min)) {
                    min = value
                    max = value
                }
                // A spread of 18 or more, for example min 40 and value 58, can end this group at
                // the first note of the current lyric line and recurse from there.
                if (Math.abs(min - value) >= POS_RANGE || Math.abs(max - value) >= POS_RANGE) {
                    val position = findNewNoteStart(pitch, lyric, model.startTime)
                    // No note starts at or after that lyric line, so this note stays in the group.
                    if (position >= pitch.size) {
                        i++
                        continue
                    } else if (position > index) {
                        // 剩下的音符调整
                        process(pitch, lyric, position)
                        // Limits updatePosition below to the range from index until position; the
                        // recursive call has already rescaled the rest.
                        i = position
                        break
                    }
                }
                // Also reached when the split point is not past index, so such a group can span
                // more than POS_RANGE.
                if (value < min) {
                    min = value
                }

                if (value > max) {
                    max = value
                }
                i++
            }

            updatePosition(pitch, index, i)

            return pitch
        }

        private fun updatePosition(
            pitch: MutableList<NEPitchItemModel>,
            start: Int,
            end: Int
        ) {
            // If every note in [start, end) is special, min and max stay 108 and only the middle
            // level is used.
            var min = pitch.get(start).origLevel
            var max = pitch.get(start).origLevel
            var i = start
            while (i < end) {
                val model = pitch.get(i)
                val value = model.origLevel
                if (isSpecialNote(value)) {
                    i++
                    continue
                }
                if (isSpecialNote(min)) {
                    min = value
                    max = value
                }
                if (value < min) {
                    min = value
                }

                if (value > max) {
                    max = value
                }
                i++
            }

            // 调整区间内的音符
            val x = (POS_RANGE - (max - min)) / 2 + POS_MIN
            i = start
            while (i < end) {
                val model = pitch.get(i)
                val value = model.origLevel
                val newValue: Int
                if (isSpecialNote(value)) {
                    newValue = POS_MIN + POS_RANGE / 2
                } else {
                    newValue = value - min + x
                }
                model.optLevel = newValue
                model.noteMin = min
                model.noteMax = max
                i++
            }
        }

        private fun isSpecialNote(value: Int): Boolean {
            return value == NOTE_SPEC
        }

        private fun findNewNoteStart(
            pitch: MutableList<NEPitchItemModel>,
            lyric: List<NEPitchLyricLine>,
            time: Int
        ): Int {
            // 找到当前歌词行

            var i = lyric.size - 1
            while (i > 0) {
                if (lyric.get(i).startTime > time) {
                    i--
                    continue
                }
                break
            }
            val line = i
            // 找到该行歌词的第一个音符
            i = 0
            while (i < pitch.size) {
                if (pitch.get(i).startTime < lyric.get(line).startTime) {
                    i++
                    continue
                }
                break
            }
            return i
        }
    }
}
