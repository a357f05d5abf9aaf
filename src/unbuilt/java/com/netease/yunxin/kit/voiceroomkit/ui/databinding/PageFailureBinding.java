/*
 * Binds the page_failure layout, a FrameLayout holding a message text and an icon image. Both
 * inflate overloads pass through bind, which finds easy_progress_dialog_message and then icon and
 * throws on the first absent one. The field names and ids match PageProgressBinding, but here icon
 * is an ImageView rather than a ProgressBar.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.R;

public final class PageFailureBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  /**
   * Filled from the id easy_progress_dialog_message, the same id the progress layout uses, so code
   * holding either binding sets the message through a field of the same name.
   */
  @NonNull public final TextView easyProgressDialogMessage;

  @NonNull public final ImageView icon;

  private PageFailureBinding(
      @NonNull FrameLayout rootView,
      @NonNull TextView easyProgressDialogMessage,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.easyProgressDialogMessage = easyProgressDialogMessage;
    this.icon = icon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageFailureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageFailureBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageFailureBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.easy_progress_dialog_message;
      TextView easyProgressDialogMessage = rootView.findViewById(id);
      if (easyProgressDialogMessage == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // The root cast ties the layout's top element to FrameLayout. Changing that element in the
      // layout also requires changing the rootView field and getRoot return types.
      return new PageFailureBinding((FrameLayout) rootView, easyProgressDialogMessage, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
