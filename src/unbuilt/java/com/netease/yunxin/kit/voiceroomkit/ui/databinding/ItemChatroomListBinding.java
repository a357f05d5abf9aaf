/*
 * Holds the views of one item_chatroom_list row: the chat room name text and a head image. Either
 * inflate overload creates the row from its layout and passes it to bind. bind finds both ids
 * under the row's LinearLayout root or throws. The resulting object lets callers set the name and
 * image without further lookups.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.widget.HeadImageView;
import com.netease.yunxin.kit.voiceroomkit.ui.R;

public final class ItemChatroomListBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView chatroomName;

  @NonNull public final HeadImageView headview;

  private ItemChatroomListBinding(
      @NonNull LinearLayout rootView,
      @NonNull TextView chatroomName,
      @NonNull HeadImageView headview) {
    this.rootView = rootView;
    this.chatroomName = chatroomName;
    this.headview = headview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatroomListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatroomListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only guides the root's layout params here. With attachToParent false the returned
    // root has no parent, which suits a container that adds its children itself.
    View root = inflater.inflate(R.layout.item_chatroom_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatroomListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.chatroom_name;
      TextView chatroomName = rootView.findViewById(id);
      if (chatroomName == null) {
        break missingId;
      }

      // headview is searched second, so a row missing both ids reports chatroom_name, the first
      // one tried.
      id = R.id.headview;
      HeadImageView headview = rootView.findViewById(id);
      if (headview == null) {
        break missingId;
      }

      return new ItemChatroomListBinding((LinearLayout) rootView, chatroomName, headview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
