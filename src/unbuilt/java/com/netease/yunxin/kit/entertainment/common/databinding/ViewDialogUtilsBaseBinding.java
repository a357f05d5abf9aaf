/*
 * Binds the view_dialog_utils_base layout: a ConstraintLayout root with a divider View and top and
 * bottom FrameLayouts, held in final fields set only in the private constructor. inflate creates
 * the tree and hands its root to bind. bind looks up the divider, the bottom frame and the top
 * frame in that order. It either builds the holder or throws a NullPointerException naming the
 * first missing ID.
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

public final class ViewDialogUtilsBaseBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final View divide;

  @NonNull public final FrameLayout flDialogBottom;

  @NonNull public final FrameLayout flDialogTop;

  private ViewDialogUtilsBaseBinding(@NonNull ConstraintLayout rootView, @NonNull View divide,
      @NonNull FrameLayout flDialogBottom, @NonNull FrameLayout flDialogTop) {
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
  public static ViewDialogUtilsBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogUtilsBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate's return value as this layout's root rather than parent. A
    // true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_dialog_utils_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogUtilsBaseBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // If the divider is absent, id stays at R.id.divide and neither frame is looked up.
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

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException.
      return new ViewDialogUtilsBaseBinding((ConstraintLayout) rootView, divide, flDialogBottom,
          flDialogTop);
    }
    // For example, with divide present but fl_dialog_bottom missing, the message ends in
    // "id/fl_dialog_bottom".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
