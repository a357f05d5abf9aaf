// Stand-in for CBDialog (com.zhl.cbdialog.CBDialogBuilder), which the registry does not serve: builds
// an android.app.Dialog with a title, a message and confirm/cancel buttons, or a progress dialog
// (DIALOG_STYLE_PROGRESS) that tells its onProgressOutTimeListener when it has shown too long.
// The stand-in ships no layouts: the views are built in code.
package com.zhl.cbdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CBDialogBuilder {
    public static final int DIALOG_STYLE_NORMAL = 0;
    public static final int DIALOG_STYLE_PROGRESS = 1;
    /** Zooms in and out. */
    public static final int DIALOG_ANIM_NORMAL = android.R.style.Animation_Dialog;
    /** Slides in from the bottom. */
    public static final int DIALOG_ANIM_SLID_BOTTOM = android.R.style.Animation_InputMethod;
    public static final float WIDTHFACTOR = 0.75f;
    /** How long a progress dialog may show, per unit of setOnProgressOutTimeListener's durationRate. */
    private static final long OUT_TIME_UNIT_MILLIS = 5600;

    private final Context context;
    private final Dialog dialog;
    private final int style;
    private final TextView dialogTitle;
    private final TextView dialogMsg;
    private final ImageView icon;
    private final Button confirmBtn;
    private final Button cancelBtn;
    private boolean showCancelButton = false;
    private boolean showConfirmBtn = true;
    private onDialogbtnClickListener btnClickListener;
    private boolean dismissOnButton = true;
    private onProgressOutTimeListener progressOutTimeListener;
    private int outOfTime = 10;

    public CBDialogBuilder(Context context) {
        this(context, DIALOG_STYLE_NORMAL, WIDTHFACTOR);
    }

    public CBDialogBuilder(Context context, int layoutStyle, float widthcoefficient) {
        this.context = context;
        this.style = layoutStyle;
        this.dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        icon = new ImageView(context);
        icon.setImageResource(android.R.drawable.ic_dialog_alert);
        dialogTitle = new TextView(context);
        dialogTitle.setTextSize(18);
        dialogTitle.setVisibility(View.GONE);
        dialogMsg = new TextView(context);
        dialogMsg.setGravity(Gravity.CENTER);
        dialogMsg.setPadding(0, pad / 2, 0, pad / 2);
        confirmBtn = new Button(context);
        confirmBtn.setText("确定");
        cancelBtn = new Button(context);
        cancelBtn.setText("取消");
        if (layoutStyle == DIALOG_STYLE_PROGRESS) {
            showConfirmBtn = false;
            icon.setVisibility(View.GONE);
            root.addView(new ProgressBar(context));
        } else {
            root.addView(icon);
        }
        root.addView(dialogTitle);
        root.addView(dialogMsg);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(cancelBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            window.setLayout((int) (screenWidth * (widthcoefficient > 0 ? widthcoefficient : WIDTHFACTOR)),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(DIALOG_ANIM_NORMAL);
        }
        if (layoutStyle == DIALOG_STYLE_PROGRESS) dialog.setCanceledOnTouchOutside(false);
    }

    public CBDialogBuilder setTitle(Object title) {
        dialogTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
        dialogTitle.setText(text(title));
        return this;
    }

    public CBDialogBuilder setMessage(Object message) {
        dialogMsg.setVisibility(message == null ? View.GONE : View.VISIBLE);
        dialogMsg.setText(text(message));
        return this;
    }

    public CBDialogBuilder setConfirmButtonText(Object text) {
        confirmBtn.setText(text(text));
        return this;
    }

    public CBDialogBuilder setCancelButtonText(Object text) {
        cancelBtn.setText(text(text));
        return this;
    }

    private CharSequence text(Object value) {
        if (value instanceof Integer) return context.getString((Integer) value);
        return value == null ? null : value.toString();
    }

    public CBDialogBuilder showCancelButton(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
        return this;
    }

    public CBDialogBuilder showConfirmButton(boolean showConfirmBtn) {
        this.showConfirmBtn = showConfirmBtn;
        return this;
    }

    public CBDialogBuilder showIcon(boolean showIcon) {
        icon.setVisibility(showIcon && style == DIALOG_STYLE_NORMAL ? View.VISIBLE : View.GONE);
        return this;
    }

    public CBDialogBuilder setTouchOutSideCancelable(boolean touchOutSideCancel) {
        if (style == DIALOG_STYLE_NORMAL) dialog.setCanceledOnTouchOutside(touchOutSideCancel);
        return this;
    }

    public CBDialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public CBDialogBuilder setDialogAnimation(int resId) {
        Window window = dialog.getWindow();
        if (window != null) window.setWindowAnimations(resId);
        return this;
    }

    /** The buttons report to btnClickListener; isDissmiss closes the dialog on either button first. */
    public CBDialogBuilder setButtonClickListener(boolean isDissmiss, onDialogbtnClickListener btnClickListener) {
        this.dismissOnButton = isDissmiss;
        this.btnClickListener = btnClickListener;
        return this;
    }

    /** A progress dialog still showing after durationRate time units is handed to the listener. */
    public CBDialogBuilder setOnProgressOutTimeListener(int durationRate, onProgressOutTimeListener progressOutTimeListener) {
        this.outOfTime = durationRate;
        this.progressOutTimeListener = progressOutTimeListener;
        return this;
    }

    public Dialog create() {
        confirmBtn.setVisibility(showConfirmBtn ? View.VISIBLE : View.GONE);
        cancelBtn.setVisibility(showCancelButton && style == DIALOG_STYLE_NORMAL ? View.VISIBLE : View.GONE);
        confirmBtn.setOnClickListener(v -> onButton(onDialogbtnClickListener.BUTTON_CONFIRM));
        cancelBtn.setOnClickListener(v -> onButton(onDialogbtnClickListener.BUTTON_CANCEL));
        if (style == DIALOG_STYLE_PROGRESS) {
            final Handler handler = new Handler(Looper.getMainLooper());
            final Runnable outTime = () -> {
                if (dialog.isShowing() && progressOutTimeListener != null) {
                    progressOutTimeListener.onProgressOutTime(dialog, dialogMsg);
                }
            };
            dialog.setOnShowListener(d -> handler.postDelayed(outTime, OUT_TIME_UNIT_MILLIS * outOfTime));
            dialog.setOnDismissListener(d -> handler.removeCallbacks(outTime));
        }
        if (context instanceof Activity) dialog.setOwnerActivity((Activity) context);
        return dialog;
    }

    private void onButton(int which) {
        if (btnClickListener == null || dismissOnButton) dialog.dismiss();
        if (btnClickListener != null) btnClickListener.onDialogbtnClick(context, dialog, which);
    }

    public interface onDialogbtnClickListener {
        int BUTTON_CONFIRM = 0;
        int BUTTON_CANCEL = 1;

        void onDialogbtnClick(Context context, Dialog dialog, int whichBtn);
    }

    public interface onProgressOutTimeListener {
        void onProgressOutTime(Dialog dialog, TextView dialogMsgTv);
    }
}
