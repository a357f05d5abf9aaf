/*
 * Provides typed access to the dialog_notice_layout views: a close image, a title text and a tips
 * text inside a LinearLayout root. inflate creates the tree and passes it to bind, which finds
 * each child by ID. Any missing child aborts the binding with a NullPointerException that names
 * its resource.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.base.R;

public final class DialogNoticeLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView close;

  public final TextView tips;

  public final TextView title;

  private DialogNoticeLayoutBinding(LinearLayout rootView, ImageView close, TextView tips,
      TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.tips = tips;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogNoticeLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogNoticeLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The false flag keeps the inflater from attaching, so the optional addView below is the only
    // place the root joins the parent.
    View root = inflater.inflate(R.layout.dialog_notice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogNoticeLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookups run close, tips, title; the first null in that order decides which ID the error
      // names.
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }
      id = R.id.tips;
      TextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout as the layout's top element, or it throws
      // ClassCastException.
      return new DialogNoticeLayoutBinding((LinearLayout) rootView, close, tips, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
