/*
 * Wraps the view tree of the view_grid_item_seat layout, whose root must be a RelativeLayout, and
 * exposes its nine required descendants as final fields. Both inflate overloads end in bind, which
 * looks each view up by id and either builds the binding or throws, so an instance never exists
 * with a null field. The class keeps no state beyond these references.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.yunxin.kit.entertainment.common.widget.HeadImageView;
import com.netease.yunxin.kit.voiceroomkit.ui.base.R;

/** Binding class of view_grid_item_seat.xml, used to get views in this layout. */
public final class ViewGridItemSeatBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final ImageView circle;

  @NonNull public final ImageView ivSeatAudioStatus;

  @NonNull public final HeadImageView ivSeatAvatar;

  @NonNull public final ImageView ivSeatStatus;

  @NonNull public final LottieAnimationView lavAvatarLottieView;

  @NonNull public final LottieAnimationView lavSeatApply;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull public final View seatAvatarBg;

  @NonNull public final TextView tvSeatName;

  @NonNull public final TextView tvUserReward;

  private ViewGridItemSeatBinding(
      @NonNull RelativeLayout rootView,
      @NonNull ImageView circle,
      @NonNull ImageView ivSeatAudioStatus,
      @NonNull HeadImageView ivSeatAvatar,
      @NonNull ImageView ivSeatStatus,
      @NonNull LottieAnimationView lavAvatarLottieView,
      @NonNull LottieAnimationView lavSeatApply,
      @NonNull View seatAvatarBg,
      @NonNull TextView tvSeatName,
      @NonNull TextView tvUserReward) {
    this.rootView = rootView;
    this.circle = circle;
    this.ivSeatAudioStatus = ivSeatAudioStatus;
    this.ivSeatAvatar = ivSeatAvatar;
    this.ivSeatStatus = ivSeatStatus;
    this.lavAvatarLottieView = lavAvatarLottieView;
    this.lavSeatApply = lavSeatApply;
    this.seatAvatarBg = seatAvatarBg;
    this.tvSeatName = tvSeatName;
    this.tvUserReward = tvUserReward;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGridItemSeatBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and is left detached
    // for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGridItemSeatBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout params and
    // bind receives the layout's own root; addView below attaches it and needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_grid_item_seat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGridItemSeatBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out of this labeled block and skips the constructor; id still
    // holds the failing id, so if circle is found but iv_seat_audio_status is not, the message
    // names iv_seat_audio_status.
    missingId:
    {
      id = R.id.circle;
      ImageView circle = rootView.findViewById(id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.iv_seat_audio_status;
      ImageView ivSeatAudioStatus = rootView.findViewById(id);
      if (ivSeatAudioStatus == null) {
        break missingId;
      }

      id = R.id.iv_seat_avatar;
      HeadImageView ivSeatAvatar = rootView.findViewById(id);
      if (ivSeatAvatar == null) {
        break missingId;
      }

      id = R.id.iv_seat_status;
      ImageView ivSeatStatus = rootView.findViewById(id);
      if (ivSeatStatus == null) {
        break missingId;
      }

      id = R.id.lav_avatar_lottie_view;
      LottieAnimationView lavAvatarLottieView = rootView.findViewById(id);
      if (lavAvatarLottieView == null) {
        break missingId;
      }

      id = R.id.lav_seat_apply;
      LottieAnimationView lavSeatApply = rootView.findViewById(id);
      if (lavSeatApply == null) {
        break missingId;
      }

      id = R.id.seat_avatar_bg;
      View seatAvatarBg = rootView.findViewById(id);
      if (seatAvatarBg == null) {
        break missingId;
      }

      id = R.id.tv_seat_name;
      TextView tvSeatName = rootView.findViewById(id);
      if (tvSeatName == null) {
        break missingId;
      }

      id = R.id.tv_user_reward;
      TextView tvUserReward = rootView.findViewById(id);
      if (tvUserReward == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded; the cast fails if the layout root is not a
      // RelativeLayout.
      return new ViewGridItemSeatBinding(
          (RelativeLayout) rootView,
          circle,
          ivSeatAudioStatus,
          ivSeatAvatar,
          ivSeatStatus,
          lavAvatarLottieView,
          lavSeatApply,
          seatAvatarBg,
          tvSeatName,
          tvUserReward);
    }
    // Converts the failing id to its full resource name, in the form package:id/entry, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
