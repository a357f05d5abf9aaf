/*
 * Exposes the seven required child views of the view_list_item_seat layout, rooted in a
 * RelativeLayout, as final fields. A caller inflates the layout or binds an existing tree; bind
 * looks the views up in a fixed order, builds the binding only when all are present, and otherwise
 * throws with the name of the first missing id. Compared with ViewGridItemSeatBinding it has
 * tvSeatExt but no circle, lavAvatarLottieView or tvUserReward.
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

/** Binding class of view_list_item_seat.xml, used to get views in this layout. */
public final class ViewListItemSeatBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the concrete RelativeLayout type
   * rather than View.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final ImageView ivSeatAudioStatus;

  @NonNull public final HeadImageView ivSeatAvatar;

  @NonNull public final ImageView ivSeatStatus;

  @NonNull public final LottieAnimationView lavSeatApply;

  @NonNull public final View seatAvatarBg;

  @NonNull public final TextView tvSeatExt;

  @NonNull public final TextView tvSeatName;

  private ViewListItemSeatBinding(
      @NonNull RelativeLayout rootView,
      @NonNull ImageView ivSeatAudioStatus,
      @NonNull HeadImageView ivSeatAvatar,
      @NonNull ImageView ivSeatStatus,
      @NonNull LottieAnimationView lavSeatApply,
      @NonNull View seatAvatarBg,
      @NonNull TextView tvSeatExt,
      @NonNull TextView tvSeatName) {
    this.rootView = rootView;
    this.ivSeatAudioStatus = ivSeatAudioStatus;
    this.ivSeatAvatar = ivSeatAvatar;
    this.ivSeatStatus = ivSeatStatus;
    this.lavSeatApply = lavSeatApply;
    this.seatAvatarBg = seatAvatarBg;
    this.tvSeatExt = tvSeatExt;
    this.tvSeatName = tvSeatName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListItemSeatBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout params; a
    // container assigns its own defaults when it later adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListItemSeatBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_list_item_seat, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; callers passing null must pass false for attachToParent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListItemSeatBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps past the constructor to the throw below; with ivSeatAudioStatus and
    // ivSeatAvatar present but ivSeatStatus absent, the third check breaks out and id is
    // R.id.iv_seat_status.
    missingId:
    {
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

      id = R.id.tv_seat_ext;
      TextView tvSeatExt = rootView.findViewById(id);
      if (tvSeatExt == null) {
        break missingId;
      }

      id = R.id.tv_seat_name;
      TextView tvSeatName = rootView.findViewById(id);
      if (tvSeatName == null) {
        break missingId;
      }

      // All seven lookups have succeeded here; the cast requires a RelativeLayout root.
      return new ViewListItemSeatBinding(
          (RelativeLayout) rootView,
          ivSeatAudioStatus,
          ivSeatAvatar,
          ivSeatStatus,
          lavSeatApply,
          seatAvatarBg,
          tvSeatExt,
          tvSeatName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
