package com.elsanex.toyo.function.club.view.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.netease.nim.uikit.business.chatroom.fragment.ChatRoomMessageFragment;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.elsanex.toyo.R;

import java.util.List;

/**
 * 聊天室
 */
public class LiveRoomActivity extends BaseActivity implements LiveRoomContract.LiveRoomView {

    public static final String EXTRA_IS_AUDIENCE = "is_audience";

    // 导航栏菜单
    private FrameLayout backLayout;
    private TextView titleView;

    protected String roomId;

    private ChatRoomMessageFragment messageFragment;

    private LiveRoomPresenterImpl presenter;

    private ViewGroup rootLayout;

    /**
     * Always opens as audience. The title and room id keys are read back in initView and
     * handleIntent.
     */
    public static void start(Context context, String roomId, String title) {
        Intent intent = new Intent();
        intent.setClass(context, LiveRoomActivity.class);
        intent.putExtra(EXTRA_IS_AUDIENCE, true);
        intent.putExtra("extra_live_title",title);
        intent.putExtra("ROOM_ID", roomId);
        context.startActivity(intent);
    }

    private void initFragment() {
        messageFragment.init(roomId);
    }

    @Override
    public void attachFragment(String roomId) {
        // The fragment is looked up by id. If it is not there yet, this method calls itself again
        // every 50 ms until it is.
        messageFragment = (ChatRoomMessageFragment)getSupportFragmentManager().a(R.id.chat_room_fragment);
        if (messageFragment != null) {
            initFragment();
        } else { // 等待Fragment创建完成
            // Runs on the shared handler from BaseActivity.
            getHandler().postDelayed(() -> attachFragment(roomId), 50L);
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    public ChatRoomMessageFragment fragment(){
        // The whole launching extras, including ROOM_ID, become the fragment's arguments.
        final Bundle extras = getIntent().getExtras();
        ChatRoomMessageFragment fragment = new ChatRoomMessageFragment();
        fragment.setArguments(extras);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    public void onEnterRoom(){

    }

    @Override
    protected void initView() {
        rootLayout = findView(R.id.layout_live_root);
        initLayout();
        backLayout = findViewById(R.id.toolbar_back);
        backLayout.setOnClickListener(v -> {
            finish();
        });
        titleView = findViewById(me.valmetor.base.R.id.toolbar_title);
        titleView.setText(getIntent().getStringExtra("extra_live_title"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_room;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on only once attachFragment has found the fragment.
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onLeaveRoom(){

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity's onCreate has already read roomId and built the views, so the presenter
        // starts against a ready view.
        super.onCreate(savedInstanceState);

        presenter = new LiveRoomPresenterImpl(this, this);
        presenter.init(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the room before release, then closes any progress dialog still open.
        presenter.exitRoom();
        presenter.release();
        DialogMaker.dismissProgressDialog();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // roomId stays null when the intent has no ROOM_ID extra.
        roomId = intent.getStringExtra("ROOM_ID");
    }

    @Override
    public void onEnterFailed(String reason) {
        // A failed entry only closes the progress dialog. The screen stays open.
        DialogMaker.dismissProgressDialog();
    }

    @Override
    public void onRoomInfo(ChatRoomInfo roomInfo) {

    }

    @Override
    public void onRoomExit() {
    }

    @Override
    public void onMembersLoaded(List<ChatRoomMember> members) {

    }

    public void initLayout(){
    }
}
