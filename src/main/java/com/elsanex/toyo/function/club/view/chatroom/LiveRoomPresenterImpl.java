/*
 * Runs the chat room screen through view callbacks. init reads the room id, shows a progress
 * dialog and enters the room; on success it passes the room info and id to the view, then fetches
 * the online members. The member list lives here, and each fetch, entry or exit hands the whole
 * list to the view. exitRoom leaves the room when init got an id.
 */
package com.elsanex.toyo.function.club.view.chatroom;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.ArrayList;
import java.util.List;

/**
 * Enters the club's NIM chat room named by the intent's ROOM_ID, shows its info and online
 * members, hands the room to the message fragment, and leaves the room when the screen goes.
 */
public class LiveRoomPresenterImpl extends LiveRoomContract.LiveRoomPresenter {

    /**
     * Size of the single member fetch, which starts at offset 0.
     */
    private static final int MEMBER_LIMIT = 100;

    private final LiveRoomContract.LiveRoomView view;
    private final Context context;
    /**
     * The view receives this same list object on each change, not a copy.
     */
    private final List<ChatRoomMember> members = new ArrayList<>();
    private String roomId;

    public LiveRoomPresenterImpl(LiveRoomContract.LiveRoomView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void init(Intent data) {
        roomId = data.getStringExtra("ROOM_ID");
        DialogMaker.showProgressDialog(context, "进入聊天室...");
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData(roomId), 1)
                .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                    @Override
                    public void onSuccess(EnterChatRoomResultData result) {
                        DialogMaker.dismissProgressDialog();
                        view.onRoomInfo(result.getRoomInfo());
                        view.attachFragment(roomId);
                        // Runs after attachFragment, so the view has the room before any
                        // onMembersLoaded call.
                        fetchMembers();
                    }

                    @Override
                    public void onFailed(int code) {
                        // Reports the code, for example "进入聊天室失败：408" for code 408, and toasts a
                        // shorter text.
                        view.onEnterFailed("进入聊天室失败：" + code);
                        view.showToast("进入聊天室失败");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // String.valueOf turns a null message into the text "null".
                        view.onEnterFailed(String.valueOf(exception.getMessage()));
                        view.showToast("进入聊天室失败");
                    }
                });
    }

    private void fetchMembers() {
        NIMClient.getService(ChatRoomService.class)
                .fetchRoomMembers(roomId, MemberQueryType.ONLINE_NORMAL, 0, MEMBER_LIMIT)
                .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMember> result) {
                        // Clearing first makes the fetch replace the list, including members added
                        // earlier by onMemberEnter.
                        members.clear();
                        members.addAll(result);
                        view.onMembersLoaded(members);
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    @Override
    public void release() {
        // Empties the list only; leaving the room is exitRoom's job.
        members.clear();
    }

    @Override
    public void exitRoom() {
        // roomId is null if init never ran or the intent had no ROOM_ID; the view is told of the
        // exit either way.
        if (roomId != null) {
            NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        }
        view.onRoomExit();
    }

    @Override
    public void onMemberEnter(ChatRoomMember member) {
        members.add(member);
        view.onMembersLoaded(members);
    }

    @Override
    public void onMemberExit(ChatRoomMember member) {
        // Removes the first element equal to member; with no match the list is unchanged, but the
        // view is still notified.
        members.remove(member);
        view.onMembersLoaded(members);
    }
}
