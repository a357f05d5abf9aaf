/*
 * View binding for the room-creation layout that includes a background picker: inflate builds the
 * view tree and bind looks up eleven required child views by id, exposing them as public fields
 * next to the root. Lookups run in a fixed order and stop at the first view not found, which is
 * reported as a NullPointerException carrying its resource name, so a returned binding always has
 * every field set.
 */
package com.netease.yunxin.kit.entertainment.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.kit.entertainment.common.R;
import com.netease.yunxin.kit.entertainment.common.widget.SelectRoomBgView;

public final class ActivityCreatRoomBinding implements ViewBinding {
  /**
   * The outer ConstraintLayout returned by getRoot; bind casts to it only after all lookups
   * succeed, so a different root type surfaces as ClassCastException at construction.
   */
  @NonNull private final ConstraintLayout rootView;

  /**
   * A child found through its own ID, so it is a distinct view from the root here.
   */
  @NonNull public final ConstraintLayout clRoot;

  @NonNull public final EditText etRoomName;

  @NonNull public final ImageView ivBack;

  @NonNull public final ImageView ivBg;

  @NonNull public final ImageView ivRandom;

  @NonNull public final RelativeLayout rlRoomName;

  /**
   * A custom widget from this library's widget package; findViewById's generic return means a view
   * with this ID but another type fails with ClassCastException in bind.
   */
  @NonNull public final SelectRoomBgView selectRoomBgView;

  @NonNull public final TextView tvBgSelectTitle;

  @NonNull public final TextView tvCreateRoom;

  @NonNull public final TextView tvRoomNameTitle;

  @NonNull public final TextView tvTitle;

  private ActivityCreatRoomBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot,
      @NonNull EditText etRoomName,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivBg,
      @NonNull ImageView ivRandom,
      @NonNull RelativeLayout rlRoomName,
      @NonNull SelectRoomBgView selectRoomBgView,
      @NonNull TextView tvBgSelectTitle,
      @NonNull TextView tvCreateRoom,
      @NonNull TextView tvRoomNameTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.etRoomName = etRoomName;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.ivRandom = ivRandom;
    this.rlRoomName = rlRoomName;
    this.selectRoomBgView = selectRoomBgView;
    this.tvBgSelectTitle = tvBgSelectTitle;
    this.tvCreateRoom = tvCreateRoom;
    this.tvRoomNameTitle = tvRoomNameTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreatRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent the root's layout params are not
    // resolved against one, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreatRoomBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than parent; the manual
    // addView then attaches it, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_creat_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreatRoomBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      // id is assigned before each search so that, on break, the error path can name the lookup
      // that failed; for example, if iv_bg is absent, lookups stop there and the remaining seven
      // are never tried.
      id = R.id.cl_root;
      ConstraintLayout clRoot = rootView.findViewById(id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.et_room_name;
      EditText etRoomName = rootView.findViewById(id);
      if (etRoomName == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_random;
      ImageView ivRandom = rootView.findViewById(id);
      if (ivRandom == null) {
        break missingId;
      }

      id = R.id.rl_room_name;
      RelativeLayout rlRoomName = rootView.findViewById(id);
      if (rlRoomName == null) {
        break missingId;
      }

      id = R.id.select_room_bg_view;
      SelectRoomBgView selectRoomBgView = rootView.findViewById(id);
      if (selectRoomBgView == null) {
        break missingId;
      }

      id = R.id.tv_bg_select_title;
      TextView tvBgSelectTitle = rootView.findViewById(id);
      if (tvBgSelectTitle == null) {
        break missingId;
      }

      id = R.id.tv_create_room;
      TextView tvCreateRoom = rootView.findViewById(id);
      if (tvCreateRoom == null) {
        break missingId;
      }

      id = R.id.tv_room_name_title;
      TextView tvRoomNameTitle = rootView.findViewById(id);
      if (tvRoomNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityCreatRoomBinding(
          (ConstraintLayout) rootView,
          clRoot,
          etRoomName,
          ivBack,
          ivBg,
          ivRandom,
          rlRoomName,
          selectRoomBgView,
          tvBgSelectTitle,
          tvCreateRoom,
          tvRoomNameTitle,
          tvTitle);
    }
    // Only reached through a break; getResourceName turns the numeric ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
