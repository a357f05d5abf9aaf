// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library.adapter.base.loadmore.LoadMoreView),
// which the registry does not serve: the footer row of a BaseQuickAdapter that shows loading, failure
// or the end of the list. A subclass names its layout and the three views inside it.
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        if (getLayoutId() == 0 && holder.itemView instanceof ViewGroup
                && ((ViewGroup) holder.itemView).getChildCount() == 0) {
            buildRow((ViewGroup) holder.itemView);
        }
        // one view id may serve several states (CircleLoadMoreView): hide all, then show the current
        show(holder, getLoadingViewId(), false);
        show(holder, getLoadFailViewId(), false);
        show(holder, getLoadEndViewId(), false);
        switch (mLoadMoreStatus) {
            case STATUS_LOADING:
                show(holder, getLoadingViewId(), true);
                break;
            case STATUS_FAIL:
                show(holder, getLoadFailViewId(), true);
                break;
            case STATUS_END:
                show(holder, getLoadEndViewId(), true);
                break;
            default:
                break;
        }
    }

    /** The row of a view without a layout resource: a spinner with text, and two texts. */
    private void buildRow(ViewGroup row) {
        int pad = (int) (12 * row.getResources().getDisplayMetrics().density);
        LinearLayout loading = new LinearLayout(row.getContext());
        loading.setId(getLoadingViewId());
        loading.setGravity(Gravity.CENTER);
        loading.setPadding(pad, pad, pad, pad);
        ProgressBar bar = new ProgressBar(row.getContext());
        int size = pad * 2;
        loading.addView(bar, new LinearLayout.LayoutParams(size, size));
        TextView loadingText = new TextView(row.getContext());
        loadingText.setText("正在加载中...");
        loadingText.setPadding(pad, 0, 0, 0);
        loading.addView(loadingText);
        row.addView(loading, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(text(row, getLoadFailViewId(), "加载失败，请点我重试", pad));
        row.addView(text(row, getLoadEndViewId(), "没有更多数据", pad));
    }

    private static TextView text(ViewGroup row, int id, String text, int pad) {
        TextView view = new TextView(row.getContext());
        view.setId(id);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private static void show(BaseViewHolder holder, int viewId, boolean visible) {
        if (viewId == 0) return;
        View view = holder.getView(viewId);
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndMoreGone() {
        if (getLoadEndViewId() == 0) return true;
        return mLoadMoreEndGone;
    }

    /** The layout of the row; 0 builds a plain row in code (see buildRow) with the three ids. */
    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
