/*
 * Binds the view_item_list_text layout, a FrameLayout root holding one TextView, and exposes that
 * TextView and the root. Inflation goes through bind, which throws if tv_item cannot be found.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.base.R;

/** Binding class of view_item_list_text.xml, used to get views in this layout. */
public final class ViewItemListTextBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final TextView tvItem;

  private ViewItemListTextBinding(@NonNull FrameLayout rootView, @NonNull TextView tvItem) {
    this.rootView = rootView;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemListTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemListTextBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_item_list_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends here, so an inflated tree is checked exactly like one passed to bind
    // directly.
    return bind(root);
  }

  @NonNull
  public static ViewItemListTextBinding bind(@NonNull View rootView) {
    // With a single lookup the labeled block has one exit to the throw: a null tv_item leaves id
    // as R.id.tv_item.
    int id;
    missingId:
    {
      id = R.id.tv_item;
      TextView tvItem = rootView.findViewById(id);
      if (tvItem == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws.
      return new ViewItemListTextBinding((FrameLayout) rootView, tvItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
