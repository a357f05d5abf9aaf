// Stand-in for StarrySky 2.x (com.lzx.starrysky): told of every playback stage change.
package com.lzx.starrysky;

import com.lzx.starrysky.manager.PlaybackStage;

public interface OnPlayerEventListener {
    void onPlaybackStageChange(PlaybackStage stage);
}
