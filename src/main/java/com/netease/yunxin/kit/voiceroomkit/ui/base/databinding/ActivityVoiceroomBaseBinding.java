/*
 * Holds typed references to the views of the activity_voiceroom_base layout, whose top element is
 * a FrameLayout. The inflate overloads build the view tree from that layout and pass it to bind.
 * bind looks up each required child by ID and wraps the nested network-error view in its own
 * PageNetErrBinding. The first absent ID stops the lookups and ends in a NullPointerException
 * naming it.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.base.R;

public final class ActivityVoiceroomBaseBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView applyHint;

  public final FrameLayout flRoot;

  public final PageNetErrBinding viewNetError;

  private ActivityVoiceroomBaseBinding(FrameLayout rootView, TextView applyHint, FrameLayout flRoot,
      PageNetErrBinding viewNetError) {
    this.rootView = rootView;
    this.applyHint = applyHint;
    this.flRoot = flRoot;
    this.viewNetError = viewNetError;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityVoiceroomBaseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityVoiceroomBaseBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent false even when a parent is given, so the root takes layout
    // params from the parent but is attached only by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_voiceroom_base, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityVoiceroomBaseBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.apply_hint;
      TextView applyHint = rootView.findViewById(id);
      if (applyHint == null) {
        break missingId;
      }
      // flRoot is the root view itself rather than a child lookup, so it and getRoot return the
      // same FrameLayout.
      FrameLayout flRoot = (FrameLayout) rootView;

      id = R.id.view_net_error;
      View viewNetError = rootView.findViewById(id);
      if (viewNetError == null) {
        break missingId;
      }
      // The nested view must pass PageNetErrBinding's own checks too, so a missing icon or tips
      // inside it also fails here.
      PageNetErrBinding binding_viewNetError = PageNetErrBinding.bind(viewNetError);

      return new ActivityVoiceroomBaseBinding((FrameLayout) rootView, applyHint, flRoot, binding_viewNetError);
    }
    // Reached only through a break, so id still holds the ID that was just tried and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
