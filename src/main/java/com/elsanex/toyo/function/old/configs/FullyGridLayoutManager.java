/*
 * The two overrides work together: auto-measure sizes the list to the full height of all its rows,
 * and refusing vertical scrolling leaves every drag to the enclosing scroll view.
 */
package com.elsanex.toyo.function.old.configs;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 放在滚动布局里的图片格子：不自己滚动，全部行都排出来，由外层滚动
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
