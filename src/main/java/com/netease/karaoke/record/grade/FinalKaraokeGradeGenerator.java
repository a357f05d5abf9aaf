/*
 * Wraps a native karaoke grading engine behind the handle inherited from KaraokeGradeGenerator,
 * and delivers grade and note callbacks to a listener on the main thread. The base constructor
 * creates the handle. destroy releases it and sets it to zero, and a new one comes from init when
 * the handle is zero or from reinit. Wrappers that check the handle skip the native call when it
 * is zero and return null, 0 or nothing. The init flag holds the last native init result and
 * destroy clears it, so after destroy or reinit, init must run again before isInit reports true.
 */
package com.netease.karaoke.record.grade;

import android.os.Handler;
import android.os.Looper;

public class FinalKaraokeGradeGenerator extends KaraokeGradeGenerator {
    private static final String TAG = "KaraokeGradeGenerator";

    static {
        // Runs when the class is initialized, before any instance is built, so the native create
        // called from the base constructor is already linked.
        System.loadLibrary("KaraokeGradeGenerator");
    }

    /**
     * Bound to the main looper so listener callbacks run on the UI thread, whichever thread calls
     * onGrade or onNote; destroy empties its queue.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private onGradeListener mOnGradeListener;
    /**
     * Result of the most recent native init; false until init succeeds and false again after
     * destroy or reinit.
     */
    private boolean init = false;

    /**
     * Forwards the grade to the listener on the main thread.
     */
    @Override
    public void onGrade(KaraokeGradeInfo gradeInfo) {
        // Nothing is posted while no listener is set, so grades that arrive before
        // setOnGradeListener are dropped rather than queued.
        if (mOnGradeListener != null) {
            mHandler.post(() -> {
                // The listener is read again inside the posted task, so after
                // setOnGradeListener(null) any grade already queued reaches nobody.
                onGradeListener listener = mOnGradeListener;
                if (listener != null) {
                    listener.onGrade(gradeInfo);
                }
            });
        }
    }

    /**
     * Forwards the note to the listener on the main thread.
     */
    @Override
    public void onNote(KaraokeGradeNoteInfo noteInfo) {
        if (mOnGradeListener != null) {
            mHandler.post(() -> {
                // Same second read as in onGrade, so clearing the listener also stops notes
                // already queued.
                onGradeListener listener = mOnGradeListener;
                if (listener != null) {
                    listener.onNote(noteInfo);
                }
            });
        }
    }

    /**
     * Returns the raw native handle, which is 0 after destroy; a copy taken before destroy refers
     * to a released native object.
     */
    public long getInstance() {
        return mNativeInstance;
    }

    public void setOnGradeListener(onGradeListener listener) {
        mOnGradeListener = listener;
    }

    /**
     * With no handle nothing runs, and finalGradeInfos and totalFinalGradeInfo stay as the caller
     * passed them.
     */
    public void calcFinalGrade(KaraokeGradeInfo[] userGradeInfos, int userGradeOffset, KaraokeGradeInfo[] finalGradeInfos, KaraokeGradeInfo totalFinalGradeInfo) {
        if (mNativeInstance != 0L) {
            calcFinalGrade(mNativeInstance, userGradeInfos, userGradeOffset, finalGradeInfos, totalFinalGradeInfo);
        }
    }

    public void destroy() {
        if (mNativeInstance != 0L) {
            finalizer(mNativeInstance);
            // Zeroing here makes a second destroy, and the base class finalize, skip the native
            // release.
            mNativeInstance = 0L;
        }
        init = false;
        // Removes grade and note tasks that are posted but not yet run, so no callback reaches the
        // listener after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void enable(boolean enable) {
        enable(mNativeInstance, enable);
    }

