/*
 * Binds view_dialog_utils_base. Under a ConstraintLayout root it finds a divider view and two
 * FrameLayouts, one for the top and one for the bottom. inflate creates the tree and delegates to
 * bind. bind resolves all three ids before building the immutable holder, so each public field is
 * non-null. The first absent id aborts with a NullPointerException naming that id.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.base.R;

public final class ViewDialogUtilsBaseBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * Plain View type, so any view class with this id satisfies the lookup.
   */
  @NonNull public final View divide;

  @NonNull public final FrameLayout flDialogBottom;

  @NonNull public final FrameLayout flDialogTop;

  private ViewDialogUtilsBaseBinding(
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
  public static ViewDialogUtilsBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogUtilsBaseBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflater from adding the view; the code below adds it only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_dialog_utils_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogUtilsBaseBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    missingId:
    {
      // Ids are checked in field order: divide, then bottom, then top. Only the first missing one
      // appears in the exception.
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

      // The cast runs after all lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ViewDialogUtilsBaseBinding((ConstraintLayout) rootView, divide, flDialogBottom,
          flDialogTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
