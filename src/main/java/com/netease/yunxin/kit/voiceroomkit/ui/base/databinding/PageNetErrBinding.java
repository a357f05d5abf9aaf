/*
 * Binds the page_net_err layout, an icon and a tips text under a RelativeLayout root. It can stand
 * alone through inflate, or be applied to a view already found in another tree, as
 * ActivityVoiceroomBaseBinding does by calling bind on its nested view. In both cases bind
 * requires both children and throws a NullPointerException naming the first missing ID.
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

public final class PageNetErrBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView icon;

  public final TextView tips;

  private PageNetErrBinding(RelativeLayout rootView, ImageView icon, TextView tips) {
    this.rootView = rootView;
    this.icon = icon;
    this.tips = tips;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PageNetErrBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PageNetErrBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_net_err, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in need not come from inflate here; any view containing icon and tips works,
   * provided it is a RelativeLayout.
   */
  public static PageNetErrBinding bind(View rootView) {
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

      // Casting to RelativeLayout means the view passed in must be one, or this throws
      // ClassCastException.
      return new PageNetErrBinding((RelativeLayout) rootView, icon, tips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
