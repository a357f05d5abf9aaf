/*
 * Adds a top offset to list items, so each gap sits above an item rather than below the one before
 * it.
 */
package com.elsanex.toyo.function.old.configs;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间留出 spacing 像素的间隔；includeEdge 为 true 时第一项上方也留
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final boolean includeEdge;

    public ItemSpacingDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Position 0 gets the offset only when includeEdge is set; a view with no adapter position
        // (-1) is treated the same way.
        if (position > 0 || includeEdge) {
            outRect.top = spacing;
        }
    }
}
