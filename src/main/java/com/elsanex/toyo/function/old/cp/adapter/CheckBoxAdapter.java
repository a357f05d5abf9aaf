/*
 * Shows a list of CheckBoxBean entries in a RecyclerView, one row per bean with its name and a
 * SmoothCheckBox mirroring the bean's isChecked flag. The adapter keeps the caller's list by
 * reference, so getData hands back that same list and addItem changes it in place before
 * redrawing. Row clicks and long clicks go to one optional CheckItemListener, which only reaches
 * rows bound after it was set.
 */
package com.elsanex.toyo.function.old.cp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsanex.toyo.R;
import com.elsanex.toyo.function.old.configs.SmoothCheckBox;
import com.elsanex.toyo.function.old.cp.bean.CheckBoxBean;

import java.util.List;

public class CheckBoxAdapter extends RecyclerView.Adapter<CheckBoxAdapter.CheckBoxViewHolder> {
    //数据集
    protected List<CheckBoxBean> checkBoxes;
    //上下文对象
    private Context context;
    // item的监听器
    private CheckItemListener listener;
    //Inflater
    protected LayoutInflater inflater;

    /**
     * The list is stored as given, not copied, so later changes made by the caller show up after
     * the next notify call.
     */
    public CheckBoxAdapter(Context context, List<CheckBoxBean> checkBoxes) {
        this.context = context;
        this.checkBoxes = checkBoxes;
        inflater = LayoutInflater.from(this.context);
    }

    // 提供给外部获取列表数据的方法
    public List<CheckBoxBean> getData() {
        return checkBoxes;
    }

    @Override
    public int getItemCount() {
        return checkBoxes.size();
    }

    public void setOnItemClickListener(CheckItemListener dragItemListener) {
        this.listener = dragItemListener;
    }

    @Override
    public CheckBoxAdapter.CheckBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cp_checkbox_item, parent, false);
        return new CheckBoxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CheckBoxViewHolder holder, int position) {
        CheckBoxBean bean = checkBoxes.get(position);
        holder.nameView.setText(checkBoxes.get(position).getName());
        // The checkbox is made non-clickable so it does not take the tap itself; its state comes
        // only from the bean, so toggling means changing isChecked and rebinding the row.
        holder.checkBox.setClickable(false);
        holder.checkBox.setChecked(bean.isChecked);
        bindItemListeners(holder);

    }

    /**
     * The position is read with getLayoutPosition when the click happens, not captured at bind
     * time, so it still matches the row after items shift. The long-click handler returns false,
     * so the event is not marked as consumed.
     */
    protected void bindItemListeners(final CheckBoxViewHolder holder) {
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

    public class CheckBoxViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private SmoothCheckBox checkBox;

        public CheckBoxViewHolder(View itemView) {
            super(itemView);
            checkBox = (SmoothCheckBox) itemView.findViewById(R.id.scb);
            nameView = (TextView) itemView.findViewById(R.id.textview_name);
        }
    }

    /**
     * Inserts box at the top unless an entry with an equal name already exists; a null box or a
     * repeated name leaves the list unchanged. For example, with names [A, B], adding C gives [C,
     * A, B], while adding A does nothing.
     */
    public void addItem(CheckBoxBean box) {
        if (null == box) {
            return;
        }
        boolean flag = false;
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).getName().equals(box.getName())) {
                flag = true;
                break;
            }
        }
        if (flag) {
            return;
        }
        checkBoxes.add(0, box);
        // A full refresh is used because inserting at index 0 moves every existing row down by
        // one.
        notifyDataSetChanged();
    }

    public interface CheckItemListener {
        void onItemLongClick(View view, int position);

        void onItemClick(View view, int position);
    }
}
