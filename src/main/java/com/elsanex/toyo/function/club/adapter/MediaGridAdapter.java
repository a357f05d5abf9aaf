/*
 * Backs a RecyclerView grid of picked media: each LocalMedia gets a thumbnail cell with a delete
 * button, and while fewer than maxCount items are present one extra add tile follows the last
 * item. getItemCount and getItemViewType together decide where that tile sits, and
 * onBindViewHolder wires the tile to the add listener and item cells to deletion and the optional
 * item listener. After setMedia the list is the caller's own object, and deletions change it in
 * place.
 */
package com.elsanex.toyo.function.club.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.elsanex.toyo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态选图适配器
 */

public class MediaGridAdapter extends RecyclerView.Adapter<MediaGridAdapter.ViewHolder> {

    /**
     * View type for the trailing add tile; TYPE_ITEM marks every media cell, and both types
     * inflate the same layout.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_ITEM = 2;

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
    public interface OnAddClickListener {
        void onAddClick();
    }

    protected OnItemClickListener itemClickListener;
    private LayoutInflater inflater;
    /**
     * Starts empty so counts work before setMedia is called.
     */
    private List<LocalMedia> media = new ArrayList<>();
    private Context context;
    /**
     * Once the list holds this many items the add tile disappears; setMaxCount does not notify the
     * RecyclerView.
     */
    private int maxCount = 9; // 最大数量
    private OnAddClickListener addListener;

    /**
     * 根据点击位置判断是否为 ‘追加图片’ 位置
     */
    private boolean isAddPosition(int position){
        // The add tile is the slot just past the last media item, e.g. with 3 items position 3 is
        // the tile; when the list is full getItemCount stops at size, so that position is never
        // bound.
        int size = media.size();
        return position == size;
    }

    @Override
    public int getItemCount() {
        // Example with maxCount 9: 4 items give 5 cells, while 9 items give 9 cells and no tile.
        if(media.size() < maxCount){ // 如果大于等于 最大数量 则不再追加
            return media.size() + 1;
        }
        return media.size();
    }


    @Override
    public int getItemViewType(int position) {
        return isAddPosition(position)? TYPE_ADD : TYPE_ITEM;
    }

    public void setMaxCount(int maxCount){
        this.maxCount = maxCount;
    }

    public MediaGridAdapter(Context context, OnAddClickListener listener){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.addListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both view types; binding decides whether it shows the add icon or a
        // thumbnail.
        View itemView = inflater.inflate(R.layout.trends_gv_filter_image, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Keeps the given reference and does not notify the RecyclerView, so the caller has to refresh
     * it.
     */
    public void setMedia(List<LocalMedia> images){
        this.media = images;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        // 如果是追加位置
        if(viewType == TYPE_ADD){
            holder.imageView.setImageResource(R.drawable.ic_add_img);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addListener.onAddClick();
                }
            });
            // INVISIBLE hides the delete area on the tile but keeps its space in the layout.
            holder.deleteLayout.setVisibility(View.INVISIBLE);
        }else {
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setOnClickListener(v -> {
                int index = holder.getAdapterPosition();
                // getAdapterPosition() 可能返回 -1，需判断以免下标越界
                if (index != -1) {
                    media.remove(index);
                    notifyItemRemoved(index);
                    // A full list had no add slot; it comes back at the end, so the count stays.
                    if (media.size() == maxCount - 1) {
                        // With maxCount 9, deleting from 9 items leaves 8, so the tile is inserted
                        // at position 8.
                        notifyItemInserted(media.size());
                    }
                    // Rebinds cells from index onward, since each of them moved back by one
                    // position.
                    notifyItemRangeChanged(index,media.size());
                }
            });
            // Item positions are always below media.size(), because the only position equal to it
            // is the add tile, so this index is in range.
            LocalMedia image = media.get(position);
            String path;
            if (image.isCut() && !image.isCompressed()) {
                // 裁剪过
                path = image.getCutPath();
            } else  if (image.isCompressed() || (image.isCut() && image.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = image.getCompressPath();
            }else {
                // 原图
                path = image.getPath();
            }
            if (image.isCompressed()){
                Log.i("compress image result:", new File(image.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::",image.getCompressPath());
            }
            Log.i("原图地址::",image.getPath());
            int pictureType = PictureMimeType.getMimeType(image.getMimeType());
            if (image.isCut()){
                Log.i("裁剪地址::",image.getCutPath());
            }
            long duration = image.getDuration();
            // The duration label shows for video and audio entries; every other type hides it with
            // GONE.
            holder.durationView.setVisibility(pictureType == PictureConfig.TYPE_VIDEO ? View.VISIBLE : View.GONE);
            if (pictureType == PictureMimeType.ofAudio()) {
                holder.durationView.setVisibility(View.VISIBLE);
            }
            holder.durationView.setText(DateUtils.formatDurationTime(duration));
            // Only non-audio entries load a thumbnail from the chosen path, centre-cropped with a
            // gray placeholder and full disk caching.
            if (pictureType != PictureMimeType.ofAudio()) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.deepGray)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(holder.imageView);
            }
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position at click time instead of the bind-time position,
                        // which can be stale after deletions; it may be -1.
                        int index = holder.getAdapterPosition();
                        itemClickListener.onItemClick(index, v);
                    }
                });
            }
        }
    }



    /**
     * Holds the thumbnail, delete area and duration label, looked up once per inflated cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        LinearLayout deleteLayout;
        TextView durationView;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.fiv);
            deleteLayout = itemView.findViewById(R.id.ll_del);
            durationView = itemView.findViewById(R.id.tv_duration);
        }
    }

    /**
     * Only cells bound after this call get the click handler, because onBindViewHolder attaches it
     * only when the listener is non-null.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


}
