// Stand-in for RTextView (com.ruffian.library.RTextView), which the registry does not serve: a
// TextView whose background is a rounded shape of a colour set in code.
package com.ruffian.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RTextView extends AppCompatTextView {
    private final GradientDrawable mBackgroundNormal = new GradientDrawable();

    public RTextView(Context context) {
        this(context, null);
    }

    public RTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackgroundNormal.setCornerRadius(100 * context.getResources().getDisplayMetrics().density);
    }

    public RTextView setBackgroundColorNormal(int colorNormal) {
        mBackgroundNormal.setColor(colorNormal);
        setBackground(mBackgroundNormal);
        return this;
    }
}
