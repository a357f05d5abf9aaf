/*
 * Binds view_dialog_more_audio: two background views and two TextViews under a ConstraintLayout
 * root. inflate creates the tree and delegates to bind. bind fills the fields only once all four
 * ids resolve, so the holder never carries a null view. An absent id stops binding with a
 * NullPointerException that names it.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.base.R;

public final class ViewDialogMoreAudioBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the lookup accepts any view class with this id.
   */
  @NonNull public final View bgAudioEffect1;

  @NonNull public final View bgAudioEffect2;

  @NonNull public final TextView tvAudioEffect1;

  @NonNull public final TextView tvAudioEffect2;

  private ViewDialogMoreAudioBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull View bgAudioEffect1,
      @NonNull View bgAudioEffect2,
      @NonNull TextView tvAudioEffect1,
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogMoreAudioBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens explicitly below, and only
    // when requested.
    View root = inflater.inflate(R.layout.view_dialog_more_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogMoreAudioBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    missingId:
    {
      // The background views are checked before the text views; only the first absent id is
      // reported.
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

      // The cast to ConstraintLayout happens only after all four views are found, and it throws
      // ClassCastException for any other root type.
      return new ViewDialogMoreAudioBinding((ConstraintLayout) rootView, bgAudioEffect1,
          bgAudioEffect2, tvAudioEffect1, tvAudioEffect2);
    }
    // A missing tv_audio_effect_2, for example, gives a message ending in ":id/tv_audio_effect_2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
