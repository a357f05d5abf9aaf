/*
 * Shows a static filter-results screen inside the swipe-back activity frame. It loads no data, and
 * its only action is the back button, which the activity's own click listener routes to
 * onBackPressed.
 */
package com.elsanex.toyo.function.old.cp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.valmetor.base.R;
import me.valmetor.base.base.BaseSwipeBackActivity;

public class CpNoMatchActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private FrameLayout backLayout;
    private TextView titleView;


    @Override
    protected void initView() {
        backLayout = (FrameLayout) findViewById(com.elsanex.toyo.R.id.fl_ciclebut);
        backLayout.setOnClickListener(this);
        titleView = findViewById(R.id.toolbar_title);
        titleView.setText("筛选结果");
    }



    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.elsanex.toyo.R.id.fl_ciclebut:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.elsanex.toyo.R.layout.cp_nomatch_layout);
        // Called after setContentView, so the view lookups in initView search this layout.
        initView();
    }
}
