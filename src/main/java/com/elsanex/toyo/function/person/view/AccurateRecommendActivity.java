/*
 * Shows a service introduction page inside a WebView, with a back button and a buy button.
 * onCreate sets the layout, wires both buttons and labels the buy button by login state. It then
 * sets up the WebView with JavaScript off and adaptive layout, and loads either the URL passed in
 * the intent or the built-in introduction image. The buy button checks the account, then opens
 * PayVipActivity. Back presses first step back through the WebView's history before closing the
 * screen.
 */
package com.elsanex.toyo.function.person.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsanex.toyo.common.UserManager;

import me.valmetor.base.R;
import me.valmetor.base.base.BaseSwipeBackActivity;
import me.valmetor.base.tools.app.WebViewManager;
import me.valmetor.base.tools.json.EmptyUtils;

public class AccurateRecommendActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private TextView titleView;

    private FrameLayout backButton;

    private WebView webView;

    private WebViewManager webViewManager;

    private TextView buyButton;

    /**
     * Fallback page, loaded only when the intent carries no non-empty "extra_event_url".
     */
    String introUrl = "http://oss.service.example/accurate_recommend_intro.jpg";

    /**
     * Left empty; the page content is chosen and loaded in onCreate instead.
     */
    @Override
    protected void initData() {

    }


    /**
     * Relies on setContentView having run first; onCreate calls it right after, so the lookups
     * find the inflated views.
     */
    @Override
    protected void initView() {
        backButton = findViewById(R.id.base_float_back_iv);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.toolbar_title);
        titleView.setText("精准推荐服务");
    }

    /**
     * The activity closes only when webViewManager.goBack() returns false. The WebViewClient below
     * keeps link navigation inside the WebView, so several presses may be needed to walk back out
     * of visited pages.
     */
    @Override
    public void onBackPressed() {
        if (!webViewManager.goBack()){
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == com.elsanex.toyo.R.id.buy_button){
            // PayVipActivity starts only when accountVerify returns true. Either way,
            // onBackPressed runs next, which may step the WebView back instead of closing this
            // screen if it has history.
            if (UserManager.getInstance().accountVerify(getRxContext())) {
                Intent intent = new Intent(AccurateRecommendActivity.this, PayVipActivity.class);
                // Tags the purchase so PayVipActivity receives this event type as an extra.
                intent.putExtra("extra_event_type", "jztj_vip");
                startActivity(intent);
            }
            onBackPressed();

        } else if(id == R.id.base_float_back_iv){
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.elsanex.toyo.R.layout.activity_service_intro);
        initView();
        buyButton = findViewById(com.elsanex.toyo.R.id.buy_button);
        buyButton.setOnClickListener(this);

        // Login state is read once here; the label is not updated again while the screen stays
        // open.
        if (UserManager.getInstance().isLogin()){
            buyButton.setText("购买服务");
        } else {
            buyButton.setText("登录后即可购买服务");
        }

        webView = findViewById(com.umeng.R.id.webView);
        webViewManager = new WebViewManager(webView);
        // Both settings are applied before any loadUrl call, so the first page already uses them.
        webViewManager.disableJavaScript();
        webViewManager.enableAdaptive();

        // Returning false lets the WebView load every clicked link itself rather than handing it
        // to another app. That builds the history that onBackPressed walks back through.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
        // An intent extra that is null or empty falls through to introUrl.
        String eventUrl = getIntent().getStringExtra("extra_event_url");
        if (EmptyUtils.isNotEmpty(eventUrl)){
            webView.loadUrl(eventUrl);
        }else {
            webView.loadUrl(introUrl);
        }

    }

}
