// Stand-in for material-dialogs 0.9.6.0 (com.afollestad.materialdialogs.MaterialDialog). The registry
// serves 0.9.6.0, but its classes are built on the support library (android.support.*, 27.x): the
// registry has only support 28.0.0, and its resources clash with androidx's in aapt ("Attribute ...
// already defined with incompatible format"), so the real jar cannot join this build. The stand-in
// is a Dialog with a title, a content text, a list of items and positive/negative buttons, built in
// code; a button or item runs its callback and then closes the dialog (the library's autoDismiss).
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Lays everything out in the constructor as one vertical column: the title, the content in a
 * scroll view, one text row per item, then a right-aligned row with the negative button before the
 * positive one. Builder only records the settings, and build or show pass them to that
 * constructor.
 */
public class MaterialDialog extends Dialog {
    protected MaterialDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(18);
            title.setGravity(builder.titleGravity.getGravityInt());
            root.addView(title, matchWidth());
        }
        if (builder.content != null) {
            TextView content = new TextView(context);
            content.setText(builder.content);
            content.setPadding(0, pad / 2, 0, pad / 2);
            if (builder.content instanceof Spanned) content.setMovementMethod(LinkMovementMethod.getInstance());
            // long content scrolls, so the buttons below it stay on screen
            ScrollView scroll = new ScrollView(context);
            scroll.addView(content);
            root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        for (int i = 0; i < builder.items.size(); i++) {
            final int position = i;
            final CharSequence text = builder.items.get(i);
            TextView item = new TextView(context);
            item.setText(text);
            item.setPadding(0, pad / 2, 0, pad / 2);
            if (builder.itemColor != null) item.setTextColor(builder.itemColor);
            item.setOnClickListener(v -> {
                if (builder.listCallback != null) builder.listCallback.onSelection(this, v, position, text);
                dismiss();
            });
            root.addView(item, matchWidth());
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(android.view.Gravity.END);
        addButton(buttons, builder.negativeText, builder.negativeColor, DialogAction.NEGATIVE, builder.onNegativeCallback);
        addButton(buttons, builder.positiveText, builder.positiveColor, DialogAction.POSITIVE, builder.onPositiveCallback);
        root.addView(buttons, matchWidth());
        setContentView(root);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
        if (builder.cancelListener != null) setOnCancelListener(builder.cancelListener);
    }

    private int accentColor() {
        TypedValue value = new TypedValue();
        return getContext().getTheme().resolveAttribute(androidx.appcompat.R.attr.colorAccent, value, true)
                ? value.data : Color.DKGRAY;
    }

    private static LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void addButton(LinearLayout row, CharSequence text, Integer color, final DialogAction which,
                           final SingleButtonCallback callback) {
        if (text == null) return;
        Button button = new Button(getContext());
        button.setText(text);
        // flat text buttons, in the given colour or the theme's accent colour
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(color != null ? color : accentColor());
        button.setOnClickListener(v -> {
            if (callback != null) callback.onClick(this, which);
            dismiss();
        });
        row.addView(button);
    }

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected GravityEnum titleGravity = GravityEnum.START;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected Integer positiveColor;
        protected Integer negativeColor;
        protected Integer itemColor;
        protected SingleButtonCallback onPositiveCallback;
        protected SingleButtonCallback onNegativeCallback;
        protected final List<CharSequence> items = new ArrayList<>();
        protected ListCallback listCallback;
        protected boolean cancelable = true;
        protected DialogInterface.OnCancelListener cancelListener;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder title(@NonNull CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleGravity(@NonNull GravityEnum gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder content(@NonNull CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * Each call adds to the items already set, unlike the library, where a later call replaces
         * them.
         */
        public Builder items(@NonNull Collection collection) {
            for (Object item : collection) items.add(String.valueOf(item));
            return this;
        }

        public Builder itemsCallback(@NonNull ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public Builder itemsColorRes(@ColorRes int colorRes) {
            this.itemColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder positiveText(@NonNull CharSequence message) {
            this.positiveText = message;
            return this;
        }

        public Builder positiveColorRes(@ColorRes int colorRes) {
            this.positiveColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder negativeText(@NonNull CharSequence message) {
            this.negativeText = message;
            return this;
        }

        public Builder negativeColorRes(@ColorRes int colorRes) {
            this.negativeColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder onPositive(@NonNull SingleButtonCallback callback) {
            this.onPositiveCallback = callback;
            return this;
        }

        public Builder onNegative(@NonNull SingleButtonCallback callback) {
            this.onNegativeCallback = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder cancelListener(@NonNull DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
