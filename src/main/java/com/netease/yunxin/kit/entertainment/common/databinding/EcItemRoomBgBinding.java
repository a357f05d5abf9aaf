/*
 * Binds the ec_item_room_bg layout, three image views in a ConstraintLayout root. inflate turns
 * the layout into a root and passes it to bind. bind finds iv, iv_bg and iv_stroke in order and
 * builds the holder only if all three are present; otherwise it throws an exception that names the
 * first id missing.
 */
package com.netease.yunxin.kit.entertainment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.R;

public final class EcItemRoomBgBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ImageView iv;

  @NonNull public final ImageView ivBg;

  @NonNull public final ImageView ivStroke;

  private EcItemRoomBgBinding(
    @NonNull ConstraintLayout rootView,
    @NonNull ImageView iv,
    @NonNull ImageView ivBg,
    @NonNull ImageView ivStroke
  ) {
    this.rootView = rootView;
    this.iv = iv;
    this.ivBg = ivBg;
    this.ivStroke = ivStroke;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcItemRoomBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcItemRoomBgBinding inflate(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent,
    boolean attachToParent
  ) {
    // The root is inflated unattached, so it is what the inflater returns; if the caller asked to
    // attach, addView does it before binding.
    View root = inflater.inflate(R.layout.ec_item_room_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcItemRoomBgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With iv_bg absent, the first check passes, id is left at R.id.iv_bg, and iv_stroke is never
    // searched.
    missingId: {
      id = R.id.iv;
      ImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_stroke;
      ImageView ivStroke = rootView.findViewById(id);
      if (ivStroke == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new EcItemRoomBgBinding((ConstraintLayout) rootView, iv, ivBg, ivStroke);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException, so callers that catch that type also catch a
    // missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
