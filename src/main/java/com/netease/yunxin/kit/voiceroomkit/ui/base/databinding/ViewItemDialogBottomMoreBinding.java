/*
 * Binds the view_item_dialog_bottom_more layout, rooted in a ConstraintLayout, to an ImageView and
 * a TextView found by id. The inflate overloads create the tree and hand it to bind, which either
 * returns a binding holding both views or throws naming the first one it could not find.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.base.R;

/** Binding class of view_item_dialog_bottom_more.xml, used to get views in this layout. */
public final class ViewItemDialogBottomMoreBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ImageView ivItemIcon;

  @NonNull public final TextView tvItemName;

  private ViewItemDialogBottomMoreBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemIcon,
      @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.tvItemName = tvItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemDialogBottomMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemDialogBottomMoreBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params suited to it; attaching is left to the
    // addView call below.
    View root = inflater.inflate(R.layout.view_item_dialog_bottom_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemDialogBottomMoreBinding bind(@NonNull View rootView) {
    // Only two lookups run, and the search stops at the first null, so if both views are absent
    // only iv_item_icon is reported.
    int id;
    missingId:
    {
      id = R.id.iv_item_icon;
      ImageView ivItemIcon = rootView.findViewById(id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = rootView.findViewById(id);
      if (tvItemName == null) {
        break missingId;
      }

      // Casts the root; a root of any type other than ConstraintLayout throws here.
      return new ViewItemDialogBottomMoreBinding((ConstraintLayout) rootView, ivItemIcon, tvItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
