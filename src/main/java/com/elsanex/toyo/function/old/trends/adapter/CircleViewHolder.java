/*
 * Caches the child views of one feed row so binding code can reach the avatar, name, time, text
 * and image grid without repeated lookups, and records the view type it was built for.
 */
package com.elsanex.toyo.function.old.trends.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.elsanex.toyo.R;
import com.elsanex.toyo.view.MultiImageView;

public class CircleViewHolder extends BaseViewHolder {
    public ImageView headImage; //头像
    public TextView nameText; //网名
    public TextView timeText; //时间
    public MultiImageView multiImageView; //圈子里的图片
    public ExpandableTextView contentText; //文字部分

    public static final int VIEW_TYPE_0 = 0;
    public static final int VIEW_TYPE_1 = 1;
    public static final int VIEW_TYPE_2 = 2;
    public static final int VIEW_TYPE_3 = 3;
    public static final int VIEW_TYPE_4 = 4;
    public static final int VIEW_TYPE_5 = 5;
    /**
     * Taken from the constructor argument as given; nothing here checks it against the VIEW_TYPE
     * constants.
     */
    public int viewType;
    public CircleViewHolder(View itemView,int viewType) {
        super(itemView);
        this.viewType  = viewType;
        headImage = itemView.findViewById(R.id.headIv);
        nameText  = itemView.findViewById(R.id.nameTv);
        contentText  = itemView.findViewById(R.id.contentTv);
        timeText  = itemView.findViewById(R.id.timeTv);
        // Row layouts without this id return null here, so multiImageView stays null for them and
        // callers must check it before use.
        MultiImageView multiImagView = itemView.findViewById(R.id.multiImagView);
        if (multiImagView != null){
            multiImageView = multiImagView;
        }
    }
}
