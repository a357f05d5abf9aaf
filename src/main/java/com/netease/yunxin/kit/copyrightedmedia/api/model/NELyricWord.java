/*
 * One timed word of a lyric line: its text, start time, duration and offset, held as long values,
 * unlike the int times in NELyricLine.
 */
package com.netease.yunxin.kit.copyrightedmedia.api.model;

/**
 * 歌词结构
 */
public class NELyricWord {
    public String wordText;
    public long startTime;
    public long interval;
    public long offset;

    @Override
    public String toString() {
        return "NELyricWord{" +
                "wordText='" + wordText + '\'' +
                ", startTime=" + startTime +
                ", interval=" + interval +
                ", offset=" + offset +
                '}';
    }
}
