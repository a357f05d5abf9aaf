/*
 * Binds the ec_common_confirm_dialog_layout, a confirm dialog with a title, a message, and ok and
 * cancel text views under a FrameLayout root. Both inflate methods end in bind. bind checks
 * cancel, message, ok and title in that order and returns a holder only when all four exist;
 * otherwise it throws with the name of the first missing id.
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

public final class EcCommonConfirmDialogLayoutBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final TextView cancel;

  @NonNull public final TextView message;

  @NonNull public final TextView ok;

  @NonNull public final TextView title;

  private EcCommonConfirmDialogLayoutBinding(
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
  public static EcCommonConfirmDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcCommonConfirmDialogLayoutBinding inflate(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent,
    boolean attachToParent
  ) {
    // The inflater never attaches, so the layout root comes back; attaching is done by hand and
    // fails on a null parent.
    View root = inflater.inflate(R.layout.ec_common_confirm_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcCommonConfirmDialogLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order of these checks, not the layout, decides the reported id: with ok and title both
    // missing, the checks stop at ok and title is never looked up.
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

      // The root itself must be a FrameLayout for the cast.
      return new EcCommonConfirmDialogLayoutBinding((FrameLayout) rootView, cancel, message, ok,
          title);
    }
    // Resolving the name turns the numeric id into the readable entry shown in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
