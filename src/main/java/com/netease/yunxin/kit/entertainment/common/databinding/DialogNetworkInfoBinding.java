/*
 * Binds the dialog_network_info layout, which has a title, a content text, a positive text view
 * and a bottom line. inflate creates the root and defers to bind. bind checks the four ids in
 * order and builds the holder only when every one resolves; otherwise it throws with the resource
 * name of the first missing id, so callers can use each field without null checks.
 */
package com.netease.yunxin.kit.entertainment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.R;

public final class DialogNetworkInfoBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final View lineBottom;

  @NonNull public final TextView tvContent;

  @NonNull public final TextView tvDialogPositive;

  @NonNull public final TextView tvTitle;

  private DialogNetworkInfoBinding(
    @NonNull RelativeLayout rootView,
    @NonNull View lineBottom,
    @NonNull TextView tvContent,
    @NonNull TextView tvDialogPositive,
    @NonNull TextView tvTitle
  ) {
    this.rootView = rootView;
    this.lineBottom = lineBottom;
    this.tvContent = tvContent;
    this.tvDialogPositive = tvDialogPositive;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNetworkInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNetworkInfoBinding inflate(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent,
    boolean attachToParent
  ) {
    // attach false keeps the return value as the dialog root; when attachToParent is true the root
    // joins parent below, before bind has checked its children.
    View root = inflater.inflate(R.layout.dialog_network_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNetworkInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The checks run line_bottom, tv_content, tv_dialog_positive, then tv_title; a root lacking
    // only tv_title passes three lookups before the block is left with id at R.id.tv_title.
    missingId: {
      id = R.id.line_bottom;
      View lineBottom = rootView.findViewById(id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_dialog_positive;
      TextView tvDialogPositive = rootView.findViewById(id);
      if (tvDialogPositive == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails with ClassCastException here, after all four ids
      // were found.
      return new DialogNetworkInfoBinding((RelativeLayout) rootView, lineBottom, tvContent,
          tvDialogPositive, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
