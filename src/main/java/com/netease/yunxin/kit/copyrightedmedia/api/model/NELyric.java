/*
 * Holds one lyric: its raw text, its type, and the per-line models that initWithContent fills by
 * parsing that text with NELyricAnalyse.
 */
package com.netease.yunxin.kit.copyrightedmedia.api.model;

import com.netease.yunxin.kit.copyrightedmedia.impl.NELyricAnalyse;

import java.util.List;

/**
 * 歌词对象
 */
public class NELyric {
    /**
     * 歌词内容
     */
    public String content;

    /**
     * 歌词类型
     */
    public NELyricType type;

    /**
     * Parsed lines; only initWithContent fills this, so an instance made with the plain
     * constructor leaves it null.
     */
    public List<NELyricLine> lineModels;


    public static NELyric initWithContent(String content, NELyricType type) {
        NELyric lyric = new NELyric();
        lyric.content = content;
        lyric.type = type;
        lyric.lineModels = NELyricAnalyse.analyseWithLyric(content, type);
        return lyric;
    }

    @Override
    public String toString() {
        return "NELyric{" +
                "content='" + content + '\'' +
                ", type=" + type +
                ", lineModels=" + lineModels +
                '}';
    }
}
