/*
 * Binds the one_one_one_chat_dialog_report layout: a LinearLayout root holding a RecyclerView and
 * a TextView named tvCancel. Both inflate overloads create the tree and end in bind. bind resolves
 * the RecyclerView first and then the TextView, and builds the holder only if both exist.
 * Otherwise it throws a NullPointerException naming the first ID that was not found.
 */
package com.netease.yunxin.kit.entertainment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.R;

public final class OneOneOneChatDialogReportBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final TextView tvCancel;

  private OneOneOneChatDialogReportBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OneOneOneChatDialogReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OneOneOneChatDialogReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the LinearLayout root itself, which bind needs.
    // Parent still supplies layout params. It must be non-null if attachToParent is true, because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.one_one_one_chat_dialog_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneOneOneChatDialogReportBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Checked first: if recyclerView is missing, tv_cancel is never looked up and id names
      // recyclerView in the message.
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // The cast to LinearLayout means a root of any other type throws ClassCastException instead
      // of binding.
      return new OneOneOneChatDialogReportBinding((LinearLayout) rootView, recyclerView, tvCancel);
    }
    // id holds the failed ID, and getResourceName converts it to a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
