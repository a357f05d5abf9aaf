/*
 * Wraps the view_bottom_tab layout in a typed holder with a RelativeLayout root, an icon image
 * view and two text views. The flow is the same for each entry point: inflate unattached, attach
 * only on request, then bind finds each child by ID. bind either returns a holder with every field
 * non-null or throws naming the view it could not find.
 */
package me.valmetor.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.valmetor.base.R;

public final class ViewBottomTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView tabItemIcon;

  @NonNull
  public final TextView tabItemName;

  @NonNull
  public final TextView tabItemNum;

  private ViewBottomTabBinding(@NonNull RelativeLayout rootView, @NonNull ImageView tabItemIcon,
      @NonNull TextView tabItemName, @NonNull TextView tabItemNum) {
    this.rootView = rootView;
    this.tabItemIcon = tabItemIcon;
    this.tabItemName = tabItemName;
    this.tabItemNum = tabItemNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView separately lets the parent shape the layout
    // params without attaching the view twice; the parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_bottom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomTabBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order icon, name, number, and the first miss breaks out. For example, if
    // both name and number are absent, id still holds tab_item_name, so only that view is
    // reported.
    missingId: {
      id = R.id.tab_item_icon;
      ImageView tabItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabItemIcon == null) {
        break missingId;
      }

      id = R.id.tab_item_name;
      TextView tabItemName = ViewBindings.findChildViewById(rootView, id);
      if (tabItemName == null) {
        break missingId;
      }

      id = R.id.tab_item_num;
      TextView tabItemNum = ViewBindings.findChildViewById(rootView, id);
      if (tabItemNum == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new ViewBottomTabBinding((RelativeLayout) rootView, tabItemIcon, tabItemName,
          tabItemNum);
    }
    // getResourceName turns the integer ID into its package:type/entry name, which makes the error
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
