/*
 * Gives typed access to the SeekBar and text view in R.layout.view_dialog_more_mixer, whose root
 * is a ConstraintLayout. inflate builds the layout and delegates to bind. bind finds both children
 * by ID and returns a binding only if both exist, so neither public field is ever null.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.a;

import com.netease.yunxin.kit.voiceroomkit.ui.R;

public final class ViewDialogMoreMixerBinding implements a {

  /**
   * Root of the layout, exposed only through getRoot.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final SeekBar recordingVolumeControl;

  @NonNull public final TextView tvVolumeText;

  private ViewDialogMoreMixerBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeekBar recordingVolumeControl, @NonNull TextView tvVolumeText) {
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
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogMoreMixerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, which is then attached by hand if
    // requested. A null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.view_dialog_more_mixer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogMoreMixerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // If recording_volume_control is missing, the break leaves id at that ID and tv_volume_text is
    // never looked up. If only tv_volume_text is missing, the message names tv_volume_text.
    missingId: {
      id = R.id.recording_volume_control;
      SeekBar recordingVolumeControl = rootView.findViewById(id);
      if (recordingVolumeControl == null) {
        break missingId;
      }

      id = R.id.tv_volume_text;
      TextView tvVolumeText = rootView.findViewById(id);
      if (tvVolumeText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ViewDialogMoreMixerBinding((ConstraintLayout) rootView, recordingVolumeControl,
          tvVolumeText);
    }
    // Reached only through a break; the message carries the resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
