/*
 * Waiting screen that shows the user's avatar, waits three seconds, then asks the server for a
 * match. Intent extra "type" selects the mode: 4 uses the community search path without
 * favor_type, and any other value uses cp/matchcp with the "filter_type_id" extra. The reply comes
 * back through a weak-reference handler to parseMatchResult, which picks the next screen from the
 * reply code and closes this one. onDestroy clears the handler, so leaving early cancels both the
 * pending request and any pending reply.
 */
package com.elsanex.toyo.function.old.cp.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.elsanex.toyo.common.UserManager;
import com.elsanex.toyo.function.person.view.UserProfileActivity;
import com.umeng.pro.GlideImageLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.valmetor.base.R;
import me.valmetor.base.base.BaseSwipeBackActivity;
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils;
import me.valmetor.base.tools.app.TokenManager;
import me.valmetor.base.view.CircleImageView;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 筛选用户界面
 */
public class CpLoadingActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private String uid = UserManager.Companion.getInstance().getUid();
    private LoadingHandler handler = new LoadingHandler(this);
    /**
     * Read from the intent in initView; 4 changes the title, the request path, the request
     * parameters and the extras passed to the profile screen.
     */
    private int type = 0;

    /**
     * 解析匹配后的用户
     */
    private void parseMatchResult(String json) {

        try {
            JSONObject result = new JSONObject(json);
            // code and uid both default to "0", so a reply without a uid counts as "not found".
            // This local uid shadows the field holding the viewer's own uid.
            String code = result.optString("code", "0");
            String uid = result.optString("uid", "0");

            if ("200".equals(code)) {//请求成功

                // Code "200" with uid "0" opens the no-match screen; any other uid opens that
                // user's profile.
                if ("0".equals(uid)) {//未找到

                    startActivity(new Intent(this, CpNoMatchActivity.class));
                    finish();
                } else {//找到

                    Intent intent = new Intent(this, UserProfileActivity.class);
                    intent.putExtra("extra_user_uid", uid);
                    intent.putExtra("isMatchAction", true);
                    // In community mode the profile screen also gets type and isAlternative
                    // extras, and an event tagged "update_community_user_info" is posted with an
                    // empty payload.
                    if (type == 4) {
                        intent.putExtra("type", type);
                        intent.putExtra("isAlternative", true);
                        EventBus.getDefault().post("", "update_community_user_info");
                    }
                    startActivity(intent);
                    finish();
                }

            } else if ("403".equals(code)) {
                // Code "403": a CP VIP user is sent to CpColdActivity; anyone else gets an event
                // tagged "cp_show_pay_vip_dialog". In both cases this screen closes.
                if (UserManager.Companion.getInstance().isCPVip()) {//是会员
                    startActivity(new Intent(this, CpColdActivity.class));
                } else {
                    EventBus.getDefault().post("", "cp_show_pay_vip_dialog");
                }
                finish();
            } else if ("400".equals(code)) {
                // Code "400" opens the profile for whatever uid the reply carried, without the
                // community extras.
                Intent intent = new Intent(this, UserProfileActivity.class);
                intent.putExtra("extra_user_uid", uid);
                intent.putExtra("isMatchAction", true);
                startActivity(intent);
                finish();
            } else {
                // Any other code is treated as no match.
                startActivity(new Intent(this, CpNoMatchActivity.class));
                finish();
            }

            // The toast is shown after navigation has started and is skipped whenever uid is "0".
            // For example, code "403" with no uid field gives uid "0", so no message appears.
            String msg = result.optString("msg", "");

            if (!TextUtils.isEmpty(msg) && !"0".equals(uid)) {
                ToastUtils.show(msg);
            }

        } catch (Exception exp) {
            // Any failure while reading the reply, including invalid JSON, just closes the screen
            // silently.
            finish();
        }
    }


    private void init() {

        // The delay is posted on the handler, so removeCallbacksAndMessages in onDestroy cancels
        // the request if the user leaves within three seconds. type is already set, because
        // initView runs before init.
        handler.postDelayed(() -> {
            String requestUrl = "cp/matchcp";
            if (type == 4) {
                requestUrl = "Community/SearchUser";
            }
            requestData(requestUrl, 1);
        }, 3000);
    }

    @Override
    protected void initView() {
        FrameLayout backLayout = (FrameLayout) findViewById(com.elsanex.toyo.R.id.layout_toolbar_back);
        backLayout.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.toolbar_title);
        // Defaults to 0 when the extra is absent, which selects the regular match path.
        type = getIntent().getIntExtra("type", 0);
        if (type == 4) {
            titleText.setText("筛选匹配");
        } else {
            titleText.setText("筛选中");
        }

        CircleImageView avatar = (CircleImageView) findViewById(com.elsanex.toyo.R.id.user_avatar);
        String url = UserManager.Companion.getInstance().getUserInfo().getAvatar();

        new GlideImageLoader().displayImage(getRxContext(), url, avatar);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.elsanex.toyo.R.id.layout_toolbar_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.elsanex.toyo.R.layout.cp_loading_layout);

        initView();
        // initView must run first, because it sets type, and the delayed request reads type to
        // choose its path.
        init();
    }

    @Override
    protected void onDestroy() {
        // Drops both the delayed request runnable and any queued reply, so nothing runs against a
        // destroyed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 请求数据
     */
    public void requestData(String url, final int flag) {
        // The token is always sent. filter_type_id goes out as favor_type only outside community
        // mode, and it may be null when the extra is absent.
        String filterTypeId = getIntent().getStringExtra("filter_type_id");
        Map<String, String> map = new HashMap<>();
        map.put("token", TokenManager.getInstance().getToken());
        if (type != 4) {
            map.put("favor_type", filterTypeId);
        }
        EasyHttpUtils.doGet(url, map)
                .compose(bindToLifecycle())
                .subscribe(obj -> {
                    Message msg = Message.obtain();
                    msg.what = flag;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                }, e -> {
                    // A failed request shows "匹配失败" and closes the screen instead of leaving the
                    // user on the waiting view.
                    ToastUtils.show("匹配失败");
                    finish();
                });

    }

    static class LoadingHandler extends Handler {

        WeakReference<CpLoadingActivity> activityRef;

        LoadingHandler(CpLoadingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CpLoadingActivity activity = activityRef.get();

            if (activity != null) {
                // Only what == 1 is handled; it routes the reply to parseMatchResult.
                if (msg.what == 1) {//匹配结果
                    activity.parseMatchResult(msg.obj.toString());
                }
            }
        }
    }
}
