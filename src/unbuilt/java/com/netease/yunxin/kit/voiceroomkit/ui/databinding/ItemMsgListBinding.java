/*
 * Binds item_msg_list, a layout whose root is itself a TextView, so no child lookup is needed.
 * bind only checks for null and casts. The binding's root and its tvChatContent field refer to the
 * same view.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.R;

public final class ItemMsgListBinding implements ViewBinding {
  @NonNull private final TextView rootView;

  @NonNull public final TextView tvChatContent;

  private ItemMsgListBinding(@NonNull TextView rootView, @NonNull TextView tvChatContent) {
    this.rootView = rootView;
    this.tvChatContent = tvChatContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMsgListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMsgListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_msg_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMsgListBinding bind(@NonNull View rootView) {
    // Unlike the id-based bindings, this one has no id to report, so a null root yields an
    // exception carrying only the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails this cast with a ClassCastException.
    TextView tvChatContent = (TextView) rootView;

    return new ItemMsgListBinding((TextView) rootView, tvChatContent);
  }
}
