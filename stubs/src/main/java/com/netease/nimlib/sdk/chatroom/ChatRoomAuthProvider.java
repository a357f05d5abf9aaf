// Stand-in for the NetEase IM (NIM) SDK, com.netease.nimlib: not served by the registry.
package com.netease.nimlib.sdk.chatroom;

/** Hands the SDK a (dynamic) token for entering a room independently. */
public interface ChatRoomAuthProvider {
    String getToken(String roomId, String account);
}
