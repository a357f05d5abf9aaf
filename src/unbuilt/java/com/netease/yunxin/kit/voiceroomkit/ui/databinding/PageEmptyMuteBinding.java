/*
 * Binds page_empty_mute, an icon image and a tips text under a RelativeLayout root. inflate
 * creates the tree, and bind collects the two views. If a view is missing, bind throws with the
 * resource name of the first id it could not find.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.R;

public final class PageEmptyMuteBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final ImageView icon;

  @NonNull public final TextView tips;

  private PageEmptyMuteBinding(
      @NonNull RelativeLayout rootView, @NonNull ImageView icon, @NonNull TextView tips) {
    this.rootView = rootView;
    this.icon = icon;
    this.tips = tips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageEmptyMuteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageEmptyMuteBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the root's layout params depend on parent, and the children are inflated the same way
    // in either case. attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.page_empty_mute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageEmptyMuteBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Example: a tree with tips but no icon breaks here with id still R.id.icon, so the message
      // names icon and tips is never looked up.
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      return new PageEmptyMuteBinding((RelativeLayout) rootView, icon, tips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
