/*
 * Binds the page_empty_member layout: an icon, a tips text and an embedded toolsbar section under
 * a RelativeLayout root. bind finds icon and tips directly, then finds the toolsbar view and hands
 * it to ToolsbarBinding.bind, so the nested binding's lookups run as part of this one. The result
 * exposes the toolbar's views through the toolsbar field.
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

public final class PageEmptyMemberBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final ImageView icon;

  @NonNull public final TextView tips;

  @NonNull public final ToolsbarBinding toolsbar;

  private PageEmptyMemberBinding(
      @NonNull RelativeLayout rootView,
      @NonNull ImageView icon,
      @NonNull TextView tips,
      @NonNull ToolsbarBinding toolsbar) {
    this.rootView = rootView;
    this.icon = icon;
    this.tips = tips;
    this.toolsbar = toolsbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageEmptyMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageEmptyMemberBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_empty_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageEmptyMemberBinding bind(@NonNull View rootView) {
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

      id = R.id.toolsbar;
      // Fetched as a plain View because the nested binding does its own typing:
      // ToolsbarBinding.bind casts it to RelativeLayout and searches it for icon and title.
      View toolsbar = rootView.findViewById(id);
      if (toolsbar == null) {
        break missingId;
      }
      // A failure inside the nested bind throws from there, naming the toolbar's missing id. It
      // does not pass through this method's labelled block.
      ToolsbarBinding binding_toolsbar = ToolsbarBinding.bind(toolsbar);

      return new PageEmptyMemberBinding((RelativeLayout) rootView, icon, tips, binding_toolsbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
