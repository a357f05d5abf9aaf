// Stand-in for StarrySky 2.x (com.lzx.starrysky): told the position and length (ms) about once a
// second while playing.
package com.lzx.starrysky;

public interface OnPlayProgressListener {
    void onPlayProgress(long currPos, long duration);
}
