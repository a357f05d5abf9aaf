/*
 * Binds the dialog_ec_alert layout, a single-button alert with a content text, a positive text
 * view and a bottom line. Creation goes through inflate and then bind, or through bind alone on an
 * existing root. bind checks line_bottom, tv_dialog_content and tv_dialog_positive in that order
 * and either returns a fully populated holder or throws an exception naming the first id not
 * found.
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

public final class DialogEcAlertBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final View lineBottom;

  @NonNull public final TextView tvDialogContent;

  @NonNull public final TextView tvDialogPositive;

  private DialogEcAlertBinding(
    @NonNull RelativeLayout rootView,
    @NonNull View lineBottom,
    @NonNull TextView tvDialogContent,
    @NonNull TextView tvDialogPositive
  ) {
    this.rootView = rootView;
    this.lineBottom = lineBottom;
    this.tvDialogContent = tvDialogContent;
    this.tvDialogPositive = tvDialogPositive;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEcAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEcAlertBinding inflate(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent,
    boolean attachToParent
  ) {
    // The inflater is told not to attach, so it returns the alert's root; a requested attach is
    // then done with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ec_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEcAlertBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.line_bottom;
      View lineBottom = rootView.findViewById(id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.tv_dialog_content;
      TextView tvDialogContent = rootView.findViewById(id);
      if (tvDialogContent == null) {
        break missingId;
      }

      id = R.id.tv_dialog_positive;
      TextView tvDialogPositive = rootView.findViewById(id);
      if (tvDialogPositive == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root.
      return new DialogEcAlertBinding((RelativeLayout) rootView, lineBottom, tvDialogContent,
          tvDialogPositive);
    }
    // getResourceName resolves the id left by the failed check, so a root without
    // tv_dialog_content yields a message ending in the full resource name of tv_dialog_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
