/*
 * Turns a lyric file's text into NELyricLine objects. The KAS parser is used only for that type,
 * and LRC for anything else, including null. Lines that carry no matching tag are skipped in both
 * formats.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl

import com.netease.yunxin.kit.copyrightedmedia.api.model.NELyricLine
import com.netease.yunxin.kit.copyrightedmedia.api.model.NELyricType
import com.netease.yunxin.kit.copyrightedmedia.api.model.NELyricWord

/**
 * Parses lyric text into timed lines (milliseconds).
 * LRC: "[mm:ss.xx]text"; a line lasts until the next one starts.
 * KAS: "[start,duration]<offset,duration,0>word<offset,duration,0>word..."; word offsets count
 * from the line's start.
 */
object NELyricAnalyse {
    /**
     * Minutes, seconds and an optional fraction after a dot or colon; tags such as [ar:...] have
     * no digits and are skipped.
     */
    private val lrcTag = Regex("""\[(\d+):(\d+)(?:[.:](\d+))?]""")
    private val kasLine = Regex("""^\[(\d+),(\d+)](.*)$""")
    private val kasWord = Regex("""<(\d+),(\d+),\d+>([^<]*)""")

    @JvmStatic
    fun analyseWithLyric(content: String?, type: NELyricType?): List<NELyricLine> {
        if (content.isNullOrEmpty()) return emptyList()
        return if (type == NELyricType.NELyricTypeKas) analyseKas(content) else analyseLrc(content)
    }

    private fun analyseLrc(content: String): List<NELyricLine> {
        val lines = mutableListOf<NELyricLine>()
        content.lines().forEach { raw ->
            val tags = lrcTag.findAll(raw).toList()
            if (tags.isEmpty()) return@forEach
            // The text follows the last tag, and each tag gets its own line with that text, so
            // [00:10.00][01:20.00]Hi yields two lines.
            val text = raw.substring(tags.last().range.last + 1).trim()
            tags.forEach { tag ->
                val (min, sec, frac) = tag.destructured
                // The fraction is padded or cut to three digits and read as milliseconds: 5
                // becomes 500, 45 becomes 450 and 123 stays 123, so [01:02.45] starts at 62450.
                val fraction = if (frac.isEmpty()) 0 else (frac + "00").substring(0, 3).toInt()
                lines += NELyricLine().apply {
                    startTime = min.toInt() * 60_000 + sec.toInt() * 1000 + fraction
                    this.text = text
                }
            }
        }
        lines.sortBy { it.startTime }
        // Runs after sorting, so each interval reaches the next line in time; the last line gets
        // interval 0.
        lines.forEachIndexed { i, line ->
            line.interval = if (i + 1 < lines.size) lines[i + 1].startTime - line.startTime else 0
        }
        return lines
    }

    private fun analyseKas(content: String): List<NELyricLine> =
        content.lines().mapNotNull { raw ->
            val match = kasLine.find(raw.trim()) ?: return@mapNotNull null
            val (start, duration, body) = match.destructured
            val words = kasWord.findAll(body).map { word ->
                val (offset, length, text) = word.destructured
                NELyricWord().apply {
                    wordText = text
                    this.offset = offset.toLong()
                    // A word's start is absolute: in [1000,3000]<500,700,0>there, the word starts
                    // at 1500 and lasts 700.
                    startTime = start.toLong() + offset.toLong()
                    interval = length.toLong()
                }
            }.toList()
            NELyricLine().apply {
                startTime = start.toInt()
                interval = duration.toInt()
                this.words = words
                // Without word tags, the raw body becomes the line's text.
                text = if (words.isEmpty()) body else words.joinToString("") { it.wordText }
            }
        }
}
