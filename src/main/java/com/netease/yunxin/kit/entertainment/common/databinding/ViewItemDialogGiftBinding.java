/*
 * Gives typed access to the view_item_dialog_gift layout: the RelativeLayout root, the gift icon
 * ImageView, the rlItemBorder RelativeLayout and the tvItemGiftName and tvItemGiftValue text
 * views. Either inflate overload builds the tree and hands it to bind; bind fetches each child by
 * ID in a fixed order and returns a binding only when none is null, throwing a
 * NullPointerException that names the first gap otherwise.
 */
package com.netease.yunxin.kit.entertainment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.R;

public final class ViewItemDialogGiftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivItemGiftIcon;

  @NonNull
  public final RelativeLayout rlItemBorder;

  @NonNull
  public final TextView tvItemGiftName;

  @NonNull
  public final TextView tvItemGiftValue;

  private ViewItemDialogGiftBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivItemGiftIcon, @NonNull RelativeLayout rlItemBorder,
      @NonNull TextView tvItemGiftName, @NonNull TextView tvItemGiftValue) {
    this.rootView = rootView;
    this.ivItemGiftIcon = ivItemGiftIcon;
    this.rlItemBorder = rlItemBorder;
    this.tvItemGiftName = tvItemGiftName;
    this.tvItemGiftValue = tvItemGiftValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemDialogGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemDialogGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, the parent supplies layout params during inflation, but the view is added only
    // by addView when attachToParent is true.
    View root = inflater.inflate(R.layout.view_item_dialog_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemDialogGiftBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup so that, on break, it still identifies the view that was
    // not found.
    missingId: {
      id = R.id.iv_item_gift_icon;
      ImageView ivItemGiftIcon = rootView.findViewById(id);
      if (ivItemGiftIcon == null) {
        break missingId;
      }

      id = R.id.rl_item_border;
      RelativeLayout rlItemBorder = rootView.findViewById(id);
      if (rlItemBorder == null) {
        break missingId;
      }

      id = R.id.tv_item_gift_name;
      TextView tvItemGiftName = rootView.findViewById(id);
      if (tvItemGiftName == null) {
        break missingId;
      }

      id = R.id.tv_item_gift_value;
      TextView tvItemGiftValue = rootView.findViewById(id);
      if (tvItemGiftValue == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout as the layout root; any other type throws
      // ClassCastException.
      return new ViewItemDialogGiftBinding((RelativeLayout) rootView, ivItemGiftIcon, rlItemBorder,
          tvItemGiftName, tvItemGiftValue);
    }
    // getResourceName turns the int ID into a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
