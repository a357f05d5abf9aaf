/*
 * View binding for a room-creation layout: inflate builds the view tree and bind looks up seven
 * child views by id, exposing them as public fields alongside the root. clRoot is not looked up
 * but is the root view itself, so rootView and clRoot refer to the same ConstraintLayout. A
 * missing child aborts binding with a NullPointerException naming its resource ID.
 */
package com.netease.yunxin.kit.entertainment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.R;

public final class ActivityCommonCreatRoomBinding implements ViewBinding {

  @NonNull private final ConstraintLayout rootView;

  /**
   * Same object as the root returned by getRoot, not a separate child.
   */
  @NonNull public final ConstraintLayout clRoot;

  @NonNull public final EditText etRoomName;

  @NonNull public final ImageView ivBack;

  @NonNull public final ImageView ivIconChatRoom;

  @NonNull public final ImageView ivRandom;

  /**
   * Held as a plain View, so only View methods are available without a cast.
   */
  @NonNull public final View topBg;

  @NonNull public final TextView tvChatRoom;

  @NonNull public final TextView tvCreateRoom;

  private ActivityCommonCreatRoomBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot,
      @NonNull EditText etRoomName,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivIconChatRoom,
      @NonNull ImageView ivRandom,
      @NonNull View topBg,
      @NonNull TextView tvChatRoom,
      @NonNull TextView tvCreateRoom) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.etRoomName = etRoomName;
    this.ivBack = ivBack;
    this.ivIconChatRoom = ivIconChatRoom;
    this.ivRandom = ivRandom;
    this.topBg = topBg;
    this.tvChatRoom = tvChatRoom;
    this.tvCreateRoom = tvCreateRoom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonCreatRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonCreatRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the layout root instead of parent, which
    // bind needs; when attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_common_creat_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonCreatRoomBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      // This cast happens before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-view error.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      // Each lookup records its ID before searching so the error path can report which view was
      // missing; lookups stop at the first failure.
      id = R.id.et_room_name;
      EditText etRoomName = rootView.findViewById(id);
      if (etRoomName == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_icon_chat_room;
      ImageView ivIconChatRoom = rootView.findViewById(id);
      if (ivIconChatRoom == null) {
        break missingId;
      }

      id = R.id.iv_random;
      ImageView ivRandom = rootView.findViewById(id);
      if (ivRandom == null) {
        break missingId;
      }

      id = R.id.top_bg;
      View topBg = rootView.findViewById(id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.tv_chat_room;
      TextView tvChatRoom = rootView.findViewById(id);
      if (tvChatRoom == null) {
        break missingId;
      }

      id = R.id.tv_create_room;
      TextView tvCreateRoom = rootView.findViewById(id);
      if (tvCreateRoom == null) {
        break missingId;
      }

      return new ActivityCommonCreatRoomBinding((ConstraintLayout) rootView, clRoot, etRoomName,
          ivBack, ivIconChatRoom, ivRandom, topBg, tvChatRoom, tvCreateRoom);
    }
    // Reached only via break, with id holding the ID of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
