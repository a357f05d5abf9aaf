/*
 * Shows a matching screen with the current user's avatar, waits three seconds, then posts the
 * stored token to ClubVip/clubRecommend. A "200" reply opens YuebuMatchResultActivity with the
 * recommended cid and this user's uid. Any other code, or a request error, leaves the screen
 * through onBackPressed, after a toast when the reply could be parsed. The close button leaves the
 * same way, and the delayed request is tied to the activity's lifecycle.
 */
package com.elsanex.toyo.function.vipclub.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.elsanex.toyo.common.UserManager;
import me.valmetor.base.net.bean.BaseMessageBean;
import com.elsanex.toyo.function.old.cp.view.YuebuMatchResultActivity;
import com.elsanex.toyo.function.vipclub.model.ClubRecommendInfo;
import io.reactivex.Observable;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.exception.ApiException;
import io.reactivex.functions.Consumer;
import com.umeng.pro.GlideImageLoader;

import java.util.concurrent.TimeUnit;

import me.valmetor.base.R;
import me.valmetor.base.base.BaseSwipeBackActivity;
import me.valmetor.base.tools.app.TokenManager;
import me.valmetor.base.tools.json.GsonKit;
import me.valmetor.base.view.CircleImageView;
import com.zhouyou.http.EasyHttp;

public class CpLoading2Activity extends BaseSwipeBackActivity implements View.OnClickListener {

    private FrameLayout closeButton;
    private TextView titleView;
    private String userId;

    public CpLoading2Activity() {
        UserManager manager = UserManager.getInstance();
        // The uid is read once, when the activity object is built, and is later passed to the
        // result screen as the "uid" extra.
        userId = manager.getUid();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.elsanex.toyo.R.layout.cp_loading_layout);
        initView();
        init();
    }

    private void init() {
        // The timer emits once after 3000 ms and starts the request, and bindToLifecycle ties the
        // subscription to this activity.
        Observable.timer(3000L, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle())
                .subscribe((Consumer<Long>) aLong -> fetchRecommendation());
    }

    public void fetchRecommendation() {

        PostRequest post = EasyHttp.post("ClubVip/clubRecommend").params("token", TokenManager.getInstance().getToken());
        post.execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // The body is parsed twice: first for the code, then as ClubRecommendInfo only when the code is
                // "200". A null bean goes to the else branch without a toast.
                BaseMessageBean baseMessageBean = GsonKit.jsonToBean(s, BaseMessageBean.class);
                String code = baseMessageBean != null ? baseMessageBean.getCode() : null;
                if ("200".equals(code)) {
                    ClubRecommendInfo result = GsonKit.jsonToBean(s, ClubRecommendInfo.class);
                    Intent intent = new Intent(getRxContext(), YuebuMatchResultActivity.class);
                    // The cid comes from the second parse as ClubRecommendInfo, and
                    // extra_event_type is always the string "0" from this screen.
                    intent.putExtra("cid", result.getData().getCid());
                    intent.putExtra("uid", userId);
                    intent.putExtra("extra_event_type", "0");
                    startActivity(intent);
                    // Leaves this loading screen once the result screen has been launched.
                    onBackPressed();
                } else {
                    if (baseMessageBean != null) {
                        ToastUtils.show(baseMessageBean.getMsg());
                    }
                    onBackPressed();
                }
            }

            @Override
            public void onError(ApiException exception) {
                // Network or API failures show no message and simply leave the screen.
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        closeButton = findViewById(com.elsanex.toyo.R.id.close_button);
        closeButton.setOnClickListener(this);
        // This id comes from the base library's R imported above, not from the app's R used for
        // the other views.
        titleView = findViewById(R.id.toolbar_title);
        titleView.setText("约步匹配");
        CircleImageView imageView = findViewById(com.elsanex.toyo.R.id.loading_icon);
        UserManager manager = UserManager.getInstance();
        // The avatar url comes from the cached user info and is drawn into the circular loading
        // icon.
        String url = manager.getUserInfo().getAvatar();
        GlideImageLoader imageLoader = new GlideImageLoader();
        imageLoader.displayImage(getRxContext(), url, imageView);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.elsanex.toyo.R.id.close_button) {
            onBackPressed();
        }
    }
}
