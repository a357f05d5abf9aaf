/*
 * Renders a help conversation as chat bubbles: messages of type 1 use the receive layout and
 * messages of type 2 use the send layout, each showing content, time and an avatar loaded with
 * Glide. getItemViewType picks the layout code from the message type, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills it by checking the holder's class. Messages live
 * in the caller's list, which addData extends in place and getData returns. Clicks and long clicks
 * are passed to an optional HelpItemListener.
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
import com.elsanex.toyo.function.old.cp.bean.CpHelpMsg;

import java.util.List;

public class HelpMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //上下文对象
    private Context context;
    //数据集
    private List<CpHelpMsg> helpMessages;
    //列表 item 的类型
    private final int viewTypeReceive = 1;
    private final int viewTypeSend = 2;
    private final int viewTypeNone = 0;
    //Inflater
    protected LayoutInflater inflater;
    // item的监听器
    private HelpItemListener listener;

    public HelpMsgAdapter(Context context, List<CpHelpMsg> helpMsgs) {
        this.context = context;
        this.helpMessages = helpMsgs;
        inflater = LayoutInflater.from(this.context);
    }

    public void setOnItemClickListener(HelpItemListener itemClickListener) {
        this.listener = itemClickListener;
    }

    /**
     * New messages are appended after the existing ones, and then the whole list is redrawn.
     */
    public void addData(List<CpHelpMsg> list) {
        helpMessages.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return helpMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (helpMessages.size() == 0) {
            return viewTypeNone;
        } else if (helpMessages.get(position).getType() == 1) {
            return viewTypeReceive;
        } else if (helpMessages.get(position).getType() == 2) {
            return viewTypeSend;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //通过ViewHolder的父类持有子类
        if (holder instanceof ReceiveViewHolder) {
            ((ReceiveViewHolder) holder).contentView.setText(helpMessages.get(position).getContent());
            ((ReceiveViewHolder) holder).timeView.setText(helpMessages.get(position).getTitme());
            // Glide.with(context) ties the image request to that context, and the avatar URL or
            // path comes from getImg on the message.
            Glide.with(context).load(helpMessages.get(position).getImg()).into(((ReceiveViewHolder) holder).avatarView);
        } else if (holder instanceof SendViewHolder) {
            ((SendViewHolder) holder).contentView.setText(helpMessages.get(position).getContent());
            ((SendViewHolder) holder).timeView.setText(helpMessages.get(position).getTitme());
            Glide.with(context).load(helpMessages.get(position).getImg()).into(((SendViewHolder) holder).avatarView);
        }
        bindItemListeners(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeReceive) {
            View view = inflater.inflate(R.layout.cphelper_msg_receive, parent, false);
            return new ReceiveViewHolder(view);
        } else if (viewType == viewTypeSend) {
            View view = inflater.inflate(R.layout.cphelper_msg_send, parent, false);
            return new SendViewHolder(view);
        }
        // Fallback for viewTypeNone and unknown types: a bare View with no content, so
        // onBindViewHolder matches neither holder class and sets no text for it.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    public List<CpHelpMsg> getData() {
        return helpMessages;
    }

    public class ReceiveViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView contentView;
        ImageView avatarView;

        public ReceiveViewHolder(View itemView) {
            super(itemView);
            // The receive layout's text is found under left_msg, while SendViewHolder uses
            // right_msg; the time and avatar ids are the same in both layouts.
            contentView = (TextView) itemView.findViewById(R.id.left_msg);
            timeView = (TextView) itemView.findViewById(R.id.msg_time);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar_imageview);

        }
    }

    public class SendViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView contentView;
        ImageView avatarView;

        public SendViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.right_msg);
            timeView = (TextView) itemView.findViewById(R.id.msg_time);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar_imageview);

        }
    }

    /**
     * Listeners are attached only if one was set before binding. The position is read with
     * getLayoutPosition when the click happens, so it stays correct after list changes, and the
     * long-click handler returns false, so the event is not consumed.
     */
    protected void bindItemListeners(final RecyclerView.ViewHolder holder) {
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

    public interface HelpItemListener {

        void onItemLongClick(View view, int position);

        void onItemClick(View view, int position);
    }


}
