/*
 * Holds typed references to the seat list layout: inflate loads R.layout.view_seat_list without
 * attaching it, adds it to the parent only when asked, then bind looks up the RecyclerView by ID
 * and wraps it with the root.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.base.R;

/**
 * 座位列表视图
 */
public final class ViewSeatListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerviewSeat;

  private ViewSeatListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerviewSeat) {
    this.rootView = rootView;
    this.recyclerviewSeat = recyclerviewSeat;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSeatListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSeatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the root gets the parent's layout params without being
    // added; attachToParent true therefore needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_seat_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSeatListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out with id still holding the missing view's
    // ID, so the exception below can name it.
    missingId: {
      id = R.id.recyclerview_seat;
      RecyclerView recyclerviewSeat = rootView.findViewById(id);
      if (recyclerviewSeat == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a layout with any other root type throws
      // ClassCastException.
      return new ViewSeatListBinding((FrameLayout) rootView, recyclerviewSeat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
