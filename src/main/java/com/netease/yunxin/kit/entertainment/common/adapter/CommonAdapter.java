/*
 * Generic RecyclerView adapter over a fixed copy of a list. RecyclerView's create and bind calls
 * inflate the layout chosen by getLayoutId and pass the view, or the item at a position, to the
 * subclass hooks. Holders cache child views by id, so repeated binds skip the view-tree search.
 */
package com.netease.yunxin.kit.entertainment.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonAdapter.ItemViewHolder> {
    private final Context context;
    private final List<T> dataSource;

    /**
     * The list is copied, so later changes to the caller's list are not seen here; data must not
     * be null or the ArrayList copy throws.
     */
    public CommonAdapter(Context context, List<T> data) {
        this.context = context;
        this.dataSource = new ArrayList<>(data);
    }

    protected T getItem(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return dataSource.get(position);
    }

    @Override
    public int getItemCount() {
        return dataSource != null ? dataSource.size() : 0;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        T data = getItem(position);
        if (data == null) {
            return;
        }
        onBindViewHolder(holder, data);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false), viewType);
    }

    protected abstract ItemViewHolder onCreateViewHolder(View view, int viewType);

    protected abstract void onBindViewHolder(ItemViewHolder holder, T data);

    protected abstract int getLayoutId(int viewType);

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> viewCache = new SparseArray<>();

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * A lookup that finds nothing stores null, so the next call for that id searches again;
         * the cast to T is unchecked and fails where the result is assigned if the view's type
         * differs.
         */
        public <T extends View> T getView(int viewId) {
            View view = viewCache.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                viewCache.put(viewId, view);
            }
            return (T) view;
        }
    }
}
