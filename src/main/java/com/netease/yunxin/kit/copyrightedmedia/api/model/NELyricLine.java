/*
 * One lyric sentence with its start time, duration, text and word timings; NELyric holds a list of
 * these parsed from its content.
 */
package com.netease.yunxin.kit.copyrightedmedia.api.model;

import java.util.List;

public class NELyricLine {
    /**
     * 句子开始时间
     */
    public int startTime;

    /**
     * 句子时长
     */
    public int interval;

    /**
     * 句子文本
     */
    public String text;

    /**
     * Per-word entries of this line, each with its own start time, interval and offset.
     */
    public List<NELyricWord> words;

    @Override
    public String toString() {
        return "NELyricLine{" +
                "startTime=" + startTime +
                ", interval=" + interval +
                ", text='" + text + '\'' +
                ", words=" + words +
                '}';
    }
}
