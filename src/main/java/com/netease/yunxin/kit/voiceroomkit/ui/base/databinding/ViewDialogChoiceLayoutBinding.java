/*
 * Binds view_dialog_choice_layout. It finds a title, a content text, two button texts and two
 * divider views under a RelativeLayout root. inflate hands the new root to bind. bind checks all
 * six ids in turn and only then builds the immutable holder, so every public field is non-null.
 * The first absent id aborts binding with a NullPointerException naming that id.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.base.R;

public final class ViewDialogChoiceLayoutBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  /**
   * Both line fields are typed as plain View, so any view class carrying these ids passes the
   * lookup without a cast failure.
   */
  @NonNull public final View lineBottom;

  @NonNull public final View lineDivide;

  @NonNull public final TextView tvDialogContent;

  @NonNull public final TextView tvDialogNegative;

  @NonNull public final TextView tvDialogPositive;

  @NonNull public final TextView tvDialogTitle;

  private ViewDialogChoiceLayoutBinding(
      @NonNull RelativeLayout rootView,
      @NonNull View lineBottom,
      @NonNull View lineDivide,
      @NonNull TextView tvDialogContent,
      @NonNull TextView tvDialogNegative,
      @NonNull TextView tvDialogPositive,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.lineBottom = lineBottom;
    this.lineDivide = lineDivide;
    this.tvDialogContent = tvDialogContent;
    this.tvDialogNegative = tvDialogNegative;
    this.tvDialogPositive = tvDialogPositive;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogChoiceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogChoiceLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes layout params; the explicit addView below
    // attaches the root, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.view_dialog_choice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogChoiceLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    missingId:
    {
      // Ids are checked in field order, and only the first missing one is reported.
      id = R.id.line_bottom;
      View lineBottom = rootView.findViewById(id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.line_divide;
      View lineDivide = rootView.findViewById(id);
      if (lineDivide == null) {
        break missingId;
      }

      id = R.id.tv_dialog_content;
      TextView tvDialogContent = rootView.findViewById(id);
      if (tvDialogContent == null) {
        break missingId;
      }

      id = R.id.tv_dialog_negative;
      TextView tvDialogNegative = rootView.findViewById(id);
      if (tvDialogNegative == null) {
        break missingId;
      }

      id = R.id.tv_dialog_positive;
      TextView tvDialogPositive = rootView.findViewById(id);
      if (tvDialogPositive == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast runs after all six lookups pass; a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new ViewDialogChoiceLayoutBinding((RelativeLayout) rootView, lineBottom, lineDivide,
          tvDialogContent, tvDialogNegative, tvDialogPositive, tvDialogTitle);
    }
    // For example, if tv_dialog_positive is missing, the message ends with
    // ":id/tv_dialog_positive".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
