/*
 * Holds typed references to the dialog_bottom_phone_consult layout: a divider and two text views,
 * one for a phone number and one for a cancel button. Either inflate variant ends in bind. bind
 * requires divide, tv_button_cancel and tv_phone_number, in that order, and throws on the first
 * one absent, so a returned instance has no null field.
 */
package com.netease.yunxin.kit.entertainment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.R;

public final class DialogBottomPhoneConsultBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final View divide;

  @NonNull public final TextView tvButtonCancel;

  @NonNull public final TextView tvPhoneNumber;

  private DialogBottomPhoneConsultBinding(
    @NonNull ConstraintLayout rootView,
    @NonNull View divide,
    @NonNull TextView tvButtonCancel,
    @NonNull TextView tvPhoneNumber
  ) {
    this.rootView = rootView;
    this.divide = divide;
    this.tvButtonCancel = tvButtonCancel;
    this.tvPhoneNumber = tvPhoneNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomPhoneConsultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomPhoneConsultBinding inflate(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent,
    boolean attachToParent
  ) {
    // Passing parent with attach false lets the inflater apply the parent's layout params to the
    // root while still returning the root; the one-argument inflate passes null, so no parent
    // params apply.
    View root = inflater.inflate(R.layout.dialog_bottom_phone_consult, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomPhoneConsultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For a root missing only tv_phone_number, the first two checks pass, id ends as
    // R.id.tv_phone_number, and the exception names that id.
    missingId: {
      id = R.id.divide;
      View divide = rootView.findViewById(id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.tv_button_cancel;
      TextView tvButtonCancel = rootView.findViewById(id);
      if (tvButtonCancel == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = rootView.findViewById(id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new DialogBottomPhoneConsultBinding((ConstraintLayout) rootView, divide,
          tvButtonCancel, tvPhoneNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
