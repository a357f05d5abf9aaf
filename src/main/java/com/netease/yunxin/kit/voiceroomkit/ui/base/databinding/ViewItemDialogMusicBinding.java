/*
 * Gives typed access to the four views of the view_item_dialog_music layout: one
 * LottieAnimationView and three TextViews under a ConstraintLayout root. Instances come only from
 * bind, reached directly or through inflate, and bind verifies every id before calling the private
 * constructor. The fields are final and set once, so a binding stays tied to the tree it was bound
 * to.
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

import com.airbnb.lottie.LottieAnimationView;
import com.netease.yunxin.kit.voiceroomkit.ui.base.R;

/** Binding class of view_item_dialog_music.xml, used to get views in this layout. */
public final class ViewItemDialogMusicBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * Looked up first, so a layout lacking it is reported before any of the text views are checked.
   */
  @NonNull public final LottieAnimationView lavPlaying;

  @NonNull public final TextView tvMusicName;

  @NonNull public final TextView tvMusicOrder;

  @NonNull public final TextView tvMusicSinger;

  private ViewItemDialogMusicBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lavPlaying,
      @NonNull TextView tvMusicName,
      @NonNull TextView tvMusicOrder,
      @NonNull TextView tvMusicSinger) {
    this.rootView = rootView;
    this.lavPlaying = lavPlaying;
    this.tvMusicName = tvMusicName;
    this.tvMusicOrder = tvMusicOrder;
    this.tvMusicSinger = tvMusicSinger;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemDialogMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemDialogMusicBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_item_dialog_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemDialogMusicBinding bind(@NonNull View rootView) {
    // Holds whichever of the four ids is being checked; if tv_music_order is missing, it still
    // equals R.id.tv_music_order when the block is left, and the throw below reports it.
    int id;
    missingId:
    {
      id = R.id.lav_playing;
      LottieAnimationView lavPlaying = rootView.findViewById(id);
      if (lavPlaying == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      TextView tvMusicName = rootView.findViewById(id);
      if (tvMusicName == null) {
        break missingId;
      }

      id = R.id.tv_music_order;
      TextView tvMusicOrder = rootView.findViewById(id);
      if (tvMusicOrder == null) {
        break missingId;
      }

      id = R.id.tv_music_singer;
      TextView tvMusicSinger = rootView.findViewById(id);
      if (tvMusicSinger == null) {
        break missingId;
      }

      return new ViewItemDialogMusicBinding(
          (ConstraintLayout) rootView, lavPlaying, tvMusicName, tvMusicOrder, tvMusicSinger);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the resource name appended, so the message identifies
    // the absent view by its layout id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
