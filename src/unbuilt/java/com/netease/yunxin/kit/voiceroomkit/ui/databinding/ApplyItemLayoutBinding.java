/*
 * Wraps the apply_item_layout view tree in an object with typed references to its agree and refuse
 * icons, its content text and its head image. Both inflate overloads end in bind, which looks up
 * each view by id on the root. It either builds the object or throws naming the first id not
 * found. Callers then use the fields instead of searching the tree again.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.widget.HeadImageView;
import com.netease.yunxin.kit.voiceroomkit.ui.R;

public final class ApplyItemLayoutBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot. It is typed LinearLayout because bind casts
   * the root to it, so a layout whose root is another type fails there with a ClassCastException.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final ImageView agree;

  @NonNull public final TextView itemRequestlinkContent;

  @NonNull public final HeadImageView itemRequestlinkHeadicon;

  @NonNull public final ImageView refuse;

  private ApplyItemLayoutBinding(
      @NonNull LinearLayout rootView,
      @NonNull ImageView agree,
      @NonNull TextView itemRequestlinkContent,
      @NonNull HeadImageView itemRequestlinkHeadicon,
      @NonNull ImageView refuse) {
    this.rootView = rootView;
    this.agree = agree;
    this.itemRequestlinkContent = itemRequestlinkContent;
    this.itemRequestlinkHeadicon = itemRequestlinkHeadicon;
    this.refuse = refuse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplyItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not turned into layout params and the
    // new tree is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplyItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params for the root, and attaching
    // is left to the next step. When attachToParent is true, parent must be non-null, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.apply_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplyItemLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.agree;
      ImageView agree = rootView.findViewById(id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.item_requestlink_content;
      TextView itemRequestlinkContent = rootView.findViewById(id);
      if (itemRequestlinkContent == null) {
        break missingId;
      }

      id = R.id.item_requestlink_headicon;
      HeadImageView itemRequestlinkHeadicon = rootView.findViewById(id);
      if (itemRequestlinkHeadicon == null) {
        break missingId;
      }

      id = R.id.refuse;
      ImageView refuse = rootView.findViewById(id);
      if (refuse == null) {
        break missingId;
      }

      return new ApplyItemLayoutBinding((LinearLayout) rootView, agree, itemRequestlinkContent,
          itemRequestlinkHeadicon, refuse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