    public boolean init(KaraokeGradeNoteInfo[] refNoteInfos, KaraokeGradeLyricInfo[] refLyricInfos) {
        // A zero handle, as destroy leaves it, is replaced by a new native instance at normal
        // sensitivity before init runs.
        if (mNativeInstance == 0L) {
            create();
        }
        // Stored for isInit; a failed init keeps the native instance, and the handle is not
        // released.
        init = init(mNativeInstance, refNoteInfos, refLyricInfos);
        return init;
    }

    public boolean isInit() {
        return init;
    }

    private void create() {
        // Overwrites mNativeInstance without releasing the old value, so it is only called when
        // the handle is zero, as init and reinit ensure.
        mNativeInstance = create(KARAOKEGRADEGENERATOR_SENSITIVITY_NORMAL);
    }

    public void reinit() {
        destroy();
        // Leaves a fresh native instance with init false, so init must still be called with
        // reference notes and lyrics.
        create();
    }

    public KaraokeGradeInfo[] replaceGradeInfos(KaraokeGradeInfo[] validGradeInfos, int offset, int replacedGradeCount, KaraokeGradeInfo[] resultFinalGradeInfos) {
        return replaceGradeInfos(mNativeInstance, validGradeInfos, offset, replacedGradeCount, resultFinalGradeInfos);
    }

    public String replaceNoiseSegmentInfos(String noiseSegmentInfos, int offset, int replacedCount, String newNoiseSegmentInfos) {
        return replaceNoiseSegmentInfos(mNativeInstance, noiseSegmentInfos, offset, replacedCount, newNoiseSegmentInfos);
    }

    public String replacePitchContourInfos(String pitchInfos, int offset, int replacedPitchCount, String newPitchInfos) {
        if (mNativeInstance != 0L) {
            return replacePitchContourInfos(mNativeInstance, pitchInfos, offset, replacedPitchCount, newPitchInfos);
        }
        return null;
    }

    public String retrieveNoiseSegmentInfos(float value) {
        if (mNativeInstance != 0L) {
            return retrieveNoiseSegmentInfos(mNativeInstance, value);
        }
        return null;
    }

    public String retrievePitchContourInfos() {
        if (mNativeInstance != 0L) {
            return retrievePitchContourInfos(mNativeInstance);
        }
        return null;
    }

    public VocalAnalyzeInfo retrieveVocalAnalyzeInfos() {
        if (mNativeInstance != 0L) {
            return retrieveVocalAnalyzeInfos(mNativeInstance);
        }
        return null;
    }

    /**
     * @return 0 when there is no native instance
     */
    public int calcValidGrades(int startIndex, int endIndex, int[] segInIndex, KaraokeGradeInfo[] validGradeInfos, boolean[] updateFlags) {
        if (mNativeInstance != 0L) {
            return calcValidGrades(mNativeInstance, startIndex, endIndex, segInIndex, validGradeInfos, updateFlags);
        }
        return 0;
    }

    public void setNoiseDetectEnable(boolean enable) {
        if (mNativeInstance != 0L) {
            setNoiseDetectEnable(mNativeInstance, enable);
        }
    }

    public void setPitchContourEnable(boolean enable) {
        if (mNativeInstance != 0L) {
            setPitchContourEnable(mNativeInstance, enable);
        }
    }

    public void setVocalAnalyzeEnable(boolean enable) {
        if (mNativeInstance != 0L) {
            setVocalAnalyzeEnable(mNativeInstance, enable);
        }
    }

    public void setNoteShift(int shift) {
        if (mNativeInstance != 0L) {
            setNoteShift(mNativeInstance, shift);
        }
    }

    public void waitFinished() {
        // With no handle this returns at once, so calling it after destroy does not block.
        if (mNativeInstance != 0L) {
            waitFinished(mNativeInstance);
        }
    }

    /**
     * Receives what onGrade and onNote forward; both of its methods are always invoked from tasks
     * on the main looper.
     */
    public interface onGradeListener {

        void onGrade(KaraokeGradeInfo gradeInfo);

        void onNote(KaraokeGradeNoteInfo noteInfo);

    }
}
