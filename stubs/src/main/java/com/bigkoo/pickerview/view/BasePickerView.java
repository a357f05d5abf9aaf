// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview.view.BasePickerView), which the registry
// does not serve: a dialog at the bottom of the screen with a cancel button, a title, a submit button
// and a row of wheels (android.widget.NumberPicker) that a subclass fills.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Always shown in a Dialog in this stub; the library by default adds the picker to the activity's
 * decor view and uses a dialog only when the picker is built as one.
 */
public abstract class BasePickerView {
    protected final Context context;
    private final Dialog dialog;
    protected final LinearLayout wheels;
    protected final Button btnSubmit;
    protected final Button btnCancel;

    BasePickerView(PickerOptions options) {
        Context context = options.context;
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        btnCancel = new Button(context);
        btnCancel.setText(options.textContentCancel != null ? options.textContentCancel : "取消");
        if (options.textColorCancel != null) btnCancel.setTextColor(options.textColorCancel);
        TextView tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setText(options.textContentTitle);
        btnSubmit = new Button(context);
        btnSubmit.setText(options.textContentConfirm != null ? options.textContentConfirm : "确定");
        if (options.textColorConfirm != null) btnSubmit.setTextColor(options.textColorConfirm);
        bar.addView(btnCancel);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(btnSubmit);
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        btnCancel.setOnClickListener(v -> dismiss());
        btnSubmit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
    }

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Fills a wheel with the labels, keeping the current position where it still fits. */
    protected static void setItems(NumberPicker wheel, String[] labels, int position) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, labels.length - 1));
        wheel.setDisplayedValues(labels.length == 0 ? new String[]{""} : labels);
        wheel.setVisibility(labels.length == 0 ? View.INVISIBLE : View.VISIBLE);
        wheel.setValue(Math.max(0, Math.min(position, labels.length - 1)));
    }

    /** Hands the picked values to the listener (the submit button). */
    protected abstract void returnData();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
