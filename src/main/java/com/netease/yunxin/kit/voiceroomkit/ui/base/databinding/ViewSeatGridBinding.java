/*
 * Binds the view_seat_grid layout, whose ConstraintLayout root must contain nineteen required
 * views: two ConstraintLayouts, a RecyclerView, two plain Views, and several ImageView,
 * HeadImageView, LottieAnimationView and TextView instances. The inflate overloads create the tree
 * and pass it to bind, which checks the ids in a fixed order and either builds the binding through
 * the private constructor or throws, naming the first absent view. Every field is final and
 * non-null once constructed, and the binding keeps no state besides these references.
 */
package com.netease.yunxin.kit.voiceroomkit.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.yunxin.kit.entertainment.common.widget.HeadImageView;
import com.netease.yunxin.kit.voiceroomkit.ui.base.R;

/** Binding class of view_seat_grid.xml, used to get views in this layout. */
public final class ViewSeatGridBinding implements ViewBinding {
  /**
   * Distinct from anchorLayout and guestLayout, which are ConstraintLayouts found inside it by id.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ConstraintLayout anchorLayout;

  @NonNull public final ImageView circle;

  /**
   * frame and guestAvatarBg are typed only as View, so their widget class in the layout is not
   * fixed here.
   */
  @NonNull public final View frame;

  @NonNull public final View guestAvatarBg;

  @NonNull public final LottieAnimationView guestAvatarLottieView;

  @NonNull public final ImageView guestCircle;

  @NonNull public final ConstraintLayout guestLayout;

  @NonNull public final ImageView ivGuestAudioStatus;

  @NonNull public final HeadImageView ivGuestAvatar;

  @NonNull public final ImageView ivGuestStatus;

  @NonNull public final ImageView ivLiverAudioCloseHint;

  @NonNull public final HeadImageView ivLiverAvatar;

  @NonNull public final LottieAnimationView lavAvatarLottieView;

  @NonNull public final LottieAnimationView lavGuestApply;

  /**
   * Only a reference; no adapter or layout manager is attached by this class, so callers must set
   * them before it shows items.
   */
  @NonNull public final RecyclerView recyclerviewSeat;

  @NonNull public final TextView tvGuestNick;

  @NonNull public final TextView tvGuestReward;

  @NonNull public final TextView tvLiverNick;

  @NonNull public final TextView tvUserReward;

