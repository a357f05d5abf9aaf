/*
 * Shows SelectBean entries as one-label rows in a RecyclerView and forwards row taps and long
 * presses to one optional listener. The list is held by reference, so callers who change it must
 * notify the adapter. Each bind writes the entry's name into the holder's cached TextView. If a
 * listener is set at that moment, the bind also attaches handlers that read the row position only
 * when an event fires.
 */
package com.elsanex.toyo.function.old.cp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsanex.toyo.R;
import com.elsanex.toyo.function.old.cp.bean.SelectBean;

import java.util.List;

public class CpSelectAdapter extends RecyclerView.Adapter<CpSelectAdapter.CpSelectViewHolder> {
    protected List<SelectBean> items;
    protected LayoutInflater inflater;
    private Context context;

    public CpSelectAdapter(Context ctx, List<SelectBean> items) {
        this.context = ctx;
        this.items = items;
        inflater = LayoutInflater.from(ctx);
    }


    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor was null; an empty list just shows no rows.
        return items.size();
    }

    private CpItemClickListener listener;

    public void setOnItemClickListener(CpItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public CpSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cp_work_select_item, parent, false);
        return new CpSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CpSelectViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getName());

        bindItemListeners(holder);
    }


    /**
     * Handlers are attached only when a listener exists at bind time. Call setOnItemClickListener
     * before rows are bound, or rebind afterwards, or the rows stay without handlers.
     */
    protected void bindItemListeners(final CpSelectViewHolder holder) {
        if (null != listener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it stays correct after rows move.
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so the view may also
                    // deliver an ordinary click when the press ends.
                    return false;
                }
            });
        }
    }

    public class CpSelectViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public CpSelectViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.work_select_name);


        }
    }

    public interface CpItemClickListener {
        void onItemClick(View view, int postion);

        void onItemLongClick(View view, int postion);
    }
}
