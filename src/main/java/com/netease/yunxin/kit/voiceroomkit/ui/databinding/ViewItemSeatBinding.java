/*
 * Holds typed references to the nine child views of R.layout.view_item_seat, whose root is a
 * RelativeLayout. The inflate overloads build the layout and pass its root to bind, and bind can
 * also be called on a view tree that is already inflated. bind looks up each child by ID in a
 * fixed order. It returns a binding only when all nine lookups succeed and throws otherwise, so
 * every public field of a returned instance is non-null.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.databinding;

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
import com.netease.yunxin.kit.voiceroomkit.ui.R;

public final class ViewItemSeatBinding implements ViewBinding {

  /**
   * Root of the inflated layout, reachable by callers only through getRoot.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final ImageView circle;

  @NonNull public final ImageView ivSeatAudioStatus;

  @NonNull public final HeadImageView ivSeatAvatar;

  @NonNull public final ImageView ivSeatStatus;

  @NonNull public final LottieAnimationView lavAvatarLottieView;

  @NonNull public final LottieAnimationView lavSeatApply;

  @NonNull public final View seatAvatarBg;

  @NonNull public final TextView tvSeatName;

  @NonNull public final TextView tvUserReward;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ViewItemSeatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView circle,
      @NonNull ImageView ivSeatAudioStatus, @NonNull HeadImageView ivSeatAvatar,
      @NonNull ImageView ivSeatStatus, @NonNull LottieAnimationView lavAvatarLottieView,
      @NonNull LottieAnimationView lavSeatApply, @NonNull View seatAvatarBg,
      @NonNull TextView tvSeatName, @NonNull TextView tvUserReward) {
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
    // Returns the root typed as RelativeLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ViewItemSeatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemSeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so inflate returns the layout's own root rather than
    // parent. The root is then added by hand, so the view given to bind is always the layout root.
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_item_seat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemSeatBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // A failed lookup breaks out of this block, skipping the return and leaving id set to the ID
    // not found. For example, if tv_seat_name is absent, seven lookups succeed, id holds
    // R.id.tv_seat_name, and tv_user_reward is never looked up.
    missingId: {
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

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ViewItemSeatBinding((RelativeLayout) rootView, circle, ivSeatAudioStatus,
          ivSeatAvatar, ivSeatStatus, lavAvatarLottieView, lavSeatApply, seatAvatarBg, tvSeatName,
          tvUserReward);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
