// Stand-in for ExpandableTextView (com.ctetin.expandabletextviewlibrary.ExpandableTextView), which the
// registry does not serve: a TextView that shows its content folded to a few lines, and the whole of
// it after a tap.
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ExpandableTextView extends AppCompatTextView {
    private static final int MAX_LINES = 4;
    private String mContent;
    private boolean mExpanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> {
            mExpanded = !mExpanded;
            show();
        });
    }

    public void setContent(String content) {
        mContent = content;
        mExpanded = false;
        show();
    }

    public String getContent() {
        return mContent;
    }

    /** Folded: at most MAX_LINES lines, cut with an ellipsis; a tap unfolds and folds again. */
    private void show() {
        setMaxLines(mExpanded ? Integer.MAX_VALUE : MAX_LINES);
        setEllipsize(mExpanded ? null : TextUtils.TruncateAt.END);
        setText(mContent);
    }
}
