/*
 * Binds page_net_err, whose RelativeLayout root holds an icon image and a tips text. bind runs the
 * two lookups in order and builds the object only when both succeed. Otherwise it throws an
 * exception carrying the missing resource name.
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

public final class PageNetErrBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  /**
   * Typed ImageView here. A view with this id but an incompatible type fails at the assignment in
   * bind with a ClassCastException instead of being reported as missing.
   */
  @NonNull public final ImageView icon;

  @NonNull public final TextView tips;

  private PageNetErrBinding(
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
  public static PageNetErrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageNetErrBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_net_err, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageNetErrBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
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

      return new PageNetErrBinding((RelativeLayout) rootView, icon, tips);
    }
    // getResourceName returns the full package:type/entry name for id, which is the id of the
    // lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
