/*
 * Serializable record of one grade result, exchanged with the native grading methods and handed to
 * listeners by onGrade.
 */
package com.netease.karaoke.record.grade;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class KaraokeGradeInfo implements Serializable {
	private static final long serialVersionUID = 3755012190046664504L;
	public float breathValue;
	public float enthusiasmValue;
	public int duration;
	public int index;
	public int lyricIndex;
	public int portamentoCount;
	public float rhythmValue;
	public int start;
	public int vibratoCount;
	public float noteValue;
	public float value;
}
