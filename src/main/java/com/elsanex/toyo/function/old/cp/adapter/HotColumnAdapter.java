/*
 * Shows ColumnHotBean menu entries in a RecyclerView, each row holding a title from getMenu_name
 * and an icon loaded with Glide from getMenu_logo. Every row uses the single cp_home_item_layout,
 * so there is no switching between view types. addData appends to the caller's list and redraws
 * it, and an optional HotItemListener receives the clicks and long clicks of bound rows.
 */
package com.elsanex.toyo.function.old.cp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elsanex.toyo.R;
import com.elsanex.toyo.function.old.cp.bean.ColumnHotBean;
import androidx.annotation.NonNull;

import java.util.List;

public class HotColumnAdapter extends RecyclerView.Adapter<HotColumnAdapter.HotViewHolder> {

    private Context context;
    private List<ColumnHotBean> hotList;
    private LayoutInflater inflater;
    private HotItemListener listener;

    public HotColumnAdapter(Context context, List<ColumnHotBean> hotList) {
        this.context = context;
        this.hotList = hotList;
        inflater = LayoutInflater.from(this.context);
    }

    public void setOnItemClickListener(HotItemListener dragItemListener) {
        this.listener = dragItemListener;
    }

    /**
     * The incoming entries go after the existing ones; a null list throws from addAll.
     */
    public void addData(List<ColumnHotBean> list) {
        hotList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return hotList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HotViewHolder viewHolder,
                                 int i) {
        viewHolder.titleView.setText(hotList.get(i).getMenu_name());
        // FIT_XY stretches the logo to fill the icon view in both directions, ignoring its aspect
        // ratio, and it is set again on each bind.
        viewHolder.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(hotList.get(i).getMenu_logo()).into(viewHolder.iconView);
        bindItemListeners(viewHolder);
    }

    @Override
    @NonNull
    public HotViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,
                                            int i) {
        View view = inflater.inflate(R.layout.cp_home_item_layout, viewGroup, false);
        return new HotViewHolder(view);
    }

    /**
     * Listeners are attached only if one was set before the row was bound. The position is read
     * with getLayoutPosition when the click happens, and the long-click handler returns false, so
     * the event is not consumed.
     */
    private void bindItemListeners(final HotViewHolder holder) {
        if (listener != null) {
            holder.itemView.setOnClickListener(view -> {
                final int pos = holder.getLayoutPosition();
                listener.onItemClick(holder.itemView, pos);
            });
            holder.itemView.setOnLongClickListener(view -> {
                final int pos = holder.getLayoutPosition();
                listener.onItemLongClick(holder.itemView, pos);
                return false;
            });
        }
    }

    /**
     * Looks up the title and icon views once, when the holder is created, so they can be reused
     * across rebinds.
     */
    class HotViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;

        HotViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.home_gridview_tv);
            iconView = (ImageView) view.findViewById(R.id.home_gridview_iv);

        }

    }

    public interface HotItemListener {

        void onItemLongClick(View view, int position);

        void onItemClick(View view, int position);
    }
}
