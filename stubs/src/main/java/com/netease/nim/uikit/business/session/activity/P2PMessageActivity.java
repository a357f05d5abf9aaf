// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, NIM_Android_UIKit source module): the one-to-one chat screen. A plain
// screen: the peer's name, the conversation's messages (those kept by the IM SDK, then those sent
// and received while it is open), a button per action (the location action when the app gives
// the kit a location provider, then the actions of the app's P2P session customization), a text
// box and a send button; sending goes through the IM SDK's MsgService. A location message opens
// the provider's map when tapped. Coming to the front clears the chat's unread count.
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.LocationAction;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

public class P2PMessageActivity extends AppCompatActivity {
    public static final String EXTRA_ACCOUNT = "account";

    private String account;
    private LinearLayout messages;
    private final Observer<List<IMMessage>> incoming = list -> {
        for (IMMessage m : list) {
            if (m.getSessionType() == SessionTypeEnum.P2P && account != null && account.equals(m.getSessionId())) {
                addLine(m);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P));
        root.addView(title);
        ScrollView scroll = new ScrollView(this);
        messages = new LinearLayout(this);
        messages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messages);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout actions = new LinearLayout(this);
        for (BaseAction action : actions()) {
            action.setAccount(account);
            action.setActivity(this);
            Button button = new Button(this);
            button.setText(action.getTitle());
            button.setOnClickListener(v -> action.onClick());
            actions.addView(button);
        }
        root.addView(actions);
        EditText input = new EditText(this);
        root.addView(input);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (text.trim().isEmpty()) return;
            sendMessage(MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text));
            input.setText("");
        });
        root.addView(send);
        setContentView(root);
        // Loads only the newest 100 messages, and only once; the kit's chat loads its history in
        // smaller pages as the user scrolls back, which this screen does not do.
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, 0), QueryDirectionEnum.QUERY_OLD, 100, true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override public void onSuccess(List<IMMessage> history) { for (IMMessage m : history) addLine(m); }
                    @Override public void onFailed(int code) { }
                    @Override public void onException(Throwable exception) { }
                });
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the count only when the screen comes to the front. The kit's chat instead marks
        // the open chat as the one being viewed, so nothing new in it counts as unread. Here, in a
        // chat with oneself, each message sent while the screen is open adds one unread until the
        // screen next resumes.
        NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, false);
        super.onDestroy();
    }

    /** Sends message to the peer and shows it. */
    public void sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        addLine(message);
    }

    private List<BaseAction> actions() {
        List<BaseAction> actions = new ArrayList<>();
        if (NimUIKit.getLocationProvider() != null) actions.add(new LocationAction());
        SessionCustomization customization = NimUIKit.getCommonP2PSessionCustomization();
        if (customization != null && customization.actions != null) actions.addAll(customization.actions);
        return actions;
    }

    private void addLine(IMMessage m) {
        String who = account.equals(m.getFromAccount()) ? UserInfoHelper.getUserDisplayName(m.getFromAccount()) : "我";
        TextView line = new TextView(this);
        if (m.getAttachment() instanceof LocationAttachment) {
            LocationAttachment place = (LocationAttachment) m.getAttachment();
            line.setText(who + ": [位置] " + place.getAddress());
            LocationProvider provider = NimUIKit.getLocationProvider();
            if (provider != null) {
                line.setOnClickListener(v -> provider.openMap(this, place.getLongitude(), place.getLatitude(), place.getAddress()));
            }
        } else {
            line.setText(who + ": " + m.getContent());
        }
        messages.addView(line);
    }
}
