/*
 * Serializable note record, used both for reference notes passed to native init and for notes
 * delivered through onNote.
 */
package com.netease.karaoke.record.grade;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class KaraokeGradeNoteInfo implements Serializable {
	private static final long serialVersionUID = 151101290040669874L;
	public int duration;
	public float extra;
	public float note;
	public int start;
}
