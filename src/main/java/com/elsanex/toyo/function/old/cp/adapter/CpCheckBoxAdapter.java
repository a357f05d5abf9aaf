/*
 * Shows a list of CheckBoxBean entries as rows with a label and a SmoothCheckBox, and reports taps
 * and long presses on a row to a registered CheckBoxItemListener. The adapter keeps the list
 * reference the caller passed in, so getData and addItemIfAbsent work on that same list. The
 * listener must be set before rows are bound, because setItemListeners attaches click handlers
 * only when one is present at bind time.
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

public class CpCheckBoxAdapter extends RecyclerView.Adapter<CpCheckBoxAdapter.CheckBoxViewHolder> {
    /**
     * Backing list, held by reference rather than copied; getItemCount, binding and
     * addItemIfAbsent all read or change it.
     */
    protected List<CheckBoxBean> items;
    protected LayoutInflater inflater;
    private Context context;
    private CheckBoxItemListener listener;

    public CpCheckBoxAdapter(Context context, List<CheckBoxBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    public List<CheckBoxBean> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(CheckBoxItemListener listener) {
        this.listener = listener;
    }

    @Override
    public CheckBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cp_checkbox_item, parent, false);
        return new CheckBoxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CheckBoxViewHolder holder, int position) {
        CheckBoxBean bean = items.get(position);

        // The box ignores touches, so a tap reaches the row's click handler, and the shown state
        // changes only when bean.isChecked changes and the row is bound again.
        holder.checkBox.setClickable(false);
        holder.nameView.setText(items.get(position).getName());
        holder.checkBox.setChecked(bean.isChecked);

        setItemListeners(holder);
    }

    /**
     * Does nothing when no listener is set. Positions are read with getLayoutPosition when the
     * click happens, not captured at bind, so they still match after addItemIfAbsent shifts rows
     * down.
     */
    protected void setItemListeners(final CheckBoxViewHolder holder) {
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    final int position = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView, position);
                    // Returning false leaves the long press unconsumed, so the row's click handler
                    // may also run when the press ends.
                    return false;
                }
            });
        }
    }

    /**
     * Inserts at the top only when no current entry has an equal name; for example, with names [A,
     * B], adding B changes nothing and adding C gives [C, A, B]. A null item is ignored.
     */
    public void addItemIfAbsent(CheckBoxBean item) {
        if (item == null) {
            return;
        }

        boolean contains = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().equals(item.getName())) {
                contains = true;
                break;
            }
        }
        if (contains) {
            return;
        }

        items.add(0, item);
        // The whole list is rebound because every existing row has moved down one place.
        notifyDataSetChanged();
    }

    public interface CheckBoxItemListener {
        void onItemClick(View view, int postion);

        void onItemLongClick(View view, int position);
    }

    public class CheckBoxViewHolder extends RecyclerView.ViewHolder {
        private SmoothCheckBox checkBox;
        private TextView nameView;

        public CheckBoxViewHolder(View view) {
            super(view);
            checkBox = (SmoothCheckBox) view.findViewById(R.id.scb);
            nameView = (TextView) view.findViewById(R.id.tv_label);
        }
    }
}
