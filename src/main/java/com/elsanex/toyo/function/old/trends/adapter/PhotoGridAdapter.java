/*
 * Drives a grid of picked media for a post: each entry of mediaList becomes a thumbnail tile with
 * a delete control, and while fewer than maxCount items are held, one extra add tile sits at the
 * end. The add tile forwards taps to OnAddClickListener, image tiles forward taps to
 * OnItemClickListener, and a delete removes the entry from the list and sends the matching
 * RecyclerView notifications. The list comes in through setMediaList and deletes change it in
 * place.
 */
package com.elsanex.toyo.function.old.trends.adapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {
    public static final int TYPE_ADD = 1; //添加按钮的布局
    public static final int TYPE_IMAGE = 2; //图片item

    private LayoutInflater inflater;
    private Context context;
    private OnAddClickListener addListener;
    private List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * Changing it through setMaxCount sends no notification, so the caller must refresh the grid
     * for the add tile to appear or vanish.
     */
    private int maxCount = 9;//默认最多添加9张图片


    public PhotoGridAdapter(Context context, OnAddClickListener onAddClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addListener = onAddClickListener;
    }

    /**
     * The add tile is the slot just past the last media entry; when the list is full, getItemCount
     * stops before that slot, so no position matches.
     */
    private boolean isAddItem(int position) {
        return position == mediaList.size();
    }

    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public int getItemCount() {
        // With 3 items and maxCount 9 this returns 4 (positions 0 to 2 are images, 3 is the add
        // tile); with 9 items it returns 9 and no add tile is shown.
        return (mediaList.size() < maxCount) ? (mediaList.size() + 1) : mediaList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isAddItem(position)) {
            return TYPE_ADD;
        } else {
            return TYPE_IMAGE;
        }
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }


    public interface OnAddClickListener {
        void onAddClick();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share one layout; onBindViewHolder tells them apart by switching the
        // icon and the delete control's visibility.
        View view = inflater.inflate(R.layout.trends_gv_filter_image, parent, false);
        return new PhotoViewHolder(view);
    }

    /**
     * The adapter keeps the caller's list itself, not a copy, so deletes change the caller's list
     * too; no notify call is made here, so the caller must refresh.
     */
    public void setMediaList(List<LocalMedia> mediaList) {
        this.mediaList = mediaList;
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_ADD) {
            //添加按钮的item布局
            holder.imageView.setImageResource(R.drawable.ic_add_img);
            holder.imageView.setOnClickListener(v -> addListener.onAddClick());
            holder.deleteLayout.setVisibility(View.INVISIBLE);
        } else {
            //显示图片
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setOnClickListener(v -> {
                int index = holder.getAdapterPosition();
                // 这里有时会返回-1造成数据下标越界
                //判断当前的索引位置是否有效
                if (index != RecyclerView.NO_POSITION) {
                    mediaList.remove(index);
                    notifyItemRemoved(index);
                    // A full list had no add button; it comes back at the end, so the count stays.
                    if (mediaList.size() == maxCount - 1) {
                        notifyItemInserted(mediaList.size());
                    }
                    //删除后刷新后续条目
                    notifyItemRangeChanged(index, mediaList.size());
                }
            });
            //通过media获取图片信息
            LocalMedia media = mediaList.get(position);
            String mimeType = media.getMimeType();
            String path;
            // Picks the file to show: a GIF uses its original path, a cut but uncompressed item
            // uses the cut path, any compressed item uses the compressed path, and the rest fall
            // back to the original; for example, a cut and compressed image loads from
            // getCompressPath.
            if (PictureMimeType.isGif(mimeType)) {
                path = media.getPath();
            } else {
                if (media.isCut() && !media.isCompressed()) {
                    path = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    path = media.getCompressPath();
                } else {
                    path = media.getPath();
                }
            }
            int pictureType = PictureMimeType.getMimeType(mimeType);
            long duration = media.getDuration();
            holder.durationText.setVisibility(pictureType == PictureConfig.TYPE_VIDEO
                    ? View.VISIBLE : View.GONE);
            // Audio reuses the duration label too, so after these two steps the label is shown for
            // video and audio and hidden for everything else.
            if (pictureType == PictureMimeType.ofAudio()) {
                holder.durationText.setVisibility(View.VISIBLE);
                //音频的处理
            }
            //时长的显示
            holder.durationText.setText(DateUtils.formatDurationTime(duration));
            //非音频时加载缩略图
            if (pictureType != PictureMimeType.ofAudio()) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.deepGray)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context)
                        .load(path)
                        .apply(options)
                        .into(holder.imageView);
            }
            // The click handler is attached only if a listener was set before this bind; items
            // bound earlier get no handler until they are bound again.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time rather than taken from the bind-time position, so it
                        // follows moves and deletes; it is NO_POSITION if the item has left the
                        // adapter.
                        int adapterPosition = holder.getAdapterPosition();
                        itemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }

    protected OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        LinearLayout deleteLayout;
        TextView durationText;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.fiv);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.ll_del);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration);
        }
    }


}
