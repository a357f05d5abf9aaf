/*
 * Binds the item_voice_room_list layout: a ConstraintLayout root plus eight children, made up of
 * two ImageViews, five TextViews and a plain View. inflate creates the layout and hands its root
 * to bind. bind runs findViewById once per child in a fixed order and passes the results to the
 * private constructor. If any child is absent, it throws a NullPointerException that names that
 * child's resource. Callers set text and images directly on the public final fields after binding.
 */
package com.netease.yunxin.kit.entertainment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.R;

public final class ItemVoiceRoomListBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final TextView currentPlayMusic;

  @NonNull public final ImageView ivChatRoomBg;

  @NonNull public final ImageView ivType;

  /**
   * Typed as a plain View, so only View methods are reachable without a cast.
   */
  @NonNull public final View mask;

  @NonNull public final TextView tvChatRoomAnchorName;

  @NonNull public final TextView tvChatRoomMemberNum;

  @NonNull public final TextView tvChatRoomName;

  @NonNull public final TextView tvRightTopTag;

  private ItemVoiceRoomListBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull TextView currentPlayMusic,
      @NonNull ImageView ivChatRoomBg,
      @NonNull ImageView ivType,
      @NonNull View mask,
      @NonNull TextView tvChatRoomAnchorName,
      @NonNull TextView tvChatRoomMemberNum,
      @NonNull TextView tvChatRoomName,
      @NonNull TextView tvRightTopTag) {
    this.rootView = rootView;
    this.currentPlayMusic = currentPlayMusic;
    this.ivChatRoomBg = ivChatRoomBg;
    this.ivType = ivType;
    this.mask = mask;
    this.tvChatRoomAnchorName = tvChatRoomAnchorName;
    this.tvChatRoomMemberNum = tvChatRoomMemberNum;
    this.tvChatRoomName = tvChatRoomName;
    this.tvRightTopTag = tvRightTopTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceRoomListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no parent-derived layout params. This can
    // matter for list rows, which usually want the parent's params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceRoomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the item root and not parent, and bind
    // receives the layout's top view. When attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.item_voice_room_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so the returned holder refers to the same root that was
    // just added to parent.
    return bind(root);
  }

  @NonNull
  public static ItemVoiceRoomListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Children are checked in declaration order. If current_play_music is found but
      // iv_chat_room_bg is not, id is left at R.id.iv_chat_room_bg and the later six are never
      // looked up.
      id = R.id.current_play_music;
      TextView currentPlayMusic = rootView.findViewById(id);
      if (currentPlayMusic == null) {
        break missingId;
      }

      id = R.id.iv_chat_room_bg;
      ImageView ivChatRoomBg = rootView.findViewById(id);
      if (ivChatRoomBg == null) {
        break missingId;
      }

      id = R.id.iv_type;
      ImageView ivType = rootView.findViewById(id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = rootView.findViewById(id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.tv_chat_room_anchor_name;
      TextView tvChatRoomAnchorName = rootView.findViewById(id);
      if (tvChatRoomAnchorName == null) {
        break missingId;
      }

      id = R.id.tv_chat_room_member_num;
      TextView tvChatRoomMemberNum = rootView.findViewById(id);
      if (tvChatRoomMemberNum == null) {
        break missingId;
      }

      id = R.id.tv_chat_room_name;
      TextView tvChatRoomName = rootView.findViewById(id);
      if (tvChatRoomName == null) {
        break missingId;
      }

      id = R.id.tv_right_top_tag;
      TextView tvRightTopTag = rootView.findViewById(id);
      if (tvRightTopTag == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view whose top element has another type
      // fails with ClassCastException rather than the missing-view error.
      return new ItemVoiceRoomListBinding((ConstraintLayout) rootView, currentPlayMusic, ivChatRoomBg,
          ivType, mask, tvChatRoomAnchorName, tvChatRoomMemberNum, tvChatRoomName, tvRightTopTag);
    }
    // getResourceName turns the stored int ID back into its package:id/name string for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
