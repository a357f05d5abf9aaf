package com.elsanex.toyo.function.club.view.chatroom;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.elsanex.toyo.R;

/**
 * Subclasses supply the layout, view setup and intent parsing, and onCreate calls them in a fixed
 * order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public String tag = getClass().getSimpleName();

    /**
     * Static: every subclass instance shares one main-looper handler, created on first use.
     */
    private static Handler handler;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void handleIntent(Intent intent);

    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    protected final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getMainLooper());
        }
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent is read before the content view is set, so fields taken from it are ready
        // inside initView.
        handleIntent(getIntent());
        setContentView(getLayoutId());
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showConfirmDialog(String title, String message,
                                  DialogInterface.OnClickListener listenerOk,
                                  DialogInterface.OnClickListener listenerCancel) {
        // 消息dialog，含确认和取消按钮
        androidx.appcompat.app.d.a builder = new androidx.appcompat.app.d.a(this);
        builder.setTitle(title);
        builder.a(message);
        // 设置确认按钮
        builder.setPositiveButton(R.string.ok, listenerOk);
        // 设置取消按钮
        builder.setNegativeButton(R.string.cancel, listenerCancel);

        builder.a();
    }

}
