package com.netease.karaoke.record.grade;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * the structure of a singing pitch info
 */
@Keep
public class KaraokeGradePitchContourInfo implements Serializable {
	private static final long serialVersionUID = 155063290046663774L;
	/**
	 * Both lists start empty rather than null.
	 */
	public List<KaraokeGradeNoteInfo> pitches = new ArrayList<>();
	/**
	 * the accurate pitch info
	 */
	public List<KaraokeGradeNoteInfo> accurate_pitches = new ArrayList<>();

	/**
	 * Package-private, so only this package can construct it.
	 */
	KaraokeGradePitchContourInfo() {}
}
