// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, NIM_Android_UIKit source module): the message panel of a chat room. A
// plain panel: the text messages of the room received while it is open, a text box and a send
// button; sending goes through the IM SDK's ChatRoomService. init(roomId) names the room.
package com.netease.nim.uikit.business.chatroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public class ChatRoomMessageFragment extends Fragment {
    private int containerId;
    private String roomId;
    private LinearLayout messages;
    private final Observer<List<ChatRoomMessage>> incoming = list -> {
        for (ChatRoomMessage m : list) {
            // one's own message is shown once, when it is sent
            if (roomId != null && roomId.equals(m.getSessionId()) && !java.util.Objects.equals(m.getFromAccount(), NIMClient.getCurrentAccount())) addLine(m.getFromNick() != null ? m.getFromNick() : m.getFromAccount(), m.getContent());
        }
    };

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public void init(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(requireContext());
        messages = new LinearLayout(requireContext());
        messages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messages);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        EditText input = new EditText(requireContext());
        root.addView(input);
        Button send = new Button(requireContext());
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (roomId == null || text.trim().isEmpty()) return;
            // The line is shown at once and the send result is never checked, so a failed send
            // still appears as sent; the kit's panel marks each sent message with its send status.
            NIMClient.getService(ChatRoomService.class).sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text), false);
            addLine("我", text);
            input.setText("");
        });
        root.addView(send);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incoming, true);
        return root;
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incoming, false);
        messages = null;
        super.onDestroyView();
    }

    private void addLine(String who, String text) {
        if (messages == null) return;
        TextView line = new TextView(requireContext());
        line.setText(who + ": " + text);
        messages.addView(line);
    }
}
