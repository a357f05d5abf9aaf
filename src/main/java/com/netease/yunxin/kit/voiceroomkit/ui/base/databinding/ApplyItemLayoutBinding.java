/*
 * Binds the apply_item_layout row to typed fields: a LinearLayout holding a head icon, a content
 * text, and agree and refuse images. inflate creates the tree and passes it to bind. bind checks
 * the four children in a fixed order and stops at the first absent one. The constructor is private
 * and is reached only after every check passes, so each instance has all four fields non-null.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.widget.HeadImageView;
import com.netease.yunxin.kit.voiceroomkit.ui.base.R;

public final class ApplyItemLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView agree;

  public final TextView itemRequestlinkContent;

  public final HeadImageView itemRequestlinkHeadicon;

  public final ImageView refuse;

  private ApplyItemLayoutBinding(LinearLayout rootView, ImageView agree,
      TextView itemRequestlinkContent, HeadImageView itemRequestlinkHeadicon, ImageView refuse) {
    this.rootView = rootView;
    this.agree = agree;
    this.itemRequestlinkContent = itemRequestlinkContent;
    this.itemRequestlinkHeadicon = itemRequestlinkHeadicon;
    this.refuse = refuse;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ApplyItemLayoutBinding inflate(LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  public static ApplyItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With a non-null parent, the parent supplies the layout params even though attaching waits
    // for the attachToParent check below.
    View root = inflater.inflate(R.layout.apply_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ApplyItemLayoutBinding bind(View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id set to the view just tried, skipping
    // the constructor and falling through to the exception.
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

      // The cast assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException instead of the missing-ID error.
      return new ApplyItemLayoutBinding((LinearLayout) rootView, agree, itemRequestlinkContent,
          itemRequestlinkHeadicon, refuse);
    }
    // getResourceName turns the numeric ID into its package:type/name string, so the message names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
