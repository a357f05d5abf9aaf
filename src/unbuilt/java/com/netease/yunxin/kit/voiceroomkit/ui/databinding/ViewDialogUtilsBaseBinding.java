/*
 * Gives typed access to the divider and the top and bottom FrameLayouts of
 * R.layout.view_dialog_utils_base, whose root is a ConstraintLayout. inflate builds the layout and
 * passes its root to bind. bind resolves the three children by ID in order and returns a binding
 * only when all are present. The two FrameLayouts are exposed as public fields, so callers can
 * fill them with their own content.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.a;

import com.netease.yunxin.kit.voiceroomkit.ui.R;

public final class ViewDialogUtilsBaseBinding implements a {

  /**
   * Root of the layout, exposed only through getRoot.
   */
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
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogUtilsBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is returned here, not parent, because attachToRoot is false. Attaching is
    // then done manually, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_dialog_utils_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogUtilsBaseBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups stop at the first null, and id still holds its ID. For example, if fl_dialog_bottom
    // is missing, divide was found, and fl_dialog_top is never looked up.
    missingId: {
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

      // The cast requires the layout root to be a ConstraintLayout.
      return new ViewDialogUtilsBaseBinding((ConstraintLayout) rootView, divide, flDialogBottom,
          flDialogTop);
    }
    // Reached only through a break; the message carries the resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
