/*
 * Shows the same CpItemBean form as a read-only preview. Type strings map to codes and layouts as
 * in CpItemAdapter, except that city_select_value has no code here. Binding only copies labels and
 * stored values into views, hides the action buttons of select and tag rows, and attaches no text
 * watchers or chip click handlers. Row taps and long presses go to an optional ItemEventListener,
 * which takes effect only for rows bound after it is set.
 */
package com.elsanex.toyo.function.old.cp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elsanex.toyo.R;
import com.elsanex.toyo.function.old.cp.bean.CpItemBean;
import com.ruffian.library.RTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class CpPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, held by reference; this adapter only reads the beans.
     */
    protected List<CpItemBean> items;
    protected LayoutInflater inflater;
    private Context context;
    private ItemEventListener listener;
    /**
     * View type codes from getItemViewType; several type strings share one code, and several codes
     * share one layout.
     */
    private final int viewTypeText = 1;
    private final int viewTypeLongText = 2;
    private final int viewTypeSelect = 3;
    private final int viewTypeBirthday = 4;
    private final int viewTypeCitySelect = 5;
    private final int viewTypeSingle = 6;
    private final int viewTypeChoiceTag = 7;
    private final int viewTypeAge = 8;
    private final int viewTypeTitle = 9;
    private final int viewTypeImage = 10;
    private final int viewTypeSubmit = 11;
    private final int viewTypeNone = 0;

    public CpPreviewAdapter(Context context, List<CpItemBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    public CpItemBean getData(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Exact, case-sensitive equals checks, so a null type throws NullPointerException. There
        // is no city_select_value branch here, so such entries reach the final return.
        if (items.size() == 0) {
            return viewTypeNone;
        } else if (items.get(position).getType().equals("text")) {
            return viewTypeText;
        } else if (items.get(position).getType().equals("longtext")) {
            return viewTypeLongText;
        } else if (items.get(position).getType().equals("select")) {
            return viewTypeSelect;
        } else if (items.get(position).getType().equals("birthday")) {
            return viewTypeBirthday;
        } else if (items.get(position).getType().equals("city_select")) {
            return viewTypeCitySelect;
        } else if (items.get(position).getType().equals("radio_tag")) {
            return viewTypeSingle;
        } else if (items.get(position).getType().equals("choice_tag")) {
            return viewTypeChoiceTag;
        } else if (items.get(position).getType().equals("max_age")) {
            return viewTypeAge;
        } else if (items.get(position).getType().equals("min_age")) {
            return viewTypeAge;
        } else if (items.get(position).getType().equals("name")) {
            return viewTypeTitle;
        } else if (items.get(position).getType().equals("image")) {
            return viewTypeImage;
        } else if (items.get(position).getType().equals("submit")) {
            return viewTypeSubmit;
        }
        // Unlisted types yield 0, which onCreateViewHolder shows as an empty row.
        return super.getItemViewType(position);
    }

    /**
     * Branches on the holder's class; each branch only copies bean fields into views. Every
     * holder, including the empty fallback, then gets the shared click handlers.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoButtonViewHolder) {
            // For image rows the bean's value is loaded into the ImageButton with Glide.
            Glide.with(context).load(items.get(position).getValue()).into(((PhotoButtonViewHolder) holder).photoButton);
        } else if (holder instanceof PreviewInputViewHolder) {
            PreviewInputViewHolder inputHolder = (PreviewInputViewHolder) holder;
            inputHolder.label.setText(items.get(position).getInput());
            // No TextWatcher is attached, so text typed here is not stored and is replaced by the
            // bean's value when the row is bound again.
            inputHolder.contentEdit.setText(items.get(position).getValue());
        } else if (holder instanceof SubmitButtonViewHolder) {
            ((SubmitButtonViewHolder) holder).submitButton.setText(items.get(position).getValue());
        } else if (holder instanceof SelectButtonViewHolder) {
            SelectButtonViewHolder sbHolder = (SelectButtonViewHolder) holder;
            sbHolder.label.setText(items.get(position).getInput());
            sbHolder.subtitle.setText(items.get(position).getValue());
            // INVISIBLE rather than GONE keeps the button's space, so the label and subtitle stay
            // where they sit when the button shows.
            sbHolder.actionButton.setVisibility(View.INVISIBLE);
        } else if (holder instanceof PreviewTitleViewHolder) {
            ((PreviewTitleViewHolder) holder).titleView.setText(items.get(position).getValue());
        } else if (holder instanceof TagButtonViewHolder) {
            TagButtonViewHolder tagView = (TagButtonViewHolder) holder;
            tagView.label.setText(items.get(position).getInput());
            Glide.with(context).load(items.get(position).getTag_ico()).into(tagView.icon);
            tagView.actionButton.setVisibility(View.INVISIBLE);

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
            // bad colour fails when the chips are built.
            String color = items.get(position).getColor();
            // Chips use the cp_tv layout, and no tag click listener is set, so a tap on a chip
            // opens nothing. A new TagAdapter on each bind keeps a recycled holder from showing
            // the previous row's chips.
            tagView.tagLayout.setAdapter(new TagAdapter<String>(items.get(position).getValueList()) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    RTextView tv = (RTextView) LayoutInflater.from(context).inflate(R.layout.cp_tv,
                            tagView.tagLayout, false);
                    tv.setBackgroundColorNormal(Color.parseColor(color));
                    tv.setText(s);
                    return tv;
                }
            });
        }
        setItemListeners(holder);
    }

    /**
     * text and longtext use cp_text_item, select, birthday, city and age use cp_select_item, and
     * the two tag codes use cp_single_item. Any other code gets a bare View in an empty anonymous
     * subclass, because RecyclerView.ViewHolder is abstract, and no binding branch fills it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeText) {
            View view = inflater.inflate(R.layout.cp_text_item, parent, false);
            return new PreviewInputViewHolder(view);
        } else if (viewType == viewTypeLongText) {
            View view = inflater.inflate(R.layout.cp_text_item, parent, false);
            return new PreviewInputViewHolder(view);
        } else if (viewType == viewTypeSelect) {
            View view = inflater.inflate(R.layout.cp_select_item, parent, false);
            return new SelectButtonViewHolder(view);
        } else if (viewType == viewTypeBirthday) {
            View view = inflater.inflate(R.layout.cp_select_item, parent, false);
            return new SelectButtonViewHolder(view);
        } else if (viewType == viewTypeCitySelect) {
            View view = inflater.inflate(R.layout.cp_select_item, parent, false);
            return new SelectButtonViewHolder(view);
        } else if (viewType == viewTypeSingle) {
            View view = inflater.inflate(R.layout.cp_single_item, parent, false);
            return new TagButtonViewHolder(view);
        } else if (viewType == viewTypeChoiceTag) {
            View view = inflater.inflate(R.layout.cp_single_item, parent, false);
            return new TagButtonViewHolder(view);
        } else if (viewType == viewTypeAge) {
            View view = inflater.inflate(R.layout.cp_select_item, parent, false);
            return new SelectButtonViewHolder(view);
        } else if (viewType == viewTypeTitle) {
            View view = inflater.inflate(R.layout.cp_title_item, parent, false);
            return new PreviewTitleViewHolder(view);
        } else if (viewType == viewTypeImage) {
            View view = inflater.inflate(R.layout.cp_image_item, parent, false);
            return new PhotoButtonViewHolder(view);
        } else if (viewType == viewTypeSubmit) {
            View view = inflater.inflate(R.layout.cp_submit_item, parent, false);
            return new SubmitButtonViewHolder(view);
        }
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    /**
     * Stores the listener used for both taps and long presses. Rows already bound keep whatever
     * handlers they got at their last bind.
     */
    public void setItemClickListener(ItemEventListener listener) {
        this.listener = listener;
    }

    /**
     * Appends the given entries to the backing list and rebinds every row.
     */
    public void addItems(List<CpItemBean> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Attaches handlers only when a listener is set, reading positions with getLayoutPosition when
     * the event happens rather than at bind time.
     */
    protected void setItemListeners(final RecyclerView.ViewHolder holder) {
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
                    // Returning false leaves the long press unconsumed, so onItemClick may also
                    // fire when the press ends.
                    return false;
                }
            });
        }
    }

    public class PreviewInputViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public EditText contentEdit;

        public PreviewInputViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.tv_label);
            contentEdit = (EditText) view.findViewById(R.id.et_content);
        }
    }

    public class SubmitButtonViewHolder extends RecyclerView.ViewHolder {
        public RTextView submitButton;

        public SubmitButtonViewHolder(View view) {
            super(view);
            submitButton = (RTextView) view.findViewById(R.id.tv_submit);
        }
    }

    /**
     * Holder shared by select, birthday, city and age rows; actionButton is the ib view, hidden on
     * every bind.
     */
    public class SelectButtonViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public TextView subtitle;
        private ImageButton actionButton;

        public SelectButtonViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.tv_label);
            subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            actionButton = (ImageButton) view.findViewById(R.id.ib);
        }
    }

    /**
     * Holder shared by radio_tag and choice_tag rows; actionButton is the ib view, hidden on every
     * bind.
     */
    public class TagButtonViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public ImageView icon;
        public TagFlowLayout tagLayout;
        private ImageButton actionButton;

        public TagButtonViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.tv_label);
            icon = (ImageView) view.findViewById(R.id.iv_tag);
            tagLayout = view.findViewById(R.id.tag_layout);
            actionButton = (ImageButton) view.findViewById(R.id.ib);
        }
    }

    public class PreviewTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public PreviewTitleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for image rows; the takephoto view is an ImageButton here and receives the Glide
     * load.
     */
    public class PhotoButtonViewHolder extends RecyclerView.ViewHolder {
        private ImageButton photoButton;

        public PhotoButtonViewHolder(View view) {
            super(view);
            photoButton = view.findViewById(R.id.takephoto);
        }
    }

    public interface ItemEventListener {
        void onItemClick(View view, int index);

        void onItemLongClick(View view, int index);
    }
}
