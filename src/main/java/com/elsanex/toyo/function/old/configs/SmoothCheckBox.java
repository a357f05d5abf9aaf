/*
 * A checkbox that adds a two-argument setChecked overload so list code can pass an animate flag.
 */
package com.elsanex.toyo.function.old.configs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * 多选列表里的勾选框；setChecked(checked, animate) 切换状态（勾选动画只是外观，这里直接切换）
 */
public class SmoothCheckBox extends AppCompatCheckBox {

    public SmoothCheckBox(Context context) {
        super(context);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Either value of animate gives the same immediate state change and the same checked-change
     * listener callback.
     */
    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
    }
}
