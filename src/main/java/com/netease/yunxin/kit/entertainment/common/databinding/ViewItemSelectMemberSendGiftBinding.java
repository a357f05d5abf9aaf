/*
 * Wraps the view_item_select_member_send_gift layout: a ConstraintLayout root holding the flAvatar
 * FrameLayout, a HeadImageView avatar, the ivSelectedBg image and a TextView tv. inflate creates
 * the tree and passes it to bind; bind resolves the four children by ID in that order and builds
 * the binding only when every lookup returns a view.
 */
package com.netease.yunxin.kit.entertainment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.R;
import com.netease.yunxin.kit.entertainment.common.widget.HeadImageView;

public final class ViewItemSelectMemberSendGiftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flAvatar;

  /**
   * Typed as HeadImageView, so the view found under iv_avatar in bind must be of that class, or
   * the assignment throws ClassCastException.
   */
  @NonNull
  public final HeadImageView ivAvatar;

  @NonNull
  public final ImageView ivSelectedBg;

  @NonNull
  public final TextView tv;

  private ViewItemSelectMemberSendGiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flAvatar, @NonNull HeadImageView ivAvatar,
      @NonNull ImageView ivSelectedBg, @NonNull TextView tv) {
    this.rootView = rootView;
    this.flAvatar = flAvatar;
    this.ivAvatar = ivAvatar;
    this.ivSelectedBg = ivSelectedBg;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemSelectMemberSendGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemSelectMemberSendGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; the parent only shapes the root's layout params, and addView below
    // attaches when requested.
    View root = inflater.inflate(R.layout.view_item_select_member_send_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemSelectMemberSendGiftBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null breaks here with id still set, so the later lookups do
    // not run.
    missingId: {
      id = R.id.fl_avatar;
      FrameLayout flAvatar = rootView.findViewById(id);
      if (flAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      HeadImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_selected_bg;
      ImageView ivSelectedBg = rootView.findViewById(id);
      if (ivSelectedBg == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      return new ViewItemSelectMemberSendGiftBinding((ConstraintLayout) rootView, flAvatar,
          ivAvatar, ivSelectedBg, tv);
    }
    // Example: with fl_avatar and iv_avatar present but iv_selected_bg absent, id equals
    // R.id.iv_selected_bg and its full name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
