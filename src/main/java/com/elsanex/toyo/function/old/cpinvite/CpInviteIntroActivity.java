/*
 * Shows an intro page in a WebView and offers an invite button that leads to a payment screen. The
 * page URL and toolbar title come from the "extra_event_url" and "extra_title" intent extras.
 * onCreate sets the layout, then calls initView to find the views and configure the WebView, then
 * initData to load the URL. That order matters because initData uses the WebView that initView
 * assigns.
 */
package com.elsanex.toyo.function.old.cpinvite;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsanex.toyo.common.UserManager;

import me.valmetor.base.R;
import me.valmetor.base.base.BaseSwipeBackActivity;
import me.valmetor.base.tools.app.WebViewManager;

//cp邀约
public class CpInviteIntroActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private FrameLayout backButton;
    private TextView titleView;
    private WebView webView;
    private TextView inviteButton;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("extra_event_url");
        webView.loadUrl(url);
    }

    @Override
    protected void initView() {
        backButton = findViewById(com.elsanex.toyo.R.id.fl_back);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.toolbar_title);
        webView = findViewById(com.umeng.R.id.webView);
        inviteButton = findViewById(com.elsanex.toyo.R.id.tv_invite);
        inviteButton.setOnClickListener(this);
        //设置标题
        titleView.setText(getIntent().getStringExtra("extra_title"));

        // The manager wraps this WebView. JavaScript is turned off and adaptive layout is turned
        // on before any URL is loaded.
        WebViewManager manager = new WebViewManager(webView);
        webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        //禁用js
        manager.disableJavaScript();
        manager.enableAdaptive();
        webView.getSettings().setCacheMode(-1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.elsanex.toyo.R.id.fl_back:
                onBackPressed();
                break;

            case com.elsanex.toyo.R.id.tv_invite:

                // accountVerify gates the invite. When it returns false, nothing else happens on
                // this tap.
                boolean islogined = UserManager.Companion.getInstance().accountVerify(getRxContext());
                if (islogined) {
                    //打开邀约会员支付页
                    Intent intent = new Intent(getRxContext(), PayIntviteOrMomentActivity.class);
                    intent.putExtra("pay_type", "invite_vip");
                    startActivity(intent);
                    // Closing this screen after starting the payment page means back from payment
                    // does not land on the intro again.
                    onBackPressed();
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.elsanex.toyo.R.layout.activity_cp_invite_intro);
        initView();
        initData();
    }
}
