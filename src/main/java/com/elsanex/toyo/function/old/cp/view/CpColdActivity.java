/*
 * Shows a fixed screen titled "徒遇" with a toolbar back button and loads no data. It is opened by
 * the loading screen when a match request returns code 403 for a CP VIP user.
 */
package com.elsanex.toyo.function.old.cp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.valmetor.base.R;
import me.valmetor.base.base.BaseSwipeBackActivity;

/**
 * 徒遇界面
 */
public class CpColdActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private FrameLayout backLayout;
    private TextView titleText;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        backLayout = (FrameLayout) findViewById(com.elsanex.toyo.R.id.layout_toolbar_back);
        backLayout.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.toolbar_title);
        titleText.setText("徒遇");
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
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

        // The layout must be set before initView, because initView looks up the toolbar views with
        // findViewById and those lookups need it.
        setContentView(com.elsanex.toyo.R.layout.cp_cold_layout);

        initView();
    }
}
