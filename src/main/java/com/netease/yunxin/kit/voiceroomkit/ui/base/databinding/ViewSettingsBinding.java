/*
 * Binds the settings layout, whose root FrameLayout holds the earBack switch, a recording volume
 * SeekBar and an action RelativeLayout. inflate always inflates without attaching, adds the root
 * to the parent only when attachToParent is true, then hands it to bind. bind resolves the three
 * children in a fixed order, stops at the first absent one and throws a NullPointerException
 * carrying that ID's resource name.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.voiceroomkit.ui.base.R;

/**
 * 耳返开关和录音音量设置视图
 */
public final class ViewSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwitchCompat earBack;

  @NonNull
  public final SeekBar recordingVolumeControl;

  @NonNull
  public final RelativeLayout settingsActionContainer;

  /**
   * Always the same object as rootView; it is not looked up by ID.
   */
  @NonNull
  public final FrameLayout settingsContainer;

  private ViewSettingsBinding(@NonNull FrameLayout rootView, @NonNull SwitchCompat earBack,
      @NonNull SeekBar recordingVolumeControl,
      @NonNull RelativeLayout settingsActionContainer,
      @NonNull FrameLayout settingsContainer) {
    this.rootView = rootView;
    this.earBack = earBack;
    this.recordingVolumeControl = recordingVolumeControl;
    this.settingsActionContainer = settingsActionContainer;
    this.settingsContainer = settingsContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false applies the parent's layout params, and addView then
    // reuses them when attachToParent is true.
    View root = inflater.inflate(R.layout.view_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that on break it holds the ID that failed; for
    // example, if ear_back is found but recording_volume_control is not, the message names
    // recording_volume_control and settings_action_container is never searched.
    missingId: {
      id = R.id.ear_back;
      SwitchCompat earBack = rootView.findViewById(id);
      if (earBack == null) {
        break missingId;
      }

      id = R.id.recording_volume_control;
      SeekBar recordingVolumeControl = rootView.findViewById(id);
      if (recordingVolumeControl == null) {
        break missingId;
      }

      id = R.id.settings_action_container;
      RelativeLayout settingsActionContainer = rootView.findViewById(id);
      if (settingsActionContainer == null) {
        break missingId;
      }

      // 根视图本身即为设置容器
      FrameLayout settingsContainer = (FrameLayout) rootView;

      // Both the root and settingsContainer come from casting rootView, so a root that is not a
      // FrameLayout throws ClassCastException here.
      return new ViewSettingsBinding((FrameLayout) rootView, earBack, recordingVolumeControl,
          settingsActionContainer, settingsContainer);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
