/*
 * Declares the JNI surface of a native karaoke grading engine, held as a long handle in
 * mNativeInstance. Each native method except create takes that handle as its first argument. The
 * constructor creates the engine at normal sensitivity, and finalize releases it unless the handle
 * was already zeroed. onGrade and onNote are empty hooks that FinalKaraokeGradeGenerator
 * overrides.
 */
package com.netease.karaoke.record.grade;

import androidx.annotation.Keep;

@Keep
public class KaraokeGradeGenerator {

	/**
	 * Sensitivity levels for create, from 0 for highest to 3 for low; both constructors here pass
	 * 2.
	 */
	protected static final int KARAOKEGRADEGENERATOR_SENSITIVITY_HIGHEST = 0;
	protected static final int KARAOKEGRADEGENERATOR_SENSITIVITY_HIGH = 1;
	protected static final int KARAOKEGRADEGENERATOR_SENSITIVITY_NORMAL = 2;
	protected static final int KARAOKEGRADEGENERATOR_SENSITIVITY_LOW = 3;

	/**
	 * Native engine handle where 0 means none exists; code that calls finalizer sets it back to 0,
	 * so the release runs once.
	 */
	protected long mNativeInstance;

	public KaraokeGradeGenerator() {
		mNativeInstance = create(KARAOKEGRADEGENERATOR_SENSITIVITY_NORMAL);
	}

	/**
	 * grade callback
	 *
	 * @param gradeInfo grade info
	 */
	public void onGrade(KaraokeGradeInfo gradeInfo) {

	}

	/**
	 * note grade callback
	 *
	 * @param noteInfo note grade info
	 */
	public void onNote(KaraokeGradeNoteInfo noteInfo) {

	}

	protected native void calcFinalGrade(long handle, KaraokeGradeInfo[] validGradeInfos, int validGradeInfoCount, KaraokeGradeInfo[] finalGradeInfos, KaraokeGradeInfo totalFinalGradeInfo);

	protected native void calcGrade(long handle, KaraokeGradeInfo gradeInfo);

	protected native int calcValidGrades(long handle, int segIn, int segOut, int[] segInIndex, KaraokeGradeInfo[] validGradeInfos, boolean[] updateFlags);

	protected native long create(int sensitivity);

	protected native void enable(long handle, boolean enable);

	protected native void finalizer(long handle);

	protected native boolean init(long handle, KaraokeGradeNoteInfo[] refNoteInfos, KaraokeGradeLyricInfo[] refLyricInfos);

	protected native KaraokeGradeInfo[] replaceGradeInfos(long handle, KaraokeGradeInfo[] validGradeInfos, int validGradeOffset, int validGradeReplacedCount, KaraokeGradeInfo[] finalGradeInfos);

	protected native String replaceNoiseSegmentInfos(long handle, String noiseSegmentInfos, int offset, int replacedCount, String newNoiseSegmentInfos);

	protected native String replacePitchContourInfos(long handle, String pitchInfos, int offset, int replacedPitchCount, String newPitchInfos);

	protected native String retrieveNoiseSegmentInfos(long handle, float value);

	protected native String retrievePitchContourInfos(long handle);

	protected native VocalAnalyzeInfo retrieveVocalAnalyzeInfos(long handle);

	protected native void setNoiseDetectEnable(long handle, boolean enable);

	protected native void setPitchContourEnable(long handle, boolean enable);

	protected native void setVocalAnalyzeEnable(long handle, boolean enable);

	protected native void setNoteShift(long handle, int noteShift);

	protected native void waitFinished(long handle);

	@Override
	protected void finalize() throws Throwable {
		// Releases the engine when a generator is collected without destroy; the zero check skips
		// it when destroy already did.
		if (mNativeInstance != 0L) {
			finalizer(mNativeInstance);
			mNativeInstance = 0L;
		}
		super.finalize();
	}
}
