/*
 * Holds the dialog_top_tips views: a content text and a LinearLayout looked up by the ID root.
 * inflate builds the tree and passes it to bind, which checks both by ID. A missing one throws a
 * NullPointerException naming that ID.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.base.R;

public final class DialogTopTipsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView content;

  /**
   * Separate from rootView: this is whatever view carries R.id.root, found by lookup rather than
   * taken as the top element.
   */
  public final LinearLayout root;

  private DialogTopTipsBinding(LinearLayout rootView, TextView content, LinearLayout root) {
    this.rootView = rootView;
    this.content = content;
    this.root = root;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogTopTipsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogTopTipsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_top_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogTopTipsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }
      id = R.id.root;
      // findViewById also matches the view it is called on, so this returns rootView itself if the
      // top LinearLayout carries this ID, otherwise a nested LinearLayout.
      LinearLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      // The cast requires the top element to be a LinearLayout.
      return new DialogTopTipsBinding((LinearLayout) rootView, content, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
