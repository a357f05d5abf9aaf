/*
 * Lays out one child ImageView per picture url in rows of equal squares and loads each picture
 * through the Glide loader. setImagesData rebuilds the children and asks for a new layout.
 * onMeasure and onLayout both take the column count from the number of children and the square's
 * size from the width left after padding, so they agree while the width stays the same. Each click
 * handler reads the listener field only when tapped, so a listener set after the images still
 * takes effect.
 */
package com.elsanex.toyo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.pro.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A moment's pictures as a grid of squares: three to a row (two for two or four pictures, one
 * wider square for a single one). Tapping a picture tells the listener which one, with the list.
 */
public class MultiImageView extends ViewGroup {

    public interface ImageItemClickListener<T> {
        void onItemImageClick(Context context, ImageView imageView, int index, List<T> list);
    }

    private final GlideImageLoader imageLoader = new GlideImageLoader();
    private final List<String> images = new ArrayList<>();
    private ImageItemClickListener<String> onItemImageClickListener;
    /**
     * Gap between squares, both across and down: 4dp turned into pixels, e.g. 8 on a density-2
     * screen.
     */
    private final int spacing;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Null data is treated as an empty list: the grid is emptied and measures zero tall.
     */
    public void setImagesData(List<String> data) {
        images.clear();
        if (data != null) {
            images.addAll(data);
        }
        removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            // The lambda needs an effectively final copy of i; it reports that position when
            // tapped.
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(v -> {
                if (onItemImageClickListener != null) {
                    onItemImageClickListener.onItemImageClick(getContext(), (ImageView) v, index, images);
                }
            });
            addView(imageView);
            imageLoader.displayImage(getContext(), images.get(i), imageView);
        }
        requestLayout();
    }

    public void setOnItemImageClickListener(ImageItemClickListener<String> listener) {
        onItemImageClickListener = listener;
    }

    public ImageItemClickListener<String> getOnItemImageClickListener() {
        return onItemImageClickListener;
    }

    private int columns() {
        int count = getChildCount();
        if (count == 1) {
            return 1;
        }
        return count == 2 || count == 4 ? 2 : 3;
    }

    /**
     * One picture takes two thirds of the width. Otherwise a square is a third of the width minus
     * two gaps, even with two columns, e.g. width 300 and spacing 8 give (300 - 16) / 3 = 94.
     */
    private int cellSize(int width) {
        int columns = columns();
        if (columns == 1) {
            return width * 2 / 3;
        }
        return (width - spacing * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
            return;
        }
        int cell = cellSize(width);
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Rows round up: five pictures in three columns make 2 rows, so the height is 2 * 94 + 8
        // plus padding.
        int rows = (count + columns() - 1) / columns();
        int height = rows * cell + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % columns) * (cell + spacing);
            int top = getPaddingTop() + (i / columns) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
