/*
 * Generic RecyclerView adapter whose item list can be replaced at runtime through
 * updateDataSource. RecyclerView's create and bind calls inflate the layout from getLayoutId and
 * pass the view, then the item and its position, to subclass hooks. By default the three-argument
 * bind forwards to the two-argument one, so a subclass overrides whichever it needs.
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

public abstract class LiveBaseAdapter<T> extends RecyclerView.Adapter<LiveBaseAdapter.LiveViewHolder> {


    protected final Context context;

    /**
     * Owned by the adapter and filled only by copying, so it is never null and never aliases a
     * caller's list.
     */
    protected final List<T> dataSource = new ArrayList<>();

    public LiveBaseAdapter(Context context) {
        this.context = context;
    }

    public LiveBaseAdapter(Context context, List<T> data) {
        this.context = context;
        if (data != null) {
            dataSource.addAll(data);
        }
    }

    protected T getItem(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return dataSource.get(position);
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    /**
     * A null or empty list leaves the adapter empty; notifyDataSetChanged redraws every row
     * because no finer change is computed.
     */
    public void updateDataSource(List<T> data) {
        dataSource.clear();
        if (data != null && !data.isEmpty()) {
            dataSource.addAll(data);
        }
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(LiveViewHolder holder, int position) {
        T data = getItem(position);
        if (data == null) {
            return;
        }
        onBindViewHolder(holder, data, position);
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType chooses only the layout; the creation hook is given just the inflated view.
        return onCreateViewHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false));
    }

    protected abstract LiveViewHolder onCreateViewHolder(View view);

    protected void onBindViewHolder(LiveViewHolder holder, T data,int position) {
        onBindViewHolder(holder, data);
    }


    protected void onBindViewHolder(LiveViewHolder holder, T data){}

    protected abstract int getLayoutId(int viewType);

    public static class LiveViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> viewCache = new SparseArray<>();

        public LiveViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Null results are cached as null, so a missing id is searched again on each call.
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
