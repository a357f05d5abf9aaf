/*
 * Serializable start and duration of one reference lyric entry, passed as an array to native init.
 */
package com.netease.karaoke.record.grade;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class KaraokeGradeLyricInfo implements Serializable {
	private static final long serialVersionUID = 8765063290046655414L;
	public int duration;
	public int start;
}
