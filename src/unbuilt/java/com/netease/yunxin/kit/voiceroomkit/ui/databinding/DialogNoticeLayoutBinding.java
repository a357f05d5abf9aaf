/*
 * Gives typed access to the dialog_notice_layout tree: a close image, a tips text and a title text
 * under a LinearLayout root. A caller either inflates through one of the inflate overloads or
 * binds a tree it already has, and then works with the fields. getRoot returns the top view, which
 * the caller places in a window or container.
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

import com.netease.yunxin.kit.voiceroomkit.ui.R;

public final class DialogNoticeLayoutBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final ImageView close;

  @NonNull public final TextView tips;

  @NonNull public final TextView title;

  private DialogNoticeLayoutBinding(
      @NonNull LinearLayout rootView,
      @NonNull ImageView close,
      @NonNull TextView tips,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.tips = tips;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoticeLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false gives the root layout params built for
    // that parent while leaving it detached, and a true flag then adds it with addView. With the
    // single-argument overload parent is null, so the root has no such params until some container
    // receives it.
    View root = inflater.inflate(R.layout.dialog_notice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoticeLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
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

      // The cast assumes the layout's root element is a LinearLayout; any other root type throws a
      // ClassCastException here even though every id was found.
      return new DialogNoticeLayoutBinding((LinearLayout) rootView, close, tips, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
