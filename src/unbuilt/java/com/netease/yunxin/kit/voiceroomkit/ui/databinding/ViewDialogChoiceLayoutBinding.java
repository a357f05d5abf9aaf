/*
 * Gives typed access to the six child views of R.layout.view_dialog_choice_layout, whose root is a
 * RelativeLayout. inflate builds the layout, optionally adds it to a parent, and passes its root
 * to bind. bind looks up the children by ID in a fixed order and builds the binding only when all
 * six are present; otherwise it throws, naming the first one missing.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.a;

import com.netease.yunxin.kit.voiceroomkit.ui.R;

public final class ViewDialogChoiceLayoutBinding implements a {

  /**
   * Root of the layout, exposed only through getRoot.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final View lineBottom;

  @NonNull public final View lineDivide;

  @NonNull public final TextView tvDialogContent;

  @NonNull public final TextView tvDialogNegative;

  @NonNull public final TextView tvDialogPositive;

  @NonNull public final TextView tvDialogTitle;

  /**
   * Private, so an instance exists only after bind has found all six views.
   */
  private ViewDialogChoiceLayoutBinding(@NonNull RelativeLayout rootView,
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
    // Builds the layout with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogChoiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params. Attachment is done below instead of here, so the
    // returned view is the layout root that bind casts. attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_dialog_choice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogChoiceLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The lookups run in field order, and a null result breaks here with id still holding that
    // view's ID. If tv_dialog_positive is missing, four lookups succeed, the exception names
    // tv_dialog_positive, and tv_dialog_title is never looked up.
    missingId: {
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

      // The cast requires the layout root to be a RelativeLayout.
      return new ViewDialogChoiceLayoutBinding((RelativeLayout) rootView, lineBottom, lineDivide,
          tvDialogContent, tvDialogNegative, tvDialogPositive, tvDialogTitle);
    }
    // Only reached through a break, with id holding the first ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
