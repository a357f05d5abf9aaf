/*
 * Binds the dialog_top_tips layout, exposing its content text and a LinearLayout with id root
 * alongside the top view returned by getRoot. inflate and bind follow the find-or-throw path used
 * by the other bindings, checking content before root.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.R;

public final class DialogTopTipsBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView content;

  /**
   * Looked up by id rather than taken from the top view. findViewById also matches the view it is
   * called on, so this can be the same object as rootView or a child of it.
   */
  @NonNull public final LinearLayout root;

  private DialogTopTipsBinding(
      @NonNull LinearLayout rootView, @NonNull TextView content, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.content = content;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTopTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTopTipsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_top_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTopTipsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // If content is present but no view carries R.id.root, the exception names the root id, not
      // content.
      id = R.id.root;
      LinearLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      return new DialogTopTipsBinding((LinearLayout) rootView, content, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
