/*
 * Gives typed access to the animation view and three text views of
 * R.layout.view_item_dialog_music, whose root is a ConstraintLayout. inflate builds the layout,
 * optionally attaches it, and delegates to bind. bind looks up the four children by ID in a fixed
 * order and returns a binding only when all exist. Otherwise it throws, naming the first missing
 * one.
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

import com.airbnb.lottie.LottieAnimationView;
import com.netease.yunxin.kit.voiceroomkit.ui.R;

public final class ViewItemDialogMusicBinding implements a {

  /**
   * Root of the layout, exposed only through getRoot.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final LottieAnimationView lavPlaying;

  @NonNull public final TextView tvMusicName;

  @NonNull public final TextView tvMusicOrder;

  @NonNull public final TextView tvMusicSinger;

  /**
   * Private, so instances come only from a bind in which all four lookups succeeded.
   */
  private ViewItemDialogMusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lavPlaying, @NonNull TextView tvMusicName,
      @NonNull TextView tvMusicOrder, @NonNull TextView tvMusicSinger) {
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
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemDialogMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, not parent. A true attachToParent needs
    // a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.view_item_dialog_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemDialogMusicBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The first null lookup breaks out with id set to that view's ID. For example, if
    // tv_music_order is missing, lav_playing and tv_music_name were found, tv_music_singer is
    // skipped, and the message names tv_music_order.
    missingId: {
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

      // The cast requires the layout root to be a ConstraintLayout.
      return new ViewItemDialogMusicBinding((ConstraintLayout) rootView, lavPlaying, tvMusicName,
          tvMusicOrder, tvMusicSinger);
    }
    // getResourceName turns id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
