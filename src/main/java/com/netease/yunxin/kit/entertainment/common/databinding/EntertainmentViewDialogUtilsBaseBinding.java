/*
 * Holds typed references to the root ConstraintLayout of the entertainment_view_dialog_utils_base
 * layout and to three of its children: a divider view and top and bottom FrameLayouts. Both
 * inflate overloads lead into bind, which looks up each child by ID and either builds the holder
 * or throws, naming the first ID it could not find. The fields are final and set only in the
 * private constructor, so a binding keeps pointing at the view tree it was made from.
 */
package com.netease.yunxin.kit.entertainment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.R;

public final class EntertainmentViewDialogUtilsBaseBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final View divide;

  @NonNull public final FrameLayout flDialogBottom;

  @NonNull public final FrameLayout flDialogTop;

  private EntertainmentViewDialogUtilsBaseBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull View divide,
      @NonNull FrameLayout flDialogBottom,
      @NonNull FrameLayout flDialogTop) {
    this.rootView = rootView;
    this.divide = divide;
    this.flDialogBottom = flDialogBottom;
    this.flDialogTop = flDialogTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntertainmentViewDialogUtilsBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntertainmentViewDialogUtilsBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it. attachToRoot false makes
    // inflate return the layout root itself rather than parent, which is the view bind expects.
    // Attaching happens by hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.entertainment_view_dialog_utils_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntertainmentViewDialogUtilsBaseBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss, so only that ID is reported.
      id = R.id.divide;
      View divide = rootView.findViewById(id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.fl_dialog_bottom;
      FrameLayout flDialogBottom = rootView.findViewById(id);
      if (flDialogBottom == null) {
        break missingId;
      }

      id = R.id.fl_dialog_top;
      FrameLayout flDialogTop = rootView.findViewById(id);
      if (flDialogTop == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new EntertainmentViewDialogUtilsBaseBinding((ConstraintLayout) rootView, divide,
          flDialogBottom, flDialogTop);
    }
    // id still holds the ID whose lookup failed. For example, a missing fl_dialog_top gives a
    // message ending in the resource name "id/fl_dialog_top".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
