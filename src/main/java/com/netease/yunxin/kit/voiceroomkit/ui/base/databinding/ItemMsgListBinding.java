/*
 * Binds item_msg_list, whose whole layout is a single TextView, so the root and the chat-content
 * field are the same object. bind performs no child lookups and only rejects a null root.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.base.R;

public final class ItemMsgListBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView tvChatContent;

  private ItemMsgListBinding(TextView rootView, TextView tvChatContent) {
    this.rootView = rootView;
    this.tvChatContent = tvChatContent;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ItemMsgListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemMsgListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_msg_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMsgListBinding bind(View rootView) {
    // With no findViewById call, a null root would otherwise go unnoticed until it is used, so it
    // is rejected here with a NullPointerException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both constructor arguments are the same view cast to TextView; a root of any other type
    // throws ClassCastException.
    return new ItemMsgListBinding((TextView) rootView, (TextView) rootView);
  }
}
