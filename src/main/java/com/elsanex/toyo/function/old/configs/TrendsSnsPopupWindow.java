/*
 * Shows a small popup with two buttons beside an anchor view and reports the tapped one to a
 * listener as an ActionItem and its index. The buttons map by position to actionItems: the first
 * button to index 0 and the second to index 1. show also copies item 0's title onto the first
 * button. The list starts with two default items, so any list passed to setActionItems needs at
 * least two entries.
 */
package com.elsanex.toyo.function.old.configs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elsanex.toyo.R;
import com.elsanex.toyo.function.old.trends.bean.ActionItem;

import java.util.ArrayList;

import me.jessyan.autosize.utils.AutoSizeUtils;
import me.valmetor.base.tools.app.Utils;

public class TrendsSnsPopupWindow extends PopupWindow  implements View.OnClickListener {

    private Rect anchorRect = new Rect();
    private final int[] location = new int[2];
    private TextView digButton;
    private TextView commentButton;

    /**
     * Must be set before a button is tapped, since onClick calls it without a null check.
     */
    private OnActionItemClickListener listener;

    public void setOnActionListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    private ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();





    public TrendsSnsPopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.trends_social_sns_popupwindow,
                null);
        digButton = view.findViewById(R.id.digBtn);
        commentButton = view.findViewById(R.id.commentBtn);
        digButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        setContentView(view);

        // The size is fixed at 100x30 dp, and show() uses getWidth and getHeight for placement.
        setWidth(AutoSizeUtils.dp2px(Utils.getApp(),100));
        setHeight(AutoSizeUtils.dp2px(Utils.getApp(),30));
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // A transparent but non-null background, together with outside-touchable, lets a tap
        // outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.social_pop_anim);

        addDefaultItems();


    }

    private void addDefaultItems() {
        addItem(new ActionItem("赞"));
        addItem(new ActionItem("评论"));
    }

    @Override
    public void onClick(View v) {
        // The popup closes before the listener runs, so the listener can reopen or replace it.
        dismiss();
        switch (v.getId()){
            case R.id.digBtn:
                listener.onActionItemClick(actionItems.get(0),0);
                break;
            case R.id.commentBtn:
                listener.onActionItemClick(actionItems.get(1),1);
                break;
        }
    }

    public interface OnActionItemClickListener {
        public void onActionItemClick(ActionItem actionItem, int position);
    }

    public ArrayList<ActionItem> getActionItems() {
        return actionItems;
    }

    public void setActionItems(ArrayList<ActionItem> actionItems) {
        this.actionItems = actionItems;
    }

    public void show(View anchorView) {

        anchorView.getLocationOnScreen(location);
        anchorRect.set(location[0], location[1], location[0] + anchorView.getWidth(),
                location[1]
                        + anchorView.getHeight());

        digButton.setText(actionItems.get(0).mTitle);


        // Calling show while the popup is already showing acts as a toggle and closes it.
        if (!isShowing()) {
            // The popup sits left of the anchor, centred on it vertically. With the anchor at
            // (600, 400), 40 px tall, and a 300x90 px popup: x = 300, y = 400 - (90 - 40)/2 = 375.
            showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] - getWidth(),
                    location[1] - (getHeight() - anchorView.getHeight()) / 2);
        } else {
            dismiss();
        }

    }

    public void addItem (ActionItem actionItem){
        // Null items are ignored.
        if (null != actionItem) {
            actionItems.add(actionItem);
        }

    }
}
