/*
 * Gives typed access to the two background views and two text views of
 * R.layout.view_dialog_more_audio, whose root is a ConstraintLayout. inflate builds the layout,
 * optionally attaches it, and delegates to bind. bind finds each child by ID and returns a binding
 * only when all four exist; otherwise it throws with the first missing ID.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.a;

import com.netease.yunxin.kit.voiceroomkit.ui.R;

public final class ViewDialogMoreAudioBinding implements a {

  /**
   * Root of the layout, exposed only through getRoot.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final View bgAudioEffect1;

  @NonNull public final View bgAudioEffect2;

  @NonNull public final TextView tvAudioEffect1;

  @NonNull public final TextView tvAudioEffect2;

  /**
   * Private, so instances come only from a bind in which all four lookups succeeded.
   */
  private ViewDialogMoreAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgAudioEffect1, @NonNull View bgAudioEffect2, @NonNull TextView tvAudioEffect1,
      @NonNull TextView tvAudioEffect2) {
    this.rootView = rootView;
    this.bgAudioEffect1 = bgAudioEffect1;
    this.bgAudioEffect2 = bgAudioEffect2;
    this.tvAudioEffect1 = tvAudioEffect1;
    this.tvAudioEffect2 = tvAudioEffect2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogMoreAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogMoreAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root instead of parent. When attaching, parent must
    // be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_dialog_more_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogMoreAudioBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each view is looked up in turn, and the first null breaks out with id set to its ID. For
    // example, if bg_audio_effect_2 is missing, only bg_audio_effect_1 was found, and the text
    // views are never looked up.
    missingId: {
      id = R.id.bg_audio_effect_1;
      View bgAudioEffect1 = rootView.findViewById(id);
      if (bgAudioEffect1 == null) {
        break missingId;
      }

      id = R.id.bg_audio_effect_2;
      View bgAudioEffect2 = rootView.findViewById(id);
      if (bgAudioEffect2 == null) {
        break missingId;
      }

      id = R.id.tv_audio_effect_1;
      TextView tvAudioEffect1 = rootView.findViewById(id);
      if (tvAudioEffect1 == null) {
        break missingId;
      }

      id = R.id.tv_audio_effect_2;
      TextView tvAudioEffect2 = rootView.findViewById(id);
      if (tvAudioEffect2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ViewDialogMoreAudioBinding((ConstraintLayout) rootView, bgAudioEffect1,
          bgAudioEffect2, tvAudioEffect1, tvAudioEffect2);
    }
    // getResourceName turns id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
