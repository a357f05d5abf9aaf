/*
 * Wraps the apply_list_dialog_layout tree, a LinearLayout holding a title, a dismiss text and a
 * RecyclerView of requesters, in one object with typed fields. inflate builds the tree and hands
 * it to bind. bind resolves each child by ID in order and throws a NullPointerException naming the
 * first one it cannot find.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.base.R;

public final class ApplyListDialogLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView dismiss;

  public final RecyclerView requesterRecyclerView;

  public final TextView title;

  private ApplyListDialogLayoutBinding(LinearLayout rootView, TextView dismiss,
      RecyclerView requesterRecyclerView, TextView title) {
    this.rootView = rootView;
    this.dismiss = dismiss;
    this.requesterRecyclerView = requesterRecyclerView;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ApplyListDialogLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ApplyListDialogLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.apply_list_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a child is missing the exception is thrown while the root
    // is already in the parent.
    return bind(root);
  }

  public static ApplyListDialogLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.dismiss;
      TextView dismiss = rootView.findViewById(id);
      if (dismiss == null) {
        break missingId;
      }
      id = R.id.requesterRecyclerView;
      // The RecyclerView is only found here; its adapter and layout manager are left for the
      // caller to set.
      RecyclerView requesterRecyclerView = rootView.findViewById(id);
      if (requesterRecyclerView == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null, so every field of the result is
      // set.
      return new ApplyListDialogLayoutBinding((LinearLayout) rootView, dismiss,
          requesterRecyclerView, title);
    }
    // id holds the ID of the failed lookup; for example, if title alone is absent, id is
    // R.id.title when control arrives here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
