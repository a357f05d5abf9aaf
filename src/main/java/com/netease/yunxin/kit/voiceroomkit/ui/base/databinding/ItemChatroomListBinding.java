/*
 * Gives typed access to the item_chatroom_list row, a LinearLayout with a name text and a head
 * image view. inflate builds the row, optionally attaches it, then hands it to bind. bind finds
 * both children by ID, checking the name first and then the head view. The first absent one is
 * named in the NullPointerException.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.widget.HeadImageView;
import com.netease.yunxin.kit.voiceroomkit.ui.base.R;

public final class ItemChatroomListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView chatroomName;

  public final HeadImageView headview;

  private ItemChatroomListBinding(LinearLayout rootView, TextView chatroomName,
      HeadImageView headview) {
    this.rootView = rootView;
    this.chatroomName = chatroomName;
    this.headview = headview;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemChatroomListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemChatroomListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The row takes the parent's layout params but is not attached by the inflater; attaching
    // happens only through the flag below.
    View root = inflater.inflate(R.layout.item_chatroom_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemChatroomListBinding bind(View rootView) {
    int id;
    missingId: {
      // If both children were absent, the name is checked first, so the error names chatroom_name.
      id = R.id.chatroom_name;
      TextView chatroomName = rootView.findViewById(id);
      if (chatroomName == null) {
        break missingId;
      }
      id = R.id.headview;
      HeadImageView headview = rootView.findViewById(id);
      if (headview == null) {
        break missingId;
      }

      // Reached only when both lookups succeed, so neither field is null.
      return new ItemChatroomListBinding((LinearLayout) rootView, chatroomName, headview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
