/*
 * Wraps the page_progress layout in a holder that gives typed access to its views. inflate builds
 * the view tree and passes its root to bind. bind finds the message TextView and the ProgressBar
 * by id and stores them, with the root, in final fields. An instance exists only after both
 * lookups succeed, so callers can read the public fields without null checks. A layout that lacks
 * either id fails in bind with a NullPointerException that names that id.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.base.R;

public final class PageProgressBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it stays private and is exposed through getRoot, typed as
   * FrameLayout.
   */
  @NonNull private final FrameLayout rootView;

  @NonNull public final TextView easyProgressDialogMessage;

  @NonNull public final ProgressBar icon;

  /**
   * Private, so instances come only from bind after both views have been found.
   */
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
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    missingId:
    {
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

      // The cast runs only after both lookups pass; a root that is not a FrameLayout throws
      // ClassCastException here instead of the missing-view error.
      return new PageProgressBinding((FrameLayout) rootView, easyProgressDialogMessage, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
