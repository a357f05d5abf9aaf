/*
 * Gives typed fields for the views of ec_dialog_confirm_layout: title, message, ok and cancel text
 * views inside a FrameLayout root. A caller inflates the layout or passes an existing root to
 * bind. bind resolves cancel, message, ok and title one after another and throws at the first one
 * absent, so a constructed instance never carries a null view.
 */
package com.netease.yunxin.kit.entertainment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.R;

public final class EcDialogConfirmLayoutBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final TextView cancel;

  @NonNull public final TextView message;

  @NonNull public final TextView ok;

  @NonNull public final TextView title;

  private EcDialogConfirmLayoutBinding(
    @NonNull FrameLayout rootView,
    @NonNull TextView cancel,
    @NonNull TextView message,
    @NonNull TextView ok,
    @NonNull TextView title
  ) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.message = message;
    this.ok = ok;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcDialogConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcDialogConfirmLayoutBinding inflate(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent,
    boolean attachToParent
  ) {
    // Inflating with attach false returns the root rather than parent, and bind needs the root to
    // search; a requested attach follows through addView.
    View root = inflater.inflate(R.layout.ec_dialog_confirm_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcDialogConfirmLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A root whose message view is missing exits at the second check with id set to R.id.message,
    // so ok and title are not searched.
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root view itself must be a FrameLayout.
      return new EcDialogConfirmLayoutBinding((FrameLayout) rootView, cancel, message, ok, title);
    }
    // The exception message names the failing id through its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
