/*
 * Binds view_dialog_more_mixer: a SeekBar and a TextView under a ConstraintLayout root. inflate
 * builds the tree and bind resolves both views before the private constructor runs, so neither
 * public field can be null. A missing id ends binding with a NullPointerException naming it.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.base.R;

public final class ViewDialogMoreMixerBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final SeekBar recordingVolumeControl;

  @NonNull public final TextView tvVolumeText;

  private ViewDialogMoreMixerBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull SeekBar recordingVolumeControl,
      @NonNull TextView tvVolumeText) {
    this.rootView = rootView;
    this.recordingVolumeControl = recordingVolumeControl;
    this.tvVolumeText = tvVolumeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogMoreMixerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogMoreMixerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attachToParent true with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.view_dialog_more_mixer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogMoreMixerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    missingId:
    {
      id = R.id.recording_volume_control;
      // findViewById is generic, so a view with this id that is not a SeekBar throws
      // ClassCastException on assignment, not the missing-view error.
      SeekBar recordingVolumeControl = rootView.findViewById(id);
      if (recordingVolumeControl == null) {
        break missingId;
      }

      id = R.id.tv_volume_text;
      TextView tvVolumeText = rootView.findViewById(id);
      if (tvVolumeText == null) {
        break missingId;
      }

      // The root cast happens after both lookups and requires a ConstraintLayout root.
      return new ViewDialogMoreMixerBinding((ConstraintLayout) rootView, recordingVolumeControl,
          tvVolumeText);
    }
    // For example, if tv_volume_text is absent, the message ends with ":id/tv_volume_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
