// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, gsyVideoPlayer-java 8.x): the kind of playback engine a
// player uses. The stand-in has no engine behind it.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
