// Stand-in for GSYVideoPlayer's ExoPlayer engine (tv.danmaku.ijk.media.exo2, gsyVideoPlayer-exo2
// 8.x): names the engine for PlayerFactory; the stand-in player plays without one.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public class Exo2PlayerManager implements IPlayerManager {
}
