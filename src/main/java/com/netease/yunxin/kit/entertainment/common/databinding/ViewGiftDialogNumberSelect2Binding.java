/*
 * Binds the view_gift_dialog_number_select2 layout, holding its FrameLayout root and the
 * GiftNumSelectView2 inside it. Both inflate overloads inflate the layout, optionally add it to a
 * parent, and pass the root to bind, which callers may also use on a view they already have. bind
 * is the only caller of the private constructor, so an instance exists only after the lookup has
 * succeeded.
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
import com.netease.yunxin.kit.entertainment.common.gift.GiftNumSelectView2;

public final class ViewGiftDialogNumberSelect2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GiftNumSelectView2 giftNumberSelect;

  private ViewGiftDialogNumberSelect2Binding(@NonNull FrameLayout rootView,
      @NonNull GiftNumSelectView2 giftNumberSelect) {
    this.rootView = rootView;
    this.giftNumberSelect = giftNumberSelect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGiftDialogNumberSelect2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGiftDialogNumberSelect2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout params
    // for the root; attaching is done by the addView below.
    View root = inflater.inflate(R.layout.view_gift_dialog_number_select2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGiftDialogNumberSelect2Binding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and leaves id holding the ID whose
    // lookup failed.
    missingId: {
      id = R.id.gift_number_select;
      GiftNumSelectView2 giftNumberSelect = rootView.findViewById(id);
      if (giftNumberSelect == null) {
        break missingId;
      }

      return new ViewGiftDialogNumberSelect2Binding((FrameLayout) rootView, giftNumberSelect);
    }
    // getResourceName gives a full name such as package:id/gift_number_select, which the thrown
    // NullPointerException reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
