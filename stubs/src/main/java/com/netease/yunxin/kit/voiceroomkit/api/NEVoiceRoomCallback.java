// Stand-in for the NetEase voice-room kit layer (voiceroomkit/entertainment), which is neither in the tree nor served.
package com.netease.yunxin.kit.voiceroomkit.api;

/** The outcome of a voice room call. */
public interface NEVoiceRoomCallback<T> {
    void onSuccess(T t);

    void onFailure(int code, String msg);
}
