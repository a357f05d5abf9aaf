/*
 * Binds the dialog_data_center layout, a two-button dialog with a content text, a negative text
 * view, a positive text view and two line views. bind looks up the five ids in a fixed order, from
 * line_bottom to tv_dialog_positive, and constructs the holder only when all of them are present.
 * Every inflate call funnels into bind, so inflating a layout that lacks one of them fails at once
 * rather than leaving a null field.
 */
package com.netease.yunxin.kit.entertainment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.R;

public final class DialogDataCenterBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final View lineBottom;

  @NonNull public final View lineDivide;

  @NonNull public final TextView tvDialogContent;

  @NonNull public final TextView tvDialogNegative;

  @NonNull public final TextView tvDialogPositive;

  private DialogDataCenterBinding(
    @NonNull RelativeLayout rootView,
    @NonNull View lineBottom,
    @NonNull View lineDivide,
    @NonNull TextView tvDialogContent,
    @NonNull TextView tvDialogNegative,
    @NonNull TextView tvDialogPositive
  ) {
    this.rootView = rootView;
    this.lineBottom = lineBottom;
    this.lineDivide = lineDivide;
    this.tvDialogContent = tvDialogContent;
    this.tvDialogNegative = tvDialogNegative;
    this.tvDialogPositive = tvDialogPositive;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDataCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDataCenterBinding inflate(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent,
    boolean attachToParent
  ) {
    // The inflater never attaches here, so the value returned is the dialog root; the manual
    // addView happens before bind, so a bind failure leaves the root already added to parent.
    View root = inflater.inflate(R.layout.dialog_data_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDataCenterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The ids are tried one at a time: if line_divide and tv_dialog_content are both absent, id
    // holds R.id.line_divide when the block is left, and only that name reaches the message.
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

      // Requires the root to be a RelativeLayout.
      return new DialogDataCenterBinding((RelativeLayout) rootView, lineBottom, lineDivide,
          tvDialogContent, tvDialogNegative, tvDialogPositive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