  private ViewSeatGridBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout anchorLayout,
      @NonNull ImageView circle,
      @NonNull View frame,
      @NonNull View guestAvatarBg,
      @NonNull LottieAnimationView guestAvatarLottieView,
      @NonNull ImageView guestCircle,
      @NonNull ConstraintLayout guestLayout,
      @NonNull ImageView ivGuestAudioStatus,
      @NonNull HeadImageView ivGuestAvatar,
      @NonNull ImageView ivGuestStatus,
      @NonNull ImageView ivLiverAudioCloseHint,
      @NonNull HeadImageView ivLiverAvatar,
      @NonNull LottieAnimationView lavAvatarLottieView,
      @NonNull LottieAnimationView lavGuestApply,
      @NonNull RecyclerView recyclerviewSeat,
      @NonNull TextView tvGuestNick,
      @NonNull TextView tvGuestReward,
      @NonNull TextView tvLiverNick,
      @NonNull TextView tvUserReward) {
    this.rootView = rootView;
    this.anchorLayout = anchorLayout;
    this.circle = circle;
    this.frame = frame;
    this.guestAvatarBg = guestAvatarBg;
    this.guestAvatarLottieView = guestAvatarLottieView;
    this.guestCircle = guestCircle;
    this.guestLayout = guestLayout;
    this.ivGuestAudioStatus = ivGuestAudioStatus;
    this.ivGuestAvatar = ivGuestAvatar;
    this.ivGuestStatus = ivGuestStatus;
    this.ivLiverAudioCloseHint = ivLiverAudioCloseHint;
    this.ivLiverAvatar = ivLiverAvatar;
    this.lavAvatarLottieView = lavAvatarLottieView;
    this.lavGuestApply = lavGuestApply;
    this.recyclerviewSeat = recyclerviewSeat;
    this.tvGuestNick = tvGuestNick;
    this.tvGuestReward = tvGuestReward;
    this.tvLiverNick = tvLiverNick;
    this.tvUserReward = tvUserReward;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSeatGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSeatGridBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Even with a parent, the tree is inflated detached, so bind always sees the layout's own root
    // rather than the parent; addView then attaches the root when requested, which needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.view_seat_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSeatGridBinding bind(@NonNull View rootView) {
    // Tracks the id being checked; after a failed lookup it is the only record of which view was
    // missing, since the local view variables are out of scope at the throw.
    int id;
    // Nineteen checks run in order from anchor_layout to tv_user_reward; for example, if
    // everything through lav_guest_apply is found but recyclerview_seat is absent, the fifteenth
    // check breaks out, the remaining four are never searched, and the message names
    // recyclerview_seat.
    missingId:
    {
      id = R.id.anchor_layout;
      // findViewById searches the whole tree under rootView, so views nested at any depth below
      // the root are found, not only direct children.
      ConstraintLayout anchorLayout = rootView.findViewById(id);
      if (anchorLayout == null) {
        break missingId;
      }

      id = R.id.circle;
      ImageView circle = rootView.findViewById(id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.frame;
      View frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.guest_avatar_bg;
      View guestAvatarBg = rootView.findViewById(id);
      if (guestAvatarBg == null) {
        break missingId;
      }

      id = R.id.guest_avatar_lottie_view;
      LottieAnimationView guestAvatarLottieView = rootView.findViewById(id);
      if (guestAvatarLottieView == null) {
        break missingId;
      }

      id = R.id.guest_circle;
      ImageView guestCircle = rootView.findViewById(id);
      if (guestCircle == null) {
        break missingId;
      }

      id = R.id.guest_layout;
      ConstraintLayout guestLayout = rootView.findViewById(id);
      if (guestLayout == null) {
        break missingId;
      }

      id = R.id.iv_guest_audio_status;
      ImageView ivGuestAudioStatus = rootView.findViewById(id);
      if (ivGuestAudioStatus == null) {
        break missingId;
      }

      id = R.id.iv_guest_avatar;
      HeadImageView ivGuestAvatar = rootView.findViewById(id);
      if (ivGuestAvatar == null) {
        break missingId;
      }

      id = R.id.iv_guest_status;
      ImageView ivGuestStatus = rootView.findViewById(id);
      if (ivGuestStatus == null) {
        break missingId;
      }

      id = R.id.iv_liver_audio_close_hint;
      ImageView ivLiverAudioCloseHint = rootView.findViewById(id);
      if (ivLiverAudioCloseHint == null) {
        break missingId;
      }

      id = R.id.iv_liver_avatar;
      HeadImageView ivLiverAvatar = rootView.findViewById(id);
      if (ivLiverAvatar == null) {
        break missingId;
      }

      id = R.id.lav_avatar_lottie_view;
      LottieAnimationView lavAvatarLottieView = rootView.findViewById(id);
      if (lavAvatarLottieView == null) {
        break missingId;
      }

      id = R.id.lav_guest_apply;
      LottieAnimationView lavGuestApply = rootView.findViewById(id);
      if (lavGuestApply == null) {
        break missingId;
      }

      id = R.id.recyclerview_seat;
      RecyclerView recyclerviewSeat = rootView.findViewById(id);
      if (recyclerviewSeat == null) {
        break missingId;
      }

      id = R.id.tv_guest_nick;
      TextView tvGuestNick = rootView.findViewById(id);
      if (tvGuestNick == null) {
        break missingId;
      }

      id = R.id.tv_guest_reward;
      TextView tvGuestReward = rootView.findViewById(id);
      if (tvGuestReward == null) {
        break missingId;
      }

      id = R.id.tv_liver_nick;
      TextView tvLiverNick = rootView.findViewById(id);
      if (tvLiverNick == null) {
        break missingId;
      }

      id = R.id.tv_user_reward;
      TextView tvUserReward = rootView.findViewById(id);
      if (tvUserReward == null) {
        break missingId;
      }

      // All nineteen views were found; the root is cast to ConstraintLayout, which throws
      // ClassCastException for any other root type, and the arguments follow the constructor's
      // parameter order.
      return new ViewSeatGridBinding(
          (ConstraintLayout) rootView,
          anchorLayout,
          circle,
          frame,
          guestAvatarBg,
          guestAvatarLottieView,
          guestCircle,
          guestLayout,
          ivGuestAudioStatus,
          ivGuestAvatar,
          ivGuestStatus,
          ivLiverAudioCloseHint,
          ivLiverAvatar,
          lavAvatarLottieView,
          lavGuestApply,
          recyclerviewSeat,
          tvGuestNick,
          tvGuestReward,
          tvLiverNick,
          tvUserReward);
    }
    // getResourceName gives the package-qualified entry name, such as one ending in
    // id/tv_liver_nick, so the message is readable without looking up the integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, keeping the NonNull promise on bind's return value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
