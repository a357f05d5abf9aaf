/*
 * Binds the apply_list_dialog_layout tree to an object holding its dismiss text, its title text
 * and the requester RecyclerView. inflate builds the tree from the layout resource and hands it to
 * bind. bind searches for the three ids in a fixed order and returns a binding only when all of
 * them are found.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.R;

public final class ApplyListDialogLayoutBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView dismiss;

  /**
   * Exposed as the bare view: this binding sets no adapter or layout manager, so the caller must
   * supply both before the list shows anything.
   */
  @NonNull public final RecyclerView requesterRecyclerView;

  @NonNull public final TextView title;

  private ApplyListDialogLayoutBinding(
      @NonNull LinearLayout rootView,
      @NonNull TextView dismiss,
      @NonNull RecyclerView requesterRecyclerView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.dismiss = dismiss;
    this.requesterRecyclerView = requesterRecyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplyListDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplyListDialogLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.apply_list_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplyListDialogLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each break leaves the labelled block with id still set to the id just searched, so the code
    // after the block knows which lookup failed. The return inside the block is the only way out
    // when every view is found.
    missingId: {
      id = R.id.dismiss;
      TextView dismiss = rootView.findViewById(id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.requesterRecyclerView;
      RecyclerView requesterRecyclerView = rootView.findViewById(id);
      if (requesterRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ApplyListDialogLayoutBinding((LinearLayout) rootView, dismiss,
          requesterRecyclerView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
