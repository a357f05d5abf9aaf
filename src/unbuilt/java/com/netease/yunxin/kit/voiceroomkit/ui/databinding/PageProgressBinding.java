/*
 * Binds the page_progress layout, a FrameLayout with a message text and a ProgressBar under the id
 * icon. The inflate overloads build the tree and pass it to bind, which resolves both ids in order
 * and throws naming the first one not found. The returned fields give direct access to the text
 * and the progress view.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.R;

public final class PageProgressBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final TextView easyProgressDialogMessage;

  /**
   * Named icon to match the id. Holding it as a ProgressBar means the layout's view with that id
   * must be a ProgressBar or a subclass.
   */
  @NonNull public final ProgressBar icon;

  private PageProgressBinding(
      @NonNull FrameLayout rootView,
      @NonNull TextView easyProgressDialogMessage,
      @NonNull ProgressBar icon) {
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
  public static PageProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree whose root was inflated without a parent, so the caller must add
    // getRoot to a container for it to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageProgressBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageProgressBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.easy_progress_dialog_message;
      TextView easyProgressDialogMessage = rootView.findViewById(id);
      if (easyProgressDialogMessage == null) {
        break missingId;
      }

      id = R.id.icon;
      ProgressBar icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      return new PageProgressBinding((FrameLayout) rootView, easyProgressDialogMessage, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
