/*
 * Displays CpListBean records in a RecyclerView whose rows use different layouts depending on each
 * bean's type string. getItemViewType turns the type into an int code, onCreateViewHolder turns
 * that code into a holder, and onBindViewHolder fills the holder by checking its class. The list
 * is the caller's list held by reference, and addData, clearData and removeItem change it and then
 * redraw every row. Row taps go to an optional CpItemListener, while the action button sends
 * removal requests through a separate RemoveCallback, which receives only a position.
 */
package com.elsanex.toyo.function.old.cp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.elsanex.toyo.R;
import com.elsanex.toyo.common.UserManager;
import com.elsanex.toyo.function.old.cp.bean.CpListBean;
import com.elsanex.toyo.function.old.cp.view.YuebuMatchResultActivity;
import com.umeng.pro.GlideImageLoader;

import java.util.List;

public class CpListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //上下文对象
    private Context context;
    //数据集
    private List<CpListBean> cpList;
    //列表 item 的类型
    private final int typeItem = 1;
    private final int typeAlt = 4;
    private final int typeText = 2;
    private final int typeEmpty = 0;
    //Inflater
    protected LayoutInflater inflater;
    // item的监听器
    private CpItemListener listener;
    /**
     * A single image loader is shared by all rows of this adapter.
     */
    private GlideImageLoader imageLoader = new GlideImageLoader(); // 图片加载器

    public CpListAdapter(Context context, List<CpListBean> cpList) {
        this.context = context;
        this.cpList = cpList;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Appends to the end of the current list, so new items come after the existing ones; the list
     * passed in must not be null, because addAll throws on null.
     */
    public void addData(List<CpListBean> list) {
        cpList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        cpList.clear();
        notifyDataSetChanged();
    }

    public List<CpListBean> getData() {
        return cpList;
    }

    @Override
    public int getItemCount() {
        return cpList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type string "1" maps to typeItem, "2" to typeText and "4" to typeAlt. Any other
        // string falls through to the base class, which returns 0, the same value as typeEmpty, so
        // that row gets the placeholder view.
        if (cpList.size() == 0) {
            return typeEmpty;
        } else if (cpList.get(position).getType().equals("1")) {
            return typeItem;
        } else if (cpList.get(position).getType().equals("2")) {
            return typeText;
        } else if (cpList.get(position).getType().equals("4")) {
            return typeAlt;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //通过ViewHolder的父类持有子类
        if (holder instanceof CpViewHolder) {
            ((CpViewHolder) holder).messageView.setText(cpList.get(position).getMsg());
            ((CpViewHolder) holder).nameView.setText(cpList.get(position).getName());
            ((CpViewHolder) holder).timeView.setText(cpList.get(position).getTime());
            // The same head image is loaded into both the avatar view and the badge view.
            imageLoader.displayImage(context, cpList.get(position).getHead(), ((CpViewHolder) holder).avatarView); // 显示图片
            imageLoader.displayImage(context, cpList.get(position).getHead(), ((CpViewHolder) holder).badgeView); // 显示图片
        } else if (holder instanceof TextViewHolder) {
            // If the bean or its name is null, the text is cleared.
            if (cpList.get(position) != null && cpList.get(position).getName() != null) {
                ((TextViewHolder) holder).textView.setText(cpList.get(position).getName());
            } else {
                ((TextViewHolder) holder).textView.setText("");
            }
        } else if (holder instanceof CpActionViewHolder) {
            ((CpActionViewHolder) holder).messageView.setText(cpList.get(position).getMsg());
            ((CpActionViewHolder) holder).nameView.setText(cpList.get(position).getName());
            ((CpActionViewHolder) holder).timeView.setText(cpList.get(position).getTime());
            imageLoader.displayImage(context, cpList.get(position).getHead(), ((CpActionViewHolder) holder).avatarView); // 显示图片
            imageLoader.displayImage(context, cpList.get(position).getHead(), ((CpActionViewHolder) holder).badgeView); // 显示图片
            ((CpActionViewHolder) holder).contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("3".equals(cpList.get(position).getType())) {
                        // The chat account is the prefix joined with cp_uid; for example, a cp_uid
                        // of 42 gives "toyu_42".
                        String account = "toyu_" + cpList.get(position).getCp_uid();
                        // 启动聊天页面
                        NimUIKit.startP2PSession(context, account);
                    } else if ("1".equals(cpList.get(position).getType())) {
                        Intent intent = new Intent(context, YuebuMatchResultActivity.class);
                        // The activity receives the partner's cp_uid as "cid" and the current
                        // user's uid from UserManager as "uid".
                        intent.putExtra("cid", cpList.get(position).getCp_uid());
                        intent.putExtra("uid", UserManager.Companion.getInstance().getUid());
                        context.startActivity(intent);
                    }
                }
            });
            ((CpActionViewHolder) holder).actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button only reports the bound position; taking the row out of the list
                    // is left to the callback, for example by calling removeItem.
                    if (callback != null) {
                        callback.onRemove(position);
                    }
                }
            });
        }
        // Runs for every holder, including placeholders, so any row can report clicks once a
        // listener is set.
        bindItemListeners(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // typeItem and typeAlt share cp_list_item and CpViewHolder, while typeText uses text_item
        // with a TextViewHolder.
        if (viewType == typeItem) {
            View view = inflater.inflate(R.layout.cp_list_item, parent, false);
            return new CpViewHolder(view);
        } else if (viewType == typeAlt) {
            View view = inflater.inflate(R.layout.cp_list_item, parent, false);
            return new CpViewHolder(view);
        } else if (viewType == typeText) {
            View textView = inflater.inflate(R.layout.text_item, parent, false);
            return new TextViewHolder(textView);
        }
        // Types with no layout, including typeEmpty, get an empty placeholder view here.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
        }
    }

    /**
     * Looks up its child views once when the holder is created, so binding does not repeat
     * findViewById for each recycled row.
     */
    public class CpViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        ImageView badgeView;
        TextView timeView;
        TextView nameView;
        TextView messageView;

        public CpViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar_imageview);
            badgeView = (ImageView) itemView.findViewById(R.id.badge_imageview);
            nameView = (TextView) itemView.findViewById(R.id.textview_name);
            messageView = (TextView) itemView.findViewById(R.id.textview_message);
            timeView = (TextView) itemView.findViewById(R.id.msg_time);
        }
    }

    /**
     * Has the same fields as CpViewHolder plus an action button and a content layout;
     * onBindViewHolder attaches the chat or detail handler and the remove handler to these two.
     */
    public class CpActionViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        ImageView badgeView;
        TextView timeView;
        TextView nameView;
        TextView messageView;
        Button actionButton;
        LinearLayout contentLayout;

        public CpActionViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar_imageview);
            badgeView = (ImageView) itemView.findViewById(R.id.badge_imageview);
            nameView = (TextView) itemView.findViewById(R.id.textview_name);
            messageView = (TextView) itemView.findViewById(R.id.textview_message);
            timeView = (TextView) itemView.findViewById(R.id.msg_time);
        }
    }

    public void setOnItemClickListener(CpItemListener dragItemListener) {
        this.listener = dragItemListener;
    }

    /**
     * Listeners are attached only if one was set before binding. The position is read with
     * getLayoutPosition when the click happens, and the long-click handler returns false, so the
     * event is not consumed.
     */
    protected void bindItemListeners(final RecyclerView.ViewHolder holder) {
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final int pos = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView, pos);
                    return false;
                }
            });
        }
    }

    /**
     * Stays null until setCallback is called; the action button checks for null, so its clicks are
     * ignored until a callback is set.
     */
    private RemoveCallback callback;

    public interface RemoveCallback {
        //传入点击的item的位置
        void onRemove(int position);
    }

    /**
     * Removes the entry at position and redraws everything; a position outside 0 to size-1 throws
     * IndexOutOfBoundsException from List.remove.
     */
    public void removeItem(int position) {
        cpList.remove(position);
        notifyDataSetChanged();
    }

    public interface CpItemListener {

        void onItemLongClick(View view, int position);

        void onItemClick(View view, int position);
    }


    public RemoveCallback getCallback() {
        return callback;
    }

    public void setCallback(RemoveCallback callback) {
        this.callback = callback;
    }
}
