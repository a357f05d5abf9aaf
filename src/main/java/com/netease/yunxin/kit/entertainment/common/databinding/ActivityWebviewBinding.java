/*
 * Binds the activity_webview layout: its root and two children, a title bar and a divider view.
 * inflate produces the root and passes it to bind. bind checks title_bar, then title_divide, and
 * throws an exception naming the first one missing; otherwise it sets every field.
 */
package com.netease.yunxin.kit.entertainment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.R;
import com.netease.yunxin.kit.entertainment.common.widget.TitleBar;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView; bind takes it from the root by a cast rather than by an
   * id lookup.
   */
  @NonNull public final RelativeLayout rlRoot;

  @NonNull public final TitleBar titleBar;

  @NonNull public final View titleDivide;

  private ActivityWebviewBinding(
    @NonNull RelativeLayout rootView,
    @NonNull RelativeLayout rlRoot,
    @NonNull TitleBar titleBar,
    @NonNull View titleDivide
  ) {
    this.rootView = rootView;
    this.rlRoot = rlRoot;
    this.titleBar = titleBar;
    this.titleDivide = titleDivide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent,
    boolean attachToParent
  ) {
    // Inflating with attach false keeps the returned view as the layout root, which bind must
    // receive; attaching is done afterwards, and only on request.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root itself is the rlRoot view, so this step needs no lookup and has no missing-id
      // case, but a root that is not a RelativeLayout throws ClassCastException here, before any
      // id is checked.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_divide;
      View titleDivide = rootView.findViewById(id);
      if (titleDivide == null) {
        break missingId;
      }

      return new ActivityWebviewBinding((RelativeLayout) rootView, rlRoot, titleBar, titleDivide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
