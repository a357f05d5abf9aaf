/*
 * Wraps the view_gift_dialog_number_select layout so callers reach its GiftNumSelectView without
 * their own lookups. inflate builds the view tree and forwards its root to bind; bind finds the
 * single child by ID and, on success, builds the binding around the FrameLayout root.
 */
package com.netease.yunxin.kit.entertainment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.R;
import com.netease.yunxin.kit.entertainment.common.gift.GiftNumSelectView;

public final class ViewGiftDialogNumberSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GiftNumSelectView giftNumberSelect;

  private ViewGiftDialogNumberSelectBinding(@NonNull FrameLayout rootView,
      @NonNull GiftNumSelectView giftNumberSelect) {
    this.rootView = rootView;
    this.giftNumberSelect = giftNumberSelect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGiftDialogNumberSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGiftDialogNumberSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false resolves the root's layout params against the parent
    // without adding it; the if below adds it when asked.
    View root = inflater.inflate(R.layout.view_gift_dialog_number_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGiftDialogNumberSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gift_number_select;
      GiftNumSelectView giftNumberSelect = rootView.findViewById(id);
      if (giftNumberSelect == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new ViewGiftDialogNumberSelectBinding((FrameLayout) rootView, giftNumberSelect);
    }
    // Reached only through the break above, so id is R.id.gift_number_select and the message names
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
