/*
 * Holds an ImageView and a TextView taken from the view_item_dialog_members_empty layout, whose
 * root is a ConstraintLayout. Callers inflate the layout through either inflate overload or bind
 * an existing tree, and bind checks both ids before building the object, throwing instead of
 * returning a partial binding.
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

/**
 * Binding class of view_item_dialog_members_empty.xml, used to get views in this layout.
 */
public  final class ViewItemDialogMembersEmptyBinding  implements ViewBinding {
  @NonNull
private final ConstraintLayout rootView;

  @NonNull public  final ImageView ivRoomEmptyIcon;

  @NonNull public  final TextView tvEmptyComment;

  private ViewItemDialogMembersEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView
      ivRoomEmptyIcon, @NonNull TextView tvEmptyComment) {
    this.rootView = rootView;
    this.ivRoomEmptyIcon = ivRoomEmptyIcon;
    this.tvEmptyComment = tvEmptyComment;
  }

  @Override@NonNull
public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemDialogMembersEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment; the returned root still has to be added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemDialogMembersEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_item_dialog_members_empty, parent, false);
    if (attachToParent) {
      // Runs after inflation, so the root is added with the layout params created from parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemDialogMembersEmptyBinding bind(@NonNull View rootView) {
    int id;
    // Both views are required: a layout missing tv_empty_comment passes the first check, then
    // breaks out with id set to R.id.tv_empty_comment.
    missingId: {
      id = R.id.iv_room_empty_icon;
      ImageView ivRoomEmptyIcon = rootView.findViewById(id);
      if (ivRoomEmptyIcon == null) {
        break missingId;
      }

      id = R.id.tv_empty_comment;
      TextView tvEmptyComment = rootView.findViewById(id);
      if (tvEmptyComment == null) {
        break missingId;
      }

      return new ViewItemDialogMembersEmptyBinding((ConstraintLayout) rootView, ivRoomEmptyIcon,
          tvEmptyComment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
