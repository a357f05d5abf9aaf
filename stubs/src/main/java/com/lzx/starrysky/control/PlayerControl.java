// Stand-in for StarrySky 2.x (com.lzx.starrysky.control): the player control. A player without
// audio output: it keeps the play queue, the current song, the stage and the position for real
// (the position runs on the main-thread clock while playing; a song with a known duration ends on
// time and the queue moves on as the repeat mode says), and reports stages to the playbackState
// LiveData and the event listeners, and progress about once a second.
package com.lzx.starrysky.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.MutableLiveData;

import com.lzx.starrysky.OnPlayProgressListener;
import com.lzx.starrysky.OnPlayerEventListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlayerControl {
    private static final int REPEAT_MODE_ONE = 200;
    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MutableLiveData<PlaybackStage> playbackState = new MutableLiveData<>();
    private final Map<String, OnPlayerEventListener> playerEventListeners = new LinkedHashMap<>();
    private final Map<String, OnPlayProgressListener> progressListeners = new LinkedHashMap<>();
    private final List<SongInfo> queue = new ArrayList<>();
    private SongInfo current;
    private String stage;
    private long position;
    private long playingSince;
    private int repeatMode = 100;
    private boolean loop = true;

    private final Runnable completion = this::onCompletion;
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (!PlaybackStage.PLAYING.equals(stage)) return;
            long pos = getPlayingPosition(), duration = getDuration();
            for (OnPlayProgressListener l : new ArrayList<>(progressListeners.values())) l.onPlayProgress(pos, duration);
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public PlayerControl() {
    }

    public void playMusicByInfo(SongInfo info) {
        if (info == null) return;
        if (indexOf(info.getSongId()) < 0) queue.add(info);
        play(info);
    }

    public void playMusic(List<SongInfo> songInfos, int index) {
        if (songInfos == null || songInfos.isEmpty()) throw new IllegalStateException("songInfos 不能为空");
        if (index < 0 || index >= songInfos.size()) throw new IllegalStateException("请检查下标合法性");
        queue.clear();
        queue.addAll(songInfos);
        play(queue.get(index));
    }

    public void addSongInfo(SongInfo info) {
        if (info != null && indexOf(info.getSongId()) < 0) queue.add(info);
    }

    public void pauseMusic() {
        if (!PlaybackStage.PLAYING.equals(stage)) return;
        position = getPlayingPosition();
        stopClock();
        setStage(PlaybackStage.PAUSE);
    }

    public void restoreMusic() {
        if (!PlaybackStage.PAUSE.equals(stage)) return;
        startClock();
        setStage(PlaybackStage.PLAYING);
    }

    public void stopMusic() {
        if (current == null) return;
        stopClock();
        position = 0;
        setStage(PlaybackStage.IDEA);
    }

    public void skipToNext() {
        SongInfo next = neighbour(1);
        if (next != null) play(next);
    }

    public void skipToPrevious() {
        SongInfo previous = neighbour(-1);
        if (previous != null) play(previous);
    }

    public void seekTo(long pos) {
        seekTo(pos, true);
    }

    public void seekTo(long pos, boolean isPlayWhenPaused) {
        if (current == null) return;
        long duration = getDuration();
        position = Math.max(0, duration > 0 ? Math.min(pos, duration) : pos);
        if (PlaybackStage.PLAYING.equals(stage)) {
            startClock();
        } else if (PlaybackStage.PAUSE.equals(stage) && isPlayWhenPaused) {
            restoreMusic();
        }
    }

    public void setRepeatMode(int repeatMode, boolean isLoop) {
        this.repeatMode = repeatMode;
        this.loop = isLoop;
    }

    public SongInfo getNowPlayingSongInfo() {
        return current;
    }

    /** Position in ms. */
    public long getPlayingPosition() {
        if (PlaybackStage.PLAYING.equals(stage)) {
            long pos = position + SystemClock.uptimeMillis() - playingSince;
            long duration = getDuration();
            return duration > 0 ? Math.min(pos, duration) : pos;
        }
        return position;
    }

    /** Length in ms of the current song, from its SongInfo; 0 when unknown. */
    public long getDuration() {
        return current == null ? 0 : Math.max(0, current.getDuration());
    }

    public boolean isPlaying() {
        return PlaybackStage.PLAYING.equals(stage);
    }

    public boolean isPaused() {
        return PlaybackStage.PAUSE.equals(stage);
    }

    public boolean isIdea() {
        return PlaybackStage.IDEA.equals(stage);
    }

    public void addPlayerEventListener(OnPlayerEventListener listener, String tag) {
        if (listener != null && !playerEventListeners.containsKey(tag)) playerEventListeners.put(tag, listener);
    }

    public MutableLiveData<PlaybackStage> playbackState() {
        return playbackState;
    }

    /** One progress listener per screen (the top activity); it goes when that activity is destroyed. */
    public void setOnPlayProgressListener(OnPlayProgressListener listener) {
        progressListeners.put(String.valueOf(StarrySky.getStackTopActivity()), listener);
    }

    public void removeProgressListener(Activity activity) {
        if (activity != null) progressListeners.remove(activity.toString());
    }

    /** Stops the progress reports. */
    public void release() {
        handler.removeCallbacks(progressTask);
    }

    private void play(SongInfo info) {
        boolean switched = current != null && current != info;
        current = info;
        position = 0;
        if (switched) setStage(PlaybackStage.SWITCH);
        startClock();
        setStage(PlaybackStage.PLAYING);
    }

    private void startClock() {
        playingSince = SystemClock.uptimeMillis();
        handler.removeCallbacks(completion);
        long duration = getDuration();
        // A song whose SongInfo duration is -1 or 0 never ends here: no completion is posted, and
        // the position keeps growing while it plays. StarrySky takes the length from the audio it
        // decodes and ends the song when that audio ends.
        if (duration > 0) handler.postDelayed(completion, Math.max(0, duration - position));
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
    }

    private void stopClock() {
        handler.removeCallbacks(completion);
        handler.removeCallbacks(progressTask);
    }

    private void onCompletion() {
        if (!PlaybackStage.PLAYING.equals(stage)) return;
        if (repeatMode == REPEAT_MODE_ONE) {
            play(current);
            return;
        }
        SongInfo next = neighbour(1);
        if (next != null) {
            play(next);
        } else {
            stopClock();
            position = 0;
            setStage(PlaybackStage.IDEA);
        }
    }

    private SongInfo neighbour(int step) {
        if (queue.isEmpty()) return null;
        int index = current == null ? -1 : indexOf(current.getSongId());
        int target = index + step;
        if (target < 0 || target >= queue.size()) {
            if (!loop) return null;
            target = (target + queue.size()) % queue.size();
        }
        return queue.get(target);
    }

    private int indexOf(String songId) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getSongId() != null && queue.get(i).getSongId().equals(songId)) return i;
        }
        return -1;
    }

    /**
     * The stub never loads songUrl, so no song can fail and ERROR is never reported. StarrySky
     * reports ERROR when a song cannot be played.
     */
    private void setStage(String newStage) {
        stage = newStage;
        PlaybackStage playbackStage = new PlaybackStage(newStage, current);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            playbackState.setValue(playbackStage);
        } else {
            playbackState.postValue(playbackStage);
        }
        for (OnPlayerEventListener l : new ArrayList<>(playerEventListeners.values())) l.onPlaybackStageChange(playbackStage);
    }
}
