/*
 * Binds the page_failure layout: a message text and an icon under a FrameLayout root. inflate
 * builds the tree and passes it to bind. bind checks for both children by ID, the message first.
 * It throws a NullPointerException naming the first one missing, so a returned binding always has
 * both fields set.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.base.R;

public final class PageFailureBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView easyProgressDialogMessage;

  public final ImageView icon;

  private PageFailureBinding(FrameLayout rootView, TextView easyProgressDialogMessage,
      ImageView icon) {
    this.rootView = rootView;
    this.easyProgressDialogMessage = easyProgressDialogMessage;
    this.icon = icon;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static PageFailureBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PageFailureBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false keeps attaching under this method's control; the parent still
    // provides layout params.
    View root = inflater.inflate(R.layout.page_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PageFailureBinding bind(View rootView) {
    int id;
    missingId: {
      // The message text is checked before the icon, so when both are absent the error names this
      // ID.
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

      // The root cast needs a FrameLayout at the top of the layout.
      return new PageFailureBinding((FrameLayout) rootView, easyProgressDialogMessage, icon);
    }
    // Converts the failed numeric ID into its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
