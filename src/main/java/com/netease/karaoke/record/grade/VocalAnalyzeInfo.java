package com.netease.karaoke.record.grade;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * the structure of a singing vocal info
 */
@Keep
public class VocalAnalyzeInfo implements Serializable{
	/**
	 * Built by retrieveVocalAnalyzeInfos(); changing the UID breaks reading older serialized
	 * forms.
	 */
	private static final long serialVersionUID = 275063290011113774L;
	public int err_code;
	/**
	 * the version of the struct info
	 */
	public int ver;
	public float avg_pitch;
	public byte[] fp;
}
