/*
 * Binds the toolsbar layout, a RelativeLayout with icon and title texts; PageEmptyMemberBinding
 * also uses it to wrap its embedded toolbar view. bind looks up icon, then title, on the given
 * root and throws naming the first missing id.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.R;

public final class ToolsbarBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  /**
   * A TextView, even though other layouts in this package give their icon id to an image or a
   * progress view.
   */
  @NonNull public final TextView icon;

  @NonNull public final TextView title;

  private ToolsbarBinding(
      @NonNull RelativeLayout rootView, @NonNull TextView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsbarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolsbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsbarBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.icon;
      TextView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // When called from PageEmptyMemberBinding, the root is the view with id toolsbar, so that
      // view must itself be a RelativeLayout or this cast fails.
      return new ToolsbarBinding((RelativeLayout) rootView, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
