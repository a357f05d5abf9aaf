/*
 * Groups both sides of the chat room screen: the view interface that a presenter calls back with
 * entry failure, room info, exit, member lists, fragment attachment, toasts and finishing, and the
 * abstract presenter with init, release, exit and member enter and exit hooks.
 */
package com.elsanex.toyo.function.club.view.chatroom;

import android.content.Intent;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

public class LiveRoomContract {

    public interface LiveRoomView {
        void onEnterFailed(String reason);

        void onRoomInfo(ChatRoomInfo roomInfo);

        void onRoomExit();

        void onMembersLoaded(List<ChatRoomMember> members);

        void attachFragment (String roomId);

        void showToast(String message);

        /**
         * Has the same signature as Activity.finish, so an activity meets this method without
         * writing any code for it.
         */
        void finish();
    }

    public abstract static class LiveRoomPresenter {

        public abstract void init(Intent data);

        public abstract void release();

        public abstract void exitRoom();

        public abstract void onMemberEnter(ChatRoomMember member);

        public abstract void onMemberExit(ChatRoomMember member);
    }

}
