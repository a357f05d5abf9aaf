/*
 * Gives typed access to the single text view of R.layout.view_item_list_text, whose root is a
 * FrameLayout. inflate builds the layout, optionally attaches it, and passes its root to bind.
 * With one child, bind checks it directly rather than through a labeled block and throws if it is
 * absent.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.a;

import com.netease.yunxin.kit.voiceroomkit.ui.R;

public final class ViewItemListTextBinding implements a {

  /**
   * Root of the layout, exposed only through getRoot.
   */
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
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemListTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the return value. A true attachToParent needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.view_item_list_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemListTextBinding bind(@NonNull View rootView) {
    TextView tvItem = rootView.findViewById(R.id.tv_item);
    if (tvItem == null) {
      // With a single lookup, the missing ID can only be R.id.tv_item, so it is named directly.
      String missingId =
          rootView.getResources().getResourceName(R.id.tv_item);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout root to be a FrameLayout.
    return new ViewItemListTextBinding((FrameLayout) rootView, tvItem);
  }
}
