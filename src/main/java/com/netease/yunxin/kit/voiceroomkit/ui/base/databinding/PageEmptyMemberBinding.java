/*
 * Binds the page_empty_member layout: an icon, a tips text and an included toolbar under a
 * RelativeLayout root. inflate creates the tree and passes it to bind. bind looks up the children
 * in order and wraps the toolbar view in its own ToolsbarBinding. A missing ID ends in a
 * NullPointerException naming it.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.base.R;

public final class PageEmptyMemberBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView icon;

  public final TextView tips;

  public final ToolsbarBinding toolsbar;

  private PageEmptyMemberBinding(RelativeLayout rootView, ImageView icon, TextView tips,
      ToolsbarBinding toolsbar) {
    this.rootView = rootView;
    this.icon = icon;
    this.tips = tips;
    this.toolsbar = toolsbar;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PageEmptyMemberBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PageEmptyMemberBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so that the attachToParent branch below is the only place the
    // root is added.
    View root = inflater.inflate(R.layout.page_empty_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PageEmptyMemberBinding bind(View rootView) {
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
      // Looked up as a plain View because it is turned into a ToolsbarBinding next rather than
      // used directly.
      View toolsbar = rootView.findViewById(id);
      if (toolsbar == null) {
        break missingId;
      }
      // Runs only after icon and tips were found, so any failure in the toolbar's own bind comes
      // after those checks.
      ToolsbarBinding binding_toolsbar = ToolsbarBinding.bind(toolsbar);

      // The root must be a RelativeLayout or the cast throws ClassCastException.
      return new PageEmptyMemberBinding((RelativeLayout) rootView, icon, tips, binding_toolsbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
