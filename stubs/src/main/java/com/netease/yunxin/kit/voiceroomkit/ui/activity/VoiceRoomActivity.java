// Stand-in for the NetEase voice-room kit layer (voiceroomkit/entertainment), which is neither in the tree nor served.
package com.netease.yunxin.kit.voiceroomkit.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.netease.yunxin.kit.entertainment.common.model.RoomModel;
import com.netease.yunxin.kit.voiceroomkit.api.NEVoiceRoomCallback;
import com.netease.yunxin.kit.voiceroomkit.api.NEVoiceRoomInfo;
import com.netease.yunxin.kit.voiceroomkit.api.NEVoiceRoomKit;
import com.netease.yunxin.kit.voiceroomkit.ui.base.utils.FloatPlayManager;
import kotlin.Unit;

/**
 * The room screen (host and audience alike): joins the room unless already in it, shows the
 * room's name and state; "leave" leaves the room, back keeps it playing in the floating player.
 */
public class VoiceRoomActivity extends Activity {
    public static final String EXTRA_ROOM = "voiceroom.room";
    public static final String EXTRA_JOIN = "voiceroom.join";

    private RoomModel room;
    private TextView state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        room = (RoomModel) getIntent().getSerializableExtra(EXTRA_ROOM);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(room.getRoomName());
        state = new TextView(this);
        Button leave = new Button(this);
        leave.setText("离开");
        leave.setOnClickListener(v -> leave());
        layout.addView(name);
        layout.addView(state);
        layout.addView(leave);
        setContentView(layout);
        FloatPlayManager.getInstance().stopFloatPlay();
        if (getIntent().getBooleanExtra(EXTRA_JOIN, true)) {
            state.setText("正在进入");
            NEVoiceRoomKit.getInstance().joinRoom(this, room, new NEVoiceRoomCallback<NEVoiceRoomInfo>() {
                @Override
                public void onSuccess(NEVoiceRoomInfo info) {
                    state.setText(info.isHost() ? "主播" : "观众");
                }

                @Override
                public void onFailure(int code, String msg) {
                    state.setText("进入失败 " + code);
                }
            });
        }
    }

    private void leave() {
        NEVoiceRoomKit.getInstance().leaveRoom(new NEVoiceRoomCallback<Unit>() {
            @Override
            public void onSuccess(Unit unit) {
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (NEVoiceRoomKit.getInstance().getCurrentRoomInfo() != null) {
            FloatPlayManager.getInstance().startFloatPlay(room);
        }
        super.onBackPressed();
    }
}
