/*
 * Renders a form from a list of CpItemBean entries, choosing a row layout and view holder from
 * each entry's type string and filling it from the bean's fields. getItemViewType turns type
 * strings into integer codes, onCreateViewHolder turns codes into layouts and holders, and
 * onBindViewHolder picks its binding branch by testing the holder's class. Text rows write edits
 * back into the shared bean list through a TextWatcher, so the caller reads entered values from
 * that same list. A tap on a tag row opens a list screen for that row's tags, and row clicks go to
 * an optional OnItemClickListener.
 */
package com.elsanex.toyo.function.old.cp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elsanex.toyo.R;
import com.elsanex.toyo.common.UserManager;
import com.elsanex.toyo.function.old.cp.bean.CpItemBean;
import com.elsanex.toyo.function.old.cp.view.MultiSelectListActivity;
import com.elsanex.toyo.function.old.cp.view.RadioListActivity;
import com.ruffian.library.RTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import me.valmetor.base.tools.json.EmptyUtils;
import me.valmetor.base.tools.json.StringFormatUtil;

public class CpItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, held by reference; text rows write typed values straight into its beans.
     */
    protected List<CpItemBean> items;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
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

    public CpItemAdapter(Context context, List<CpItemBean> items) {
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
        // Each branch compares the type with equals, so the match is exact and case-sensitive and
        // a null type throws NullPointerException. city_select and city_select_value share code 5,
        // and max_age and min_age share code 8.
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

        } else if (items.get(position).getType().equals("city_select_value")) {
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
        // Any other type yields 0, which onCreateViewHolder shows as an empty row.
        return super.getItemViewType(position);
    }


    /**
     * Branches on the holder's class, not the view type, so every code that shares a holder gets
     * the same binding. After the type-specific branch, every holder gets the shared click
     * handlers.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof PhotoViewHolder) {
            // For image rows the bean's value is the source handed to Glide.
            Glide.with(context).load(items.get(position).getValue()).into(((PhotoViewHolder) holder).photo);


        } else if (holder instanceof InputViewHolder) {
            final InputViewHolder inputHolder = (InputViewHolder) holder;

            // Drop the watcher left over from a recycled binding
            if (inputHolder.contentEdit.getTag() != null && inputHolder.contentEdit.getTag() instanceof TextWatcher) {
                inputHolder.contentEdit.removeTextChangedListener((TextWatcher) inputHolder.contentEdit.getTag());
            }

            // Highlight the "*" marker of required fields
            if (items.get(position).getInput().contains("*")) {
                // StringFormatUtil gets the label, the "*" marker and colorPrimary; after
                // fillColor its result replaces the plain label. Labels with "*" hide the isShow
                // view, and all other labels show it.
                StringFormatUtil wsu = new StringFormatUtil(context, items.get(position).getInput(), "*", R.color.colorPrimary);
                wsu.fillColor();
                inputHolder.label.setText(wsu.getResult());
                inputHolder.showIndicator.setVisibility(View.GONE);
            } else {
                inputHolder.label.setText(items.get(position).getInput());
                inputHolder.showIndicator.setVisibility(View.VISIBLE);
            }
            // This runs after the old watcher is removed and before the new one is added, so
            // filling in the recycled field writes into no bean, neither the previous row's nor
            // this one's.
            inputHolder.contentEdit.setText(items.get(position).getValue());

            // When the field gains focus and UserManager.checkLogin fails for this context, the
            // field drops focus and the row view is made focusable, including in touch mode.
            inputHolder.contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        if (!UserManager.getInstance().checkLogin(context)) {
                            inputHolder.contentEdit.clearFocus();
                            inputHolder.itemView.setFocusable(true);
                            inputHolder.itemView.setFocusableInTouchMode(true);
                        }
                    }
                }
            });

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Copies the whole field text into the bean at the position captured when this
                    // watcher was built, on every change.
                    items.get(position).setValue(inputHolder.contentEdit.getText().toString());
                }
            };
            inputHolder.contentEdit.addTextChangedListener(textWatcher);
            // The watcher is kept in the EditText's tag so the next bind of this recycled holder
            // can find and remove it. Without this, watchers would pile up, and each edit would
            // also be written into the beans of rows this holder showed before.
            inputHolder.contentEdit.setTag(textWatcher);


        } else if (holder instanceof SubmitViewHolder) {

            ((SubmitViewHolder) holder).submitButton.setText(items.get(position).getValue());
        } else if (holder instanceof SelectViewHolder) {

            // Select, birthday, city and age rows share this holder. The label gets the same "*"
            // treatment as text rows but has no indicator view, and the subtitle shows the stored
            // value.
            if (items.get(position).getInput().contains("*")) {
                StringFormatUtil wsu = new StringFormatUtil(context, items.get(position).getInput(), "*", R.color.colorPrimary);
                wsu.fillColor();
                ((SelectViewHolder) holder).title.setText(wsu.getResult());
            } else {
                ((SelectViewHolder) holder).title.setText(items.get(position).getInput());
            }

            ((SelectViewHolder) holder).subtitle.setText(items.get(position).getValue());
        } else if (holder instanceof TitleViewHolder) {
            // Title rows take their text from value, not input. EmptyUtils.isNotEmpty is checked
            // before contains is called, and any value that fails it is set as it is.
            if (EmptyUtils.isNotEmpty(items.get(position).getValue()) && items.get(position).getValue().contains("*")) {
                StringFormatUtil wsu = new StringFormatUtil(context, items.get(position).getValue(), "*", R.color.colorPrimary);
                wsu.fillColor();
                ((TitleViewHolder) holder).titleView.setText(wsu.getResult());
            } else {
                ((TitleViewHolder) holder).titleView.setText(items.get(position).getValue());
            }
        } else if (holder instanceof TagViewHolder) {
            TagViewHolder tagView = (TagViewHolder) holder;
            tagView.label.setText(items.get(position).getInput());

            // The icon is loaded from the bean's tag_ico field, and the chips show the entries of
            // valueList.
            Glide.with(context).load(items.get(position).getTag_ico()).into(tagView.icon);
            // Read once and captured by the TagAdapter below. Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse, so a bad colour fails when
            // the chips are built.
            String color = items.get(position).getColor();
            // A new TagAdapter is set on each bind, so a recycled holder never shows the previous
            // row's chips.
            tagView.tagLayout.setAdapter(new TagAdapter<String>(items.get(position).getValueList()) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    RTextView tv = (RTextView) LayoutInflater.from(context).inflate(R.layout.cp_tv_2,
                            tagView.tagLayout, false);
                    tv.setBackgroundColorNormal(Color.parseColor(color));
                    tv.setText(s);
                    return tv;
                }
            });
            // A tap on any chip opens a list screen for the whole row instead of toggling that
            // chip; the chip index position2 is not used, and returning true marks the tap as
            // handled.
            tagView.tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position2, FlowLayout parent) {
                    // The URL carries the current uid and the row's feild value as query
                    // parameters.
                    String uid = UserManager.getInstance().getUid();
                    // choice_tag rows open MultiSelectListActivity and radio_tag rows open
                    // RadioListActivity. Both get the same extras: the URL, the row position as a
                    // String, and the feild value under "tag".
                    if (items.get(position).getType().equals("choice_tag")) {
                        String url = "https://app.example/appapi/index.php/v71//cp/mytag?uid=" + uid +
                                "&tag=" + items.get(position).getFeild();
                        Intent intent = new Intent(context, MultiSelectListActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("position", String.valueOf(position));
                        intent.putExtra("tag", items.get(position).getFeild());
                        context.startActivity(intent);
                    }
                    if (items.get(position).getType().equals("radio_tag")) {
                        String url = "https://app.example/appapi/index.php/v71//cp/mytag?uid=" + uid +
                                "&tag=" + items.get(position).getFeild();
                        Intent intent = new Intent(context, RadioListActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("position", String.valueOf(position));
                        intent.putExtra("tag", items.get(position).getFeild());
                        context.startActivity(intent);
                    }
                    return true;
                }
            });
        }
        // Runs for every holder, including the empty fallback row.
        setItemListeners(holder);
    }

    /**
     * text and longtext use cp_text_item, select, birthday, city and age use cp_select_item, and
     * the two tag codes use cp_single_item. Any other code, including 0, gets a bare View in an
     * empty anonymous subclass, because RecyclerView.ViewHolder is abstract. No binding branch
     * matches that holder, so the row shows nothing.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeText) {
            View view = inflater.inflate(R.layout.cp_text_item, parent, false);
            return new InputViewHolder(view);
        } else if (viewType == viewTypeLongText) {
            View view = inflater.inflate(R.layout.cp_text_item, parent, false);
            return new InputViewHolder(view);
        } else if (viewType == viewTypeSelect) {
            View view = inflater.inflate(R.layout.cp_select_item, parent, false);
            return new SelectViewHolder(view);
        } else if (viewType == viewTypeBirthday) {
            View view = inflater.inflate(R.layout.cp_select_item, parent, false);
            return new SelectViewHolder(view);
        } else if (viewType == viewTypeCitySelect) {
            View view = inflater.inflate(R.layout.cp_select_item, parent, false);
            return new SelectViewHolder(view);
        } else if (viewType == viewTypeSingle) {
            View view = inflater.inflate(R.layout.cp_single_item, parent, false);
            return new TagViewHolder(view);
        } else if (viewType == viewTypeChoiceTag) {
            View view = inflater.inflate(R.layout.cp_single_item, parent, false);
            return new TagViewHolder(view);
        } else if (viewType == viewTypeAge) {
            View view = inflater.inflate(R.layout.cp_select_item, parent, false);
            return new SelectViewHolder(view);
        } else if (viewType == viewTypeTitle) {
            View view = inflater.inflate(R.layout.cp_title_item, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == viewTypeImage) {
            View view = inflater.inflate(R.layout.cp_image_item, parent, false);
            return new PhotoViewHolder(view);
        } else if (viewType == viewTypeSubmit) {
            View view = inflater.inflate(R.layout.cp_submit_item, parent, false);
            return new SubmitViewHolder(view);
        }
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Appends the given entries to the backing list and rebinds every row.
     */
    public void addItems(List<CpItemBean> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Attaches handlers only when a listener was set before this bind, so a listener set later
     * reaches only rows bound after it. Positions are read when the click happens.
     */
    protected void setItemListeners(final RecyclerView.ViewHolder holder) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(view -> {
                final int position = holder.getLayoutPosition();
                itemClickListener.onItemClick(holder.itemView, position);
            });
            // The long press is not reported and is left unconsumed, so the click handler may also
            // run when the press ends.
            holder.itemView.setOnLongClickListener(view -> {
                final int position = holder.getLayoutPosition();
                return false;
            });
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holder for text and longtext rows; contentEdit's tag holds the TextWatcher added by the last
     * bind.
     */
    public class InputViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public EditText contentEdit;
        public View showIndicator;

        public InputViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.tv_label);
            showIndicator = view.findViewById(R.id.isShow);
            contentEdit = (EditText) view.findViewById(R.id.et_content);
        }
    }


    public class SubmitViewHolder extends RecyclerView.ViewHolder {
        public RTextView submitButton;

        public SubmitViewHolder(View view) {
            super(view);
            submitButton = (RTextView) view.findViewById(R.id.tv_submit);
        }
    }

    /**
     * Holder shared by select, birthday, city and age rows.
     */
    public class SelectViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;

        public SelectViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_label);
            subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }


    /**
     * Holder shared by radio_tag and choice_tag rows.
     */
    public class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public ImageView icon;
        public TagFlowLayout tagLayout;

        public TagViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.tv_label);
            icon = (ImageView) view.findViewById(R.id.iv_tag);
            tagLayout = view.findViewById(R.id.tag_layout);
        }
    }


    /**
     * Holder for image rows; the takephoto view receives the Glide load.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView photo;

        public PhotoViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.takephoto);
        }
    }

}
