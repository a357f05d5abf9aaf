/*
 * Gives typed access to the icon and text views of R.layout.view_item_dialog_members_empty, whose
 * root is a ConstraintLayout. inflate builds the layout and hands its root to bind. bind returns a
 * binding only when both views are found, so neither public field is ever null.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.a;

import com.netease.yunxin.kit.voiceroomkit.ui.R;

public final class ViewItemDialogMembersEmptyBinding implements a {

  /**
   * Root of the layout, exposed only through getRoot.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ImageView ivRoomEmptyIcon;

  @NonNull public final TextView tvEmptyComment;

  private ViewItemDialogMembersEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRoomEmptyIcon, @NonNull TextView tvEmptyComment) {
    this.rootView = rootView;
    this.ivRoomEmptyIcon = ivRoomEmptyIcon;
    this.tvEmptyComment = tvEmptyComment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemDialogMembersEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemDialogMembersEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the return value, and the manual addView below attaches it
    // when asked. A null parent with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.view_item_dialog_members_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemDialogMembersEmptyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // iv_room_empty_icon is checked first. If it is missing, id keeps that value and
    // tv_empty_comment is never looked up. If it is present and tv_empty_comment is missing, the
    // message names tv_empty_comment.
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

      // The cast requires the layout root to be a ConstraintLayout.
      return new ViewItemDialogMembersEmptyBinding((ConstraintLayout) rootView, ivRoomEmptyIcon,
          tvEmptyComment);
    }
    // Reached only through a break; the message carries the resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
