/*
 * Binds the view_gift_item_dialog layout, exposing an icon ImageView, an rlItemBorder
 * RelativeLayout and two TextViews for name and value beside the RelativeLayout root. inflate
 * creates the view tree and delegates to bind, which looks up the four children in turn and builds
 * the binding only when all are present; otherwise it throws, naming the first missing ID.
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

public final class ViewGiftItemDialogBinding implements ViewBinding {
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

  private ViewGiftItemDialogBinding(@NonNull RelativeLayout rootView,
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
  public static ViewGiftItemDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is inflated with no parent and returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGiftItemDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_gift_item_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGiftItemDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first null breaks out of this block with id still naming
    // that view, so the later lookups are skipped.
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

      return new ViewGiftItemDialogBinding((RelativeLayout) rootView, ivItemGiftIcon, rlItemBorder,
          tvItemGiftName, tvItemGiftValue);
    }
    // Example: if the icon and border are found but tv_item_gift_name is not, id holds
    // R.id.tv_item_gift_name here and the exception message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
